/*
 * Binds PhotoData items to grid cells showing a thumbnail and a checkbox, and tracks which photos
 * are selected. Selection is kept as a list of photo ids rather than on the views, because grid
 * cells are recycled. getView sets each checkbox from that list and checked toggles one id, while
 * selectAll, deSelectAll and getSelectedData work over the whole backing list.
 */
package com.zaldarel.fbphotosdownloader;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

class PhotoGridAdapter extends ArrayAdapter<PhotoData> {
    private String TAG = "PhotoGridAdapter";
    private List<PhotoData> selectedData=new ArrayList<PhotoData>();
    /**
     * The source of truth for selection; the checkboxes in the holders only mirror it.
     */
    private List<String> selectedIds=new ArrayList<String>();
    /**
     * The same list object passed to the constructor, so items the activity appends to it are
     * covered by selectAll and getSelectedData.
     */
    public List<PhotoData> data;


    public PhotoGridAdapter(Context context, List<PhotoData> objects) {
        super(context, 0, objects);
        data=objects;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PhotoData photoData = getItem(position);
        final MyPhotoHolder  holder ;
        // Inflates only when no recycled view is offered; otherwise it reuses the holder stored in
        // the view's tag.
        if (convertView == null) {

            holder = new MyPhotoHolder ();

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_photo, parent, false);
            holder.photo = (ImageView) convertView.findViewById(R.id.imgPhoto);
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.chkPhoto);
            holder.checkbox.setChecked(false);

            convertView.setTag(holder);
        }
        else {
            holder = (MyPhotoHolder) convertView.getTag();

        }

        try {
            // A recycled cell must be reset from selectedIds, or its checkbox would keep the state
            // of the photo it showed before.
            if (selectedIds.contains(photoData.getId())) {
                holder.checkbox.setChecked(true);

            }
            else {
                holder.checkbox.setChecked(false);
            }
            // An unfocusable checkbox lets clicks on grid items still reach the activity's
            // OnItemClickListener.
            holder.checkbox.setFocusable(false);
            UrlImageViewHelper.setUrlDrawable(holder.photo, photoData.getPicture(), R.drawable.defaultimage);

        } catch (Exception e) {
        }

        // A new listener is set on each bind, so a click toggles the photo this cell shows now.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checked(true, photoData,holder);
            }
        });

        return convertView;
    }

    public void checked(boolean ischeck, PhotoData pPhotoData, MyPhotoHolder holder) {
        Log.i(TAG, "Data Id" + pPhotoData.getId());

        // Toggles membership and the checkbox together; indexOf returns an int, so remove drops
        // the entry at that position.
        if (selectedIds.contains(pPhotoData.getId())) {
            holder.checkbox.setChecked(false);
            selectedIds.remove(selectedIds.indexOf(pPhotoData.getId()));
            Log.i(TAG, "remove" + pPhotoData.getId());
        } else {
            holder.checkbox.setChecked(true);
            selectedIds.add(pPhotoData.getId());
            Log.i(TAG, "add" + pPhotoData.getId());
        }
        Log.i(TAG, "Selected Id" + selectedIds.size());

    }


    public void selectAll() {
        selectedIds.clear();
        for(int i=0;i<data.size();i++) {
            selectedIds.add(data.get(i).getId());
        }
        this.notifyDataSetChanged();
    }

    public void deSelectAll() {
        selectedIds.clear();

        this.notifyDataSetChanged();
    }

    class MyPhotoHolder {

        public ImageView photo;
        public CheckBox checkbox;

    }

    /**
     * Returns selected photos in grid order; the same list instance is cleared and refilled on
     * each call.
     */
    public List<PhotoData> getSelectedData() {
        selectedData.clear();
        for (PhotoData pPhotodat : data) {
            if (selectedIds.contains(pPhotodat.getId())) {
                selectedData.add(pPhotodat);

            }
        }
        return selectedData;
    }
    public List<PhotoData> getData(){
        return data;
    }


}
