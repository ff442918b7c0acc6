/*
 * A VideoPlayer bound to VideoPlayActivity that finishes the activity when resetPrepared is
 * called. Errors go straight to the base VideoPlayer handling, and its return value is passed back
 * unchanged.
 */
package com.prisario.photoeditor.gallery.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.prisario.photoeditor.gallery.module.video.VideoPlayer;

final class VideoPlayFinishListener extends VideoPlayer {
    final VideoPlayActivity activity;

    VideoPlayFinishListener(VideoPlayActivity videoPlayActivity, View view, Context context, Uri uri) {
        super(view, context, uri);
        activity = videoPlayActivity;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        return super.onError(player, what, extra);
    }

    @Override
    public final void resetPrepared() {
        activity.finish();
    }
}
