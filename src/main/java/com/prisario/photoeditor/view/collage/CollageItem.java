/*
 * Models one collage cell: corner points, bounds, a clip path and hit region, plus a bitmap placed
 * through a chain of matrices. layout() turns the ratio points and container size into the four
 * corners and the bounds. buildClipPath() then reads those corners to build the clip path and hit
 * region, and reruns updateBaseMatrix() and refreshBounds(), so it must follow layout(). The
 * bitmap is placed by displayMatrix (the base or alternate fit), then userMatrix (gestures), then
 * transformMatrix (pending rotate and scale steps). refreshBounds() composes them into drawMatrix,
 * and the drawing methods use the result.
 */
package com.prisario.photoeditor.view.collage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.lb.library.ApplicationHolder;
import com.lb.library.DensityUtils;

import geometry.PointUtils;
import resources.DrawableIds;
import shape.ShapePathFactory;
import util.MatrixUtils;
import util.NumberUtils;

import java.util.Arrays;
import java.util.List;

public class CollageItem {
    /**
     * Stroke width for the border; drawContent draws a border only when this is above zero.
     */
    public float borderWidth;
    public CollageLine anchorBottom;
    public CollageLine anchorLeft;
    public CollageLine anchorRight;
    public CollageLine anchorTop;
    public Paint strokePaint;
    public Paint bitmapPaint;
    public int shapeType;
    public Paint fillPaint;
    /**
     * Border colour; 0 (fully transparent) turns the border off in drawContent.
     */
    public int borderColor = 0;
    public Drawable iconDrawable;
    public PointF bottomLeft = new PointF();
    public PointF bottomRight = new PointF();
    /**
     * Ratio points whose posX/posY scale the available area into corners: ratioLeft gives topLeft,
     * ratioRight gives bottomLeft, ratioTop gives topRight and ratioBottom gives bottomRight.
     */
    public CollagePoint ratioBottom;
    public CollagePoint ratioLeft;
    public CollagePoint ratioRight;
    public CollagePoint ratioTop;
    public PointF topLeft = new PointF();
    public PointF topRight = new PointF();
    /**
     * Composed result of displayMatrix, then userMatrix, then transformMatrix, rebuilt by
     * refreshBounds.
     */
    public Matrix drawMatrix = new Matrix();
    /**
     * Copy of drawMatrix scaled about the origin by CollageSettings.scale; drawItem uses it when
     * scaling is enabled.
     */
    public Matrix fullscaleMatrix = new Matrix();
    /**
     * Axis-aligned box enclosing the four corners, set by layout.
     */
    public final RectF bounds = new RectF();
    /**
     * Bitmap rectangle mapped through drawMatrix; flips and transform steps pivot on its centre.
     */
    public RectF contentRect = new RectF();
    public float rotationAngle;
    public AreaFadeMask controls;

    public Bitmap bitmap;
    /**
     * Scale that fills the target and crops the overflow; alternateMatrix fits the whole bitmap
     * inside.
     */
    public Matrix baseMatrix = new Matrix();
    public Matrix alternateMatrix = new Matrix();
    /**
     * Either baseMatrix or alternateMatrix, chosen by the swapped flag.
     */
    public Matrix displayMatrix = new Matrix();
    public Matrix userMatrix = new Matrix();
    /**
     * Pending rotate and scale steps, kept apart from userMatrix until applyRotation merges them
     * or resetRotation drops them.
     */
    public Matrix transformMatrix = new Matrix();


    public boolean swapped;
    public final Path clipPath = new Path();
    public final Region clipRegion = new Region();
    public final Region hitRegion = new Region();

    /**
     * rotationSum counts degrees dragged while the angle sits on a right angle; snapRotate reports
     * that state.
     */
    public boolean snapRotate;
    /**
     * offsetX/offsetY count pixels dragged while the content edge sits on the bounds; snapX/snapY
     * report that state.
     */
    public float offsetX;
    public float offsetY;
    public boolean snapX;
    public boolean snapY;
    public float rotationSum;

    /**
     * Stays -1 until setIndex is called.
     */
    public int index = -1;

