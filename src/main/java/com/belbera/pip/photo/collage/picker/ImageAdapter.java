/*
 * Supplies one grid cell per photo of a single collection, loading each from its file path through
 * Glide. The activity builds a new instance whenever a folder is picked, so the list stays the
 * same for the adapter's life. getView recycles cells through a holder kept in the view's tag.
 */
package com.belbera.pip.photo.collage.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.belbera.pip.photo.collage.R;
import com.belbera.pip.photo.collage.picker.model.PhotoItem;

import java.util.List;

public class ImageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Holds the list object given by the caller; for ImagePickerActivity that is the selected
     * folder's own item list, so a grid position maps straight to selectedFolder.getItems().
     */
    private List<PhotoItem> images;
    private RequestManager imageLoader;

    public ImageAdapter(Context context, RequestManager imageLoader, List<PhotoItem> images) {
        this.images = images;
        this.imageLoader = imageLoader;
        this.inflater = LayoutInflater.from(context);
    }

    public PhotoItem getImage(int position) {
        return images.get(position);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    @Override
    public long getItemId(int position) {
        return images.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        // Same recycling as FolderAdapter: inflate and tag a holder on first use, else reuse the
        // tagged holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.picker_item_image, parent, false);
            holder = new ImageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        holder.bind(images.get(position));
        return convertView;
    }

    private class ImageViewHolder {
        ImageView image;

        public ImageViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.photoView);
        }

        public void bind(PhotoItem photo) {
            // The path is turned into a file URI; centerCrop fills the ImageView, and a half-size
            // thumbnail is requested alongside the full image.
            imageLoader.load("file://" + photo.getPath())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.default_img)
                            .centerCrop()
                            .dontAnimate())
                    .thumbnail(0.5f)
                    .into(image);
        }
    }

}
