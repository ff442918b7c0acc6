/*
 * Plays one video, passed as an ImageEntity parcelable extra, through a VideoPlayFinishListener
 * built over the root layout. Playback is stopped, with its position saved, in onPause and
 * restored in onResume. The player's controller drives the title bar through show and hide.
 */
package com.prisario.photoeditor.gallery.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.module.video.HideOrShowListener;
import com.prisario.photoeditor.gallery.module.video.VideoPlayer;
import com.lb.library.FileUtils;

import photo.editor.photofilter.photocollage.R;

public class VideoPlayActivity extends BaseActivity implements
        View.OnClickListener, HideOrShowListener {
    private ImageEntity mImageEntity;
    /**
     * Extra key under which openVideo stores the ImageEntity and onCreate reads it.
     */
    public static String IMAGE = "imageEntity";
    private VideoPlayer mVideoController;
    private LinearLayout mTitleLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        final Intent intent = getIntent();
        // Without an intent or a parcelable entity there is nothing to play, so the activity
        // finishes before initView builds the player.
        if (intent == null) {
            finish();
            return;
        }
        mImageEntity = intent.getParcelableExtra(IMAGE);
        if (mImageEntity == null) {
            finish();
            return;
        }
        //设置横竖屏
        if (intent.hasExtra("android.intent.extra.screenOrientation")) {
            // -1 is returned when the extra holds no int; an orientation is requested only when it
            // differs from the current request.
            int requestedRotation = intent.getIntExtra("android.intent.extra.screenOrientation", -1);
            if (requestedRotation != this.getRequestedOrientation()) {
                this.setRequestedOrientation(requestedRotation);
            }
        }
        initView();


    }

    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    private void initView() {
        View rootView = findViewById(R.id.root_layout);
        TextView titleName = findViewById(R.id.title_play);
        titleName.setText(FileUtils.getFileName(mImageEntity.getPath()));
        findViewById(R.id.surface_layout).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // The entity's path is parsed as a Uri for the player.
        mVideoController = new VideoPlayFinishListener(this, rootView, this, Uri.parse(mImageEntity.getPath()));
        mVideoController.getController().setHideOrShowListener(this);
        mTitleLayout = findViewById(R.id.title_layout);
        // The title starts invisible and appears only when the controller calls show.
        mTitleLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        // Runs before super.onResume and pairs with savePositionAndStop in onPause, which runs
        // before super.onPause.
        mVideoController.restorePlayback();
        super.onResume();
    }

    @Override
    public void onPause() {
        mVideoController.savePositionAndStop();
        super.onPause();
    }


    public static void openVideo(BaseActivity activity, ImageEntity imageEntity) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra(IMAGE, imageEntity);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void show() {
        mTitleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        mTitleLayout.setVisibility(View.INVISIBLE);
    }
}