    public CollageItem(CollagePoint ratioLeft, CollagePoint ratioTop, CollagePoint ratioRight, CollagePoint ratioBottom) {
        this.ratioLeft = ratioLeft;
        this.ratioTop = ratioTop;
        this.ratioRight = ratioRight;
        this.ratioBottom = ratioBottom;
        initPaints();
    }

    public void resetMatrix() {
        displayMatrix.set(baseMatrix);
        swapped = false;
        userMatrix.reset();
        refreshBounds();
    }

    public void setIndex(int index) {
        this.index = index;
    }


    public void rotate(float deltaAngle, float pivotX, float pivotY) {
        // Current gesture rotation rounded to three decimals, so the exact right-angle test below
        // can match.
        float angle = NumberUtils.round(MatrixUtils.getRotation(userMatrix), 3);
        // Pull the angle onto the nearest right angle when it is within 5 degrees of it
        if (deltaAngle > 0) {
            if ((angle > -5 && angle < 0) || (angle > 0 && angle < 5)) {
                // Example: angle -3 with a positive delta gives delta +3, landing exactly on 0.
                deltaAngle = Math.abs(angle);
            } else if ((angle > 85 && angle < 90) || (angle > 90 && angle < 95)) {
                deltaAngle = Math.abs(angle - 90);
            } else if (angle > 175 && angle < 180) {
                deltaAngle = Math.abs(angle - 180);
            } else if (angle > -180 && angle < -175) {
                deltaAngle = Math.abs(angle + 180);
            } else if ((angle > -90 && angle < -85) || (angle > -95 && angle < -90)) {
                deltaAngle = Math.abs(angle + 90);
            }
        } else {
            if ((angle > -5 && angle < 0) || (angle > 0 && angle < 5)) {
                deltaAngle = -Math.abs(angle);
            } else if ((angle > 85 && angle < 90) || (angle > 90 && angle < 95)) {
                deltaAngle = -Math.abs(angle - 90);
            } else if (angle > 175 && angle < 180) {
                deltaAngle = -Math.abs(angle - 180);
            } else if (angle > -180 && angle < -175) {
                deltaAngle = -Math.abs(angle + 180);
            } else if ((angle > -90 && angle < -85) || (angle > -95 && angle < -90)) {
                deltaAngle = -Math.abs(angle + 90);
            }
        }
        // While snapped, hold the rotation until the accumulated delta leaves the snap range
        if (angle % 90 == 0) {
            // Example at angle 0: deltas of 4 and 4 give sums 4 and 8, so nothing moves. A third
            // delta of 4 brings the sum to 12, and only that last 4 degrees is applied.
            snapRotate = true;
            rotationSum += deltaAngle;
            if (Math.abs(rotationSum) < 10) {
                deltaAngle = 0;
            }
        } else {
            snapRotate = false;
            rotationSum = 0;
        }
        userMatrix.postRotate(deltaAngle, pivotX, pivotY);
        refreshBounds();
    }

