/*
 * Builds the sewn picture by stacking the adapter's photos top to bottom at the output width, with
 * optional separator and border lines. Stickers from the sticker view are drawn at the matching
 * place. Each photo is decoded with a Glide request that blocks, so run must not be called on the
 * main thread. The result is saved as JPEG or PNG, depending on AppConfig, under a timestamp name
 * in the storage path and handed to MediaScanClient, and then PicSewSaveDoneRunnable reports the
 * file on the UI thread.
 */
package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.entity.PicSewPhoto;
import com.prisario.photoeditor.utils.BitmapSaver;
import com.prisario.photoeditor.utils.MediaScanClient;
import app.editor.config.AppConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

final class PicSewSaveRunnable implements Runnable {
    final PicsewActivity activity;

    PicSewSaveRunnable(PicsewActivity picsewActivity) {
        this.activity = picsewActivity;
    }

    @Override
    public final void run() {
        ArrayList<PicSewPhoto> photos = this.activity.mPicSewAdapter.getPhotos();
        // Converts the on-screen spacing to output pixels: a spacing of 10 with an output width of
        // 1080 and a view width of 540 gives 20.
        int spacing = this.activity.mPicSewAdapter.isSpaced() ? (int) (((float) this.activity.mPicSewAdapter.getSpacing()) * this.activity.outputBmpWidth / this.activity.picSewRecyclerView.getWidth()) : 0;
        // n photos have n+1 gaps, so 3 photos with a spacing of 20 start the total at 80.
        int totalHeight = this.activity.mPicSewAdapter.isSpaced() ? spacing * (photos.size() + 1) : 0;
        for (PicSewPhoto picSewPhoto : photos) {
            // Each height is the inner width (output width minus two spacings) times the photo's
            // aspect ratio, with width and height swapped for 90 or 270 degrees. For example, an
            // inner width of 1040 and an unrotated 4000 by 3000 photo give 780, with integer
            // division.
            if (picSewPhoto.getRotationDegrees() % 180 == 0) {
                totalHeight += ((this.activity.outputBmpWidth - (spacing << 1)) * picSewPhoto.getResHeight()) / picSewPhoto.getResWidth();
            } else {
                totalHeight += ((this.activity.outputBmpWidth - (spacing << 1)) * picSewPhoto.getResWidth()) / picSewPhoto.getResHeight();
            }
        }
        Bitmap sewnBitmap = Bitmap.createBitmap(this.activity.outputBmpWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sewnBitmap);
        Paint paint = new Paint();
        paint.setColor(this.activity.borderItemDecoration.getColor());
        // A stroke one pixel wider than the spacing, centred at half the spacing, fills the whole
        // gap.
        paint.setStrokeWidth((float) (spacing + 1));
        Paint bitmapPaint = new Paint();
        Matrix matrix = new Matrix();
        int halfSpacing = spacing / 2;
        int firstVisibleItemPosition = this.activity.getFirstVisibleItemPosition();
        float offsetY = 0.0f;
        float stickerOffsetY = 0.0f;
        boolean skipped = false;
        int i = 0;
        while (i < photos.size()) {
            Bitmap bitmap;
            PicSewPhoto photo = photos.get(i);
            // Stickers are anchored to the first visible row. Its on-screen scroll plus its
            // leading spacing (full for row 0, half for other rows) is scaled to output pixels and
            // added to that row's top in the output.
            if (this.activity.mStickerView.getStickerCount() > 0 && i == firstVisibleItemPosition) {
                float scale = ((float) this.activity.outputBmpWidth) / ((float) this.activity.picSewRecyclerView.getWidth());
                float itemSpacing = i == 0 ? this.activity.mPicSewAdapter.getSpacing() : this.activity.mPicSewAdapter.getSpacing() / 2;
                stickerOffsetY = (this.activity.getFirstVisibleItemScrollY() + itemSpacing) * scale + offsetY;
            }
            // The separator above each photo is drawn through the middle of the gap that starts at
            // offsetY.
            if (spacing != 0) {
                float lineY = halfSpacing + offsetY;
                canvas.drawLine(0.0f, lineY, (float) this.activity.outputBmpWidth, lineY, paint);
            }
            float top = offsetY + spacing;
            try {
                bitmap = (Bitmap) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) Glide.with(this.activity).asBitmap()
                        .load(photo.getPath()).skipMemoryCache(true)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)).transform(photo.getTransformation()))
                        .submit(this.activity.outputBmpWidth, this.activity.outputBmpWidth).get();
            } catch (InterruptedException e) {
                // The interrupt flag is restored and processing ends on the UI thread; nothing is
                // saved in this case.
                Thread.currentThread().interrupt();
                this.activity.runOnUiThread(() -> this.activity.processing(false));
                return;
            } catch (ExecutionException e) {
                e.printStackTrace();
                bitmap = null;
            }
            if (bitmap == null) {
                // the photo could not be loaded, leave it out
                skipped = true;
                i++;
                continue;
            }
            // The drawn height comes from the decoded bitmap, so it can differ slightly from the
            // integer estimate used for totalHeight.
            float scale = ((float) (this.activity.outputBmpWidth - (spacing << 1))) / ((float) bitmap.getWidth());
            float height = ((float) bitmap.getHeight()) * scale;
            matrix.reset();
            matrix.postScale(scale, scale);
            matrix.postTranslate((float) spacing, top);
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
            // The photo is recycled right after drawing, so at most one decoded photo is held at a
            // time.
            bitmap.recycle();
            i++;
            offsetY = top + height;
        }
        // A closing line under the last photo and left and right border lines that run the full
        // bitmap height.
        if (spacing != 0) {
            float halfSpacingF = (float) halfSpacing;
            float lineY = offsetY + halfSpacingF;
            canvas.drawLine(0.0f, lineY, (float) this.activity.outputBmpWidth, lineY, paint);
            float bottom = (float) totalHeight;
            canvas.drawLine(halfSpacingF, 0.0f, halfSpacingF, bottom, paint);
            canvas.drawLine((float) (this.activity.outputBmpWidth - halfSpacing), 0.0f, (float) (this.activity.outputBmpWidth - halfSpacing), bottom, paint);
        }
        if (this.activity.mStickerView.getStickerCount() > 0) {
            float scale = ((float) this.activity.outputBmpWidth) / ((float) this.activity.picSewRecyclerView.getWidth());
            // The sticker layer is moved to the anchored row's place and scaled from view pixels
            // to output pixels before drawing.
            canvas.translate(0.0f, stickerOffsetY);
            canvas.scale(scale, scale);
            this.activity.mStickerView.draw(canvas);
        }
        if (skipped) {
            // When any photo was left out, the bitmap is cropped to the drawn content plus one
            // spacing, kept between 1 and totalHeight.
            int sewnHeight = Math.max(1, Math.min(totalHeight, Math.round(offsetY) + spacing));
            sewnBitmap = Bitmap.createBitmap(sewnBitmap, 0, 0, this.activity.outputBmpWidth, sewnHeight);
        }
        int format = AppConfig.getInstance().getOutputFormat();
        // A format of 0 means JPEG; any other value means PNG.
        String extension = format == 0 ? ".jpg" : ".png";
        // The file name is IMG_ followed by the local date and time to the second.
        String fileName = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault())
                .format(Long.valueOf(System.currentTimeMillis())) + extension;
        File file = new File(AppConfig.getInstance().getStoragePath(), fileName);
        BitmapSaver.saveBitmap(sewnBitmap, file, format == 0 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, true);
        new MediaScanClient(this.activity.getApplication(), file, "image/*", null);
        this.activity.runOnUiThread(new PicSewSaveDoneRunnable(this, file));
    }
}
