/*
 * Shared helpers for the photo editor's screens: checking a picked photo before editing, creating
 * tool folders under the cache root, laying out and tinting navigation tabs and menu items,
 * building local resource paths, and showing dialogs. The class keeps no state of its own. The
 * path helpers rely on CacheStorage.initCachePath and DownloadPaths having been set up first, and
 * the dialog helpers share the rounded builder from createMaterialDialog.
 */
package app.editor.config;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import app.resources.ColorIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import shop.ShopGroupItem;
import androidx.core.content.ContextCompat;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.view.BottomMenu;
import com.lb.library.AppUtils;
import com.lb.library.ApplicationHolder;
import com.lb.library.ScreenMetrics;
import com.lb.library.DensityUtils;
import com.lb.library.FileUtils;
import com.lb.library.ToastUtil;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lfj.common.view.navigation.NavigationItem;
import com.lfj.common.view.navigation.NavigationLayout;
import com.lb.library.thread.ThreadPool;
import database.PhotoStore;
import download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.lb.library.DrawableUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class PhotoUtils {

    /**
     * Runs the cheap checks first: existence and non-zero length, then a bounds-only decode, then
     * aspect ratio. It shows a toast and returns false at the first failure.
     */
    public static boolean isValidPhoto(Context context, Photo photo) {
        File file = new File(photo.getData());
        if (!file.exists() || file.length() == 0) {
            ToastUtil.show(context, ResourceIds.fileNotFound);
            // Marks the photo as errored and saves it on a worker thread, so the database write
            // stays off the calling thread; false is returned without waiting for the save.
            ThreadPool.getExecutor().execute((new Runnable() {
                public void run() {
                    photo.setIsError(1);
                    PhotoStore.getInstance().update(photo);
                }
            }));
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header dimensions, so no pixel memory is allocated even for very large
        // images.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getData(), options);
        if (!(options.outWidth > 0) || !(options.outHeight > 0)) {
            ToastUtil.show(context, ResourceIds.imageDecodeFailed);
            return false;
        } else {
            // aspect ratio must lie between 1:4 and 4:1
            float width = (float) options.outWidth / options.outHeight;
            // Both bounds are inclusive: 800x200 gives 4.0 and passes, while 1000x200 gives 5.0
            // and is rejected.
            if (width < 0.25f || width > 4.0f) {
                ToastUtil.show(context, ResourceIds.imageRatioUnsupported);
                return false;
            }
        }
        return true;
    }

    /**
     * Folders resolve under cachePath, so this must run after CacheStorage.initCachePath.
     */
    public static void createToolDirs() {
        FileUtils.createDirs(new File(CacheStorage.getPath("Mosaic")));
        FileUtils.createDirs(new File(CacheStorage.getPath("Crop")));
        FileUtils.createDirs(new File(CacheStorage.getPath("Cutout")));
    }

    public static void setViewEnabled(LinearLayout ll, boolean isEnable) {
        ll.setEnabled(isEnable);
        // Disabled rows stay visible but are dimmed to 40% opacity.
        ll.setAlpha(isEnable ? 1f : 0.4f);
    }

    public static CommenMaterialDialog.Builder createMaterialDialog(Context context) {
        CommenMaterialDialog.Builder builder = CommenMaterialDialog.Builder.create(context);
        // 14dp corner radius; a color of -1 is opaque white (0xFFFFFFFF).
        builder.background = DrawableUtils.createRoundRect(DensityUtils.dp2px(context, 14.0F), -1);
        builder.canceledOnTouchOutside = true;
        return builder;
    }

    public static void populateNavigation(Context context, NavigationLayout navigationLayout, List<ShopGroupItem> tabs) {
        navigationLayout.removeAllViews();
        // Tabs start at 64dp each, and if all of them fit in the screen width less 72dp, that
        // width is shared evenly. At 3px per dp on a 1080px screen the room is 864px: three tabs
        // need 576px and are widened to 288px each, while five need 960px and keep 192px, running
        // past the row.
        int itemWidth = DensityUtils.dp2px(context, 64.0f);
        if (tabs.size() * itemWidth < ScreenMetrics.getScreenWidth(context) - DensityUtils.dp2px(context, 72.0f)) {
            itemWidth = (ScreenMetrics.getScreenWidth(context) - DensityUtils.dp2px(context, 72.0f)) / tabs.size();
        }
        for (ShopGroupItem s : tabs) {
            NavigationItem item = new NavigationItem(context);
            // Items fill the layout's height.
            item.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            item.init(s.getIcon(), s.getTitle());
            // Stores the group id on the view so it can be read back from the item later.
            item.setTag(s.getId());
            navigationLayout.addView(item);
        }
        navigationLayout.init();
    }

    /**
     * Sizes items like populateNavigation, but against the full screen width with no 72dp margin.
     * Each item gets its select and unselect colors before init is called on it.
     */
    public static void populateNavigationColored(Context context, NavigationLayout navigationLayout, List<ShopGroupItem> tabs) {
        navigationLayout.removeAllViews();
        int itemWidth = DensityUtils.dp2px(context, 64.0f);
        if (tabs.size() * itemWidth < ScreenMetrics.getScreenWidth(context)) {
            itemWidth = ScreenMetrics.getScreenWidth(context) / tabs.size();
        }
        for (ShopGroupItem s : tabs) {
            NavigationItem item = new NavigationItem(context);
            item.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            item.setUnSelectColor(ContextCompat.getColor(context, ColorIds.navigation_unselect));
            item.setSelectColor(ContextCompat.getColor(context, ColorIds.navigation_select));
            item.init(s.getIcon(), s.getTitle());
            item.setTag(s.getId());
            navigationLayout.addView(item);
        }
        navigationLayout.init();
    }

    public static boolean isEraserInstalled() {
        return AppUtils.isInstalled(ApplicationHolder.getInstance().getApplication(), "photo.editor.background.eraser");
    }

    /**
     * Returns a raw list of String paths of the form root + stickerName + "/" + file name. The
     * root is the primary resource path for flag 0 and the secondary one for flag 1; any other
     * flag skips every item, so the list comes back empty. The file name is taken from the full
     * URL, baseUrl plus the bean's relative url.
     */
    public static List buildResourcePaths(List<ResourceBean.GroupBean.DataListBean> dataList, String stickerName, int flag) {
        List result = new ArrayList();

        for (ResourceBean.GroupBean.DataListBean bean : dataList) {
            String url = DownloadPaths.baseUrl + bean.getUrl();
            String path;

            switch (flag) {
                case 0:
                    path = DownloadPaths.primaryResourcePath;
                    break;
                case 1:
                    path = DownloadPaths.secondaryResourcePath;
                    break;
                default:
                    continue;
            }

            result.add(path + stickerName + "/" + DownloadManager.getFileName(url));
        }

        return result;
    }


    /**
     * Starts the package's launch activity in a new task when one exists. Otherwise it shows the
     * rounded dialog, whose install button opens the package's store link and then closes the
     * dialog; the cancel button gets no listener here.
     */
    public static void launchOrPromptInstall(final AppCompatActivity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            CommenMaterialDialog.Builder builder = createMaterialDialog(activity);
            builder.message = activity.getString(ResourceIds.installPromptMessage);
            builder.positiveText = activity.getString(ResourceIds.install);
            builder.negativeText = activity.getString(ResourceIds.cancel);
            builder.positiveListener = (new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AppUtils.openLink(activity, AppUtils.getStoreLink(packageName));
                    dialog.dismiss();
                }
            });
            CommenMaterialDialog.createCommenDialog(activity, builder).show();
        }
    }

    /**
     * Expects the icon as child 0 and the label as child 1. A LightingColorFilter that multiplies
     * by 0 and adds color wipes the icon's own RGB and replaces it with color, keeping its alpha.
     * The icon therefore becomes a flat shape in the selected or normal color.
     */
    public static void setTabSelected(Context context, LinearLayout ll, boolean isSelected) {
        int color = ContextCompat.getColor(context, isSelected ? ColorIds.navigation_select : ColorIds.tab_normal);
        ImageView iv = (ImageView) ll.getChildAt(0);
        TextView tv = (TextView) ll.getChildAt(1);
        iv.setColorFilter(new LightingColorFilter(0, color));
        tv.setTextColor(color);
    }

    /**
     * Uses the same child layout as setTabSelected, but tints with SRC_IN, which paints the color
     * wherever the icon is opaque.
     */
    public static void setMenuItemSelected(Context context, BottomMenu menu, boolean isSelected) {
        ImageView iv = (ImageView) menu.getChildAt(0);
        TextView tv = (TextView) menu.getChildAt(1);
        int selectColor = ContextCompat.getColor(context, ColorIds.navigation_select);
        int normalColor = ContextCompat.getColor(context, ColorIds.tab_normal);
        if (isSelected) {
            iv.setColorFilter(selectColor, PorterDuff.Mode.SRC_IN);
            tv.setTextColor(selectColor);
        } else {
            iv.setColorFilter(normalColor, PorterDuff.Mode.SRC_IN);
            tv.setTextColor(normalColor);
        }
    }

    /**
     * The message view exists only once the dialog has been shown, so this is called after show(),
     * as showRateDialog does.
     */
    public static void setDialogMessageColor(AlertDialog dialog, Context context) {
        TextView tv = dialog.findViewById(android.R.id.message);
        tv.setTextColor(context.getResources().getColor(ColorIds.dialog_message));
    }

    public static void bindItem(LinearLayout layout, int iconResId, int titleResId) {
        bindItemWithListener(layout, iconResId, titleResId, null);
    }

    /**
     * The layout must contain views with the itemIcon and itemTitle ids. A null listener leaves
     * any click listener already set on the layout in place.
     */
    public static void bindItemWithListener(LinearLayout layout, int iconResId, int titleResId, View.OnClickListener listener) {
        ((AppCompatImageView) layout.findViewById(ViewIds.itemIcon)).setImageResource(iconResId);
        ((TextView) layout.findViewById(ViewIds.itemTitle)).setText(titleResId);
        if (listener != null) {
            layout.setOnClickListener(listener);
        }
    }

    public static void showRateDialog(Context context) {
        // The positive button has a null listener, so tapping it only dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(ResourceIds.noticeTitle).setMessage(context.getString(ResourceIds.noticeMessage, 25)).setPositiveButton(ResourceIds.confirm, null).show();
        setDialogMessageColor(dialog, context);
    }

}
