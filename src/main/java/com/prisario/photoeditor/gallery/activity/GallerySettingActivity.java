/*
 * Shows the gallery settings screen. Each switch toggles one static GalleryConfig flag, saves it
 * through GallerySettings and updates its selected state. The time rows open dialogs, and other
 * rows open the similar-photo scan or close the screen. Snapshots of some flags taken when the
 * screen is built are compared again in onDestroy, so listeners are told once when the user
 * leaves, not once per toggle.
 */
package com.prisario.photoeditor.gallery.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.dialog.EditTextDialog;
import com.prisario.photoeditor.gallery.dialog.TrashTimeDialog;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;
import com.prisario.photoeditor.gallery.module.event.ClearState;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.module.event.ResetState;
import com.prisario.photoeditor.gallery.util.GalleryConfig;
import com.prisario.photoeditor.gallery.util.GallerySettings;
import com.prisario.photoeditor.gallery.util.MenuUtils;
import com.lb.library.AndroidUtil;

import photo.editor.photofilter.photocollage.R;

public class GallerySettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The hide flags and the location flag below are copied from GalleryConfig in initData and
     * compared with the current values in onDestroy.
     */
    private boolean isHidePic;
    private boolean isHideVideo;
    private ImageView backButton;
    private LinearLayout slideTimeView;
    TextView mTrashTime;
    private LinearLayout autoSlideView;
    private ImageView hidePicSwitch;
    private ImageView hideVideoSwitch;
    private ImageView hideTrashSwitch;
    private ImageView showPicTimeSwitch;
    private ImageView showPicAddrSwitch;
    private ImageView showLocationAlbumSwitch;
    private ImageView autoSlideSwitch;
    TextView playTimeText;
    TextView autoTimeText;
    private LinearLayout similarPicView;
    private boolean isShowLocation;

    /**
     * Must run after initView, because it writes into the views that initView looks up.
     */
    private void initData() {
        isHidePic = GalleryConfig.hidePic;
        isHideVideo = GalleryConfig.hideVideo;
        isShowLocation = GalleryConfig.showLocationAlbum;
        // A trash time below 2 uses the singular string and anything else uses the plural one; for
        // example, 1 takes the first and 3 takes the second.
        int time = GalleryConfig.trashTime < 2 ? R.string.setting_trash_time_value : R.string.setting_trash_times_value;
        mTrashTime.setText(getString(time, String.valueOf(GalleryConfig.trashTime)));
        // The slide and auto slide times are both inserted into the same format string as text.
        playTimeText.setText(String.format(getString(R.string.setting_slide_time_value), "" + GalleryConfig.slideTime));
        autoTimeText.setText(String.format(getString(R.string.setting_slide_time_value), "" + GalleryConfig.autoSlideTime));
        hidePicSwitch.setSelected(GalleryConfig.hidePic);
        hideVideoSwitch.setSelected(GalleryConfig.hideVideo);
        hideTrashSwitch.setSelected(GalleryConfig.hideTrash);
        showPicTimeSwitch.setSelected(GalleryConfig.showPicTime);
        showPicAddrSwitch.setSelected(GalleryConfig.showPicAddr);
        showLocationAlbumSwitch.setSelected(GalleryConfig.showLocationAlbum);
        autoSlideSwitch.setSelected(GalleryConfig.autoPlaySlide);
    }

    private void initListener() {
        backButton.setOnClickListener(this);
        findViewById(R.id.trash_time_view).setOnClickListener(this);
        slideTimeView.setOnClickListener(this);
        autoSlideView.setOnClickListener(this);
        hidePicSwitch.setOnClickListener(this);
        hideVideoSwitch.setOnClickListener(this);
        hideTrashSwitch.setOnClickListener(this);
        showPicTimeSwitch.setOnClickListener(this);
        showPicAddrSwitch.setOnClickListener(this);
        showLocationAlbumSwitch.setOnClickListener(this);
        autoSlideSwitch.setOnClickListener(this);
        similarPicView.setOnClickListener(this);
    }

    private void initView() {
        backButton = ((ImageView) findViewById(R.id.setting_back_btn));
        slideTimeView = ((LinearLayout) findViewById(R.id.slide_time_view));
        autoSlideView = ((LinearLayout) findViewById(R.id.auto_slide_view));
        hidePicSwitch = ((ImageView) findViewById(R.id.hide_pic_switch));
        hideVideoSwitch = ((ImageView) findViewById(R.id.hide_video_switch));
        hideTrashSwitch = ((ImageView) findViewById(R.id.hide_trash_bin_switch));
        showPicTimeSwitch = ((ImageView) findViewById(R.id.show_pic_time_switch));
        showPicAddrSwitch = ((ImageView) findViewById(R.id.show_pic_addr_switch));
        showLocationAlbumSwitch = ((ImageView) findViewById(R.id.show_location_album_switch));
        autoSlideSwitch = ((ImageView) findViewById(R.id.auto_slide_switch));
        mTrashTime = findViewById(R.id.trash_time_text);
        playTimeText = findViewById(R.id.play_time_text);
        autoTimeText = findViewById(R.id.auto_play_time_text);
        similarPicView = findViewById(R.id.similar_pic_view);
        // A fresh drawable is requested for each of the three rows rather than one being shared.
        mTrashTime.setCompoundDrawables(null, null, MenuUtils.getSlideSettingDrawable(this), null);
        playTimeText.setCompoundDrawables(null, null, MenuUtils.getSlideSettingDrawable(this), null);
        autoTimeText.setCompoundDrawables(null, null, MenuUtils.getSlideSettingDrawable(this), null);
        // The auto-slide time row is made visible only when auto play is on; otherwise it keeps
        // the visibility given by the layout.
        if (GalleryConfig.autoPlaySlide) {
            autoSlideView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only needs a Context, so callers outside this activity package can open the screen.
     */
    public static void openSetting(Context context) {
        context.startActivity(new Intent(context, GallerySettingActivity.class));
    }

    /**
     * The boolean picks the auto-play or the normal play title and is passed on to the listener
     * that receives the input. Any exception thrown while showing the dialog is printed and the
     * screen stays open.
     */
    private void showSetTimeDialog(boolean auto) {
        EditTextDialog editTextDialog = new EditTextDialog(this, 3, new SlideTimeInputDialogListener(this, auto));
        int s = auto ? R.string.setting_set_auto_play_time : R.string.setting_set_play_time;
        try {
            editTextDialog.showWithText(getString(s));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each switch case computes the opposite of the switch's current state. Config, storage
        // and the switch change only if that value differs from GalleryConfig; for example, a
        // switch that is off gives true, and if the config is already true nothing is written.
        boolean selected;
        switch (v.getId()) {
            case R.id.hide_pic_switch:
                selected = !hidePicSwitch.isSelected();
                if (GalleryConfig.hidePic != selected) {
                    GalleryConfig.hidePic = selected;
                    GallerySettings.getInstance().setHidePic(selected);
                    hidePicSwitch.setSelected(selected);
                }
                break;
            case R.id.hide_video_switch:
                selected = !hideVideoSwitch.isSelected();
                if (GalleryConfig.hideVideo != selected) {
                    GalleryConfig.hideVideo = selected;
                    GallerySettings.getInstance().setHideVideo(selected);
                    hideVideoSwitch.setSelected(selected);
                }
                break;
            case R.id.hide_trash_bin_switch:
                selected = !hideTrashSwitch.isSelected();
                if (GalleryConfig.hideTrash != selected) {
                    GalleryConfig.hideTrash = selected;
                    GallerySettings.getInstance().setHideTrash(selected);
                    hideTrashSwitch.setSelected(selected);
                    // A position-0 event is posted after the trash visibility changes.
                    MainThreadDispatcher.getInstance().post(PositionedEntity.of(0));
                }
                break;
            case R.id.show_pic_time_switch:
                selected = !showPicTimeSwitch.isSelected();
                if (GalleryConfig.showPicTime != selected) {
                    GalleryConfig.showPicTime = selected;
                    GallerySettings.getInstance().setShowPicTime(selected);
                    showPicTimeSwitch.setSelected(selected);
                }
                break;
            case R.id.show_pic_addr_switch:
                selected = !showPicAddrSwitch.isSelected();
                if (GalleryConfig.showPicAddr != selected) {
                    GalleryConfig.showPicAddr = selected;
                    GallerySettings.getInstance().setShowPicAddr(selected);
                    showPicAddrSwitch.setSelected(selected);
                }
                break;
            case R.id.show_location_album_switch:
                selected = !showLocationAlbumSwitch.isSelected();
                if (GalleryConfig.showLocationAlbum != selected) {
                    GalleryConfig.showLocationAlbum = selected;
                    GallerySettings.getInstance().setShowLocationAlbum(selected);
                    showLocationAlbumSwitch.setSelected(selected);
                    // Turning the location album off writes sort -1 into the album row whose
                    // album_path equals the localized address string. A failed update is only
                    // printed, and the database is closed in finally either way.
                    if (!selected) {
                        GalleryDatabase database = GalleryDatabase.getInstance();
                        String value = getString(R.string.address);
                        try {
                            SQLiteDatabase db = database.openDatabase();
                            ContentValues values = new ContentValues();
                            values.put("sort", -1);
                            db.update("album", values, "[album_path] = ?", new String[]{value});
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            database.closeDatabase();
                        }
                        // Return has the same effect as break here, since nothing follows the
                        // switch.
                        return;
                    }
                }
                break;
            case R.id.auto_slide_switch:
                selected = !autoSlideSwitch.isSelected();
                if (GalleryConfig.autoPlaySlide != selected) {
                    GalleryConfig.autoPlaySlide = selected;
                    GallerySettings.getInstance().setAutoPlaySlide(selected);
                    // The auto-slide time row follows the new flag, shown when auto play is on and
                    // hidden when it is off.
                    if (GalleryConfig.autoPlaySlide) {
                        autoSlideView.setVisibility(View.VISIBLE);
                    } else {
                        autoSlideView.setVisibility(View.GONE);
                    }
                    autoSlideSwitch.setSelected(selected);
                }
                break;
            case R.id.slide_time_view:
                showSetTimeDialog(false);
                break;
            case R.id.auto_slide_view:
                showSetTimeDialog(true);
                break;
            case R.id.similar_pic_view:
                AndroidUtil.start(this, SimilarPhotoScanActivity.class);
                break;
            case R.id.setting_back_btn:
                AndroidUtil.end(this);
                break;
            case R.id.trash_time_view:
                new TrashTimeDialog(this, new GalleryTrashTimeCallback(this)).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_setting);
        // Views are looked up before listeners and data are attached, because both of those steps
        // use the fields.
        initView();
        initListener();
        initData();
        setActionBarHeight();
    }

    @Override
    protected void onDestroy() {
        // Events are posted only if a flag ends up different from its value when the screen was
        // built, so toggling a switch twice sends nothing. A hide-picture or hide-video change
        // posts a reset.
        if (isHidePic != GalleryConfig.hidePic || isHideVideo != GalleryConfig.hideVideo) {
            MainThreadDispatcher.getInstance().post(ResetState.create());
        }
        // A change to the location album setting posts a clear.
        if (isShowLocation != GalleryConfig.showLocationAlbum) {
            MainThreadDispatcher.getInstance().post(ClearState.create());
        }
        super.onDestroy();
    }
}
