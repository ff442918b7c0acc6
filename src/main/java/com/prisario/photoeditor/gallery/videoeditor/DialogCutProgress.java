/*
 * Non-cancelable dialog that shows the progress of a video cut as a bar and a percent label.
 */
package com.prisario.photoeditor.gallery.videoeditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import photo.editor.photofilter.photocollage.R;

/**
 * Progress of a video cut: a bar and its percent. setProgress may be called from the cutting
 * thread; the views are updated on the UI thread.
 */
public class DialogCutProgress extends BaseDialog {
    TextView mTextView;
    ProgressBar mProgressBar;

    public static DialogCutProgress create() {
        DialogCutProgress dialog = new DialogCutProgress();
        // Cancelability is also set in onCreate, so the dialog stays non-cancelable even when it
        // is built without create.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cut_progress, container, false);
        mTextView = view.findViewById(R.id.cut_progress_text);
        mProgressBar = view.findViewById(R.id.cut_progress_bar);
        // A max of 100 makes the progress value a percent; for example, 45 fills 45% of the bar.
        mProgressBar.setMax(100);
        return view;
    }

    public void setProgress(int progress) {
        // Calls made before onCreateView has bound the views, or while mActivity is null, are
        // dropped rather than queued.
        if (mActivity != null && mTextView != null) {
            mActivity.runOnUiThread(new ProgressUpdater(this, progress));
        }
    }
}
