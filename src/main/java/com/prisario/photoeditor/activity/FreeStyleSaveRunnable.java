/*
 * Renders the free-style collage view into a bitmap at the configured export width and writes it
 * under the configured storage path as JPEG or PNG. It then hands the file to MediaScanClient and
 * posts FreeStyleSaveDoneRunnable to the UI thread. The transparent flag is kept in a field so the
 * done runnable can read it later.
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

final class FreeStyleSaveRunnable implements Runnable {

	final FreeStyleActivity activity;
	final boolean transparent;

	FreeStyleSaveRunnable(FreeStyleActivity activity, boolean transparent) {
		this.activity = activity;
		this.transparent = transparent;
	}

	@Override
	public void run() {
		int format = AppConfig.getInstance().getOutputFormat();
		// Output format 0 selects JPEG with .jpg; any other value selects PNG.
		String extend = format == 0 ? ".jpg" : ".png";
		int widthDst = AppConfig.getInstance().getExportSizeHigh();

		// Scale from on-screen size to export size. For example, an export width of 1080 over a
		// 720-pixel-wide parent gives 1.5, so a 960-pixel height becomes 1440.
		float ratio = (float) widthDst / activity.mCollageParent.getWidth();

		int heightDst = (int) (activity.mCollageParent.getHeight() * ratio);

		Bitmap bitmap = Bitmap.createBitmap(widthDst, heightDst, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		// JPEG stores no alpha, so non-transparent JPEG saves get a white base under the collage;
		// transparent saves and PNGs keep the clear background.
		if (extend.equals(".jpg") && !transparent) {
			canvas.drawColor(Color.WHITE);
		}

		// Scaling before draw lets the view paint at its layout size and still fill the whole
		// export bitmap.
		canvas.scale(ratio, ratio);
		activity.mCollageParent.draw(canvas);

		SimpleDateFormat sdf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
		String name = sdf.format(System.currentTimeMillis());
		String fileName = name + extend;
		File file = new File(AppConfig.getInstance().getStoragePath(), fileName);
		BitmapSaver.save(bitmap, file, format == 0 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, false);

		new MediaScanClient(activity.getApplication(), file, "image/*", null);

		activity.runOnUiThread(new FreeStyleSaveDoneRunnable(FreeStyleSaveRunnable.this, file));
	}
}
