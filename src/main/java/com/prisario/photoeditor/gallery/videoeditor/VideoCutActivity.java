/*
 * Lets the user pick and save a segment of a local video. onCreate resolves the intent's path
 * through MediaStore into a VideoInfo and a size, then builds the views. Once the surface exists,
 * the player is created, sized to fit and prepared, and a background task draws thumbnails into
 * the range bar. The bar has 100 ticks, each one percent of the duration, held in the
 * old*ThumbIndex fields that the tap handler, the time labels and the save button read. Saving
 * turns the ticks into microseconds and starts a CutTask whose progress goes to a
 * DialogCutProgress.
 */
package com.prisario.photoeditor.gallery.videoeditor;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.videoeditor.rangeview.RangeBar;
import com.prisario.photoeditor.gallery.util.StorageUtils;
import com.lb.library.ToastUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import photo.editor.photofilter.photocollage.R;

public class VideoCutActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    public static final String SAVE_DIR_KEY = "SAVE_DIR_KEY";
    public float progress;
    RangeBar rangeBar;
    TextView start_time;
    private TextView end_time;
    public VideoInfo video;
    private SurfaceView surfaceView;
    FrameLayout surfaceFrameLayout;
    private SurfaceHolder surfaceHolder;
    MediaPlayer mediaPlayer;
    AppCompatTextView saveBtn;
    private boolean error;
    public Drawable rangbarBackground;
    LinearLayout loading_layout;
    private ImageView point1, point2, point3;
    DialogCutProgress dialogCutProgress;
    /**
     * Set by pauseVideo; while it is true, the next tap seeks back to the left handle before
     * playing.
     */
    boolean isEnd = false;
    /**
     * Tick indices from 0 to 100, read as percentages of the duration; left and right bound the
     * selection.
     */
    int oldLeftThumbIndex = 0;
    int oldRightThumbIndex = 100;
    int oldCenterThumbIndex = 0;
    private String saveDir;
    private VideoSize videoSize;
    /**
     * Limits the thumbnail task to one run, since surfaceCreated repeats whenever the surface is
     * recreated.
     */
    private boolean framesRequested;


    // 视频帧图显示任务
    private void initMediaPlayer() {
        try {
            if (!framesRequested) {
                // The task reads the range bar's size in its constructor; if creating or starting
                // it throws, the flag stays false and the next surfaceCreated retries.
                new VideoFrameTask(VideoCutActivity.this, rangeBar, videoSize, video, new ThumbnailListener(this)).execute();
                framesRequested = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A fresh player is built on each surface creation because surfaceDestroyed releases the
        // previous one.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this));

        // Only the source, stream and display are set here; playVideo prepares asynchronously. An
        // IOException is logged and leaves the player unprepared.
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(video.getPath());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Returning here also skips registering the surface callback, so no player is ever created
        // for a video that failed to load.
        if (video == null || (video.getName() == null && video.getPath() == null) || error) {
            ToastUtil.show(this, R.string.load_error);
            return;
        }

        surfaceFrameLayout = findViewById(R.id.surfaceView_layout);
        surfaceFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    if (!mediaPlayer.isPlaying()) {
                        if (isEnd) {
                            // Example: left tick 25 on a 200000 ms video seeks to 25 * 200000 /
                            // 100 = 50000 ms.
                            int playtime = oldLeftThumbIndex * mediaPlayer.getDuration() / 100;
                            mediaPlayer.seekTo(playtime);
                        }
                        surfaceFrameLayout.setForeground(null);
                        mediaPlayer.start();
                        isEnd = false;
                    } else {
                        surfaceFrameLayout.setForeground(ContextCompat.getDrawable(VideoCutActivity.this, R.drawable.video_cut_ic_play));
                        mediaPlayer.pause();
                    }
                }
            }
        });
        surfaceFrameLayout.setForeground(null);

        saveBtn = findViewById(R.id.save_layout);
        if (error) {
            saveBtn.setEnabled(false);
        } else {
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaPlayer != null) {
                        // Refuses to cut unless available storage, as StorageUtils reports it,
                        // exceeds 50000000.
                        if (StorageUtils.getAvailableStorage() <= 50000000) {
                            ToastUtil.show(VideoCutActivity.this, R.string.space_is_running_out_of);
                            return;
                        }
                        if (mediaPlayer.isPlaying()) {
                            surfaceFrameLayout.setForeground(ContextCompat.getDrawable(VideoCutActivity.this, R.drawable.video_cut_ic_play));
                            mediaPlayer.pause();
                        }
                        // Ticks become milliseconds, then microseconds: ticks 10 and 60 on a 30000
                        // ms video give 3000000 and 18000000, a duration of 15000000.
                        long startTime = oldLeftThumbIndex * mediaPlayer.getDuration() / 100;
                        startTime = startTime * 1000;
                        long endTime = oldRightThumbIndex * mediaPlayer.getDuration() / 100;
                        endTime = endTime * 1000;
                        long duration = endTime - startTime;

                        // Closes any dialog left by an earlier save before the field is replaced.
                        if (dialogCutProgress != null) {
                            dialogCutProgress.dismiss();
                        }
                        dialogCutProgress = DialogCutProgress.create();
                        String name = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis()) + ".mp4";
                        // The second argument is the segment length, which startTask forwards in
                        // the parameter it names endTime.
                        startTask(startTime, duration, name);

                        dialogCutProgress.show(getSupportFragmentManager(), null);
                    }
                }
            });
        }

        surfaceView = findViewById(R.id.surfaceView);
        rangeBar = findViewById(R.id.rangebar);
        rangeBar.setBackgroundColor(Color.BLACK);
        rangeBar.setStateListener(new RangePlayStopListener(this));

        // 初始化Surface对象
        surfaceHolder = surfaceView.getHolder();
        // surfaceCreated on this callback creates and starts the player, so playback waits for the
        // surface.
        surfaceHolder.addCallback(this);

        // 设置RangeSeekbar范围 0~100
        rangeBar.setTickCount(100);
        // 监听RangeBar左右两侧变化
        rangeBar.setOnRangeBarChangeListener(new RangeChangeListener(this));

        start_time = findViewById(R.id.start_time);
        start_time.setText(VideoUtils.formatTime(0));

        end_time = findViewById(R.id.end_time);
        setEndTime();
        TextView title_name = findViewById(R.id.title_name);
        title_name.setText(video.getName());

        loading_layout = findViewById(R.id.loading_layout);
        point1 = findViewById(R.id.point1);
        point2 = findViewById(R.id.point2);
        point3 = findViewById(R.id.point3);
        // Starts the three-dot loading animation; onDestroy removes its callbacks.
        loadingHandler.post(loadingRunnable);
    }

    /**
     * Posted by playVideo and removed in surfaceDestroyed, so it does not keep running against a
     * released player.
     */
    Handler mediaProgressHandler = new Handler();
    Runnable mediaProgressRunnable = new PlaybackProgressUpdater(this);

    private void playVideo() {
        if (mediaPlayer != null) {
            mediaProgressHandler.post(mediaProgressRunnable);
            mediaPlayer.prepareAsync();
            // Setting the listener after prepareAsync still works because the prepared event
            // arrives through this thread's looper after this method returns.
            mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(this));
        }
    }

    final void startTask(long startTime, long endTime, String name) {
        new CutTask(this, video, videoSize.rotation, startTime, endTime, name, saveDir, new CutProgressListener(this))
                .executeOnExecutor(Executors.newCachedThreadPool());
    }

    Executor executor = Executors.newFixedThreadPool(100);
    int pointNum = 3;
    Handler loadingHandler = new Handler();
    Runnable loadingRunnable = new PointAnimator(this);

    /**
     * Returns the largest size with the given width-to-height ratio that fits the surface frame.
     * Example: in a 1080x1600 frame, ratio 16/9 gives 1080x607 and ratio 0.5 gives 800x1600; if
     * the frame were only 700 wide, ratio 0.5 would give 700x1400.
     */
    public int[] getBestViewSize(float ratio) {
        float width = surfaceFrameLayout.getWidth();
        float height = surfaceFrameLayout.getHeight();
        int vieww, viewh;
        if (ratio > 1) {
            vieww = (int) width;
            viewh = (int) (width / ratio);
            if (viewh > height) {
                viewh = (int) height;
                vieww = (int) (viewh * ratio);
            }
        } else {
            viewh = (int) height;
            vieww = (int) (height * ratio);
            if (vieww > width) {
                vieww = (int) width;
                viewh = (int) (vieww / ratio);
            }
        }
        return new int[]{vieww, viewh};
    }

    public int[] getSurfaceViewSize(int vwidth, int vheight) {
        // The width is cast to float before dividing so the ratio keeps its fraction: 1920 / 1080
        // gives 1.78 rather than 1.
        return getBestViewSize((float) vwidth / vheight);
    }

    /**
     * Reads the frame's laid-out size and videoSize, so it runs from surfaceCreated, where the
     * player and videoSize both exist.
     */
    public void setSurfaceViewSize() {
        if (mediaPlayer != null && surfaceView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();

            int[] videoSizes = getSurfaceViewSize(videoSize.width, videoSize.height);
            lp.width = videoSizes[0];
            lp.height = videoSizes[1];
            surfaceView.setLayoutParams(lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cut);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        Uri data = intent.getData();
        saveDir = intent.getStringExtra(SAVE_DIR_KEY);
        video = new VideoInfo();
        Cursor cursor;
        String filePath;

        // The intent's path is passed through a file URI and matched against MediaStore's DATA
        // column to find the video's row.
        String path = data.getPath();
        filePath = Uri.parse("file://" + path).getEncodedPath();
        cursor = getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                null, MediaStore.Images.Media.DATA + "=?",
                new String[]{filePath}, null);
        // A missing row or a failed size lookup sets error, which makes initView stop after wiring
        // the back button.
        if (cursor != null && cursor.moveToFirst()) {
            video.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE)));
            video.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
            video.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
            try {
                videoSize = VideoUtils.getVideoSize(video);
                error = false;
            } catch (Exception e) {
                error = true;
            }
        } else {
            error = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        // 初始化主要控件
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Usually already null after surfaceDestroyed; this covers a player still held when the
        // activity is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        loadingHandler.removeCallbacks(loadingRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (surfaceFrameLayout != null) {
            // Shows the play icon so the paused state matches what the next tap will do.
            surfaceFrameLayout.setForeground(ContextCompat.getDrawable(VideoCutActivity.this, R.drawable.video_cut_ic_play));
        }
    }

    public void setEndTime() {
        // Shows the selected length in whole seconds. Example: 60000 ms with ticks 10 and 50 gives
        // end 60000 * 51 / 100 = 30600 and start 6000, so 30 - 6 = 24 seconds.
        int endTime = video.getDuration() * (oldRightThumbIndex + 1) / 100;
        int startTime = video.getDuration() * oldLeftThumbIndex / 100;
        int time = endTime / 1000 - startTime / 1000;
        end_time.setText(VideoUtils.formatTime(time));
    }

    /**
     * Enlarges the given dot (1-3) and shrinks the others; other values change nothing.
     */
    public void setPointGone(int dot) {
        switch (dot) {
            case 1:
                point1.setImageDrawable(getResources().getDrawable(R.drawable.large_p));
                point2.setImageDrawable(getResources().getDrawable(R.drawable.small_p));
                point3.setImageDrawable(getResources().getDrawable(R.drawable.small_p));
                break;
            case 2:
                point1.setImageDrawable(getResources().getDrawable(R.drawable.small_p));
                point2.setImageDrawable(getResources().getDrawable(R.drawable.large_p));
                point3.setImageDrawable(getResources().getDrawable(R.drawable.small_p));
                break;
            case 3:
                point1.setImageDrawable(getResources().getDrawable(R.drawable.small_p));
                point2.setImageDrawable(getResources().getDrawable(R.drawable.small_p));
                point3.setImageDrawable(getResources().getDrawable(R.drawable.large_p));
                break;
        }
    }

    public void setStartTime() {
        // Shows the playback position relative to the left handle in seconds. Example: 60000 ms,
        // left tick 10 and position 15500 ms give 15 - 6 = 9.
        int startTime = video.getDuration() * oldLeftThumbIndex / 100;
        int nowTime = (mediaPlayer.getCurrentPosition()) / 1000;
        nowTime = nowTime - startTime / 1000;
        start_time.setText(VideoUtils.formatTime(nowTime));
    }

    public void pauseVideo() {
        // Marks isEnd so the next tap restarts from the left handle rather than resuming; the
        // player must not be null here.
        mediaPlayer.pause();
        isEnd = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Order matters: the player must exist before setSurfaceViewSize, which does nothing
        // without it, and before playVideo prepares it.
        initMediaPlayer();
        setSurfaceViewSize();
        playVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops progress updates before releasing, and nulls the field so onDestroy and the click
        // handlers skip the player.
        mediaProgressHandler.removeCallbacks(mediaProgressRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    static {
        // Lets AppCompat load vector drawables from resources on older platform versions; this
        // runs once when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
