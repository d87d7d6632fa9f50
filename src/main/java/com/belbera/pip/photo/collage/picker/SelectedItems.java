/*
 * Static hand-off of picked photos to the collage screen; ImagePickerActivity assigns its
 * selection list here before starting PipCollageActivity.
 */
package com.belbera.pip.photo.collage.picker;

import com.belbera.pip.photo.collage.picker.model.PhotoItem;

import java.util.ArrayList;
import java.util.List;

public class SelectedItems {
    public static List<PhotoItem> selected=new ArrayList<PhotoItem>();
}
