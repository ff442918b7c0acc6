package v7;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * One pattern of the pattern pen, as the style config (StyleManager) lists it: its preview and
 * stamp image, the stamp spacing (offset) and whether stamps turn along the stroke. An offline
 * pattern's images are asset paths; an online one's are file names in its unzip folder once its
 * pack (downloadPath, saved to savePath) is unpacked.
 */
public class PatternItem {
    private boolean online;
    private int type;
    private String downloadPath;
    private String savePath;
    private String unzipPath;
    private String preview;
    private String image;
    private float offset = 1f;
    private boolean rotate;

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public boolean isRotate() {
        return rotate;
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    /**
     * The preview or the stamp image; null when it can't be read (an online pack not unpacked).
     */
    public Bitmap loadBitmap(Context context, boolean loadPreview) {
        String name = loadPreview ? preview : image;
        if (name == null) {
            return null;
        }
        if (online) {
            return BitmapFactory.decodeFile(new File(unzipPath, name).getPath());
        }
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
