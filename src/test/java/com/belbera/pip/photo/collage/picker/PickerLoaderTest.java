/*
 * Checks that PickerLoader.load groups media images by their parent folder, lists each folder's
 * photos newest first and delivers the result to the callback asynchronously, not during the call.
 * The fixture places a Camera folder under both DCIM and Downloads, so two folders share a display
 * name.
 */
package com.belbera.pip.photo.collage.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import com.belbera.pip.photo.collage.TestPhotos;
import com.belbera.pip.photo.collage.picker.loader.PickerLoader;
import com.belbera.pip.photo.collage.picker.model.PhotoCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickerLoaderTest {

    private static String photo(String shared, String name, int minute) throws IOException {
        // The shared directory name picks the root, and both roots get a Camera subfolder.
        File folder = new File(Environment.getExternalStoragePublicDirectory(shared), "Camera");
        File file = TestPhotos.jpeg(folder, name, 32, 32, 0xFF336699);
        // The minutes set the age order: a.jpg is oldest, b.jpg comes next and c.jpg is newest.
        file.setLastModified(1500000000000L + minute * 60000L);
        return file.getAbsolutePath();
    }

    @Test
    public void groupsPhotosByFolderNewestFirstInTheBackground() throws IOException {
        // Two folders of the same name in different places are different folders.
        String oldest = photo(Environment.DIRECTORY_DCIM, "a.jpg", 1);
        String other = photo(Environment.DIRECTORY_DOWNLOADS, "b.jpg", 2);
        String newest = photo(Environment.DIRECTORY_DCIM, "c.jpg", 3);
        TestPhotos.registerMediaStore();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        List<List<PhotoCollection>> loads = new ArrayList<>();
        PickerLoader.load(activity, new Bundle(), loads::add);
        // Nothing is delivered synchronously, so the loading happens in the background.
        assertTrue(loads.isEmpty());
        TestPhotos.waitFor(() -> !loads.isEmpty());

        List<PhotoCollection> folders = loads.get(0);
        // Two folders result because the grouping goes by full path, not by the shared name
        // Camera.
        assertEquals(2, folders.size());
        assertEquals("Camera", folders.get(0).getSubtitle());
        // A folder's title is the path of its newest photo.
        assertEquals(newest, folders.get(0).getTitle());
        assertEquals(Arrays.asList(newest, oldest), folders.get(0).getItemNames());
        assertEquals("Camera", folders.get(1).getSubtitle());
        assertEquals(Arrays.asList(other), folders.get(1).getItemNames());
    }
}
