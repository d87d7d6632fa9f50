/*
 * Pairs a position with a photo path. Equality and the hash use the position alone, so two items
 * with the same position but different paths are equal, and the hash is the position itself.
 */
package com.belbera.pip.photo.collage.picker.model;

public class PhotoItem {

    private int position;

    private String path;

    public PhotoItem() {
    }

    public PhotoItem(int position, String path) {
        this.position = position;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof PhotoItem)) return false;

        final PhotoItem other = (PhotoItem) o;

        return position == other.position;
    }

    @Override
    public int hashCode() {
        return position;
    }
}
