/*
 * Shows the font list and applies a tapped font to the editor field of the hosting TextActivity.
 * The click handler reads activity and fontPaths when a tap happens, not when it is registered, so
 * it depends on both onCreateView and onActivityCreated having run.
 */
package com.belbera.pip.photo.collage.text;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbera.pip.photo.collage.R;
import com.belbera.pip.photo.collage.RecyclerClickListener;

public class FontListFragment extends Fragment {

    private TextActivity activity;
    private String[] fontPaths;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_fontlist, container, false);

        RecyclerView fontListView = (RecyclerView) viewGroup.findViewById(R.id.fontListView);
        fontListView.setAdapter(new FontAdapter(getActivity()));
        fontListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        fontListView.addOnItemTouchListener(new RecyclerClickListener(getContext(), new RecyclerClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // fontPaths is loaded from the same FontFamily array the adapter lists, so
                // position n picks the font shown in row n.
                Typeface myTypeface = Typeface.createFromAsset(activity.getAssets(), fontPaths[position]);

                activity.editText.setTypeface(myTypeface);
            }
        }));

        fontPaths = getResources().getStringArray(R.array.FontFamily);
        return viewGroup;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        activity = (TextActivity) getActivity();
    }
}
