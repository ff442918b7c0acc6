/*
 * A drawing surface that records touch strokes as PathBrush objects and shows them through two
 * child views. BackView repaints all kept strokes, while FrontView shows only the stroke in
 * progress, so a moving finger redraws one path. Strokes live in three stacks: saved strokes that
 * undo can no longer reach, undoable strokes, and undone strokes waiting for redo. Every change to
 * the last two stacks is reported to the path stack listener as their sizes. Touches are handled
 * only after setDrawEnable(true).
 */
package com.prisario.photoeditor.myview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.lb.library.DensityUtils;

import java.util.Stack;

public class DrawView extends FrameLayout {

    /**
     * Stroke width in pixels, converted from dp by setPenSize.
     */
    public int penSize;

    private float lastX = 0f;
    private float lastY = 0f;
    /**
     * Strokes since the last saveState or clearPath; BackView draws these, and undo pops from
     * them.
     */
    Stack<PathBrush> currentPaths = new Stack<>();
    /**
     * Strokes frozen by saveState; they are still drawn, but undo cannot reach them and clearPath
     * leaves them in place.
     */
    Stack<PathBrush> lastPaths = new Stack<>();
    /**
     * Undone strokes kept for redo; starting any new stroke empties this stack.
     */
    private Stack<PathBrush> trashPaths = new Stack<>();
    Paint paint = new Paint();
    PorterDuffXfermode porterDuffXfermode;
    private PathStackListener pathStackChanged;
    private BackView mBackView;
    private FrontView mFrontView;
    public DrawTool penStyle;
    private int penColor;
    private TouchDownListener onTouchDownListener;
    private boolean drawEnable;

    public void clearPath() {
        currentPaths.clear();
        trashPaths.clear();
        this.invalidatePath(true);
        if (this.pathStackChanged != null) {
            this.pathStackChanged.onPathStackChanged(this.currentPaths.size(), this.trashPaths.size());
        }
    }

    public DrawTool getPenStyle() {
        return penStyle;
    }

    public void invalidatePath(boolean fromeBackView) {
        // true repaints both layers and is used when the kept strokes change; false repaints only
        // FrontView, unless the pen is the eraser, in which case only BackView is repainted.
        if (fromeBackView) {
            mBackView.invalidate();
        } else {
            // The eraser only affects the committed layer
            if (penStyle == DrawTool.ERASER) {
                mBackView.invalidate();
                return;
            }
        }
        mFrontView.invalidate();

    }

