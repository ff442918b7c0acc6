/*
 * Animates a fling of a JigsawModelView's image. The constructor puts the view into FLING state
 * and starts a scroller fling from the matrix's current translation. Each run then applies the
 * scroller's position change to the view matrix and reposts itself for the next animation frame
 * until the scroller stops. cancelFling stops the fling early and resets the state to NONE.
 */
package com.prisario.photoeditor.myview.collage.widget;

import android.graphics.Matrix;

final class FlingRunnable implements Runnable {

    final JigsawModelView view;
    FlingScroller scroller;
    /**
     * These hold the last scroller position already applied to the matrix, so each frame posts
     * only the change since then.
     */
    int lastX;
    int lastY;

    FlingRunnable(JigsawModelView view, int velocityX, int velocityY) {
        this.view = view;
        view.setState(ViewState.FLING);
        scroller = new FlingScroller(view, view.context);
        view.matrix.getValues(view.matrixValues);
        int startX = (int) view.matrixValues[Matrix.MTRANS_X];
        int startY = (int) view.matrixValues[Matrix.MTRANS_Y];
        int minX;
        int maxX;
        int minY;
        int maxY;

        // When the image is wider than the view, the translation may range from (view − image) to
        // 0; for example, an image of 1200 in a view of 800 gives −400..0, so the image edges keep
        // covering the view. Otherwise min and max both equal startX, which locks horizontal
        // movement.
        if (view.getImageWidth() > view.viewWidth) {
            minX = view.viewWidth - (int) view.getImageWidth();
            maxX = 0;

        } else {
            minX = maxX = startX;
        }

        if (view.getImageHeight() > view.viewHeight) {
            minY = view.viewHeight - (int) view.getImageHeight();
            maxY = 0;

        } else {
            minY = maxY = startY;
        }

        // FlingScroller's constructor sets useScroller to false, so the OverScroller branch is the
        // one taken.
        if (scroller.useScroller) {
            scroller.scroller.fling(startX, startY, velocityX, velocityY, minX,
                    maxX, minY, maxY);

        } else {
            scroller.overScroller.fling(startX, startY, velocityX, velocityY, minX,
                    maxX, minY, maxY);
        }

        lastX = startX;
        lastY = startY;
    }

    public void cancelFling() {
        if (scroller != null) {
            view.setState(ViewState.NONE);
            if (scroller.useScroller) {
                scroller.scroller.forceFinished(true);

            } else {
                scroller.overScroller.forceFinished(true);
            }
        }
    }

    @Override
    public void run() {
        boolean b;
        if (scroller.useScroller) {
            b = scroller.scroller.isFinished();
        } else {
            b = scroller.overScroller.isFinished();
        }

        // Dropping the scroller when it has finished makes a later cancelFling do nothing, and the
        // runnable stops reposting.
        if (b) {
            scroller = null;
            return;
        }

        boolean more;
        if (scroller.useScroller) {
            more = scroller.scroller.computeScrollOffset();
        } else {
            scroller.overScroller.computeScrollOffset();
            more = scroller.overScroller.computeScrollOffset();
        }

        if (more) {
            int newX;
            if (scroller.useScroller) {
                newX = scroller.scroller.getCurrX();
            } else {
                newX = scroller.overScroller.getCurrX();
            }
            int newY;

            if (scroller.useScroller) {
                newY = scroller.scroller.getCurrY();
            } else {
                newY = scroller.overScroller.getCurrY();
            }

            // postTranslate is relative, so only the delta since the previous frame is applied;
            // applying the absolute position would compound the offsets.
            int transX = newX - lastX;
            int transY = newY - lastY;
            lastX = newX;
            lastY = newY;
            view.matrix.postTranslate(transX, transY);
            view.fixTrans();
            view.setImageMatrix(view.matrix);
            // The runnable reposts itself only while the scroller reports more movement.
            view.compatPostOnAnimation(this);
        }
    }
}
