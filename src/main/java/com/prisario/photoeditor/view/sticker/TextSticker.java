package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.TextConfig;
import com.prisario.photoeditor.utils.color.ColorEntity;

import java.io.File;

import util.GradientOrientations;

/**
 * A text sticker: the text laid out by a StaticLayout on a background drawable, inside the
 * drawable's padding. A background without a size of its own (the plain box of the text panels)
 * grows around the text at full text size; a sized one (a bubble) keeps its size and the text
 * shrinks until it fits.
 * <p>
 * Colours are ColorEntity values, the solid transparent entry meaning "none"; a gradient entry
 * paints the text, its border and the plain box as a gradient (a bubble takes its first colour).
 * *Picked says the colour came from the colour picker rather than the palette. Alphas are
 * percentages, the background radius a percentage of half the box's shorter side, the border
 * width a percentage of a quarter of the text size, the shadow angle in degrees. The saved* values keep what a slider
 * showed while its colour was set to none, to come back when a colour is chosen again.
 * <p>
 * Setters take effect at the next refresh(), which draw() also runs when something changed.
 */
public class TextSticker extends Sticker {
    private static final ColorEntity NONE = new ColorEntity(0, Color.TRANSPARENT);
    private static final int[][] ORIENTATION_ENDS = {{0, 0, 0, 1}, {1, 0, 0, 1}, {1, 0, 0, 0}, {1, 1, 0, 0},
            {0, 1, 0, 0}, {0, 1, 1, 0}, {0, 0, 1, 0}, {0, 0, 1, 1}};

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private Drawable drawable;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private StaticLayout layout;
    private int width, height;
    private boolean dirty = true;

    private String text = "";
    private Layout.Alignment textAlign = Layout.Alignment.ALIGN_CENTER;
    private Typeface typeface;
    private boolean bold, italic, underline;
    private FontEntity fontEntity;
    private TextConfig textConfig;

    private ColorEntity textColor = new ColorEntity(0, Color.WHITE);
    private ColorEntity bgColor = NONE, borderColor = NONE, shadowColor = NONE;
    private boolean textColorPicked, bgColorPicked, borderColorPicked, shadowColorPicked;
    private int textAlpha = 100, bgAlpha = 100, bgRadius, borderWidth, shadowAlpha = 100, shadowAngle = 45;
    private int savedTextAlpha = 100, savedBgAlpha = 100, savedBgRadius, savedBorderWidth = 50,
            savedShadowAlpha = 100, savedShadowAngle = 45;

    /**
     * Text on a plain box (a GradientDrawable taking the background colour and radius) with the
     * given padding on every side.
     */
    public TextSticker(Context context, int padding) {
        this(context, new GradientDrawable(), padding);
    }

    public TextSticker(Context context, Drawable drawable, int padding) {
        this(context, drawable, padding, padding, padding, padding);
    }

