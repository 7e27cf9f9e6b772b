/*
 * Shows one album photo full screen and lets the user swipe through the rest of that album,
 * starting from the photo URL and index passed in the intent. Every touch goes to a
 * SimpleGestureFilter, which has this activity as its listener, and onSwipe moves cnt through
 * photoData and loads that photo's source into imgFull. tag always holds the URL on screen, so the
 * download button sends whatever photo is currently shown to PhotoDownloadService. A banner ad
 * loads first from AdMob, and a Facebook banner takes its place if that fails.
 */
package com.zaldarel.fbphotosdownloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zaldarel.fbphotosdownloader.service.PhotoDownloadService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

public class FullImage extends Activity implements SimpleGestureFilter.SimpleGestureListener{

	ImageView imgFull;
	/**
	 * This is the index into photoData of the shown photo, starting at the tapped one. With an
	 * empty list, a forward swipe leaves it at -1.
	 */
	int cnt=0;
	String tag;
	
	String getJson;
	private SimpleGestureFilter detector;
	ArrayList<String> singleImage;
	
	List<PhotoData> photoData;
	List<PhotoData> listPhoto;
	ImageView imgDownload;
	
	int position;
	private String albumName=""; 
	private LinearLayout photoBack;
	
	
	//---Admob Add Declaration----
	private RelativeLayout addbannerRelative;
	AdRequest adRequest;
	//----------------------------
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullimage);
		
		showAdmobAdvertisement();
		detector = new SimpleGestureFilter(this,this);
		singleImage = new ArrayList<String>();
		photoData=new ArrayList<PhotoData>();
		
		imgFull=(ImageView)findViewById(R.id.imageFull);
		imgDownload=(ImageView)findViewById(R.id.imgDownloadFullImage);
		photoBack=(LinearLayout)findViewById(R.id.photoBackFull);
		
		// The index defaults to 0 when the extra is missing, and cnt starts there so the first
		// swipe moves on from the tapped photo.
		position=getIntent().getIntExtra("position", 0);
		cnt=position;
		// The first image comes from this URL rather than from photoData, so it shows even if the
		// photo list is empty.
		tag=getIntent().getStringExtra("tag");
		albumName=getIntent().getStringExtra("albumName");
		
		photoData.clear();
		photoData.addAll(getPhotoData());
		UrlImageViewHelper.setUrlDrawable(imgFull, tag, R.drawable.loading2);
		imgDownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each entry is the URL and the album name joined by "##". For example, URL u and
				// album "Trip" give "u##Trip". tag is read at tap time, so it names the photo
				// reached by swiping, not the one first opened.
				singleImage.add(tag+"##"+albumName);
				Log.d("tag", "tag: "+tag);
				
				//call the service and start pulling
				Intent serviceIntentAlbum = new Intent(FullImage.this, PhotoDownloadService.class);
				serviceIntentAlbum.putExtra("photurlCollection",singleImage);    //Post an array to service
				startService(serviceIntentAlbum);
				// A new list after each start, so each tap sends only the current image and the
				// intent already sent keeps its own list even where it is not copied.
				singleImage = new ArrayList<String>();
			}
		});
		
		
		photoBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Toast.makeText(this, "Swipe left/right to swipe through album images.", Toast.LENGTH_SHORT).show();
		
	}
	
	private ArrayList<PhotoData> getPhotoData()
	{
		// The caller must supply the "photodata" extra. The loop below unwraps each parcelable
		// into a PhotoData in the same order, so list indices match the positions cnt walks
		// through.
		ArrayList<ParcelablePhotoData> photosExtra = getIntent().getParcelableArrayListExtra("photodata");
		ArrayList<PhotoData> photos = new ArrayList<PhotoData>();
		for(ParcelablePhotoData p : photosExtra){
			photos.add(p.getPhotoData());
		}
		return photos;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me){
		// Call onTouchEvent of SimpleGestureFilter class
		detector.onTouchEvent(me);
		// The filter sees each touch first, but the event still goes through normal dispatch, so
		// the download and back buttons keep working.
		return super.dispatchTouchEvent(me);
	}
	
	@Override
	public void onSwipe(int direction) {
		
		switch (direction) {

		case SimpleGestureFilter.SWIPE_LEFT : // next photo
											cnt++;
											
											// Past the end, the index is set back to the last
											// photo and the image stays as it was. With 5 photos
											// and cnt 4, cnt becomes 5, which is at least 5, so it
											// returns to 4.
											if (cnt>=photoData.size()) 
											{
												Toast.makeText(getApplicationContext(), "No More Photos", Toast.LENGTH_SHORT).show();
												cnt=photoData.size()-1;
												break;
											}
											tag = photoData.get(cnt).getSource();
											
											UrlImageViewHelper.setUrlDrawable(imgFull, tag, R.drawable.loading2);
											break;
		case SimpleGestureFilter.SWIPE_RIGHT : // previous photo
											cnt--;
											// With cnt at 0, a right swipe gives -1, which is set
											// back to 0, so the first photo stays.
											if (cnt<0) 
											{
												Toast.makeText(getApplicationContext(), "No More Photos", Toast.LENGTH_SHORT).show();
												cnt=0;
												break;
											}
				
											tag = photoData.get(cnt).getSource();
											
											UrlImageViewHelper.setUrlDrawable(imgFull, tag, R.drawable.loading2);
											break;
		default : break;
		}
		
	}

	@Override
	public void onDoubleTap() {
		
	}
	
//--------------------------------------------------------------------Advertisement-----------------------------------------------
	private void showAdmobAdvertisement()
	{
		//---Admob Ad---------------
		  adRequest = new AdRequest.Builder().build();
		  loadAd();
	}
	
	
	private void loadAd() 
	{
		AdView adView = new AdView(this);
		addbannerRelative=(RelativeLayout)findViewById(R.id.addbanner);
		
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.adMobPublisherId));
        // Clearing the container first means the banner holder only ever holds this one ad view.
        addbannerRelative.removeAllViews();	
		addbannerRelative.addView(adView);
		adView.loadAd(adRequest);
		
		//check if ad is not loaded 	
		adView.setAdListener(new AdListener() 
		{					
			// If AdMob fails, loadFBBanner swaps the Facebook banner into the same container.
			@Override
			public void onAdFailedToLoad(int i) 
			{
				super.onAdFailedToLoad(i);
							//facebook ad							
				loadFBBanner();
			}
		});
			
			
	}

	
	private void loadFBBanner() 
	{

			// This removes the AdMob view that failed to load, so the Facebook banner is the only
			// child.
			addbannerRelative.removeAllViews();
			// Instantiate an AdView view
			com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.FB_banner), com.facebook.ads.AdSize.BANNER_320_50);
			 
			 
			addbannerRelative.addView(adView);
			// Request an ad
			adView.loadAd();
		
		
	}
//----------------------------------------------------
}
