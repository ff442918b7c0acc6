/*
 * Shared helpers for gallery menus and grids: a grid column count by view mode and orientation, 24
 * dp vector icons for menu rows, and a process-wide guard against repeated clicks.
 */
package com.prisario.photoeditor.gallery.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenMetrics;

import photo.editor.photofilter.photocollage.R;

public final class MenuUtils {

    /**
     * 最后点击时间
     */
    private static long lastClickTime;

    /**
     * 获取分割列数
     *
     * @param viewMode 查看模式
     */
    public static int getSpanCount(BaseActivity activity, int viewMode) {
        int spanCount;
        // The large mode gives 3 columns, the small mode 5, and any other mode 4.
        if (viewMode == GalleryConfig.VIEW_MODE_LARGE) {
            spanCount = 3;
        } else if (viewMode == GalleryConfig.VIEW_MODE_SMALL) {
            spanCount = 5;
        } else {
            spanCount = 4;
        }
        if (ScreenMetrics.isLandscape(activity)) {
            // Landscape nearly doubles the count: 3 becomes 5, 4 becomes 7 and 5 becomes 9.
            spanCount += spanCount - 1;
        }
        return spanCount;
    }

    /**
     * 获取菜单右侧的矢量图标
     *
     * @param context 上下文
     * @return drawable
     */
    public static Drawable getMenuRightDrawable(Context context) {
        Drawable drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.menu_drawable_right, context.getTheme());
        int size = DensityUtils.dp2px(context, 24.0f);
        // A drawable's bounds start empty, so each icon is returned already sized to a 24 dp
        // square.
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    public static Drawable getSlideSettingDrawable(Context context) {
        Drawable drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.vector_setting_slide, context.getTheme());
        int size = DensityUtils.dp2px(context, 24.0f);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /**
     * 是否快速点击
     *
     * @return true:快速点击，false；非快速点击
     */
    public static boolean isFastClick() {
        long nowTime = System.currentTimeMillis();
        // A click within 500 ms of the last accepted click is rejected without updating the stamp.
        // With clicks at 0, 300 and 600 ms, only the one at 300 is rejected, because 600 is
        // measured from 0. The stamp is static, so all callers share one window.
        if (nowTime - lastClickTime < 500) {
            return true;
        }
        lastClickTime = nowTime;
        return false;
    }
}