    public TextSticker(Context context, Drawable drawable, int paddingLeft, int paddingTop, int paddingRight,
                       int paddingBottom) {
        maxTextSize = DensityUtils.sp2px(context, 40);
        setDrawable(drawable, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public TextSticker setDrawable(Drawable drawable, int paddingLeft, int paddingTop, int paddingRight,
                                   int paddingBottom) {
        this.drawable = drawable;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        dirty = true;
        return this;
    }

    /**
     * Applies the changed settings: the paint, the text size, the layout, the sticker's size and
     * the background.
     */
    public TextSticker refresh() {
        int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        textPaint.setTypeface(Typeface.create(typeface, style));
        textPaint.setUnderlineText(underline);
        textPaint.setTextSize(maxTextSize);
        boolean fixedSize = drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0;
        if (fixedSize) {
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
            int innerWidth = Math.max(1, width - paddingLeft - paddingRight);
            int innerHeight = height - paddingTop - paddingBottom;
            layout = createLayout(innerWidth);
            while (layout.getHeight() > innerHeight && textPaint.getTextSize() > 1) {
                textPaint.setTextSize(textPaint.getTextSize() - 1);
                layout = createLayout(innerWidth);
            }
        } else {
            float textWidth = 0;
            for (String line : text.split("\n", -1)) {
                textWidth = Math.max(textWidth, textPaint.measureText(line));
            }
            layout = createLayout(Math.max(1, (int) Math.ceil(textWidth)));
            width = layout.getWidth() + paddingLeft + paddingRight;
            height = layout.getHeight() + paddingTop + paddingBottom;
        }
        int bg = bgColor.getColor0();
        if (drawable instanceof GradientDrawable) {
            GradientDrawable box = (GradientDrawable) drawable;
            if (bgColor.getType() == 1) {
                box.setOrientation(GradientOrientations.toOrientation(bgColor.getOrientation()));
                box.setGradientType(bgColor.getGradientType());
                // a radial one from the bottom middle as far as the width, as ColorGradientButton draws it
                box.setGradientCenter(0.5f, 1f);
                box.setGradientRadius(width);
                box.setColors(bgColor.getColors());
            } else {
                box.setColor(bg);
            }
            box.setCornerRadius(bgRadius / 100f * Math.min(width, height) / 2f);
        } else {
            drawable.setColorFilter(Color.alpha(bg) == 0 ? null : new PorterDuffColorFilter(bg, PorterDuff.Mode.SRC_IN));
        }
        drawable.setAlpha(bgAlpha * 255 / 100);
        dirty = false;
        return this;
    }

    private StaticLayout createLayout(int layoutWidth) {
        return new StaticLayout(text, textPaint, layoutWidth, textAlign, 1f, 0f, false);
    }

    @Override
    public void draw(Canvas canvas) {
        if (dirty) refresh();
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        int innerHeight = height - paddingTop - paddingBottom;
        canvas.translate(paddingLeft, paddingTop + Math.max(0, innerHeight - layout.getHeight()) / 2f);
        float textSize = textPaint.getTextSize();
        if (Color.alpha(borderColor.getColor0()) != 0 && borderWidth > 0) {
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeJoin(Paint.Join.ROUND);
            textPaint.setStrokeWidth(borderWidth / 100f * textSize / 4f);
            textPaint.setColor(withAlpha(borderColor.getColor0(), textAlpha));
            textPaint.setShader(gradient(borderColor));
            layout.draw(canvas);
            textPaint.setStyle(Paint.Style.FILL);
        }
        textPaint.setColor(withAlpha(textColor.getColor0(), textAlpha));
        textPaint.setShader(gradient(textColor));
        if (Color.alpha(shadowColor.getColor0()) != 0 && shadowAlpha > 0) {
            double angle = Math.toRadians(shadowAngle);
            float offset = textSize / 10f;
            textPaint.setShadowLayer(textSize / 10f, (float) (offset * Math.cos(angle)),
                    (float) (offset * Math.sin(angle)), withAlpha(shadowColor.getColor0(), shadowAlpha));
        }
        layout.draw(canvas);
        textPaint.clearShadowLayer();
        textPaint.setShader(null);
        canvas.restore();
    }

    /**
     * A gradient entry's shader over the text's box: linear from side or corner to side or corner
     * by its orientation (as GradientDrawable's), or radial from the bottom middle as far as the
     * width (as ColorGradientButton draws one); null for a solid colour.
     */
    private Shader gradient(ColorEntity color) {
        if (color.getType() != 1) return null;
        int w = layout.getWidth();
        int h = layout.getHeight();
        if (color.getGradientType() == GradientDrawable.RADIAL_GRADIENT) {
            return new RadialGradient(w / 2f, h, Math.max(1, w), color.getColors(), null, Shader.TileMode.CLAMP);
        }
        // start and end corners, in fractions of the text's box, of TOP_BOTTOM, TR_BL, ... TL_BR
        int[] ends = ORIENTATION_ENDS[GradientOrientations.toOrientation(color.getOrientation()).ordinal()];
        return new LinearGradient(ends[0] * w, ends[1] * h, ends[2] * w, ends[3] * h, color.getColors(), null, Shader.TileMode.CLAMP);
    }

    private static int withAlpha(int color, int percent) {
        return Color.argb(Color.alpha(color) * percent / 100, Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        if (dirty) refresh();
        return width;
    }

    @Override
    public int getHeight() {
        if (dirty) refresh();
        return height;
    }

    public String getText() {
        return text;
    }

    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        dirty = true;
        return this;
    }

    public TextSticker setTextAlign(Layout.Alignment textAlign) {
        this.textAlign = textAlign;
        dirty = true;
        return this;
    }

    /**
     * null is the default font.
     */
    public TextSticker setTypeface(Typeface typeface) {
        this.typeface = typeface;
        dirty = true;
        return this;
    }

    /**
     * Plain text again: the default font, not bold, italic or underlined.
     */
    public TextSticker resetStyle() {
        setTypeface(null);
        bold = false;
        italic = false;
        underline = false;
        return this;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
        dirty = true;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
        dirty = true;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
        dirty = true;
    }

    public FontEntity getFontEntity() {
        return fontEntity;
    }

    /**
     * Uses the font's file: the one the user imported, else the first font file of the unpacked
     * download. A font without a readable file leaves the default font.
     */
    public TextSticker setFont(FontEntity fontEntity) {
        this.fontEntity = fontEntity;
        Typeface typeface = null;
        File file = fontEntity == null ? null : fontFile(fontEntity);
        if (file != null) {
            try {
                typeface = Typeface.createFromFile(file);
            } catch (RuntimeException e) {
                typeface = null;
            }
        }
        return setTypeface(typeface);
    }

    private static File fontFile(FontEntity fontEntity) {
        String path = fontEntity.getFontPath() != null ? fontEntity.getFontPath() : fontEntity.getUnzipPath();
        if (path == null) return null;
        File file = new File(path);
        if (file.isFile()) return file;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                String name = f.getName().toLowerCase();
                if (name.endsWith(".ttf") || name.endsWith(".otf")) return f;
            }
        }
        return null;
    }

