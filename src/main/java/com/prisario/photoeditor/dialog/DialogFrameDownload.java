package com.prisario.photoeditor.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Progress dialog for a resource download (frame, font, resource group or template). The screen
 * that started the download forwards its progress while the dialog is visible, and the end once
 * it is added (drawn or not yet); it closes itself when the download ends.
 */
public class DialogFrameDownload extends DialogFragment {

    private ProgressBar progressBar;
    private TextView tvProgress;

    /**
     * A dialog for the download of resource (a frame, a resource group...), which it only shows
     * the progress of.
     */
    public static DialogFrameDownload create(Object resource) {
        return new DialogFrameDownload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.dialog_frame_download, container, false);
        progressBar = view.findViewById(ViewIds.progress_bar);
        tvProgress = view.findViewById(ViewIds.tv_progress);
        setProgress(0);
        return view;
    }

    private void setProgress(int percent) {
        progressBar.setProgress(percent);
        tvProgress.setText(percent + "%");
    }

    public void onDownloadStart(String path) {
        setProgress(0);
    }

    /**
     * For example 512 of 2048 bytes shows 25%.
     */
    public void onDownloadProgress(String path, long loadedSize, long totalSize) {
        setProgress((int) (loadedSize * 100 / totalSize));
    }

    /**
     * Closes on success and on failure alike; the calling screen reports a failure.
     */
    public void onDownloadEnd(String path, int state) {
        dismissAllowingStateLoss();
    }
}