    public DrawView(Context c, AttributeSet a) {
        super(c, a);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        setPenColor(0xFF00FFFF);
        setPenSize(10);
        setPenStyle(DrawTool.PEN);
        mBackView = new BackView(this, c);
        mBackView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.addView(mBackView);
        mFrontView = new FrontView(this, c);
        mFrontView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.addView(mFrontView);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (drawEnable) {
            PathBrush lastPath;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (onTouchDownListener != null) {
                        onTouchDownListener.OnTouchDown();
                    }
                    this.lastX = event.getX();
                    this.lastY = event.getY();
                    // The new stroke goes onto the undo stack and onto FrontView at once; BackView
                    // also holds it, but for non-eraser pens BackView is not repainted until
                    // ACTION_UP.
                    lastPath = new PathBrush(this);
                    lastPath.configure(this.penSize, this.penColor, this.penStyle);
                    currentPaths.push(lastPath);
                    mFrontView.setPath(lastPath);
                    // Only freehand pens start a path here; shape pens instead draw from the down
                    // point, which lastX and lastY keep until the stroke ends.
                    if (penStyle == DrawTool.ERASER || penStyle == DrawTool.PEN) {
                        this.currentPaths.peek().moveTo(this.lastX, this.lastY);
                    }
                    this.invalidatePath(false);
                    this.trashPaths.clear();
                    if (this.pathStackChanged != null) {
                        this.pathStackChanged.onPathStackChanged(this.currentPaths.size(), this.trashPaths.size());
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    if (penStyle == DrawTool.LINE) {
                        this.currentPaths.peek().drawLine(this.lastX, this.lastY, event.getX(), event.getY());
                    } else if (penStyle == DrawTool.RECT) {
                        this.currentPaths.peek().drawRoundRect(this.lastX, this.lastY, event.getX(), event.getY());
                    } else if (penStyle == DrawTool.OVAL) {
                        this.currentPaths.peek().drawOval(this.lastX, this.lastY, event.getX(), event.getY());
                    } else if (penStyle == DrawTool.ARROW) {
                        this.currentPaths.peek().drawArrow(this.lastX, this.lastY, event.getX(), event.getY());
                    } else if (Math.abs(event.getX() - this.lastX) >= 4 || Math.abs(event.getY() - this.lastY) >= 4) {
                        this.currentPaths.peek().quadTo(this.lastX, this.lastY, (event.getX() + this.lastX) / 2, (event.getY() + this.lastY) / 2);
                        this.lastX = event.getX();
                        this.lastY = event.getY();
                    }
                    this.invalidatePath(false);
                    break;
                case MotionEvent.ACTION_UP:
                    if (penStyle == DrawTool.LINE) {
                        this.currentPaths.peek().drawLine(this.lastX, this.lastY, event.getX(), event.getY());
                    } else if (penStyle == DrawTool.RECT) {
                        this.currentPaths.peek().drawRoundRect(this.lastX, this.lastY, event.getX(), event.getY());
                    } else if (penStyle == DrawTool.OVAL) {
                        this.currentPaths.peek().drawOval(this.lastX, this.lastY, event.getX(), event.getY());
                    } else if (penStyle == DrawTool.ARROW) {
                        this.currentPaths.peek().drawArrow(this.lastX, this.lastY, event.getX(), event.getY());
                    } else {
                        // The final freehand segment is added without the 4 px threshold.
                        this.currentPaths.peek().quadTo(this.lastX, this.lastY, (event.getX() + this.lastX) / 2, (event.getY() + this.lastY) / 2);
                    }
                    // Clearing FrontView and repainting both layers hands the finished stroke over
                    // to BackView.
                    mFrontView.setPath(null);
                    this.invalidatePath(true);
                    break;
            }
        }
        // When drawing is off the event is not consumed, so the touch passes on to other views.
        return drawEnable;
    }

    public void redo() {
        // Stack.pop throws EmptyStackException when the redo stack is empty; the counts sent to
        // the listener tell when redo and undo are possible.
        PathBrush tmpPath = this.trashPaths.pop();
        this.currentPaths.add(tmpPath);
        if (this.pathStackChanged != null) {
            this.pathStackChanged.onPathStackChanged(this.currentPaths.size(), this.trashPaths.size());
        }
        this.invalidatePath(true);
    }

    public void saveState() {
        // No repaint is needed, since BackView draws lastPaths and currentPaths alike.
        this.lastPaths.addAll(currentPaths);
        currentPaths.clear();
        this.trashPaths.clear();
        if (this.pathStackChanged != null) {
            this.pathStackChanged.onPathStackChanged(this.currentPaths.size(), this.trashPaths.size());
        }
    }

    public void setDrawEnable(boolean drawEnable) {
        this.drawEnable = drawEnable;
    }

    public void setOnPathStackChanged(PathStackListener psl) {
        this.pathStackChanged = psl;
    }

    public void setOnTouchDownListener(TouchDownListener onTouchDownListener) {
        this.onTouchDownListener = onTouchDownListener;
    }

    public void setPenColor(int color) {
        this.penColor = color;
    }

    public void setPenSize(int dp) {
        // Takes dp; only strokes started afterwards use the new size, because each stroke is
        // configured at ACTION_DOWN.
        this.penSize = DensityUtils.dp2px(getContext(), dp);
    }

    public void setPenStyle(DrawTool style) {
        this.penStyle = style;
    }

    public void undo() {
        // Like redo, this needs a nonempty stack; the stroke moves to the redo stack rather than
        // being discarded.
        PathBrush orgPath = this.currentPaths.pop();
        this.trashPaths.add(orgPath);
        if (this.pathStackChanged != null) {
            this.pathStackChanged.onPathStackChanged(this.currentPaths.size(), this.trashPaths.size());
        }
        this.invalidatePath(true);
    }
}
