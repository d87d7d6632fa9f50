/*
 * Feeds a GridView with one cell per photo collection, showing a cover image, a label and the
 * number of items. The list passed in is kept by reference, so its owner can refill it and call
 * notifyDataSetChanged to refresh the grid. getView reuses recycled cells through a holder stored
 * in the view's tag, and the holder's bind does the Glide loading and the text setting.
 */
package com.belbera.pip.photo.collage.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.belbera.pip.photo.collage.R;
import com.belbera.pip.photo.collage.picker.model.PhotoCollection;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    private List<PhotoCollection> folders = new ArrayList<>();
    private RequestManager imageLoader;

    public FolderAdapter(Context context, RequestManager imageLoader, List<PhotoCollection> folders) {
        this.context = context;
        // Keeps the caller's list object itself, not a copy; the field's initial empty list is
        // replaced here.
        this.folders = folders;
        this.imageLoader = imageLoader;
        this.inflater = LayoutInflater.from(context);
    }

    public PhotoCollection getFolder(int position) {
        return folders.get(position);
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int i) {
        return getFolder(i);
    }

    @Override
    public long getItemId(int i) {
        // The id comes from the collection's hashCode, so it depends on how PhotoCollection
        // defines hashCode.
        return folders.get(i).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;
        // A null convertView means there is no recycled cell: inflate one and attach its holder.
        // Otherwise the holder tagged at the earlier inflate is reused.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.picker_item_directory, parent, false);
            holder = new FolderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }
        holder.bind(folders.get(position));
        return convertView;
    }

    private class FolderViewHolder {

        public ImageView cover;
        public TextView name, count;

        public FolderViewHolder(View view) {
            cover = (ImageView) view.findViewById(R.id.iv_dir_cover);
            name = (TextView)   view.findViewById(R.id.tv_dir_name);
            count = (TextView)  view.findViewById(R.id.tv_dir_count);
        }

        public void bind(PhotoCollection folder) {
            // Uses the collection's getTitle value as the image source, with a 0.1-size thumbnail
            // request alongside and the placeholder shown until an image arrives.
            imageLoader.load(folder.getTitle()).thumbnail(0.1f)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.default_img)
                            .dontAnimate())
                    .into(cover);

            name.setText(folder.getSubtitle());
            // The count text is formatted with the collection's item count, for example 12 for a
            // collection of twelve photos.
            count.setText(count.getContext().getString(R.string.__picker_image_count, folder.getItems().size()));

        }
    }
}
