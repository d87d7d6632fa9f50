/*
 * Shows the thumbnails of collage type 10 in a grid. A tap stores the chosen template in the
 * static CollageSettings fields and opens the image picker. The intent carries no extras, so the
 * choice reaches the rest of the app only through those shared fields.
 */
package com.belbera.pip.photo.collage.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belbera.pip.photo.collage.CollageSettings;
import com.belbera.pip.photo.collage.picker.ImagePickerActivity;

public class GridPage10Fragment extends Fragment {

	ViewGroup rootView;
	GridView gridView;

	/**
	 * The context argument is ignored, and the fragment is created with no arguments bundle.
	 */
	public static Fragment newInstance(Context context) {
		GridPage10Fragment fragment = new GridPage10Fragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the pager adds the returned view to the container itself.
		rootView = (ViewGroup) inflater.inflate(com.belbera.pip.photo.collage.R.layout.viewpager1_page_one,
				container, false);

		gridView = (GridView) rootView.findViewById(com.belbera.pip.photo.collage.R.id.GridView1);
		// 10 here must match the collageType written below.
		gridView.setAdapter(new PagerGridAdapter(getActivity(), 10));

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid position is also the template index within type 10's thumbnail array,
				// since the adapter lays those images out in array order.
				CollageSettings.templateIndex = position;
				CollageSettings.collageType = 10;

				Intent intent = new Intent(getActivity(), ImagePickerActivity.class);
				startActivity(intent);
			}

		});
		return rootView;
	}
}
