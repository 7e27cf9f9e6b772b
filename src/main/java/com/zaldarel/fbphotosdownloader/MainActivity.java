/*
 * Logs the user in with Facebook, lists their photo albums, and downloads the photos of the albums
 * they check by handing the image URLs to PhotoDownloadService. onCreate sets up the SDKs, views
 * and ads, then initLogin, which calls loadAlbums once a valid access token exists. loadAlbums
 * fills albumsList from one Graph request, and showNativeAd's callbacks then add null ad slots and
 * refresh the adapter. downloadAlbums pages through each selected album's photos with concurrent
 * Graph requests that share one URL list and the albumCount counter. The download starts when the
 * counter drops to zero. Banners and interstitials fall back from AdMob to Audience Network to
 * AppLovin.
 */
package com.zaldarel.fbphotosdownloader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.zaldarel.fbphotosdownloader.service.PhotoDownloadService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {

	private ListView listAlbums;

	private ImageView imgDownLoad;

	private LinearLayout photoBack;

	private LoginButton loginButton;

	private ProgressBar progressBar;

	private AlbumListAdapter adapter;

	/**
	 * Source list for the adapter; after loading it also holds null entries, which the adapter and
	 * the click listener treat as ad slots.
	 */
	private List<MyAlbum> albumsList;

	private CheckBox chSelectAll;

	/**
	 * Tracks only this activity's select-all toggle; deSelectAll calls made elsewhere do not reset
	 * it.
	 */
	private boolean isSelectAll = false;

	private TextView txtProblem, logoutBtn;
	private RelativeLayout albumsRelative, addbannerRelative;

	/**
	 * AdMob interstitial, the first choice in showFullScreenAd and reloaded after each close.
	 */
	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	private CallbackManager callbackManager;

	private NativeAd nativeAd;

	// count of albums selected for download
	private int albumCount = 0;

	private String TAG = "MyAlbumsList";

	private SharedPreferences prefs = null;

	/**
	 * Launch counter persisted under the "counter" preference; it decides whether a full-screen ad
	 * is shown on start.
	 */
	private int adDisplayCounter = 0;

	/**
	 * Audience Network interstitial, loaded only when the AdMob interstitial fails to load.
	 */
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppLovinSdk.initializeSdk(this);

		// Must run before setContentView, because the layout inflates a LoginButton that needs the
		// initialized SDK.
		FacebookSdk.sdkInitialize(MainActivity.this.getApplicationContext());
		setContentView(R.layout.activity_main);
		showAdmobAdvertisement();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		albumsRelative = (RelativeLayout) findViewById(R.id.albumsRelative);
		loginButton = (LoginButton) findViewById(R.id.login_button);
		logoutBtn = (TextView) findViewById(R.id.logoutBtn);
		albumsList = new ArrayList<MyAlbum>();
		listAlbums = (ListView) findViewById(R.id.listAlbums);
		chSelectAll = (CheckBox) findViewById(R.id.chAlbumSelect);
		imgDownLoad = (ImageView) findViewById(R.id.imgDownloadAlbums);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		txtProblem = (TextView) findViewById(R.id.txtProblem);
		txtProblem.setText("something went wrong,Try again.");
		photoBack = (LinearLayout) findViewById(R.id.photoBack);

		chSelectAll.setOnClickListener(this);
		imgDownLoad.setOnClickListener(this);
		photoBack.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);

		logoutBtn.setVisibility(View.GONE);

		// One native ad object is shared with the adapter and loaded later, in showNativeAd, once
		// albums are known.
		nativeAd = new NativeAd(MainActivity.this, "YOUR_FB_NATIVE_PLACEMENT_ID");

		// albumsList is handed to the adapter; loadAlbumsList relies on notifyDataSetChanged to
		// show entries added to it afterwards.
		adapter = new AlbumListAdapter(getApplicationContext(), albumsList, nativeAd);
		listAlbums.setAdapter(adapter);
		listAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intentPhotos = new Intent(MainActivity.this, MyAlbumPhotos.class);
				// The list position maps straight to an albumsList index, ad slots included.
				MyAlbum localAlbum = albumsList.get(position);
				// null entries are ad slots, which have no photos to open
				if (localAlbum == null)
					return;
				intentPhotos.putExtra("albumId", localAlbum.getId());
				intentPhotos.putExtra("albumName", localAlbum.getName());
				intentPhotos.putExtra("count", localAlbum.getCount());
				startActivity(intentPhotos);
				adapter.deSelectAll();
			}
		});

		// Runs after the adapter exists, since an existing token makes initLogin call loadAlbums
		// at once.
		initLogin();

		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.adMobPublisherId_Interstitail));

		interstitialAd = new InterstitialAd(this, getString(R.string.FB_interstitial));
		// Set the AdListener so you can check when this interstitial is dismissed
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				// Interstitial displayed callback
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Interstitial dismissed callback
				requestNewInterstitial();
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Interstitial ad is loaded and ready to be displayed
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
			}
		});

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Load the next interstitial.
				requestNewInterstitial();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// When AdMob has no interstitial, the Audience Network one is loaded instead, so
				// showFullScreenAd can still find a loaded ad.
				interstitialAd.loadAd();
			}
		});

		// Preloads the first AdMob interstitial so one may be ready by the time a download starts.
		requestNewInterstitial();

		// Every second launch shows an ad: a stored 3 becomes 4, which is even, so the ad loads; a
		// stored 4 becomes 5, so none does.
		adDisplayCounter = prefs.getInt("counter", 0);
		adDisplayCounter++;
		if (adDisplayCounter % 2 == 0) {
			loadFBFullScreenAd();
		}
		// commit writes synchronously, so the new count is stored before onCreate returns.
		prefs.edit().putInt("counter", adDisplayCounter).commit();

	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Shows at most one interstitial, picking the first one ready in the order AdMob, Audience
	 * Network, AppLovin; if none is ready, nothing is shown.
	 */
	private void showFullScreenAd() {
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else if (interstitialAd != null && interstitialAd.isAdLoaded()) {
			interstitialAd.show();
		} else if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
			AppLovinInterstitialAd.show(this);
		}
	}

	/**
	 * method to handle facebook user login
	 */
	private void initLogin() {
		// Must be created before any login result arrives, because onActivityResult forwards
		// results to it.
		callbackManager = CallbackManager.Factory.create();
		// Check for existing Facebook Access Token
		if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
			// already logged in.
			loginButton.setVisibility(View.GONE);
			albumsRelative.setVisibility(View.VISIBLE);
			logoutBtn.setVisibility(View.VISIBLE);
			loadAlbums();
			txtProblem.setVisibility(View.INVISIBLE);

		} else {
			loginButton.setVisibility(View.VISIBLE);
			albumsRelative.setVisibility(View.GONE);
			logoutBtn.setVisibility(View.GONE);
		}

		// The user_photos permission is needed for the albums and photos requests made later.
		loginButton.setReadPermissions("user_photos");
		loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				Log.e("Success", "Login success");
				loginButton.setVisibility(View.GONE);
				// The progress bar stays visible until the albums request completes and hides it.
				progressBar.setVisibility(View.VISIBLE);
				txtProblem.setVisibility(View.INVISIBLE);
				logoutBtn.setVisibility(View.VISIBLE);
				loadAlbums();
			}

			@Override
			public void onCancel() {
				Log.e("Cancel", "Login cancel");
				Toast.makeText(getBaseContext(), "Error in login. Try login again.", Toast.LENGTH_SHORT).show();
				txtProblem.setVisibility(View.VISIBLE);

			}

			@Override
			public void onError(FacebookException exception) {
				Log.e("Error", "Login error");
				Toast.makeText(getBaseContext(), "Error in login. Try login again.", Toast.LENGTH_SHORT).show();
				txtProblem.setVisibility(View.VISIBLE);
				logoutBtn.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the login activity's result so the LoginButton callback registered in initLogin
		// fires.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns true at once below API 23. On newer versions it returns true only when both storage
	 * permissions are granted; otherwise it asks for them with request code 1 and returns false,
	 * and the answer arrives in onRequestPermissionsResult.
	 */
	public boolean isStoragePermissionGranted() {
		if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				Log.v(TAG, "Permission is granted");
				return true;
			} else {

				Log.v(TAG, "Permission is revoked");
				ActivityCompat.requestPermissions(MainActivity.this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
						android.Manifest.permission.READ_EXTERNAL_STORAGE }, 1);
				return false;
			}
		} else { // permission is automatically granted on sdk<23 upon installation
			Log.v(TAG, "Permission is granted");
			return true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked, but loadAlbums calls isStoragePermissionGranted again,
		// so both permissions are rechecked before any request is made.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
			loadAlbums();
		}
	}

	/**
	 * method to get facebook user albums
	 */
	private void loadAlbums() {
		// No Graph request is sent without storage permission; the list loads later from
		// onRequestPermissionsResult once access is granted.
		if (!isStoragePermissionGranted()) {
			Toast.makeText(getBaseContext(), "Please grant storage access permission to use the app.", Toast.LENGTH_SHORT).show();
		} else {
			GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
				@Override
				public void onCompleted(JSONObject object, GraphResponse response) {
					try {
						progressBar.setVisibility(View.GONE);
						txtProblem.setVisibility(View.INVISIBLE);
						albumsRelative.setVisibility(View.VISIBLE);
						// Clears the old list before parsing, so a repeated load after login or a
						// permission grant does not duplicate entries.
						adapter.clear();
						if (response.getError() == null) {
							JSONObject joMain = response.getJSONObject();
							// getJSONObject throws when the response has no albums object; the
							// catch below then shows txtProblem.
							JSONObject joAlbums = joMain.getJSONObject("albums");
							if (joAlbums.has("data")) {
								JSONArray mainObjArray = joAlbums.optJSONArray("data");
								int size = mainObjArray.length();

								albumsList.clear();

								for (int i = 0; i < size; i++) {

									JSONObject albumObj = mainObjArray.getJSONObject(i);
									String albumName = albumObj.getString("name");
									String albumId = albumObj.getString("id");
									int count = albumObj.getInt("count");
									// Albums with no photos are skipped. Each kept album must have
									// a cover_photo object, or parsing stops in the catch with the
									// albums read so far.
									if (count > 0) {
										JSONObject coverPhoto = albumObj.getJSONObject("cover_photo");
										String coverPhotoId = coverPhoto.getString("id");
										albumsList.add(new MyAlbum(albumId, albumName, count, coverPhotoId));
									}
								}

								if (albumsList.isEmpty()) {
									txtProblem.setVisibility(View.VISIBLE);
								} else {
									txtProblem.setVisibility(View.INVISIBLE);
								}
								Log.e("Count:", "" + albumsList.size());
								// The native ad loads only after a successful parse; its callbacks
								// add the ad slots and refresh the adapter.
								showNativeAd();
							}
						} else {
							txtProblem.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						txtProblem.setVisibility(View.VISIBLE);
					}
				}
			});

			Bundle parameters = new Bundle();
			// Field expansion fetches up to 1000 albums with their name, cover, id and count in a
			// single call.
			parameters.putString("fields", "albums.limit(1000){name,cover_photo,id,count}");
			request.setParameters(parameters);
			request.executeAsync();
		}
	}

	/**
	 * method invoked upon click of activity buttons
	 */
	@Override
	public void onClick(View viewSource) {
		switch (viewSource.getId()) {
		case R.id.photoBack:
			finish();
			break;
		case R.id.imgDownloadAlbums:
			downloadAlbums();
			break;
		case R.id.chAlbumSelect:
			selectAll();
			break;
		case R.id.logoutBtn:
			logout();
			break;

		default:
			break;
		}
	}

	private void logout() {
		albumsRelative.setVisibility(View.GONE);
		logoutBtn.setVisibility(View.GONE);
		loginButton.setVisibility(View.VISIBLE);
		// Ends the Facebook session, but the loaded albums stay in the list until the next load
		// clears them.
		LoginManager.getInstance().logOut();
	}

	private void selectAll() {
		// Alternates between selecting and clearing every album on each click of the checkbox.
		if (isSelectAll) {
			this.adapter.deSelectAll();
			isSelectAll = false;
		} else {
			isSelectAll = true;
			this.adapter.selectAll();
		}
	}

	/**
	 * methods to download albums
	 */
	private void downloadAlbums() {
		final ProgressDialog progressDialog = new ProgressDialog(this);

		progressDialog.setMessage("Getting albums data..");
		if (this.adapter.getSelectedData().size() == 0) {
			Toast.makeText(getApplicationContext(), "Please select at least one album", Toast.LENGTH_SHORT).show();
		} else {
			progressDialog.show();

			Toast.makeText(getApplicationContext(), "Downloading albums data...", Toast.LENGTH_SHORT).show();

			// One list is shared by the requests of every selected album; each callback appends
			// its photos to it.
			final ArrayList<String> photoUrl = new ArrayList<>();

			for (MyAlbum pMyAlbum : this.adapter.getSelectedData()) {
				// albumCount is raised once per selected album; the album's last page (or a failed
				// one) lowers it, and the download starts when it reaches zero or below.
				albumCount++;
				Log.e(TAG, "Album Count" + albumCount);
				// These field writes have no effect on paging; getAlbumsImages overwrites them and
				// works from its own parameters.
				offset = 0;
				this.limit = 100;
				getAlbumsImages(pMyAlbum, offset, limit, null, photoUrl, progressDialog);
				// Called once per selected album, so a multi-album download may try to show an
				// interstitial several times.
				showFullScreenAd();
			}
		}
	}

	/**
	 * The offset and limit of the page requested last; each album's paging reads its own
	 * request's values instead, as several albums page at once.
	 */
	int offset = 0;
	int limit = 100;

	/**
	 * method to get album images for each selected album
	 */

	private void getAlbumsImages(final MyAlbum pMyAlbum, final int pOffset, final int limitVal, final String afterVal, final ArrayList<String> photoUrlArr,
			final ProgressDialog progressDialog) {
		this.offset = pOffset;
		this.limit = limitVal;

		// Requests one page of the album's photos; the callback either requests the next page or
		// counts the album as done.
		GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/" + pMyAlbum.getId() + "/photos", new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse graphResponse) {
				if (graphResponse.getError() == null) {
					JSONObject joMain = graphResponse.getJSONObject();
					try {

						if (joMain.has("data")) {
							JSONArray jaData = joMain.optJSONArray("data");
							JSONObject paging = joMain.optJSONObject("paging");
							JSONObject cursors = paging == null ? null : paging.getJSONObject("cursors");
							// The "after" cursor is passed to the next request so the page
							// continues where this one ended. An empty last page comes without
							// paging and ends the album.
							String afterVal = cursors == null ? null : cursors.getString("after");
							for (int i = 0; i < jaData.length(); i++) {
								JSONObject joAlbum = jaData.getJSONObject(i);
								// Only the first entry of a photo's images array is used, and its
								// source URL is taken.
								JSONArray jaImages = joAlbum.getJSONArray("images");
								// both fields are required, a missing one aborts the page
								joAlbum.getString("id");
								joAlbum.getString("picture");
								if (jaImages.length() > 0) {
									JSONObject joSingleImage = jaImages.getJSONObject(0);
									String s = joSingleImage.getString("source");
									// Each entry carries its album name after a "##" separator, so
									// a single list can hold photos from several albums.
									photoUrlArr.add(s + "##" + pMyAlbum.getName());
								}
							}

							// Paging follows the album's count, not the response: count 250 gives
							// pages of 100 at offset 0, 100 at 100, then 50 at 200, and stops
							// since 250 is not greater than 250. Each album pages from its own
							// request's offset and limit.
							if (afterVal != null && pMyAlbum.getCount() > pOffset + limitVal) {
								int offset = pOffset + limitVal;
								int limit;
								// Pages hold at most 100 photos; the last page asks only for the
								// remainder, for example 250 - 200 = 50.
								if (pMyAlbum.getCount() - offset >= 100) {
									limit = 100;
								} else {
									limit = pMyAlbum.getCount() - offset;
								}
								getAlbumsImages(pMyAlbum, offset, limit, afterVal, photoUrlArr, progressDialog);
								// Only the album's last page lowers albumCount.
								return;
							}
							// Runs once per album, after its last page; a failed response below
							// also counts as finishing the album.
							albumCount--;
							// With two albums selected, albumCount goes 1, 2; the first album to
							// finish lowers it to 1, and the second lowers it to 0, which
							// dismisses the dialog and starts a single download for all collected
							// URLs. The name passed is that of the album that finished last.
							if (albumCount <= 0) {
								progressDialog.dismiss();
								if (!photoUrlArr.isEmpty()) {
									startDownload(photoUrlArr, pMyAlbum.getName());
								}
							}
						}
					} catch (Exception e) {
						// A parse error shows its message in txtProblem and leaves both albumCount
						// and the dialog as they are.
						txtProblem.setText(e.getMessage());
						txtProblem.setVisibility(View.VISIBLE);
					}
				} else {
					albumCount--;
					if (albumCount <= 0) {
						progressDialog.dismiss();
						if (!photoUrlArr.isEmpty()) {
							startDownload(photoUrlArr, pMyAlbum.getName());
						}
					}
				}
			}
		});
		Bundle parameters = new Bundle();
		parameters.putString("fields", "id,picture,images");
		// The Graph API takes the page size as a string parameter.
		parameters.putString("limit", limitVal + "");
		if (afterVal != null)
			parameters.putString("after", afterVal);
		request.setParameters(parameters);

		request.executeAsync();

	}

	/**
	 * method to start download service
	 *
	 * @param urlCollection
	 * @param pAlbumName
	 */
	private void startDownload(ArrayList<String> urlCollection, String pAlbumName) {
		Intent intentDownloadService = new Intent(this, PhotoDownloadService.class);
		// The service receives the combined URL list and one album name; entries from other albums
		// still carry their own names after "##".
		intentDownloadService.putStringArrayListExtra("photurlCollection", urlCollection);
		intentDownloadService.putExtra("albumName", pAlbumName);
		startService(intentDownloadService);
		// Clears the selection so a second tap does not queue the same albums again.
		this.adapter.deSelectAll();
	}

	/**
	 * Computes a SHA digest of each signing certificate, Base64-encodes it and logs it. It returns
	 * the last value computed, or null when there are no signatures or an exception is thrown,
	 * since every exception is swallowed.
	 */
	public static String printKeyHash(Context context) {

		String key = null;
		try {

			String packageName = context.getApplicationContext().getPackageName();

			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			for (Signature signature : signatures) {

				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				key = new String(Base64.encode(md.digest(), 0));

				Log.e("Key Hash=", key);

			}

		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
		} catch (Exception e) {
		}
		return key;
	}

	/**
	 * Built in showAdmobAdvertisement and reused by loadAd for the banner request.
	 */
	AdRequest adRequest;

	/**
	 * method to load banner advertisement
	 */
	private void showAdmobAdvertisement() {

		adRequest = new AdRequest.Builder().build();

		loadAd();

	}

	/**
	 * method to load google admob banner ad
	 */
	private void loadAd() {
		// The banner is created in code and placed into the addbanner container, not declared in
		// the layout.
		AdView mAdView = new AdView(this);
		addbannerRelative = (RelativeLayout) findViewById(R.id.addbanner);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId(getString(R.string.adMobPublisherId));
		// Empties the container first so it holds at most one banner.
		addbannerRelative.removeAllViews();
		addbannerRelative.addView(mAdView);
		mAdView.loadAd(adRequest);
		mAdView.setAdListener(new AdListener() {

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// When AdMob has no banner, an Audience Network banner takes its place in the same
				// container.
				loadFBBanner();
			}

		});

	}

	/**
	 * method to load facebook banner ad
	 */
	private void loadFBBanner() {
		// Removes the failed AdMob banner before adding the replacement.
		addbannerRelative.removeAllViews();
		com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.FB_banner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);

		addbannerRelative.addView(adView);
		adView.loadAd();
	}

	private void showNativeAd() {
		// The listener is replaced on each load; both the error and the loaded callbacks call
		// loadAlbumsList, so the album list appears whether or not an ad arrives.
		nativeAd.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
				// Ad error callback
				Log.e("Native ad error", "" + error.getErrorCode());

				loadAlbumsList(null);

			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ad loaded callback
				Log.e("Native ad loaded", "native ad loaded");

				loadAlbumsList(ad);

			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
			}
		});

		nativeAd.loadAd();
	}

	private void loadAlbumsList(Ad ad) {

		if (albumsList.size() != 0) {
			// Twelve albums give 12 / 5 = 2 ad slots; three albums give 0, which is raised to 1
			// below, for four entries in total.
			int adCount = albumsList.size() / 5; // one ad slot per five albums

			if (adCount == 0) {
				adCount = 1; // at least one ad slot for short lists
			}

			for (int k = 1; k <= adCount; k++) {
				albumsList.add(null);
			}

			// Shuffling moves the albums too, so they no longer keep the order the Graph response
			// gave.
			Collections.shuffle(albumsList); // spread the ad slots across the list

		}
		adapter.notifyDataSetChanged();

		// The usage hint appears only when the adapter has entries to show.
		if (adapter.getCount() > 0) {
			Toast.makeText(MainActivity.this, "Check the items you want to download and then hit the top right download icon", Toast.LENGTH_SHORT).show();
		}

	}

	private void loadFBFullScreenAd() {

		// A separate local interstitial used only at launch. It is shown as soon as it loads, and
		// on error an AppLovin interstitial is shown instead.
		final InterstitialAd interstitialAd = new InterstitialAd(this, getString(R.string.FB_interstitial));
		// Set the AdListener so you can check when this interstitial is dismissed
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				// Interstitial displayed callback
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Interstitial dismissed callback
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback
				AppLovinInterstitialAd.show(MainActivity.this);
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Interstitial ad is loaded and ready to be displayed
				interstitialAd.show();
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
			}
		});
		interstitialAd.loadAd();
	}

}
