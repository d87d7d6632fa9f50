/*
 * Backs a template grid with the thumbnail drawable IDs of one collage type. The array is picked
 * once in the constructor from CollageSettings, and each cell is bound by setting the drawable at
 * its position on a recycled ImageView.
 */
package com.belbera.pip.photo.collage.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belbera.pip.photo.collage.R;
import com.belbera.pip.photo.collage.CollageSettings;

public class PagerGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int[] imageIds;

	public PagerGridAdapter(Context context, int collageType) {
		inflater = LayoutInflater.from(context);

		// Only types 10 to 15 are mapped, and these are exactly the values the grid fragments
		// pass.
		if (collageType == 10)
			imageIds = CollageSettings.gridImages10;
		
		else if (collageType == 11) 
			imageIds = CollageSettings.gridImages11;
		
		else if (collageType == 12) 
			imageIds = CollageSettings.gridImages12;
		
		else if (collageType == 13) 
			imageIds = CollageSettings.gridImages13;
		
		else if (collageType == 14) 
			imageIds = CollageSettings.gridImages14;
		
		else if (collageType == 15) 
			imageIds = CollageSettings.gridImages15;
	}

	/**
	 * Keeps the cell's ImageView in the view tag so a recycled cell does not need findViewById
	 * again.
	 */
	private class ViewHolder {
		private ImageView imageView;
	}

	@Override
	public int getCount() {
		return imageIds.length;
	}

	/**
	 * Returns no item object, because click handlers work from the position. getItemId is simply
	 * the position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A null convertView means no recycled cell is available, so a new one is inflated and its
		// holder is stored as the tag. Otherwise the holder stored earlier is reused.
		if (convertView == null) {			
			convertView = inflater.inflate(R.layout.pager_gridview_item, parent, false);
			
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.pagerGridItemView);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.imageView.setImageResource(imageIds[position]);
		return convertView;
	}
}
