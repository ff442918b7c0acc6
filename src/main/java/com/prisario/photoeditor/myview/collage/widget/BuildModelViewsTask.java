/*
 * Runs on the UI thread after LoadBitmapsTask has loaded one bitmap per photo, and rebuilds the
 * layout's list of JigsawModelView children. Each view is sized and placed from fractional corner
 * coordinates in positionList and gets the layout's listeners and its bitmap. Once every view is
 * built, the activity's processing indicator is switched off. The bitmaps list must be
 * index-aligned with layout.photos, and positionList must hold four "x:y" entries per photo.
 */
package com.prisario.photoeditor.myview.collage.widget;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import java.util.ArrayList;

final class BuildModelViewsTask implements Runnable {

    final LoadBitmapsTask owner;

    /**
     * Entries are cast to Bitmap one by one, and an entry may be null where loading that photo
     * failed.
     */
    final ArrayList bitmaps;

    BuildModelViewsTask(LoadBitmapsTask owner, ArrayList bitmaps) {
        this.owner = owner;
        this.bitmaps = bitmaps;
    }

    @Override
    public final void run() {
        // The list is cleared rather than replaced, so a repeated build does not keep stale
        // entries alongside the new views.
        if (owner.layout.modelViewList == null) {
            owner.layout.modelViewList = new ArrayList<JigsawModelView>();
        } else {
            owner.layout.modelViewList.clear();
        }

        int paddingWidth = owner.layout.getPaddingLeft() + owner.layout.getPaddingRight();
        int paddingHeight = owner.layout.getPaddingTop() + owner.layout.getPaddingBottom();

        // The owner's size includes padding, so the padding is removed and the fractions map onto
        // the content area only.
        int width = owner.width - paddingWidth;
        int height = owner.height - paddingHeight;

        for (int i = 0; i < owner.layout.photos.size(); i++) {
            JigsawModelView modelView = new JigsawModelView(owner.layout.mActivity);

            // each photo has four corner entries; use the first and third (opposite corners)
            int index = i * 4;
            String pos1 = owner.layout.positionList.get(index);
            String pos2 = owner.layout.positionList.get(index + 2);

            String[] pArr1 = pos1.split(":");
            String[] pArr2 = pos2.split(":");

            // Example: with a content width of 800, a height of 600 and space 4, the corner
            // "0.5:0.25" gives left 404 and top 154. Space is added here and subtracted on the
            // opposite corner, which insets each cell by space on every side.
            int left = (int) (Float.parseFloat(pArr1[0]) * width) + owner.layout.space;
            int top = (int) (Float.parseFloat(pArr1[1]) * height) + owner.layout.space;

            int right = (int) (Float.parseFloat(pArr2[0]) * width) - owner.layout.space;
            int bottom = (int) (Float.parseFloat(pArr2[1]) * height) - owner.layout.space;

            // The abs keeps the size non-negative if the corners come in reverse order; right 796
            // with left 404 gives a width of 392.
            int modelWidth = Math.abs(right - left);
            int modelHeight = Math.abs(bottom - top);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(modelWidth, modelHeight);
            params.leftMargin = left;
            params.topMargin = top;

            modelView.setLayoutParams(params);
            modelView.setCollagePhoto(owner.layout.photos.get(i));

            modelView.setOnClickListener(owner.layout.itemOnClickListener);
            modelView.setOnLongClickListener(owner.layout.itemOnLongClickListener);
            modelView.setOnSingleTapListener(owner.layout.onSingleTapListener);
            modelView.setOnActionListener(owner.layout.onActionUpListener);
            modelView.setOnDoubleTapListener(owner.layout.onDoubleTapListener);

            // The typeArr list is optional, and views past its end keep their default display
            // type.
            if (owner.layout.typeArr != null && owner.layout.typeArr.size() > i) {
                modelView.setDisplayType(owner.layout.typeArr.get(i));
            }

            owner.layout.addView(modelView);

            Bitmap bp = (Bitmap) bitmaps.get(i);
            modelView.setImageBitmap(bp);

            owner.layout.modelViewList.add(modelView);
        }
        // This runs only after the loop has added every view, so the indicator stays on until the
        // whole collage is built.
        owner.layout.mActivity.processing(false);
    }
}
