package com.belbera.pip.photo.collage.picker.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.belbera.pip.photo.collage.picker.model.PhotoCollection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the device's photos in the background and hands them on grouped by folder, newest first.
 */
public class PickerLoader {

    public interface PickerLoadListener {
        void onLoad(List<PhotoCollection> collections);
    }

    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED
    };

    /**
     * The query runs off the main thread; the listener is called on the main thread once the
     * activity's loaders have started, never from within this call.
     */
    public static void load(final FragmentActivity activity, Bundle args, final PickerLoadListener listener) {
        activity.getSupportLoaderManager().initLoader(0, args, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                        null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                listener.onLoad(group(cursor));
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });
    }

    /**
     * One collection per bucket, in the order the buckets first appear. Its newest photo is the
     * cover (title) and gives the timestamp.
     */
    private static List<PhotoCollection> group(Cursor cursor) {
        Map<String, PhotoCollection> buckets = new LinkedHashMap<>();
        if (cursor == null) {
            return new ArrayList<>();
        }
        int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
        int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);

        // The loader owns the cursor and may hand it on again, so it is rewound, not closed.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            String bucketId = cursor.getString(bucketColumn);
            String path = cursor.getString(dataColumn);
            PhotoCollection folder = buckets.get(bucketId);
            if (folder == null) {
                folder = new PhotoCollection();
                folder.setKey(bucketId);
                folder.setSubtitle(cursor.getString(nameColumn));
                folder.setTitle(path);
                folder.setTimestamp(cursor.getLong(dateColumn));
                buckets.put(bucketId, folder);
            }
            folder.addItem(folder.getItems().size(), path);
        }
        return new ArrayList<>(buckets.values());
    }
}
