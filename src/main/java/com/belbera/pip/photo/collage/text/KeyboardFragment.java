/*
 * Supplies the first pager page, a plain inflated keyboard layout with no logic of its own;
 * selecting its tab is what makes TextActivity show the soft keyboard.
 */
package com.belbera.pip.photo.collage.text;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbera.pip.photo.collage.R;

public class KeyboardFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_keyboard, container, false);
    }
}
