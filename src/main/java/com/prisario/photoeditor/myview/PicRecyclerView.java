/*
 * RecyclerView that keeps a linked StickerView the same size as itself. Whenever its own size
 * changes, it copies the new width and height into the sticker view's FrameLayout params and posts
 * them for application. setStickerView makes the link; until then, size changes only reach the
 * superclass.
 */
package com.prisario.photoeditor.myview;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prisario.photoeditor.view.sticker.StickerView;

public class PicRecyclerView extends RecyclerView {
    StickerView mStickerView;

    public PicRecyclerView(Context context) {
        super(context);
    }

    public PicRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PicRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        if (this.mStickerView != null) {
            // The cast requires the sticker view to sit inside a FrameLayout.
            FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) this.mStickerView.getLayoutParams();
            para.width = w;
            para.height = h;
            // The update is posted to the sticker view's queue instead of being applied inside
            // this size callback, so it runs after the current pass.
            this.mStickerView.post(new StickerLayoutRunnable(this, para));
        }
        super.onSizeChanged(w, h, oldW, oldH);
    }

    public void setStickerView(StickerView contentSticker) {
        this.mStickerView = contentSticker;
    }
}
