package com.zaldarel.fbphotosdownloader;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.ads.NativeAd;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter class for Album List
 */
class AlbumListAdapter extends ArrayAdapter<MyAlbum> {
	private String TAG = "AlbumListAdapter";
	private LayoutInflater mInflater;
	private List<MyAlbum> data = null;
 	private List<MyAlbum> selectedData = new ArrayList<MyAlbum>();


 	// Ids of the albums currently selected
	private List<String> selectedIds = new ArrayList<String>(); 
	private NativeAd nativeAd;

 	//This is the list adapter
	public AlbumListAdapter(Context context, List<MyAlbum> data, NativeAd nativeAd) 
	{
		// The layout resource is 0 because getView inflates its own row layout.
		super(context, 0, data);
		this.data = data;    	 
		this.nativeAd = nativeAd;
	}

	//This is the initial view's holder
	class MyAlbumHolder
	{
		public ImageView photo;
		public TextView tvName;
	  
		public TextView tvCount;
		public TextView sponsoredText;
		public CheckBox checkbox;
		public Button adBtn;
		// The album this view shows now, null for an ad row
		public MyAlbum album;
	} 

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		final MyAlbum row = getItem(position);
		final MyAlbumHolder holder;
		if (convertView == null) 
		{
			holder = new MyAlbumHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_albums, parent, false);

			//This is where the picture of the album and other details are retrieved
			holder.photo = (ImageView) convertView.findViewById(R.id.imageView_cover_photo);
			holder.tvName =  (TextView) convertView.findViewById(R.id.textView_name);
			holder.tvCount =  (TextView) convertView.findViewById(R.id.textView_count);
			holder.checkbox =  (CheckBox) convertView.findViewById(R.id.chkAlbum);
			holder.adBtn =  (Button) convertView.findViewById(R.id.colorBtn);
			holder.sponsoredText=(TextView) convertView.findViewById(R.id.sponsoredText);
			convertView.setTag(holder);

		} 
		else 
		{
			holder = (MyAlbumHolder) convertView.getTag();
		}
		holder.album = row;
		//-------------------------------------------------------------------------
		if (row==null&&nativeAd!=null) {
			Log.e("NATIVE AD", "NATIVE AD LOADED");
			convertView=returnNativeAd(convertView);
		}
		else {
			// Recycled views may last have shown the ad, so album rows restore the checkbox and
			// hide the ad views each time; a view that showed the ad is released from it, so its taps
			// reach the list again.
			if (holder.adBtn.getVisibility() == View.VISIBLE) {
				nativeAd.unregisterView();
			}
			holder.checkbox.setVisibility(View.VISIBLE);
			holder.adBtn.setVisibility(View.GONE);
			holder.sponsoredText.setVisibility(View.GONE);
			try
			{
				// The checkbox state comes from selectedIds on every bind, because a recycled view
				// keeps the previous row's check.
				if(selectedIds.contains(row.getId()))
				{
					holder.checkbox.setChecked(true);
				}
				else
				{
					holder.checkbox.setChecked(false);
				}
				// This keeps the checkbox from taking focus away from the list row.
				holder.checkbox.setFocusable(false);
				//photo
				UrlImageViewHelper.setUrlDrawable(holder.photo, row.getCoverphoto(), R.drawable.defaultimage);
				final MyAlbumHolder albumHolder = holder;

				// make a call for url of coverphoto source
				GraphRequest request = GraphRequest.newGraphPathRequest(
						AccessToken.getCurrentAccessToken(),
						"/"+row.getCoverphoto(), new GraphRequest.Callback() {

					@Override
					public void onCompleted(GraphResponse response) {
						// A late answer for a view since reused for another row is dropped.
						if(response.getError()==null&&albumHolder.album==row)//success
						{
							JSONObject jobject=response.getJSONObject();
							try
							{
								JSONArray jimages=jobject.getJSONArray("images");
								// This takes the last entry of "images". An empty array throws
								// here, the exception is swallowed, and the current image stays.
								String url = jimages.getJSONObject(jimages.length() - 1).getString("source");
								//set image according to the url
								UrlImageViewHelper.setUrlDrawable(albumHolder.photo, url, R.drawable.defaultimage);
							}
							catch (Exception ex){}
						}
					}
				});

				Bundle params=new Bundle();
				// Only the "images" field is requested, which is all the callback reads.
				params.putString("fields", "images");
				request.setParameters(params);
				request.executeAsync();

				//Toggle selection when the checkbox is clicked
				holder.checkbox.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The click always flips membership, so the box and selectedIds stay in
						// step.
						checked(true, row, albumHolder);
					}
				});
			}
			catch(Exception ex){}

			holder.tvName.setText(row.getName());
			holder.tvCount.setText(row.getCount()+" photos");
		}
		return convertView;
	}


	// This is similar to Toggle and handles which items in the album is selected and which are not
	public void checked(boolean status,MyAlbum row, MyAlbumHolder holder)
	{
		Log.i(TAG,"Data Id"+row.getId());
		if(selectedIds.contains(row.getId()))
		{
			holder.checkbox.setChecked(false);
			selectedIds.remove(selectedIds.indexOf(row.getId()));
			Log.i(TAG,"remove"+row.getId());
		}
		else
		{
			holder.checkbox.setChecked(true);
			selectedIds.add(row.getId());
			Log.i(TAG,"add"+row.getId());
		}

		Log.i(TAG,"Selected Id"+selectedIds.size());

	}

	public void selectAll() 
	{
		selectedIds.clear();
		for(int i=0;i<data.size();i++)
		{
			// null entries are ad slots, which are never selected
			if(data.get(i)!=null)
				selectedIds.add(data.get(i).getId());
		}
		// Visible rows rebind and pick up their checked state from selectedIds.
		notifyDataSetChanged();
	}
	
	public void deSelectAll() 
	{
		selectedIds.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * The same list instance is cleared and refilled on each call, so a list returned earlier
	 * changes too. Order follows data, not the order of selection.
	 */
	public List<MyAlbum> getSelectedData()
	{
		selectedData.clear();
		for(MyAlbum md:data)
		{
			if(md!=null&&selectedIds.contains(md.getId()))
			{
				selectedData.add(md);
			}
		}
		return selectedData;
	}
	
	private View returnNativeAd(View adView) {
		String title = nativeAd.getAdTitle();
		NativeAd.Image icon = nativeAd.getAdIcon();
		String btnText = nativeAd.getAdCallToAction();
		String adBodyText = nativeAd.getAdBody();

		// This relies on the holder tag that getView set on this same view.
		MyAlbumHolder holder = (MyAlbumHolder) adView.getTag();
		NativeAd.downloadAndDisplayImage(icon, holder.photo);
		holder.adBtn.setText(btnText);
		holder.tvCount.setText(adBodyText);
		holder.tvName.setText(title);

		holder.checkbox.setVisibility(View.GONE);
		holder.adBtn.setVisibility(View.VISIBLE);
		holder.sponsoredText.setVisibility(View.VISIBLE);

		// Clicks on the whole row are handed to the ad.
		nativeAd.registerViewForInteraction(adView);

		return adView;

	}
}//end of AlbumList adapter class
