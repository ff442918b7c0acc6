/*
 * Renders the grid collage view into a bitmap at the configured export width, saves it as JPEG or
 * PNG under the configured storage path and passes the file to MediaScanClient. It then posts
 * GridCollageSaveDoneRunnable to the UI thread, which reads the transparent flag stored here.
 */
package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.prisario.photoeditor.utils.BitmapSaver;
import com.prisario.photoeditor.utils.MediaScanClient;
import app.editor.config.AppConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

final class GridCollageSaveRunnable implements Runnable {

	final GridCollageActivity activity;
	final boolean transparent;

	GridCollageSaveRunnable(GridCollageActivity activity, boolean transparent) {
		this.activity = activity;
		this.transparent = transparent;
	}

	@Override
	public void run() {
		int format = AppConfig.getInstance().getOutputFormat();
		// Output format 0 means JPEG with .jpg; any other value means PNG.
		String extend = format == 0 ? ".jpg" : ".png";
		int widthTarget = AppConfig.getInstance().getExportSizeHigh();

		// Height follows the parent's aspect ratio. For example, a target width of 1440 over a
		// 720-pixel-wide, 900-pixel-tall parent gives ratio 2.0 and a height of 1800.
		float ratio = (float) widthTarget / activity.mCollageParent.getWidth();
		int heightTarget = (int) (activity.mCollageParent.getHeight() * ratio);

		Bitmap bitmap = Bitmap.createBitmap(widthTarget, heightTarget, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		// JPEG has no alpha, so non-transparent JPEG saves get a white base; transparent saves and
		// PNGs keep the clear background.
		if (extend.equals(".jpg") && !transparent) {
			canvas.drawColor(Color.WHITE);
		}

		// The canvas is scaled first so the view draws at its layout size yet covers the full
		// target bitmap.
		canvas.scale(ratio, ratio);
		activity.mCollageParent.draw(canvas);

		SimpleDateFormat sdf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
		String fileName = sdf.format(System.currentTimeMillis()) + extend;
		File file = new File(AppConfig.getInstance().getStoragePath(), fileName);
		BitmapSaver.saveBitmap(bitmap, file, format == 0 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, false);
		new MediaScanClient(activity.getApplication(), file, "image/*", null);

		activity.runOnUiThread(new GridCollageSaveDoneRunnable(GridCollageSaveRunnable.this, file));
	}
}
