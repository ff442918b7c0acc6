/*
 * Runnable carrying one percentage for a cut-progress dialog: run sets the label to, say, "42%"
 * and the bar to 42, so it belongs on the UI thread.
 */
package com.prisario.photoeditor.gallery.videoeditor;

final class ProgressUpdater implements Runnable {
    final DialogCutProgress dialog;
    final int progress;

    ProgressUpdater(DialogCutProgress progressBar, int progress) {
        this.dialog = progressBar;
        this.progress = progress;
    }

    @Override
    public final void run() {
        this.dialog.mTextView.setText((CharSequence) (String.valueOf(this.progress) + "%"));
        this.dialog.mProgressBar.setProgress(this.progress);
    }
}
