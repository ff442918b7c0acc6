/*
 * Builds the settings screen and keeps each row in step with the stored value behind it. bindView
 * reads AppConfig and UpdateManager to set the switches and labels, and registers this activity as
 * the click listener for the rows. onClick then opens dialogs, the folder picker or the privacy
 * screen, shares the app or runs an update check. Labels that another screen or dialog can change
 * are read again when control comes back: on dialog dismiss for export size and format, and in
 * onActivityResult for the save path. exportSizeIds and picFormatStrings are filled in bindView
 * and only looked up afterwards, so bindView must run before any click.
 */
package com.prisario.photoeditorpro.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.activity.SelectFolderActivity;
import com.prisario.photoeditorpro.dialog.DialogExportFormat;
import com.prisario.photoeditorpro.dialog.DialogExportSize;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.privacy.PrivacyPolicyParams;
import com.prisario.update.UpdateInfo;
import com.prisario.update.UpdateListener;
import com.prisario.update.UpdateManager;
import com.lb.library.ClickUtil;
import com.lb.library.SdkUtils;
import com.lb.library.AppUtils;

import locale.LocaleHelper;

import app.editor.config.AppConfig;

import photo.editor.photofilter.photocollage.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The folder picker is started with this request code, and onActivityResult matches it to
     * refresh the save path label.
     */
    public static final int REQUEST_CODE_FOR_SELECT_FOLDER = 1;
    private TextView mExportSizeText;
    /**
     * String ids of the three export size labels, indexed by AppConfig's stored export size. Which
     * set is used depends on whether the locale is Chinese.
     */
    private int[] exportSizeIds;
    public TextView mPicFormatText;
    /**
     * Labels from output_pic_format_strings, indexed by AppConfig's stored output format.
     */
    public String[] picFormatStrings;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * The toolbar's navigation click matches no row id in onClick, so it falls to the default
     * branch, which goes back.
     */
    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(this);

        SwitchCompat switchCompat = findViewById(R.id.switch_use_english);
        switchCompat.setChecked(AppConfig.getInstance().useAppLanguage());
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is stored before LocaleHelper.refresh runs, so the refresh sees the
                // new value.
                AppConfig.getInstance().setUseEnglish(isChecked);
                LocaleHelper.refresh(SettingActivity.this);
            }
        });

        findViewById(R.id.export_size_item).setOnClickListener(this);
        findViewById(R.id.picture_format_item).setOnClickListener(this);
        findViewById(R.id.save_path_item).setOnClickListener(this);
        findViewById(R.id.privacy_policy_item).setOnClickListener(this);

        // The switch writes UpdateManager's reminder preference, which its automatic home-screen
        // check reads before fetching.
        SwitchCompat hideUpdateSwitch = findViewById(R.id.switch_hide_update_reminder);
        hideUpdateSwitch.setChecked(UpdateManager.getInstance().isUpdateReminderHidden());
        hideUpdateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UpdateManager.getInstance().setUpdateReminderHidden(isChecked);
            }
        });

        SwitchCompat gridLinesSwitch = findViewById(R.id.switch_grid_guide_lines);
        gridLinesSwitch.setChecked(AppConfig.getInstance().isShowGridGuideLines());
        gridLinesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppConfig.getInstance().setShowGridGuideLines(isChecked);
            }
        });

        final ImageView ivNewVersion = findViewById(R.id.iv_new_version);
        // The badge is set only when the version file was fetched and read while this activity is
        // still alive. On failure the listener is never called and the badge keeps its layout
        // visibility.
        UpdateManager.getInstance().checkNewVersion(this, new UpdateListener() {
            @Override
            public void onUpdateResult(UpdateInfo updateInfo) {
                boolean hasNewVersion = updateInfo.hasNewVersion();
                ivNewVersion.setVisibility(hasNewVersion ? View.VISIBLE : View.GONE);
            }
        });
        findViewById(R.id.check_for_update).setOnClickListener(this);
        findViewById(R.id.app_share_item).setOnClickListener(this);

        mExportSizeText = findViewById(R.id.export_size_text);
        // The stored index must lie in 0..2 or the lookup below throws. For example, index 1 shows
        // p_export_high under a Chinese locale and p_export_size_regular otherwise.
        int index = AppConfig.getInstance().getExportSize();
        if (LocaleHelper.getInstance().isChinese()) {
            exportSizeIds = new int[]{R.string.p_export_regular, R.string.p_export_high, R.string.p_export_ultrahigh};
        } else {
            exportSizeIds = new int[]{R.string.p_export_size_low, R.string.p_export_size_regular, R.string.p_export_size_high};
        }
        mExportSizeText.setText(exportSizeIds[index]);

        mPicFormatText = findViewById(R.id.pic_format_text);
        // The stored format must be a valid index into the string array loaded next.
        int format_index = AppConfig.getInstance().getOutputFormat();
        picFormatStrings = getResources().getStringArray(R.array.output_pic_format_strings);
        mPicFormatText.setText(picFormatStrings[format_index]);

        // The save path row is made visible and filled in only when storage is not scoped.
        if (!SdkUtils.isScopedStorage()) {
            findViewById(R.id.save_path_item).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.save_path_text)).setText(AppConfig.getInstance().getStoragePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The path is read again whatever the result code, so a cancelled pick simply shows the
        // unchanged path.
        if (REQUEST_CODE_FOR_SELECT_FOLDER == requestCode) {
            ((TextView) findViewById(R.id.save_path_text)).setText(AppConfig.getInstance().getStoragePath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        BDialog<BaseActivity> dialog;
        DialogInterface.OnDismissListener listener;
        // Each branch matches one row id; any other view, the toolbar's navigation button among
        // them, takes the default branch.
        switch (v.getId()) {
            case R.id.app_share_item: {
                AppUtils.shareApp(this);
                break;
            }
            case R.id.check_for_update: {
                // This is the check the user asks for: it prompts when a newer version is out and
                // otherwise shows a latest-version toast.
                UpdateManager.getInstance().checkForUpdate(this);
                break;
            }
            case R.id.export_size_item: {
                // The dialog opens only when ClickUtil allows the click.
                if (ClickUtil.isClickAllowed()) {
                    dialog = new DialogExportSize();
                    listener = new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // This reads AppConfig again on dismiss, so the label shows whatever
                            // the dialog stored, or the old value if nothing changed.
                            int index = AppConfig.getInstance().getExportSize();
                            mExportSizeText.setText(exportSizeIds[index]);
                        }
                    };
                    dialog.setOnDismissListener(listener);
                    dialog.show(getSupportFragmentManager(), DialogExportFormat.class.getSimpleName());
                }
                break;
            }
            case R.id.picture_format_item: {
                if (ClickUtil.isClickAllowed()) {
                    dialog = new DialogExportFormat();
                    listener = new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Same refresh on dismiss as for export size; the stored format must
                            // index picFormatStrings.
                            int index = AppConfig.getInstance().getOutputFormat();
                            mPicFormatText.setText(picFormatStrings[index]);
                        }
                    };
                    dialog.setOnDismissListener(listener);
                    dialog.show(getSupportFragmentManager(), DialogExportFormat.class.getSimpleName());
                }
                break;
            }
            case R.id.save_path_item: {
                Intent intent = new Intent(this, SelectFolderActivity.class);
                // The result comes back to onActivityResult under this request code.
                startActivityForResult(intent, SettingActivity.REQUEST_CODE_FOR_SELECT_FOLDER);
                break;
            }
            case R.id.privacy_policy_item: {
                // PrivacyPolicyActivity prefers the bundled asset for the current language and
                // uses the web address only when that asset is missing. A null background and a
                // null nav icon keep its defaults, and the mask colour darkens the background.
                PrivacyPolicyActivity.open(this,
                        new PrivacyPolicyParams()
                                .setEnglishLocalPath("AppPrivacy.html")
                                .setChineseLocalPath("AppPrivacy_cn.html")
                                .setEnglishUrl("https://policy.example/photoeditor/AppPrivacy.html")
                                .setChineseUrl("https://policy.example/photoeditor/AppPrivacy_cn.html")
                                .setBackground(null)
                                .setTextColor(Color.WHITE)
                                .setNavIcon(null)
                                .setMaskColor(0xde_00_00_00)
                                .setTitle(getString(R.string.p_setting_privacy_policy))
                );
                break;
            }
            default: {
                onBackPressed();
                break;
            }
        }
    }
}