    public TextConfig getTextConfig() {
        return textConfig;
    }

    /**
     * Applies a style preset: its font and the colours it names.
     */
    public void setTextConfig(TextConfig textConfig) {
        this.textConfig = textConfig;
        if (textConfig.getFont() != null) setFont(textConfig.getFont());
        if (textConfig.getTextColor() != null) setTextColor(textConfig.getTextColor(), false);
        if (textConfig.getBgColor() != null) setBgColor(textConfig.getBgColor(), false);
        if (textConfig.getBorderColor() != null) setBorderColor(textConfig.getBorderColor(), false);
        if (textConfig.getShadowColor() != null) setShadowColor(textConfig.getShadowColor(), false);
        dirty = true;
    }

    public TextSticker setTextColor(int color) {
        return setTextColor(new ColorEntity(0, color), false);
    }

    public TextSticker setTextColor(ColorEntity color, boolean picked) {
        textColor = color;
        textColorPicked = picked;
        dirty = true;
        return this;
    }

    public void setBackgroundColor(int color) {
        setBgColor(new ColorEntity(0, color), false);
    }

    public void setBgColor(ColorEntity color, boolean picked) {
        bgColor = color;
        bgColorPicked = picked;
        dirty = true;
    }

    public void setBorderColor(ColorEntity color, boolean picked) {
        borderColor = color;
        borderColorPicked = picked;
        dirty = true;
    }

    public void setShadowColor(int color) {
        setShadowColor(new ColorEntity(0, color), false);
    }

    public void setShadowColor(ColorEntity color, boolean picked) {
        shadowColor = color;
        shadowColorPicked = picked;
        dirty = true;
    }

    public ColorEntity getTextColorEntity() {
        return textColor;
    }

    public ColorEntity getBgColorEntity() {
        return bgColor;
    }

    public ColorEntity getBorderColorEntity() {
        return borderColor;
    }

    public ColorEntity getShadowColorEntity() {
        return shadowColor;
    }

    public boolean isTextColorPicked() {
        return textColorPicked;
    }

    public boolean isBgColorPicked() {
        return bgColorPicked;
    }

    public boolean isBorderColorPicked() {
        return borderColorPicked;
    }

    public boolean isShadowColorPicked() {
        return shadowColorPicked;
    }

    /**
     * The text is always painted in its text colour.
     */
    public boolean isTextColorUsed() {
        return true;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
        dirty = true;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
        dirty = true;
    }

    public int getBgRadius() {
        return bgRadius;
    }

    public void setBgRadius(int bgRadius) {
        this.bgRadius = bgRadius;
        dirty = true;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        dirty = true;
    }

    public int getShadowAlpha() {
        return shadowAlpha;
    }

    public void setShadowAlpha(int shadowAlpha) {
        this.shadowAlpha = shadowAlpha;
        dirty = true;
    }

    public int getShadowAngle() {
        return shadowAngle;
    }

    public void setShadowAngle(int shadowAngle) {
        this.shadowAngle = shadowAngle;
        dirty = true;
    }

    public int getSavedTextAlpha() {
        return savedTextAlpha;
    }

    public void setSavedTextAlpha(int savedTextAlpha) {
        this.savedTextAlpha = savedTextAlpha;
    }

    public int getSavedBgAlpha() {
        return savedBgAlpha;
    }

    public void setSavedBgAlpha(int savedBgAlpha) {
        this.savedBgAlpha = savedBgAlpha;
    }

    public int getSavedBgRadius() {
        return savedBgRadius;
    }

    public void setSavedBgRadius(int savedBgRadius) {
        this.savedBgRadius = savedBgRadius;
    }

    public int getSavedBorderWidth() {
        return savedBorderWidth;
    }

    public void setSavedBorderWidth(int savedBorderWidth) {
        this.savedBorderWidth = savedBorderWidth;
    }

    public int getSavedShadowAlpha() {
        return savedShadowAlpha;
    }

    public void setSavedShadowAlpha(int savedShadowAlpha) {
        this.savedShadowAlpha = savedShadowAlpha;
    }

    public int getSavedShadowAngle() {
        return savedShadowAngle;
    }

    public void setSavedShadowAngle(int savedShadowAngle) {
        this.savedShadowAngle = savedShadowAngle;
    }
}
