/*
 * Shows the photos of one album in a grid and lets the user pick some and hand them to a download
 * service. onCreate reads the album id, name and photo count from the launching Intent.
 * getAlbumsImages then pages through the album's photos with the Graph API, appending each page to
 * photoList, which is the same list the PhotoGridAdapter wraps, and refreshing the grid. Tapping a
 * photo opens FullImage with every loaded photo, and the download button sends the selected URLs
 * to PhotoDownloadService. Banner and interstitial ads load alongside, each falling back to
 * another ad network when one fails.
 */
package com.zaldarel.fbphotosdownloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zaldarel.fbphotosdownloader.service.PhotoDownloadService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAlbumPhotos extends Activity implements android.view.View.OnClickListener {
    private GridView listPhoto;
    private List<PhotoData> photoList;
    private LinearLayout photoBack;
    private InterstitialAd interstitialAd;
    private ProgressBar progressBar;
    private TextView txtProblem;
    private CheckBox chSelectAll;
    /**
     * Tracks the select-all toggle; selecetAll flips it on each checkbox click instead of reading
     * the checkbox state.
     */
    private boolean isSelectAll = false;
    private ImageView imgDownLoad;
    private PhotoGridAdapter adapter;
    private String albumName = "";
    /**
     * Paging window for the Graph request: offset counts photos already requested and limit is the
     * page size, at most 100; getAlbumsImages rewrites both for each page.
     */
    private int offset = 0, limit = 100;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private RelativeLayout addbannerRelative;
    AdRequest adRequest;
    /**
     * Starts at 1, so the first showFullScreenAd call raises it to 2 and shows an ad; after that
     * only every second call does.
     */
    private int adDisplayCounter = 1;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLovinSdk.initializeSdk(this);
        setContentView(R.layout.myalbum_photo);
        // Must follow setContentView, since loadAd looks up the banner container by id.
        showAdmobAdvertisement();
         photoList = new ArrayList<PhotoData>();
        listPhoto = (GridView) findViewById(R.id.gvAlbumsPhotos);
        photoBack = (LinearLayout) findViewById(R.id.photoBack);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        txtProblem = (TextView) findViewById(R.id.txtProblem);
        chSelectAll = (CheckBox) findViewById(R.id.chPhotoSelect);
        imgDownLoad = (ImageView) findViewById(R.id.imgDownloadPhoto);
        photoBack.setOnClickListener(this);
        chSelectAll.setOnClickListener(this);
        imgDownLoad.setOnClickListener(this);

        // The adapter wraps photoList itself, so photos later appended to photoList appear once
        // notifyDataSetChanged is called.
        adapter = new PhotoGridAdapter(getApplicationContext(), photoList);
        listPhoto.setAdapter(adapter);

        String id = getIntent().getStringExtra("albumId");
        albumName = getIntent().getStringExtra("albumName");
        progressBar.setVisibility(View.VISIBLE);
        listPhoto.setVisibility(View.INVISIBLE);
        txtProblem.setVisibility(View.INVISIBLE);
        txtProblem.setText("Something went wrong, please try again.");
        adapter.clear();
        photoList.clear();
        // The count extra defaults to 0; with 0 the first page is still fetched, but no further
        // page follows because count > offset + limit cannot hold.
        getAlbumsImages(id, getIntent().getIntExtra("count", 0), offset, limit, null);
        listPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intentFullImage = new Intent(MyAlbumPhotos.this, FullImage.class);
                // The tapped photo's full-size URL, the whole list and the index let FullImage
                // open at this photo and page through the rest.
                intentFullImage.putExtra("tag",photoList.get(position).getSource());
                intentFullImage.putParcelableArrayListExtra("photodata", getParcable());
                intentFullImage.putExtra("position", position);
                intentFullImage.putExtra("albumName",albumName);
                startActivity(intentFullImage);
                adapter.deSelectAll();
            }
        });

        // The AdMob interstitial is tried first; when it fails to load, the Facebook interstitial
        // field is loaded instead, and closing either one queues a fresh AdMob request.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.adMobPublisherId_Interstitail));

        interstitialAd = new InterstitialAd(this, getString(R.string.FB_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                requestNewInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                interstitialAd.loadAd();
            }
        });
        requestNewInterstitial();
        // A separate Facebook interstitial is shown as soon as it loads when the screen opens, and
        // AppLovin's interstitial is shown if it errors.
        loadFBFullScreenAd();
    }


    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void loadFBFullScreenAd() {
        final com.facebook.ads.InterstitialAd interstitialAd1 = new com.facebook.ads.InterstitialAd(MyAlbumPhotos.this, getString(R.string.FB_interstitial));
        interstitialAd1.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AppLovinInterstitialAd.show(MyAlbumPhotos.this);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd1.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        interstitialAd1.loadAd();
    }

    private void showFullScreenAd() {
        // Incremented before the test: starting from 1, calls 1, 3 and 5 make it even and show an
        // ad, while calls 2 and 4 do nothing.
        adDisplayCounter++;
        if(adDisplayCounter % 2 == 0){
            // Picks the first ready source: AdMob, then the Facebook interstitial, otherwise
            // AppLovin.
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                AppLovinInterstitialAd.show(this);
            }
        }
    }

    /**
     * Wraps each PhotoData so the list fits in an Intent; order matches photoList, so the position
     * passed alongside indexes it.
     */
    private ArrayList<ParcelablePhotoData> getParcable(){
        ArrayList<ParcelablePhotoData> photosExtra = new ArrayList<>();

        for(PhotoData photo : photoList){
            photosExtra.add(new ParcelablePhotoData(photo));
        }

        return photosExtra;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photoBack:
                finish();
                break;
            case R.id.imgDownloadPhoto:
                downloadPhoto();
                break;
            case R.id.chPhotoSelect:
                selecetAll();
                break;
        }
    }

    private void selecetAll() {
        if (isSelectAll) {
            adapter.deSelectAll();
            isSelectAll = false;
        } else {
            adapter.selectAll();
            isSelectAll = true;
        }
    }

    private void downloadPhoto() {
        if (adapter.getSelectedData().size() == 0) {
            Toast.makeText(getApplicationContext(), "Please select at least one photo", Toast.LENGTH_SHORT).show();
        } else {
            ArrayList<String> photoUrl = new ArrayList<>();
            for (PhotoData pPhotoData : adapter.getSelectedData()) {
                // Each entry joins the full-size URL and the album name with "##", e.g. source
                // x.jpg in album Trip becomes x.jpg##Trip.
                photoUrl.add(pPhotoData.getSource()+"##"+albumName);
            }
            Toast.makeText(getApplicationContext(), "Download has started. Check the notification for the status", Toast.LENGTH_LONG).show();
            Intent serviceIntent = new Intent(this, PhotoDownloadService.class);
            serviceIntent.putStringArrayListExtra("photurlCollection", photoUrl);
            startService(serviceIntent);
            // Selection is cleared after the job is handed off; an interstitial may follow, on
            // every other download.
            adapter.deSelectAll();
            showFullScreenAd();
        }
    }

    private void showAdmobAdvertisement(){
        adRequest = new AdRequest.Builder().build();
        loadAd();
    }
    private void loadAd(){
        AdView adView = new AdView(this);
        addbannerRelative = (RelativeLayout)findViewById(R.id.addbanner);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.adMobPublisherId));
        // Clearing the container first keeps a single banner in it.
        addbannerRelative.removeAllViews();
        addbannerRelative.addView(adView);
        adView.loadAd(adRequest);
        // If the AdMob banner fails to load, it is replaced in the same container by a Facebook
        // 320x50 banner.
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                loadFBBanner();
            }
        });

    }

    private void loadFBBanner(){
        addbannerRelative.removeAllViews();
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(MyAlbumPhotos.this, getString(R.string.FB_banner), com.facebook.ads.AdSize.BANNER_320_50);
        addbannerRelative.addView(adView);
        adView.loadAd();

    }

    /**
     * Fetches one page of up to limitValue photos from album id, resuming at cursor afterVal when
     * it is not null, and the callback requests the next page until count photos are covered.
     * offsetValue and limitValue are stored into the offset and limit fields, which the callback
     * reads. With count 250 the pages ask for 100, 100 and 50 photos, after which 250 > 250 fails
     * and paging stops.
     */
    private void getAlbumsImages(final String id, final int count, final int offsetValue, final int limitValue, final String afterVal) {
        offset = offsetValue;
        limit = limitValue;
        GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/" + id + "/photos", new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {
                // Runs for success and error alike, so the spinner is hidden once any response
                // arrives.
                progressBar.setVisibility(View.GONE);
                listPhoto.setVisibility(View.VISIBLE);
                txtProblem.setVisibility(View.INVISIBLE);
                if (graphResponse.getError() == null) {
                    JSONObject joMain = graphResponse.getJSONObject();
                    try {
                        if (joMain.has("data")) {
                            JSONArray jaData = joMain.optJSONArray("data");
                            // Shadows the parameter; this is the cursor for the next page. An
                            // empty last page comes without paging and ends the album.
                            JSONObject paging = joMain.optJSONObject("paging");
                            // A paging object without cursors.after makes getJSONObject or
                            // getString throw; the catch below then shows that message.
                            String afterVal = paging == null ? null : paging.getJSONObject("cursors").getString("after");
                            for (int i = 0; i < jaData.length(); i++) {

                                JSONObject joAlbum = jaData.getJSONObject(i);
                                JSONArray jaImages = joAlbum.getJSONArray("images");
                                String photoId = joAlbum.getString("id");
                                String picture = joAlbum.getString("picture");
                                // Only the first images entry is used as the download source, and
                                // picture as the grid thumbnail; photos with an empty images array
                                // are skipped.
                                if (jaImages.length() > 0) {
                                    JSONObject joSource = jaImages.getJSONObject(0);
                                    String source = joSource.getString("source");
                                    photoList.add(new PhotoData(photoId, source, picture));

                                }

                            }
                            // The next page is requested asynchronously before this page's grid
                            // refresh below, so pages appear one after another as responses
                            // return.
                            if (afterVal != null && count > offset + limit) {
                                offset = offset + limit;
                                int currentCount = count - offset;
                                // The page size stays at 100 while at least 100 photos remain and
                                // shrinks to the remainder for the last page.
                                if(currentCount >= 100){
                                    limit = 100;
                                }else{
                                    limit = count - offset;

                                }

                                getAlbumsImages(id, count, offset, limit, afterVal);
                            }
                            // The problem text shows while nothing has loaded, e.g. for an album
                            // whose photos all lack images.
                            if (photoList.isEmpty()) {
                                txtProblem.setVisibility(View.VISIBLE);
                            } else {
                                txtProblem.setVisibility(View.INVISIBLE);
                            }

                            adapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        // A parse failure replaces the generic message set in onCreate with the
                        // exception's own text.
                        txtProblem.setText(e.getMessage());
                        txtProblem.setVisibility(View.VISIBLE);
                    }


                } else {
                    txtProblem.setVisibility(View.VISIBLE);
                }
            }

        });


        Bundle parameters = new Bundle();
        // These are the three keys the callback reads with getString and getJSONArray, which throw
        // when a key is absent.
        parameters.putString("fields", "id,picture,images");
        parameters.putString("limit", limitValue + "");
        // The first request carries no cursor; later ones pass the after cursor from the previous
        // response.
        if(afterVal!=null){
            parameters.putString("after", afterVal);
        }
        request.setParameters(parameters);
        request.executeAsync();

    }

}
