package config;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.editor.frame.FrameView;
import com.prisario.photoeditor.view.multifit.MultiFitState;

/**
 * The look every photo of the multi-fit editor shares: the background (the photo itself blurred,
 * or a plain colour), the border around the photo, its shadow, how much of the square it fills,
 * and the frame over the square. Border, shadow and scale are seek bar values 0..100.
 */
public class MultiFitConfigure implements MultiFitState {

    /** The highest blur level; the blur helper gets the level times 25. */
    public static final int MAX_BLUR_LEVEL = 4;

    private int blurLevel = 2;
    private boolean blurDisabled;
    private int bgColor = Color.WHITE;
    private int borderWidth;
    private int borderColor = Color.WHITE;
    private int shadow;
    private int scale = 100;
    private FrameBean.Frame frame;
    private Bitmap frameBitmap;

    public int getBlurLevel() {
        return blurLevel;
    }

    /**
     * Level 0 turns the blurred background off (the colour shows); 1..MAX_BLUR_LEVEL turn it on.
     */
    public void setBlurLevel(int blurLevel) {
        this.blurLevel = blurLevel;
        this.blurDisabled = blurLevel <= 0;
    }

    public boolean isBlurDisabled() {
        return blurDisabled;
    }

    public int getBgColor() {
        return bgColor;
    }

    /**
     * A plain colour background: the blurred one goes off.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        this.blurDisabled = true;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getShadow() {
        return shadow;
    }

    public void setShadow(int shadow) {
        this.shadow = shadow;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    @Override
    public FrameBean.Frame getFrame() {
        return frame;
    }

    /**
     * The frame's art is read once here and shared by every photo.
     */
    @Override
    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
        this.frameBitmap = FrameView.loadFrameBitmap(frame);
    }

    public Bitmap getFrameBitmap() {
        return frameBitmap;
    }
}