    public void scale(float scaleFactor, float pivotX, float pivotY) {
        // Keeps the total scale at 0.1 or more. Example: scale 0.2 with factor 0.4 would give
        // 0.08, so the factor becomes 0.5 and the result is exactly 0.1.
        float scale = MatrixUtils.getScale(userMatrix);
        if (scale * scaleFactor < 0.1f) {
            scaleFactor = 0.1f / scale;
        }
        userMatrix.postScale(scaleFactor, scaleFactor, pivotX, pivotY);
        refreshBounds();
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public void flipHorizontal() {
        // Pivots on contentRect as of the last refreshBounds, so the mirror stays over the visible
        // image.
        userMatrix.postScale(-1, 1, contentRect.centerX(), contentRect.centerY());
        refreshBounds();
    }

    public void flipVertical() {
        userMatrix.postScale(1, -1, contentRect.centerX(), contentRect.centerY());
        refreshBounds();
    }

    public void rotateQuarter() {
        // Goes into transformMatrix and leaves rotationAngle unchanged, so a later setRotation
        // measures its delta without this quarter turn.
        transformMatrix.postRotate(90, contentRect.centerX(), contentRect.centerY());
        refreshBounds();
    }

    public void setRotation(float degrees) {
        // Only the difference is applied. Example: rotationAngle 30 and degrees 45 post a 15
        // degree turn.
        float delta = degrees - this.rotationAngle;
        transformMatrix.postRotate(delta, contentRect.centerX(), contentRect.centerY());
        this.rotationAngle = degrees;
        refreshBounds();
    }

    public void moveDown() {
        // Fixed 10 pixel nudges applied to userMatrix, so the snap logic in translate does not
        // apply.
        userMatrix.postTranslate(0, 10);
        refreshBounds();
    }

    public void moveLeft() {
        userMatrix.postTranslate(-10, 0);
        refreshBounds();
    }

    public void moveRight() {
        userMatrix.postTranslate(10, 0);
        refreshBounds();
    }

    public void moveUp() {
        userMatrix.postTranslate(0, -10);
        refreshBounds();
    }

    public void enlarge() {
        // Steps of 1.1 and 0.9 do not cancel: enlarge then shrink leaves a scale of 0.99.
        transformMatrix.postScale(1.1f, 1.1f, contentRect.centerX(), contentRect.centerY());
        refreshBounds();
    }

    public void shrink() {
        transformMatrix.postScale(0.9f, 0.9f, contentRect.centerX(), contentRect.centerY());
        refreshBounds();
    }

    public void translate(float deltaX, float deltaY) {
        // Horizontal and vertical offsets MatrixUtils reads from userMatrix against bounds,
        // rounded so that exact zero can be tested.
        float left = NumberUtils.round(MatrixUtils.getTranslateX(userMatrix, bounds), 3);
        float top = NumberUtils.round(MatrixUtils.getTranslateY(userMatrix, bounds), 3);
        // Snap the content edge onto the bounds when it comes within 20 pixels
        if (deltaX > 0) {
            // Only a move toward zero snaps. Example: left -12 with a rightward drag makes deltaX
            // 12, landing on 0.
            if (left < 0 && left > -20) {
                deltaX = 0 - left;
            }
        } else {
            if (left > 0 && left < 20) {
                deltaX = 0 - left;
            }
        }
        if (deltaY > 0) {
            if (top < 0 && top > -20) {
                deltaY = 0 - top;
            }
        } else {
            if (top > 0 && top < 20) {
                deltaY = 0 - top;
            }
        }
        if (left == 0) {
            // Example at left 0: drags of 15, 15 and 15 sum to 15, 30 and 45, so the content holds
            // until the third, and then moves by that last 15 only.
            snapX = true;
            offsetX += deltaX;
            if (Math.abs(offsetX) < 40) {
                deltaX = 0;
            }
        } else {
            snapX = false;
            offsetX = 0;
        }
        if (top == 0) {
            snapY = true;
            offsetY += deltaY;
            if (Math.abs(offsetY) < 40) {
                deltaY = 0;
            }
        } else {
            snapY = false;
            offsetY = 0;
        }
        // Deltas go in as screen pixels, after any existing user transform.
        userMatrix.postTranslate(deltaX,deltaY);
        refreshBounds();
    }

    public void buildClipPath(float cornerRadius) {
        clipPath.reset();
        if (shapeType == 0) {
            // Each corner cut is cornerRadius measured along its edge, as a fraction of the edge
            // length. Example: a 200 pixel edge with radius 10 gives 0.05, so the curve starts 10
            // pixels from the corner.
            float ratio = cornerRadius / PointUtils.distance(topLeft, bottomLeft);
            PointF temp = new PointF();
            PointUtils.interpolate(temp, topLeft, bottomLeft, ratio);
            // The path starts on the left edge below topLeft, curves through each corner as a
            // quadratic control point and runs clockwise to close on that start.
            clipPath.moveTo(temp.x, temp.y);
            ratio = cornerRadius / PointUtils.distance(topLeft, topRight);
            PointUtils.interpolate(temp, topLeft, topRight, ratio);
            clipPath.quadTo(topLeft.x, topLeft.y, temp.x, temp.y);
            PointUtils.interpolate(temp, topLeft, topRight, 1 - ratio);
            clipPath.lineTo(temp.x, temp.y);
            ratio = cornerRadius / PointUtils.distance(topRight, bottomRight);
            PointUtils.interpolate(temp, topRight, bottomRight, ratio);
            clipPath.quadTo(topRight.x, topRight.y, temp.x, temp.y);
            PointUtils.interpolate(temp, topRight, bottomRight, 1 - ratio);
            clipPath.lineTo(temp.x, temp.y);
            // On the bottom and closing left edges the fraction is taken from the far end, so 1 -
            // ratio puts the point cornerRadius short of the corner being rounded.
            ratio = 1 - cornerRadius / PointUtils.distance(bottomLeft, bottomRight);
            PointUtils.interpolate(temp, bottomLeft, bottomRight, ratio);
            clipPath.quadTo(bottomRight.x, bottomRight.y, temp.x, temp.y);
            PointUtils.interpolate(temp, bottomLeft, bottomRight, 1 - ratio);
            clipPath.lineTo(temp.x, temp.y);
            ratio = 1 - cornerRadius / PointUtils.distance(topLeft, bottomLeft);
            PointUtils.interpolate(temp, topLeft, bottomLeft, ratio);
            clipPath.quadTo(bottomLeft.x, bottomLeft.y, temp.x, temp.y);
            clipPath.close();
        } else {
            // Other shapes come from the factory sized to bounds; cornerRadius is not passed on,
            // since 0 is given.
            Path maskPath = ShapePathFactory.createPath(shapeType, bounds, 0);
            clipPath.addPath(maskPath);
        }
        // The hit region is the path clipped to clipRegion, which layout sets to the integer
        // bounds.
        hitRegion.setPath(clipPath, clipRegion);
        // Bounds may have changed in layout, so both fit matrices and drawMatrix are recomputed
        // here.
        updateBaseMatrix();
        refreshBounds();
    }

    /**
     * Rounds the area's corners by gap pixels and rebuilds its clip path; layout() runs first.
     */
    public void applyGap(float gap) {
        buildClipPath(gap);
    }

    public void resetRatios() {
        // Brings each ratio point up to date before layout reads posX/posY.
        this.ratioLeft.updateIntersection();
        this.ratioRight.updateIntersection();
        this.ratioTop.updateIntersection();
        this.ratioBottom.updateIntersection();
    }

    public void layout(CollageLayout layoutContainer, float margin, float padding) {
        this.resetRatios();
        // Margin applies on both sides. Example: container 1000x800 with margin 10 leaves 980x780.
        float doubleMargin = margin * 2;
        float availableWidth = layoutContainer.getWidth() - doubleMargin;
        float availableHeight = layoutContainer.getHeight() - doubleMargin;
        if (isAnchorsIncomplete()) {
            // Without all four lines the item is laid out in a centered square
            float squareSize = Math.min(availableWidth, availableHeight);
            // Local offsets, separate from the snap fields of the same names.
            float offsetX = 0;
            float offsetY = 0;
            if (availableWidth > availableHeight) {
                // Continuing the example: square 780, offsetX 100, so the square starts at left
                // 110, top 10.
                offsetX = (availableWidth - squareSize) / 2;
            } else if (availableHeight > availableWidth) {
                offsetY = (availableHeight - squareSize) / 2;
            }
            float left = offsetX + margin;
            float top = margin + offsetY;
            this.topLeft.set(ratioLeft.posX * squareSize + left, ratioLeft.posY * squareSize + top);
            this.bottomLeft.set(ratioRight.posX * squareSize + left, ratioRight.posY * squareSize + top);
            this.topRight.set(ratioTop.posX * squareSize + left, ratioTop.posY * squareSize + top);
            this.bottomRight.set(left + ratioBottom.posX * squareSize, top + ratioBottom.posY * squareSize);
        } else {
            // Inner lines are inset by the padding, outer lines are not
            this.topLeft.set(ratioLeft.posX * availableWidth + margin + (layoutContainer.isCornerLine(anchorLeft) ? 0 : padding),
                    ratioLeft.posY * availableHeight + margin + (layoutContainer.isCornerLine(anchorTop) ? 0 : padding));
            this.bottomLeft.set(ratioRight.posX * availableWidth + margin + (layoutContainer.isCornerLine(anchorLeft) ? 0 : padding),
                    ratioRight.posY * availableHeight + margin - (layoutContainer.isCornerLine(anchorBottom) ? 0 : padding));
            this.topRight.set(ratioTop.posX * availableWidth + margin - (layoutContainer.isCornerLine(anchorRight) ? 0 : padding),
                    ratioTop.posY * availableHeight + margin + (layoutContainer.isCornerLine(anchorTop) ? 0 : padding));
            this.bottomRight.set(ratioBottom.posX * availableWidth + margin - (layoutContainer.isCornerLine(anchorRight) ? 0 : padding),
                    margin + ratioBottom.posY * availableHeight - (layoutContainer.isCornerLine(anchorBottom) ? 0 : padding));
        }
        this.bounds.set(Math.min(topLeft.x, bottomLeft.x), Math.min(topLeft.y, topRight.y),
                Math.max(topRight.x, bottomRight.x), Math.max(bottomLeft.y, bottomRight.y));
        // Fractions are truncated to whole pixels here and in the icon bounds.
        this.clipRegion.set((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        // The placeholder icon is a 40dp square centred on the bounds.
        float iconRadius = DensityUtils.dp2px(ApplicationHolder.getInstance().getContext(), 20.0f);
        iconDrawable.setBounds((int) (bounds.centerX() - iconRadius), (int) (bounds.centerY() - iconRadius),
                (int) (bounds.centerX() + iconRadius), (int) (bounds.centerY() + iconRadius));
        if (CollageSettings.compactMode) {
            // In compact mode the fade mask is resized to the new layout; updateBaseMatrix then
            // uses its bounds as the target.
            controls.updateMask(layoutContainer);
        }
    }

    public boolean isRectShape() {
        return shapeType == 0;
    }

    public void swap() {
        // drawMatrix equals baseMatrix only while the base fit is shown with no user or pending
        // transform. Then the alternate fit is chosen; any other state returns to the base fit, so
        // a moved image is first reset.
        if (drawMatrix.equals(baseMatrix)) {
            displayMatrix.set(alternateMatrix);
            swapped = true;
        } else {
            displayMatrix.set(baseMatrix);
            swapped = false;
        }
        // transformMatrix is kept, so pending rotate or scale steps stay applied.
        userMatrix.reset();
        refreshBounds();
    }

    public Path getClipPath() {
        return clipPath;
    }

    public Region getHitRegion() {
        return hitRegion;
    }

    public RectF getBounds() {
        return bounds;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public PointF getAnchorPoint(CollageLine anchor) {
        PointF point = new PointF();
        PointF start;
        PointF end;

        // Anchors are matched by identity, and each maps to the edge between its two corners.
        if (anchor == anchorLeft) {
            start = topLeft;
            end = bottomLeft;
        } else if (anchor == anchorTop) {
            start = topLeft;
            end = topRight;
        } else if (anchor == anchorRight) {
            start = topRight;
            end = bottomRight;
        } else if (anchor == anchorBottom) {
            start = bottomLeft;
            end = bottomRight;
        } else {
            // A line that bounds none of this item's edges yields (0, 0).
            return point;
        }
        // Midpoint of the matching edge.
        PointUtils.interpolate(point, start, end, 0.5f);
        return point;
    }

    public List<CollageLine> getAnchors() {
        // Fixed order left, top, right, bottom; entries are null when anchors are incomplete.
        return Arrays.asList(anchorLeft, anchorTop, anchorRight, anchorBottom);
    }

    public int getIndex() {
        return index;
    }

    public float getRotation() {
        return this.rotationAngle;
    }

    public int getShapeType() {
        return shapeType;
    }

    public Matrix getDrawMatrix() {
        return drawMatrix;
    }

    public Matrix getUserMatrix() {
        return userMatrix;
    }

    /**
     * Every constructor runs this, so it sets up fresh paints and controls.
     */
    public final void initPaints() {
        // Opaque light grey that drawContent paints behind the empty-cell icon.
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xffe5e5e5);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Colour and width come later from setBorderColor and setBorderWidth.
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        Resources res = ApplicationHolder.getInstance().getContext().getResources();
        iconDrawable = VectorDrawableCompat.create(res,
                DrawableIds.emptyCellIcon,
                null);
        // The mask is built around this item and is replaced whenever this runs again.
        controls = new AreaFadeMask(this);
    }

    public CollageItem(CollageItem other) {
        // Anchor lines and ratio points are shared by reference with the source item; bitmap,
        // matrices, shape and border are not carried over.
        this.anchorLeft = other.anchorLeft;
        this.anchorTop = other.anchorTop;
        this.anchorRight = other.anchorRight;
        this.anchorBottom = other.anchorBottom;
        this.ratioLeft = other.ratioLeft;
        this.ratioRight = other.ratioRight;
        this.ratioTop = other.ratioTop;
        this.ratioBottom = other.ratioBottom;
        this.initPaints();
    }

    public CollageItem(CollageLine anchorLeft, CollageLine anchorTop, CollageLine anchorRight, CollageLine anchorBottom) {
        this.anchorLeft = anchorLeft;
        this.anchorTop = anchorTop;
        this.anchorRight = anchorRight;
        this.anchorBottom = anchorBottom;
        this.initPaints();
    }

    public boolean isSnapRotate() {
        return snapRotate;
    }


    public boolean isSnapX() {
        return snapX;
    }

    public boolean isSnapY() {
        return snapY;
    }

    public boolean isAnchorsIncomplete() {
        return anchorLeft == null ||
                anchorTop == null ||
                anchorRight == null ||
                anchorBottom == null;
    }

    public void drawItem(Canvas canvas, Canvas controlCanvas, Bitmap controlBitmap, Paint paint) {
        if (bitmap == null) {
            // Without a bitmap only the icon is drawn here; drawContent also fills the shape.
            iconDrawable.draw(canvas);
        } else {
            controlCanvas.setBitmap(controlBitmap);
            // The scratch bitmap is cleared first, so nothing is left from an earlier item.
            controlCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            int count = controlCanvas.saveLayer(null, null);
            // Bitmap and controls are drawn into one layer, and restoreToCount composites them
            // together before the scratch bitmap is copied onto the target canvas.
            controlCanvas.drawBitmap(bitmap, CollageSettings.scaleEnabled ? this.fullscaleMatrix : this.drawMatrix, this.bitmapPaint);
            controls.draw(controlCanvas);
            controlCanvas.restoreToCount(count);
            if (controlBitmap != null) {
                canvas.drawBitmap(controlBitmap, 0, 0, paint);
            }
        }
    }

    public void drawContent(Canvas canvas, boolean drawBorder) {
        if (this.bitmap == null) {
            // The fill shows the cell's shape behind the placeholder icon.
            canvas.drawPath(this.clipPath, this.fillPaint);
            this.iconDrawable.draw(canvas);
        } else {
            canvas.save();
            // Clipping keeps the bitmap inside the rounded or custom shape.
            canvas.clipPath(this.clipPath);
            canvas.drawBitmap(this.bitmap, this.drawMatrix, this.bitmapPaint);
            canvas.restore();
            if (drawBorder && this.borderColor != 0 && this.borderWidth > 0.0f) {
                canvas.save();
                // A stroke is centred on its path, so clipping to the same path leaves only the
                // inner half of the border.
                canvas.clipPath(this.clipPath);
                canvas.drawPath(this.clipPath, this.strokePaint);
                canvas.restore();
            }
        }
    }

    public void resetRotation() {
        // Drops pending transform steps; gesture changes in userMatrix stay.
        this.transformMatrix.reset();
        this.rotationAngle = 0.0f;
        this.refreshBounds();
    }

    public void applyRotation() {
        // postConcat gives T·U, and the draw product displayMatrix·userMatrix·transformMatrix
        // stays the same, so drawMatrix needs no refresh.
        this.userMatrix.postConcat(this.transformMatrix);
        this.transformMatrix.reset();
        this.rotationAngle = 0.0f;
    }

    public void refreshBounds() {
        if (this.bitmap != null) {
            // Built from drawMatrix before the recomputation below and scaled about the origin.
            if (CollageSettings.scaleEnabled && CollageSettings.compactMode) {
                this.fullscaleMatrix.set(this.drawMatrix);
                this.fullscaleMatrix.postScale(CollageSettings.scale, CollageSettings.scale);
            }

            this.drawMatrix.reset();
            this.drawMatrix.set(this.displayMatrix);
            // Order matters: the fit comes first, then gestures in screen space, then pending
            // steps.
            this.drawMatrix.postConcat(this.userMatrix);
            this.drawMatrix.postConcat(this.transformMatrix);
            this.contentRect.set(0.0f, 0.0f, (float) this.bitmap.getWidth(), (float) this.bitmap.getHeight());
            // contentRect becomes the on-screen box of the whole bitmap, used as the pivot for
            // flips and transform steps.
            this.drawMatrix.mapRect(this.contentRect);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        // A null bitmap is accepted; both calls below then do nothing and the old matrices remain.
        this.bitmap = bitmap;
        updateBaseMatrix();
        refreshBounds();
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        this.strokePaint.setColor(color);
    }

    public void setBorderWidth(float width) {
        this.borderWidth = width;
        this.strokePaint.setStrokeWidth(width);
    }

    public void updateBaseMatrix() {
        if (this.bitmap != null) {
            RectF rect;
            float bitmapWidth;
            float bitmapHeight;
            float targetWidth;
            float targetHeight;
            float translateX;
            float translateY;
            float baseScale;
            float alternateScale;

            // The base matrix fits the bitmap inside the target, the alternate one fills it
            if (CollageSettings.compactMode) {
                // The fade mask's bounds are the target in compact mode; otherwise the item's
                // bounds are used.
                rect = this.controls.getBounds();
                bitmapWidth = this.bitmap.getWidth();
                bitmapHeight = this.bitmap.getHeight();
                targetWidth = (int) rect.width();
                targetHeight = (int) rect.height();
                translateX = rect.centerX() - (bitmapWidth / 2.0f);
                translateY = rect.centerY() - (bitmapHeight / 2.0f);
                // Example: bitmap 400x200 (ratio 2) in a 300x300 target (ratio 1) gives baseScale
                // 300/200 = 1.5, covering the target and cropping the width to 600. alternateScale
                // 300/400 = 0.75 fits it whole.
                if ((bitmapWidth / bitmapHeight) > (targetWidth / targetHeight)) {
                    baseScale = targetHeight / bitmapHeight;
                    alternateScale = targetWidth / bitmapWidth;
                } else {
                    alternateScale = targetHeight / bitmapHeight;
                    baseScale = targetWidth / bitmapWidth;
                }
                // Translating first centres the bitmap on the target, and scaling about that
                // centre keeps it centred.
                this.baseMatrix.setTranslate(translateX, translateY);
                this.baseMatrix.postScale(baseScale, baseScale, rect.centerX(), rect.centerY());
                this.alternateMatrix.setTranslate(translateX, translateY);
                this.alternateMatrix.postScale(alternateScale, alternateScale, rect.centerX(), rect.centerY());

                // The swapped flag from swap() decides which fit is shown after a recompute.
                if (!this.swapped) {
                    this.displayMatrix.set(this.baseMatrix);
                } else {
                    this.displayMatrix.set(this.alternateMatrix);
                }
            } else {
                bitmapWidth = this.bitmap.getWidth();
                bitmapHeight = this.bitmap.getHeight();
                // Target size is truncated to whole pixels before the aspect comparison.
                targetWidth = (int) this.bounds.width();
                targetHeight = (int) this.bounds.height();
                translateX = this.bounds.centerX() - (bitmapWidth / 2.0f);
                translateY = this.bounds.centerY() - (bitmapHeight / 2.0f);
                if ((bitmapWidth / bitmapHeight) > (targetWidth / targetHeight)) {
                    baseScale = targetHeight / bitmapHeight;
                    alternateScale = targetWidth / bitmapWidth;
                } else {
                    alternateScale = targetHeight / bitmapHeight;
                    baseScale = targetWidth / bitmapWidth;
                }
                this.baseMatrix.setTranslate(translateX, translateY);
                this.baseMatrix.postScale(baseScale, baseScale, this.bounds.centerX(), this.bounds.centerY());
                this.alternateMatrix.setTranslate(translateX, translateY);
                this.alternateMatrix.postScale(alternateScale, alternateScale, this.bounds.centerX(), this.bounds.centerY());

                if (!this.swapped) {
                    this.displayMatrix.set(this.baseMatrix);
                } else {
                    this.displayMatrix.set(this.alternateMatrix);
                }
            }
        }
    }
}
