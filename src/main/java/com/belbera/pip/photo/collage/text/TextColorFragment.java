/*
 * Shows fifty colour swatches in a grid and sets the editor text colour of the hosting
 * TextActivity to the one tapped. The adapter and the click handler index the same colors array,
 * so a tap on swatch n applies colors[n]. GridSpacingDecoration spreads the gaps between columns;
 * its column count comes from a resource while the layout manager uses 10, and its arithmetic
 * assumes the two agree.
 */
package com.belbera.pip.photo.collage.text;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbera.pip.photo.collage.R;
import com.belbera.pip.photo.collage.RecyclerClickListener;

public class TextColorFragment extends Fragment {

    private TextActivity activity;
    private String[] colors = new String[]{"#ffffff", "#bbbbbb", "#4e4e4e", "#212121", "#000000",
            "#ffd7cd", "#f9ab9d", "#ec5c60", "#cb3243", "#cd181f",
            "#ff0000", "#fff2ca", "#fde472", "#f3af59", "#fc7f3d",
            "#ed3f0f", "#fff1f1", "#ffe1e4", "#ffa4b9", "#ff679f",
            "#fb2c78", "#e7d5e7", "#d3a6d8", "#ba66af", "#a53b8e",
            "#65218c", "#99d2f9", "#81adea", "#2961a9", "#0e2e89",
            "#a5e7f6", "#7ce3ff", "#00b0d0", "#058bc0", "#08447e",
            "#deeee9", "#b3d0c5", "#4daf9d", "#21887c", "#0f664e",
            "#d3e5a6", "#aace87", "#a3af38", "#6d822b", "#366131",
            "#e4d9c0", "#d6c392", "#a3815a", "#72462f", "#3e3129"};
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {


        private int spacing;
        private int columns;
        /**
         * Set by a first-column item and cleared by the next one, so the second column is only
         * recognised when its offsets are computed right after those of the first column in its
         * row.
         */
        private boolean startsRow = false;

        GridSpacingDecoration(int spacing, int columns) {
            this.spacing = spacing;
            this.columns = columns;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            int itemWidth = (int) ((parent.getWidth() - (float) spacing * (columns - 1)) / columns);
            // spareSpace is the room left in each equal share of the width; e.g. width 1000,
            // spacing 10 and 10 columns give itemWidth (1000 - 90) / 10 = 91 and spareSpace 100 -
            // 91 = 9.
            int spareSpace = parent.getWidth() / columns - itemWidth;


            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition(); // item position
            // The first row gets no top gap, and every later row is pushed down by spacing.
            if (position < columns)
                outRect.top = 0;
            else
                outRect.top = spacing; // item top

            if ((position % columns) == 0) // item is in first column
            {
                outRect.left = 0;
                outRect.right = spareSpace;
                startsRow = true;
            } else if ((position + 1) % columns == 0) // item is in last column
            {
                startsRow = false;
                outRect.right = 0;
                outRect.left = spareSpace;
            } else if (startsRow) {
                startsRow = false;
                // Continuing the example, the second column gets left 10 - 9 = 1 and right 10 / 2
                // = 5, while the first column has right 9 and the last column has left 9.
                outRect.left = spacing - spareSpace;
                if ((position + 2) % columns == 0) {
                    outRect.right = spacing - spareSpace;
                } else {
                    outRect.right = spacing / 2;
                }
            } else if ((position + 2) % columns == 0) // item is in second to last column
            {
                startsRow = false;
                outRect.left = spacing / 2;
                // In the example this gives left 5 and right 1, mirroring the second column.
                outRect.right = spacing - spareSpace;
            } else {
                startsRow = false;
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
            outRect.bottom = 0; // item bottom

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_text_color, container, false);

        RecyclerView colorGrid = (RecyclerView) viewGroup.findViewById(R.id.textColorRecyclerView);
        colorGrid.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.color_grid_spacing), getResources().getInteger(R.integer.color_grid_columns)));
        colorGrid.setLayoutManager(new GridLayoutManager(getContext(),10));

        colorGrid.setAdapter(new TextColorAdapter(getActivity(), colors));
        colorGrid.addOnItemTouchListener(new RecyclerClickListener(getContext(), new RecyclerClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                activity.editText.setTextColor(Color.parseColor(colors[position]));
            }
        }));

        return viewGroup;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // activity stays null until this runs, and the click handler dereferences it at tap time.
        activity = (TextActivity) getActivity();
    }
}
