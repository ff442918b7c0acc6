package com.prisario.photoeditor.gallery.videoeditor;

import android.os.AsyncTask;

/**
 * Cuts the chosen range off the UI thread with a VideoCutter. The cutter reports progress and
 * success through the callback itself; a cut that returns false is reported here.
 */
final class CutTask extends AsyncTask<Void, Void, Boolean> {
    private final VideoCutActivity activity;
    private final VideoInfo video;
    private final int rotation;
    private final long startTime;
    private final long duration;
    private final String name;
    private final String saveDir;
    private final CutCallback callback;

    CutTask(VideoCutActivity activity, VideoInfo video, int rotation, long startTime, long duration,
            String name, String saveDir, CutCallback callback) {
        this.activity = activity;
        this.video = video;
        this.rotation = rotation;
        this.startTime = startTime;
        this.duration = duration;
        this.name = name;
        this.saveDir = saveDir;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            return new VideoCutter().cutVideo(activity, video, rotation, startTime, duration, name, callback, saveDir);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (!result) {
            callback.onCutFinished(false, null);
        }
    }
}
