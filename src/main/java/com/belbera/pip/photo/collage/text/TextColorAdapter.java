/*
 * Shows each colour string of a caller-supplied array as one swatch by setting the background of
 * the row's ImageView to the parsed colour. The array is stored as passed, so the swatch at
 * position n is colors[n].
 */
package com.belbera.pip.photo.collage.text;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belbera.pip.photo.collage.R;

public class TextColorAdapter
        extends RecyclerView.Adapter {
    private final String[] colors;
    private final LayoutInflater inflater;

    TextColorAdapter(Context context, String[] data) {
        this.colors = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a ColorViewHolder from
        // createHolder.
        bindColorHolder((TextColorAdapter.ColorViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public TextColorAdapter.ColorViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_text_color, parent, false);
        return new TextColorAdapter.ColorViewHolder(view);
    }

    public void bindColorHolder(TextColorAdapter.ColorViewHolder holder, int position) {
        // Color.parseColor accepts strings such as "#rrggbb" and throws IllegalArgumentException
        // on anything it cannot parse, so every entry must be a valid colour.
        holder.colorView.setBackgroundColor(Color.parseColor(colors[position]));
    }


    class ColorViewHolder extends RecyclerView.ViewHolder {

        final ImageView colorView;

        ColorViewHolder(View itemView) {
            super(itemView);
            colorView = (ImageView) itemView.findViewById(R.id.main_color_itemView);

        }
    }
}
