/*
 * Decodes twice through the content resolver: first the bounds only, to pick a power-of-two sample
 * size, then the pixels at that size, and hands a non-null result to the editor on the main
 * thread.
 */
package com.prisario.photoeditor.model.autofix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image, sampled down to the editor's image size, off the main thread and hands it to
 * the editor.
 */
class UriImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private final GpuImageEditor editor;
    private final Uri uri;

    UriImageLoadTask(GpuImageEditor owner, GpuImageEditor editor, Uri uri) {
        this.editor = editor;
        this.uri = uri;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(options);
        int width = GpuImageEditor.getImageWidth(editor);
        int height = GpuImageEditor.getImageHeight(editor);
        options.inSampleSize = 1;
        // Doubles the sample size while one more halving still leaves both sides at least the
        // editor's size; e.g. 4000x3000 for 1000x750 ends at 4, since 8 would give 500x375.
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return decode(options);
    }

    private Bitmap decode(BitmapFactory.Options options) {
        try (InputStream in = editor.context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            editor.setImage(bitmap);
        }
    }
}
