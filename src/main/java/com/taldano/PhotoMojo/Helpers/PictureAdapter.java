/*
 * Feeds a grid from a list of PictureInfo. The count and items come straight from the list, and
 * the id is the position. Each item view is inflated once and then reused through a ViewHolder
 * kept in its tag. Every bind decodes the picture from storage, on the calling thread.
 */
package com.taldano.PhotoMojo.Helpers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import tool.media.photo.editor.R;

/**
 * Grid items of the gallery: each picture's image over its title.
 */
public class PictureAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<PictureInfo> mPictures;

	public PictureAdapter(Activity activity, List<PictureInfo> pictures) {
		mActivity = activity;
		mPictures = pictures;
	}

	/**
	 * Replaces only the list reference; later getCount and getView calls read the new list.
	 */
	public void refreshPictures(List<PictureInfo> pictures) {
		mPictures = pictures;
	}

	@Override
	public int getCount() {
		return mPictures.size();
	}

	@Override
	public Object getItem(int position) {
		return mPictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view already carries its holder, so only fresh views are inflated and have
		// their children looked up.
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.picture_item, parent, false);
			holder = new ViewHolder();
			holder.image = convertView.findViewById(R.id.picture_image);
			holder.title = convertView.findViewById(R.id.picture_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PictureInfo picture = mPictures.get(position);
		// The title, not imagePath, names the file to decode.
		holder.image.setImageBitmap(PhotoStorageHelper.getPhotoByName(picture.getTitle()));
		holder.title.setText(picture.getTitle());
		return convertView;
	}
}
