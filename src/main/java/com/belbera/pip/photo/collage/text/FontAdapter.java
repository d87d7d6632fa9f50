/*
 * Lists the asset font paths from the FontFamily string array, one row per path, each showing the
 * preview string in that typeface in white at 22sp. The framework's create and bind callbacks
 * delegate to createHolder and bindFontHolder, and the bind cast works because every holder comes
 * from createHolder.
 */
package com.belbera.pip.photo.collage.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbera.pip.photo.collage.R;

public class FontAdapter extends RecyclerView.Adapter {

    private String[] fontPaths;
    private Context context;
    private LayoutInflater inflater;

    public FontAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        fontPaths = context.getResources().getStringArray(R.array.FontFamily);
    }


    @Override
    public int getItemCount() {
        return fontPaths.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFontHolder((FontViewHolder) holder, position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0L;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public FontViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_font_list, parent, false);
        return new FontViewHolder(view);
    }

    public void bindFontHolder(FontViewHolder holder, int position) {

        // The path is relative to the assets folder, and a new Typeface is loaded on every bind,
        // including when a recycled row scrolls back into view.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), fontPaths[position]);
        holder.fontView.setTypeface(myTypeface);
        holder.fontView.setText(context.getResources().getString(R.string.font_preview_text));
        holder.fontView.setTextColor(Color.WHITE);
        // The size is given in scale-independent pixels, so it follows the user's font-size
        // setting.
        holder.fontView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
    }


    class FontViewHolder extends RecyclerView.ViewHolder {

        final TextView fontView;

        FontViewHolder(View itemView) {
            super(itemView);
            fontView = (TextView) itemView.findViewById(R.id.fontTextView);

        }
    }
}
