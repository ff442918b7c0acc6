/*
 * Groups small UI and storage helpers: a free-space query on external storage, a loading spinner
 * drawable, and alert dialogs whose message text is recolored after showing. It also has
 * label-and-icon setters for button layouts, removal of the crop, mosaic and camera folders, and a
 * preset DialogParams style.
 */
package com.prisario.photoeditor.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Environment;
import android.os.StatFs;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.photoeditor.activity.CropImageActivity;
import com.prisario.photoeditor.activity.MosaicActivity;
import com.lb.library.DensityUtils;
import com.lb.library.FileUtils;
import com.lb.library.dialog.DialogParams;

import java.io.File;

import photo.editor.photofilter.photocollage.R;

public final class UiHelper {
    /**
     * Returns the bytes free on the external storage path when it is mounted, -2 while media is
     * being checked, -3 if StatFs fails, and -1 for any other state.
     */
    public static long getAvailableStorage() {
        String state = Environment.getExternalStorageState();
        if ("checking".equals(state)) {
            return -2;
        }
        if ("mounted".equals(state)) {
            try {
                StatFs stat = new StatFs(GalleryQuery.externalStoragePath);
                // Multiplies free blocks by block size; for example, 1000 blocks of 4096 bytes
                // give 4,096,000.
                return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            } catch (Exception e) {
                e.printStackTrace();
                return -3;
            }
        }
        return -1;
    }

    public static CircularProgressDrawable createLoadingDrawable(Context context) {
        CircularProgressDrawable strokeDrawable = new CircularProgressDrawable(context);
        // Sizes are given in dp and converted to pixels for the drawable.
        strokeDrawable.setStrokeWidth((float) DensityUtils.dp2px(context, 5.0f));
        strokeDrawable.setStrokeCap(Paint.Cap.ROUND);
        strokeDrawable.setCenterRadius(DensityUtils.dp2px(context, 20.0f));
        int[] colors = new int[1];
        colors[0] = context.getResources().getColor(R.color.this_blue);
        strokeDrawable.setColorSchemeColors(colors);
        return strokeDrawable;
    }

    public static void showSaveDialog(Context context, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        // show() must come before setMessageColor, since the dialog's message view exists only
        // once the dialog is created.
        setMessageColor(new AlertDialog.Builder(context).setTitle(R.string.photoeditor_save).setMessage(R.string.photoeditor_save_photo).setPositiveButton(R.string.photoeditor_yes, okListener).setNegativeButton(R.string.photoeditor_no, cancelListener).show(), context);
    }

    private static void setMessageColor(AlertDialog dialog, Context context) {
        ((TextView) dialog.findViewById(android.R.id.message)).setTextColor(context.getResources().getColor(R.color.black_secondary));
    }

    /**
     * The layout must contain R.id.btn_icon as an AppCompatImageView and R.id.btn_name as a
     * TextView, or the lookups or casts fail.
     */
    public static void setButtonIconAndNameRes(LinearLayout linearLayout, int iconRes, int nameRes) {
        ((AppCompatImageView) linearLayout.findViewById(R.id.btn_icon)).setImageResource(iconRes);
        ((TextView) linearLayout.findViewById(R.id.btn_name)).setText(nameRes);
    }

    /**
     * Same as setButtonIconAndNameRes, but the label is given as text.
     */
    public static void setButtonIconAndName(LinearLayout linearLayout, int iconRes, String name) {
        ((AppCompatImageView) linearLayout.findViewById(R.id.btn_icon)).setImageResource(iconRes);
        ((TextView) linearLayout.findViewById(R.id.btn_name)).setText(name);
    }

    public static void clearCache() {
        // Removes the crop and mosaic output folders and the camera folder that
        // IntentLauncher.captureImage writes into.
        FileUtils.delete(new File(MosaicActivity.OUTPUT_DIR));
        FileUtils.delete(new File(CropImageActivity.OUTPUT_DIR));
        FileUtils.delete(new File(GalleryQuery.buildPhotoEditPath("/Camera")));
    }

    public static void showStickerTips(Context context) {
        setMessageColor(new AlertDialog.Builder(context).setTitle(R.string.photoeditor_sticker_tips_title).setMessage(R.string.photoeditor_sticker_tips_msg).setPositiveButton(R.string.photoeditor_sticker_tips_ok, null).show(), context);
    }

    public static DialogParams createStyledDialog(Context context) {
        DialogParams styledDialog = DialogParams.create(context);
        styledDialog.background = context.getResources().getDrawable(R.drawable.dialog_background);
        styledDialog.cancelable = true;
        // Both buttons share the blue positive color, the title and message colors are fixed int
        // values, and each button background is loaded from btn_selector1.
        styledDialog.positiveColor = context.getResources().getColor(R.color.this_blue);
        styledDialog.negativeColor = styledDialog.positiveColor;
        styledDialog.titleColor = -620756992;
        styledDialog.messageColor = -1979711488;
        styledDialog.positiveBackground = context.getResources().getDrawable(R.drawable.btn_selector1);
        styledDialog.negativeBackground = context.getResources().getDrawable(R.drawable.btn_selector1);
        return styledDialog;
    }
}
