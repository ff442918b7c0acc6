/*
 * Builds a full-size ImageView for one photo path and loads the photo into it with Glide.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * One page of the picker's preview: the photo at its path, fit to the screen.
 */
public class ImagePreviewFragment extends Fragment {

    private static final String KEY_PATH = "key_path";

    /**
     * The path is kept in the arguments so it survives recreation; requireArguments in
     * onCreateView relies on create having set them.
     */
    public static ImagePreviewFragment create(String path) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide.with(this) ties the load to this fragment's lifecycle, so the request ends with
        // the fragment.
        Glide.with(this).load(requireArguments().getString(KEY_PATH)).into(imageView);
        return imageView;
    }
}
