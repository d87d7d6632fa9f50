/*
 * Shows the picked photos, each with a cancel button, in the picker's preview grid. Its list is
 * whatever setPreviews was last given; ImagePickerActivity passes its own selected list, so the
 * cancel handler can remove from the activity's list and then redraw this adapter over the same
 * data.
 */
package com.belbera.pip.photo.collage.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.belbera.pip.photo.collage.R;
import com.belbera.pip.photo.collage.picker.model.PhotoItem;

import java.util.ArrayList;
import java.util.List;

public class PreviewAdapter extends BaseAdapter {

    LayoutInflater inflater;
    private List<PhotoItem> previews = new ArrayList<>();
    private RequestManager imageLoader;

    public PreviewAdapter(Context context, RequestManager imageLoader) {
        this.imageLoader = imageLoader;
        this.inflater = LayoutInflater.from(context);
    }

    public PhotoItem getPreview(int position) {
        return previews.get(position);
    }

    public void setPreviews(List<PhotoItem> previews){
        // Stores the reference, not a copy; later changes to the given list appear on the next
        // notifyDataSetChanged.
        this.previews=previews;
    }

    @Override
    public int getCount() {
        return previews.size();
    }

    @Override
    public Object getItem(int position) {
        return getPreview(position);
    }

    @Override
    public long getItemId(int position) {
        return previews.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PreviewViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.picker_item_preview_image, parent, false);
            holder = new PreviewViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PreviewViewHolder) convertView.getTag();
        }


        holder.bind(previews.get(position));
        // The listener is set on every bind, so a recycled cell removes the position it shows now
        // rather than the one it was first made for.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the image from the activity's selection, which this adapter shows
                ImagePickerActivity picker = ImagePickerActivity.getInstance();
                // Removes by index from the shared list. Example: with A, B, C selected, cancel on
                // position 1 leaves A and C, and with maxSelect 3 the label becomes 2/3.
                picker.selected.remove(position);
                picker.nextButton.setText(picker.selected.size() + "/" + picker.maxSelect);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class PreviewViewHolder {
        public ImageView photo;
        ImageButton cancelButton;

        public PreviewViewHolder(View view) {
            photo = (ImageView) view.findViewById(R.id.previewPhotoView);
            cancelButton = (ImageButton) view.findViewById(R.id._pickerbtnCancel);
        }

        public void bind(PhotoItem preview) {
            // Loads from the file path as a file URI, with a 0.3-size thumbnail request alongside
            // and the placeholder shown until then.
            imageLoader.load("file://" + preview.getPath())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.default_img)
                            .dontAnimate())
                    .thumbnail(0.3f)
                    .into(photo);
        }
    }
}
