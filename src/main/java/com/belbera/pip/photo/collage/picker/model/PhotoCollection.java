/*
 * Holds a group of photo paths with a title, subtitle, timestamp and key. Items are appended
 * through addItem as position–path pairs, and getItemNames copies their paths into a new list in
 * the same order. Equality depends only on key and subtitle, so title, timestamp and items are
 * ignored, and a collection whose key is null or empty equals no other instance.
 */
package com.belbera.pip.photo.collage.picker.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoCollection {

    private String title;
    private String subtitle;
    private List<PhotoItem> items;
    private long timestamp;
    private String key;

    public PhotoCollection() {
        super();
        items = new ArrayList<>();
    }

    public String getTitle() {
        return title;
    }

    public void addItem(int index, String path) {
        items.add(new PhotoItem(index, path));
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the backing list itself, so changes made through it alter this collection.
     */
    public List<PhotoItem> getItems() {
        return items;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<String> getItemNames() {
        List<String> names = new ArrayList<>(items.size());
        for (PhotoItem photoItem : items) {
            names.add(photoItem.getPath());
        }
        return names;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof PhotoCollection)) return false;

        final PhotoCollection other = (PhotoCollection) o;

        final boolean hasKey = !TextUtils.isEmpty(key);
        final boolean otherHasKey = !TextUtils.isEmpty(other.key);

        if (hasKey && otherHasKey && TextUtils.equals(key, other.key)) {
            return TextUtils.equals(subtitle, other.subtitle);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal collections share a non-empty key and the same subtitle, so both take the else
        // branch and get the same value; e.g. key "a" with no subtitle gives "a".hashCode(), and
        // with subtitle "b" gives 31 * "a".hashCode() + "b".hashCode().
        if (TextUtils.isEmpty(key)) {
            return TextUtils.isEmpty(subtitle) ? 0 : subtitle.hashCode();
        } else {
            int result = key.hashCode();
            if (!TextUtils.isEmpty(subtitle)) {
                result = 31 * result + subtitle.hashCode();
            }
            return result;
        }
    }

}
