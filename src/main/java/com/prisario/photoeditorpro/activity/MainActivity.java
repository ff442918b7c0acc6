/*
 * Drives the home screen: a side drawer with rate, feedback and settings entries, buttons that
 * start the photo picker or the poster editor in different modes, and five content sections
 * (collage, sticker, template, frame, resource) that stay in ViewStubs until their data exists.
 * Each section follows the same order: an update handler stores the newest bean from ConfigHelper,
 * its first call makes the stub visible so Android inflates it and onInflate wires views and
 * adapters before running the matching refresh method, and later calls run the refresh method
 * directly. The refresh methods group config types by priority and use one shared Random to choose
 * which type and which items to show, so each refresh can show different content. Bus events run
 * the handlers again, and results with request codes 38 and 39 lead on to the picker, while a
 * camera result leads to the editor.
 */
package com.prisario.photoeditorpro.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.appwall.AppWallSidebarAnimLayout;
import com.prisario.feedback.activity.ActivityFeedback;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.manager.PhotoSaveListener;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.prisario.photoeditorpro.adapter.HomeFrameAdapter;
import com.prisario.photoeditorpro.adapter.HomeLayoutAdapter;
import com.prisario.photoeditorpro.adapter.HomeResourceAdapter;
import com.prisario.photoeditorpro.adapter.HomeTemplateAdapter;
import com.prisario.photoeditorpro.app.AppGoHomeDelegate;
import com.prisario.photoeditorpro.app.AppGoShareDelegate;
import com.prisario.update.UpdateManager;
import com.lb.library.AndroidUtil;
import com.lb.library.ClassUtils;
import com.lb.library.CollectionUtils;
import com.lb.library.DensityUtils;
import com.lb.library.LogUtils;
import com.lb.library.AppUtils;

import ads.AdManager;
import app.editor.config.ImageLoader;
import app.editor.config.LocaleUtils;
import app.editor.config.PhotoActionLauncher;
import app.photo.config.ConfigHelper;
import app.template.TemplateFilter;
import com.prisario.photoeditor.model.download.DownloadPaths;
import event.BackgroundUpdateEvent;
import event.FrameUpdateEvent;
import event.StickerUpdateEvent;
import event.TemplateUpdateEvent;
import com.prisario.photoeditor.view.editor.frame.FrameUtils;
import decoration.SpaceItemDecoration;
import billing.BillingStateEvent;
import com.squareup.otto.Subscribe;
import res.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Acts as the click listener for every home button and as the inflate listener for all five
 * section stubs, so both callbacks dispatch on view ids.
 */
public class  MainActivity extends BaseActivity implements View.OnClickListener, ViewStub.OnInflateListener {

    /**
     * Opened by the toolbar navigation button and by any click that onClick does not match;
     * onBackPressed closes it before anything else.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * Its visibility follows PhotoEditorManager.isPurchased in onBillingStateChanged, and each
     * drawer opening increments its open count.
     */
    private AppWallSidebarAnimLayout mAppWallSidebarAnimLayout;
    /**
     * Each stub stays GONE until its handler first has data; its visibility then tells that
     * handler whether to inflate the section or to refresh it.
     */
    private ViewStub viewStubCollage;
    private ViewStub viewStubSticker;
    private ViewStub viewStubTemplate;
    private ViewStub viewStubFrame;
    /**
     * Latest config beans from ConfigHelper; each refresh method reads them and returns early when
     * its bean is null or has no types.
     */
    private FrameBean frameBean;
    private ResourceBean stickerBean;
    private ResourceBean backgroundBean;
    private TemplateBean templateBean;
    /**
     * Null until the frame stub inflates; refreshFrameData shows it only when the top frame
     * priority is 2 or more.
     */
    private Group groupFestivalFrame;
    /**
     * Frame type shown in the festival row; onClick passes its index in frameBean.getTypes() to
     * the shop.
     */
    private FrameBean.Type festivalFrameType;

    /**
     * Frame type shown in the common row, used the same way by the frame_more click.
     */
    private FrameBean.Type commonFrameType;
    private ImageView ivSticker;
    private TextView tvStickerTitle;
    /**
     * Null until the template stub inflates; shown only when the top template priority is 2 or
     * more.
     */
    private Group groupFestivalTemplate;
    private TextView tvFestivalFrameTitle;
    /**
     * Template type shown in the festival row; its index in templateBean.getTypes() becomes the
     * poster position on the festival_template_more click.
     */
    private TemplateBean.Type festivalTemplateType;

    /**
     * Template type shown in the common row, passed the same way on the template_more click.
     */
    private TemplateBean.Type commonTemplateType;
    /**
     * Adapters are created in onInflate, so each stays null until its stub is inflated; onResume
     * and refreshCollageData check for that.
     */
    private HomeTemplateAdapter festivalTemplateAdapter;
    private HomeTemplateAdapter templateAdapter;
    private HomeFrameAdapter festivalFrameAdapter;
    private HomeFrameAdapter frameAdapter;
    private TextView tvFestivalTemplateTitle;
    private ViewStub viewStubResource;

    /**
     * One generator shared by every random pick on this screen, so repeated refreshes can show
     * different types and items.
     */
    private Random random = new Random();

    private HomeLayoutAdapter layoutAdapter;
    private HomeResourceAdapter resourceAdapter;
    /**
     * Sticker group shown on the sticker card; a click on the card opens its details, and nothing
     * happens while it is null.
     */
    private ResourceBean.GroupBean currentSticker;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        // The privacy dialog is shown only on a fresh start, not when the activity is recreated
        // with saved state.
        if (savedInstanceState == null) {
            AdManager.showPrivacyDialog(this);
        }
        // The saved state is forwarded as well, so the update check can tell a fresh start from a
        // recreation.
        UpdateManager.getInstance().checkUpdate(this, savedInstanceState);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mAppWallSidebarAnimLayout = findViewById(R.id.app_wall_sidebar);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(this);
        findViewById(R.id.main_camera).setOnClickListener(this);
        findViewById(R.id.main_edit).setOnClickListener(this);
        findViewById(R.id.main_collage).setOnClickListener(this);
        findViewById(R.id.main_freestyle).setOnClickListener(this);
        findViewById(R.id.main_stitch).setOnClickListener(this);
        findViewById(R.id.main_multi_fit).setOnClickListener(this);
        findViewById(R.id.main_template).setOnClickListener(this);
        findViewById(R.id.drawer_rate_app).setOnClickListener(this);
        findViewById(R.id.drawer_rate_dialog).setOnClickListener(this);
        findViewById(R.id.drawer_feedback).setOnClickListener(this);
        findViewById(R.id.drawer_setting).setOnClickListener(this);
        // Only the open event matters here: it counts drawer openings for the sidebar view; the
        // other callbacks are left empty.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                mAppWallSidebarAnimLayout.incrementOpenCount();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // Applies the current purchase state once at start; the event argument is never read, so
        // null is enough.
        onBillingStateChanged(null);
        // Inflate listeners are set before loadData and the update handlers below run, because
        // those calls may make a stub visible and onInflate must then be in place to fill it.
        viewStubCollage = findViewById(R.id.view_stub_collage);
        viewStubCollage.setOnInflateListener(this);
        viewStubSticker = findViewById(R.id.view_stub_sticker);
        viewStubSticker.setOnInflateListener(this);
        viewStubTemplate = findViewById(R.id.view_stub_template);
        viewStubTemplate.setOnInflateListener(this);
        viewStubFrame = findViewById(R.id.view_stub_frame);
        viewStubFrame.setOnInflateListener(this);
        viewStubResource = findViewById(R.id.view_stub_resource);
        viewStubResource.setOnInflateListener(this);
        // Requests key 0 from loadDataInBackgroundThread; the result arrives in onDataLoaded,
        // which reveals or refreshes the collage section.
        loadData(0);
        // Direct calls with null show whatever config ConfigHelper already holds, since the
        // handlers never read the event object.
        onStickerUpdate(null);
        onTemplateUpdate(null);
        onFrameUpdate(null);
        onBackgroundUpdate(null);
        // Then each config is loaded; the @Subscribe handlers above redraw their sections when the
        // matching update events arrive.
        ConfigHelper.loadSticker();
        ConfigHelper.loadTemplate();
        ConfigHelper.loadFrame();
        ConfigHelper.loadBackground();
    }

    @Override
    public Object loadDataInBackgroundThread(Object key) {
        // Key 0 is the only key handled and yields TemplateHelper.get(); any other key gives null,
        // which onDataLoaded ignores.
        if (key.equals(0)) {
            return TemplateHelper.get();
        }
        return null;
    }

    @Override
    public void onDataLoaded(Object key, Object data) {
        // A missing key or result leaves the collage section untouched.
        if (data == null || key == null) {
            return;
        }
        try {
            // The first call makes the GONE stub visible, which inflates it and lets onInflate
            // fill it; afterwards the stub reports VISIBLE, so later calls refresh the existing
            // list.
            if (viewStubCollage.getVisibility() == View.GONE) {
                viewStubCollage.setVisibility(View.VISIBLE);
            } else {
                refreshCollageData();
            }
        } catch (Exception e) {
            // Errors are logged instead of thrown, so a failing section does not stop the screen.
            LogUtils.error("myLog", e);
        }
    }

    @Subscribe
    public void onBillingStateChanged(BillingStateEvent event) {
        // All three app wall views show only while PhotoEditorManager.isPurchased is true and are
        // hidden otherwise.
        findViewById(R.id.app_wall_entry_first).setVisibility(PhotoEditorManager.isPurchased ? View.VISIBLE : View.GONE);
        findViewById(R.id.app_wall_entry_second).setVisibility(PhotoEditorManager.isPurchased ? View.VISIBLE : View.GONE);
        findViewById(R.id.app_wall_sidebar).setVisibility(PhotoEditorManager.isPurchased ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onFrameUpdate(FrameUpdateEvent event) {
        // A null bean returns early and leaves the frame section as it was.
        frameBean = ConfigHelper.getFrameBean();
        if (frameBean == null) {
            return;
        }
        try {
            // Same inflate-or-refresh choice as onDataLoaded: the first call inflates, later calls
            // run refreshFrameData.
            if (viewStubFrame.getVisibility() == View.GONE) {
                viewStubFrame.setVisibility(View.VISIBLE);
            } else {
                refreshFrameData();
            }
        } catch (Exception e) {
            LogUtils.error("myLog", e);
        }
    }

    /**
     * Fills the festival and common frame rows; it writes to views created in onInflate, so it
     * runs only after the frame stub has inflated.
     */
    private void refreshFrameData() {
        if (frameBean == null || CollectionUtils.isEmpty(frameBean.getTypes())) {
            return;
        }
        List<FrameBean.Type> tmp = new ArrayList<>();
        int max = 0;
        int second = 0;
        List<FrameBean.Type> types = frameBean.getTypes();
        // find the highest and the second highest priority
        for (FrameBean.Type type : types) {
            int priority = type.getPriority();
            // Example with priorities 3, 1, 3, 2: the first 3 sets max 3, the 1 sets second 1, the
            // second 3 is skipped because it equals max, and the 2 sets second 2, leaving max 3
            // and second 2.
            if (priority > max) {
                second = max;
                max = priority;
            } else if (priority > second && priority != max) {
                second = priority;
            }
        }
        // the festival row is only shown for a priority of 2 or more
        groupFestivalFrame.setVisibility(max < 2 ? View.GONE : View.VISIBLE);
        // Collects every type at the top level and picks one at random for the festival row; with
        // max 3 above, both priority-3 types are candidates.
        if (max >= 2) {
            for (FrameBean.Type type : types) {
                if (type.getPriority() == max) {
                    tmp.add(type);
                }
            }
            festivalFrameType = tmp.get(random.nextInt(tmp.size()));
            // The festival adapter receives the frames FrameUtils lists for the chosen type.
            ArrayList<FrameBean.Frame> frames = FrameUtils.getFramesByType(frameBean, festivalFrameType.getType());
            festivalFrameAdapter.setFrames(frames);
            // The title is the promotion text localized through the bean's languages, with a space
            // and the emoji appended only when the emoji is non-empty.
            tvFestivalFrameTitle.setText(LocaleUtils.getLocalizedString(festivalFrameType.getPromotion(),
                            frameBean.getLanguages())
                    .concat(TextUtils.isEmpty(festivalFrameType.getEmoji()) ? "" : " " + festivalFrameType.getEmoji()));
        }
        // The common row reuses tmp, so it must be cleared first; otherwise festival types would
        // stay in the pool. The common row takes the second-highest level, or the highest when no
        // type has the second level, even when the festival row is hidden.
        tmp.clear();
        for (FrameBean.Type type : types) {
            if (type.getPriority() == second) {
                tmp.add(type);
            }
        }
        // Example: if all types have priority 1, max is 1 and second stays 0, so the festival row
        // hides and the common row draws from the priority-1 types through this fallback.
        if (tmp.isEmpty()) {
            for (FrameBean.Type type : types) {
                if (type.getPriority() == max) {
                    tmp.add(type);
                }
            }
        }
        commonFrameType = tmp.get(random.nextInt(tmp.size()));
        // The common adapter receives the frames of the chosen common type.
        ArrayList<FrameBean.Frame> frames = FrameUtils.getFramesByType(frameBean, commonFrameType.getType());
        frameAdapter.setFrames(frames);
    }

    @Subscribe
    public void onStickerUpdate(StickerUpdateEvent event) {
        // A null bean returns early and also skips the background call below.
        stickerBean = ConfigHelper.getStickerBean();
        if (stickerBean == null) {
            return;
        }
        try {
            // First call inflates the sticker stub, and onInflate runs refreshStickerData; later
            // calls refresh the card directly.
            if (viewStubSticker.getVisibility() == View.GONE) {
                viewStubSticker.setVisibility(View.VISIBLE);
            } else {
                refreshStickerData();
            }
        } catch (Exception e) {
            LogUtils.error("myLog", e);
        }
        // The resource section needs both sticker and background beans and onBackgroundUpdate
        // returns early while stickerBean is null, so a new sticker bean must retrigger it.
        onBackgroundUpdate(null);
    }

    /**
     * Chooses one sticker group from the top-priority sticker types for the single sticker card.
     */
    private void refreshStickerData() {
        if (stickerBean == null || CollectionUtils.isEmpty(stickerBean.getTypes())) {
            return;
        }
        // Works on a copy, so sorting and filtering leave the bean's own type list in its order.
        List<ResourceBean.Type> tmp = new ArrayList<>(stickerBean.getTypes());
        Collections.sort(tmp, new Comparator<ResourceBean.Type>() {
            @Override
            public int compare(ResourceBean.Type o1, ResourceBean.Type o2) {
                // Arguments are reversed to sort by descending priority, which puts the top
                // priority at index 0.
                return Integer.compare(o2.getPriority(), o1.getPriority());
            }
        });
        int topPriority = tmp.get(0).getPriority();
        // keep only the types with the top priority
        CollectionUtils.removeIf(tmp, new CollectionUtils.Predicate<ResourceBean.Type>() {
            @Override
            public boolean test(ResourceBean.Type type) {
                return type.getPriority() < topPriority;
            }
        });
        // Example: priorities 2, 5, 5 sort to 5, 5, 2, topPriority is 5, the 2 is removed, and one
        // of the two priority-5 types is chosen.
        ResourceBean.Type type = tmp.get(random.nextInt(tmp.size()));
        List<ResourceBean.GroupBean> stickers = new ArrayList<>();
        // Groups without a type are skipped; a group matches when its type string equals the
        // chosen type.
        for (ResourceBean.GroupBean sticker : stickerBean.getStickers()) {
            if (sticker.getType() != null && sticker.getType().equals(type.getType())) {
                stickers.add(sticker);
            }
        }
        // When no group belongs to the chosen type, the card keeps its earlier title, image and
        // currentSticker.
        if (!stickers.isEmpty()) {
            currentSticker = stickers.get(random.nextInt(stickers.size()));
            // The title fills the home_sticker_title string with the localized type name, then
            // adds a space and the type's emoji when one is set.
            tvStickerTitle.setText(getString(R.string.home_sticker_title, LocaleUtils.getLocalizedString(currentSticker.getType(), stickerBean.getLanguages()))
                    .concat(TextUtils.isEmpty(type.getEmoji()) ? "" : " " + type.getEmoji()));
            // The preview path prefers preview_d_bg_url and falls back to preview_bg_url, each
            // appended to DownloadPaths.BASE_PATH.
            ImageLoader.loadImage(this, DownloadPaths.BASE_PATH + (currentSticker.getPreview_d_bg_url() != null ? currentSticker.getPreview_d_bg_url() : currentSticker.getPreview_bg_url()), ivSticker, 8);
        }

    }

    @Subscribe
    public void onTemplateUpdate(TemplateUpdateEvent event) {
        // A null bean returns early and leaves the template section as it was.
        templateBean = ConfigHelper.getTemplateBean();
        if (templateBean == null) {
            return;
        }
        try {
            // First call inflates the template stub, and onInflate runs refreshTemplateData; later
            // calls refresh the two rows directly.
            if (viewStubTemplate.getVisibility() == View.GONE) {
                viewStubTemplate.setVisibility(View.VISIBLE);
            } else {
                refreshTemplateData();
            }
        } catch (Exception e) {
            LogUtils.error("myLog", e);
        }
    }

    /**
     * Mirrors refreshFrameData for templates: the top level feeds the festival row when it is 2 or
     * more, and the second level, or the top level when the second has no types, feeds the common
     * row.
     */
    private void refreshTemplateData() {
        if (templateBean == null || CollectionUtils.isEmpty(templateBean.getTypes())) {
            return;
        }
        List<TemplateBean.Type> tmp = new ArrayList<>();
        int max = 0;
        int second = 0;
        List<TemplateBean.Type> types = templateBean.getTypes();
        // find the highest and the second highest priority
        for (TemplateBean.Type type : types) {
            int priority = type.getPriority();
            // Example with priorities 1, 4, 2: the 1 sets max 1, the 4 moves 1 down to second and
            // sets max 4, and the 2 raises second to 2.
            if (priority > max) {
                second = max;
                max = priority;
            } else if (priority > second && priority != max) {
                second = priority;
            }
        }
        // the festival row is only shown for a priority of 2 or more
        groupFestivalTemplate.setVisibility(max < 2 ? View.GONE : View.VISIBLE);
        // The festival row is filled only at priority 2 or more; with max 4 above, one priority-4
        // type is drawn at random.
        if (max >= 2) {
            for (TemplateBean.Type type : types) {
                if (type.getPriority() == max) {
                    tmp.add(type);
                }
            }
            festivalTemplateType = tmp.get(random.nextInt(tmp.size()));
            // TemplateFilter lists the templates of the chosen type for the festival adapter.
            List<TemplateBean.Template> templates = TemplateFilter
                    .getTemplatesByType(templateBean, festivalTemplateType.getType());
            festivalTemplateAdapter.setTemplates(templates);
            tvFestivalTemplateTitle.setText(LocaleUtils.getLocalizedString(festivalTemplateType.getPromotion(),
                            templateBean.getLanguages())
                    .concat(TextUtils.isEmpty(festivalTemplateType.getEmoji()) ? "" : " " + festivalTemplateType.getEmoji()));
        }
        // tmp still holds the festival candidates at this point, so it is cleared before the
        // common row collects its own.
        tmp.clear();
        for (TemplateBean.Type type : types) {
            if (type.getPriority() == second) {
                tmp.add(type);
            }
        }
        // Falls back to the top level when no type sits at the second level, as when every type
        // shares one priority.
        if (tmp.isEmpty()) {
            for (TemplateBean.Type type : types) {
                if (type.getPriority() == max) {
                    tmp.add(type);
                }
            }
        }
        commonTemplateType = tmp.get(random.nextInt(tmp.size()));
        // The common adapter receives the templates of the chosen common type.
        List<TemplateBean.Template> templates = TemplateFilter.getTemplatesByType(templateBean, commonTemplateType.getType());
        templateAdapter.setTemplates(templates);
    }

    @Subscribe
    public void onBackgroundUpdate(BackgroundUpdateEvent event) {
        // The new background bean is stored even when the method returns early, so a later sticker
        // update can use it.
        backgroundBean = ConfigHelper.getBackgroundBean();
        // Both beans are needed because the resource section mixes sticker groups and background
        // groups.
        if (stickerBean == null || backgroundBean == null) {
            return;
        }
        try {
            // First call inflates the resource stub, and onInflate runs refreshResourceData; later
            // calls refresh the list directly.
            if (viewStubResource.getVisibility() == View.GONE) {
                viewStubResource.setVisibility(View.VISIBLE);
            } else {
                refreshResourceData();
            }
        } catch (Exception e) {
            LogUtils.error("myLog", e);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, covering the top buttons, the drawer entries and the buttons
        // wired later inside inflated sections.
        int id = v.getId();
        if (id == R.id.main_camera) {
            openCamera();
        } else if (id == R.id.main_edit) {
            startEdit();
        } else if (id == R.id.main_collage) {
            startCollage();
        } else if (id == R.id.main_freestyle) {
            startFreestyle();
        } else if (id == R.id.main_stitch) {
            startStitch();
        } else if(id == R.id.main_multi_fit){
            startMultiFit();
        }else if (id == R.id.main_template) {
            // The main template button always opens the poster screen at position 0.
            startTemplate(0);
        } else if (id == R.id.collage_more) {
            ShopActivity.openActivity(this, -1, 0, true, 32);
        } else if (id == R.id.festival_template_more) {
            // The festival and common more buttons open the poster screen at the index of the type
            // their row shows.
            startTemplate(templateBean.getTypes().indexOf(festivalTemplateType));
        } else if (id == R.id.template_more) {
            startTemplate(templateBean.getTypes().indexOf(commonTemplateType));
        } else if (id == R.id.festival_frame_more) {
            // Frame more buttons open the shop at the index of the frame type their row shows.
            ShopActivity.openActivity(this, -1, 5, frameBean.getTypes().indexOf(festivalFrameType), false, 32);
        } else if (id == R.id.frame_more) {
            ShopActivity.openActivity(this, -1, 5, frameBean.getTypes().indexOf(commonFrameType), false, 32);
        } else if (id == R.id.sticker_image) {
            // A click before any sticker group was chosen does nothing; the 38 here is the code
            // that onActivityResult handles as a sticker group result.
            if (currentSticker != null) {
                ShopDetailsActivity.openActivity(this, 1, currentSticker, 38);
            }
        } else if (id == R.id.drawer_rate_app) {
            AppUtils.rate(this);
        } else if (id == R.id.drawer_rate_dialog) {
            AdManager.showRateDialog(this);
        } else if (id == R.id.drawer_feedback) {
            ActivityFeedback.open(this);
        } else if (id == R.id.drawer_setting) {
            AndroidUtil.start(this, SettingActivity.class);
        } else if (id == R.id.resource_more) {
            ShopActivity.openActivity(this, -1, 1, true, 32);
        } else {
            // Any click not matched above, which includes the toolbar navigation button, opens the
            // start drawer.
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }


    /**
     * Collage picks up to 18 photos with select type 1; the other start methods below differ only
     * in select type, maximum count and, for multi fit, hiding the camera.
     */
    private void startCollage() {
        PhotoEditorManager.startSelect(this, 0, PhotoEditorManager.getInstance().getPhotoPaths(),
                new PhotoSelectParams().setSelectType(1)
                        .setMaxCount(18));
    }

    /**
     * The pos value goes to startPoster, where the more buttons use it to open at a given type;
     * the save, share and home delegates are fresh each call.
     */
    private void startTemplate(int pos) {
        PhotoEditorManager.startPoster(this, pos, 0,
                new PosterParams().setPhotoSaveListener(new PhotoSaveListener()).setGoShareDelegate(new AppGoShareDelegate())
                        .setGoHomeDelegate(new AppGoHomeDelegate()));
    }

    /**
     * Multi fit picks up to 9 photos with select type 4 and turns off the camera entry.
     */
    private void startMultiFit() {
        PhotoEditorManager.startSelect(this, 0, PhotoEditorManager.getInstance().getPhotoPaths(),
                new PhotoSelectParams().setSelectType(4)
                        .setMaxCount(9)
                        .setShowCamera(false));
    }

    /**
     * Stitch picks up to 16 photos with select type 3.
     */
    private void startStitch() {
        PhotoEditorManager.startSelect(this, 0, PhotoEditorManager.getInstance().getPhotoPaths(),
                new PhotoSelectParams().setSelectType(3)
                        .setMaxCount(16));
    }

    /**
     * Freestyle picks up to 9 photos with select type 2.
     */
    private void startFreestyle() {
        PhotoEditorManager.startSelect(this, 0, PhotoEditorManager.getInstance().getPhotoPaths(),
                new PhotoSelectParams().setSelectType(2)
                        .setMaxCount(9));
    }

    /**
     * Edit picks a single photo with select type 0.
     */
    private void startEdit() {
        PhotoEditorManager.startSelect(this, 0, PhotoEditorManager.getInstance().getPhotoPaths(),
                new PhotoSelectParams().setSelectType(0)
                        .setMaxCount(1));
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ComponentName component = intent.getComponent();
        if (component != null) {
            if (ClassUtils.isSubclassOf(component.getClassName(), BaseActivity.class)) {
                AdManager.setAdEnabled(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result leads to the editor, which is started with request code 17 using the data
        // PhotoActionLauncher currently holds.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            PhotoEditorManager.openEditor(this, 17,
                    new EditorParams().setImagePath(PhotoActionLauncher.getCurrent().getData())
                            .setPhotoSaveListener(new PhotoSaveListener()).setGoShareDelegate(new AppGoShareDelegate())
                            .setGoHomeDelegate(new AppGoHomeDelegate()));
        } else if (requestCode == 38 && resultCode == RESULT_OK) {
            // The chosen group name comes back in the key_use_group extra.
            String groupName = data.getStringExtra("key_use_group");
            if (stickerBean == null) {
                return;
            }
            // The picker opens only when the returned name matches a group in the current sticker
            // bean, and break stops after the first match so it opens once even with duplicate
            // names.
            for (ResourceBean.GroupBean group : stickerBean.getStickers()) {
                if (group.getGroup_name().equals(groupName)) {
                    // Sticker groups are used as resource type 1.
                    useResource(1, groupName);
                    break;
                }
            }
        } else if (requestCode == 39 && resultCode == RESULT_OK) {
            String groupName = data.getStringExtra("key_use_group");
            if (backgroundBean == null) {
                return;
            }
            // Same check against the background groups, which are then used as resource type 0.
            for (ResourceBean.GroupBean group : backgroundBean.getBackgrounds()) {
                if (group.getGroup_name().equals(groupName)) {
                    useResource(0, groupName);
                    break;
                }
            }
        }
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        try {
            // The id of the inflated root tells which section was just inflated, since all five
            // stubs share this listener.
            int layoutId = inflated.getId();
            if (layoutId == R.id.layout_home_collage) {
                inflated.findViewById(R.id.collage_more).setOnClickListener(this);
                // All gaps on this screen are 8 dp converted to pixels for the current density.
                int dividerSize = DensityUtils.dp2px(this, 8.0f);
                RecyclerView recycler = inflated.findViewById(R.id.collage_recycler);
                // Nested scrolling is off so the list does not take part in nested scrolling with
                // its parent.
                recycler.setNestedScrollingEnabled(false);
                recycler.setFocusableInTouchMode(false);
                layoutAdapter = new HomeLayoutAdapter(this);
                recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                // The collage list is the only one that uses half the divider size as the first
                // decoration value.
                SpaceItemDecoration decoration = new SpaceItemDecoration(dividerSize / 2, true, false, dividerSize,dividerSize);
                recycler.addItemDecoration(decoration);
                recycler.setAdapter(layoutAdapter);
                // Each branch refreshes at its end because the handler that made the stub visible
                // skipped its refresh call; without this the new section would stay empty until
                // the next update.
                refreshCollageData();
            } else if (layoutId == R.id.layout_home_sticker) {
                // The sticker card has no adapter; its title and image views are filled directly
                // by refreshStickerData.
                tvStickerTitle = inflated.findViewById(R.id.sticker_title);
                ivSticker = inflated.findViewById(R.id.sticker_image);
                ivSticker.setOnClickListener(this);
                refreshStickerData();
            } else if (layoutId == R.id.layout_home_template) {
                inflated.findViewById(R.id.festival_template_more).setOnClickListener(this);
                inflated.findViewById(R.id.template_more).setOnClickListener(this);
                groupFestivalTemplate = inflated.findViewById(R.id.group_festival_template);
                tvFestivalTemplateTitle = inflated.findViewById(R.id.festival_template_title);
                RecyclerView rvFestival = inflated.findViewById(R.id.festival_template_recycler);
                int dividerSize = DensityUtils.dp2px(this, 8.0f);
                rvFestival.setNestedScrollingEnabled(false);
                rvFestival.setFocusableInTouchMode(false);
                festivalTemplateAdapter = new HomeTemplateAdapter(this);
                rvFestival.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                SpaceItemDecoration decoration = new SpaceItemDecoration(dividerSize, true, false, dividerSize, dividerSize);
                rvFestival.addItemDecoration(decoration);
                rvFestival.setAdapter(festivalTemplateAdapter);
                // The common template row has a fixed title built from home_template_title plus a
                // space and an emoji, set once at inflation.
                TextView tv = inflated.findViewById(R.id.template_title);
                tv.setText(getString(R.string.home_template_title).concat(" ").concat("\uD83C\uDF89"));
                RecyclerView rv = inflated.findViewById(R.id.template_recycler);
                rv.setNestedScrollingEnabled(false);
                rv.setFocusableInTouchMode(false);
                templateAdapter = new HomeTemplateAdapter(this);
                rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                SpaceItemDecoration decoration2 = new SpaceItemDecoration(dividerSize, true, false, dividerSize, dividerSize);
                rv.addItemDecoration(decoration2);
                rv.setAdapter(templateAdapter);
                refreshTemplateData();
            } else if (layoutId == R.id.layout_home_frame) {
                inflated.findViewById(R.id.festival_frame_more).setOnClickListener(this);
                inflated.findViewById(R.id.frame_more).setOnClickListener(this);
                // These views must exist before refreshFrameData runs, since it sets the group
                // visibility and both adapters.
                groupFestivalFrame = inflated.findViewById(R.id.group_festival_frame);
                tvFestivalFrameTitle = inflated.findViewById(R.id.festival_frame_title);
                RecyclerView rvFestival = inflated.findViewById(R.id.festival_frame_recycler);
                int dividerSize = DensityUtils.dp2px(this, 8.0f);
                rvFestival.setNestedScrollingEnabled(false);
                rvFestival.setFocusableInTouchMode(false);
                festivalFrameAdapter = new HomeFrameAdapter(this);
                rvFestival.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                SpaceItemDecoration decoration = new SpaceItemDecoration(dividerSize, true, false, dividerSize, dividerSize);
                rvFestival.addItemDecoration(decoration);
                rvFestival.setAdapter(festivalFrameAdapter);
                // The common frame row also gets a fixed title with an emoji appended, set once
                // here.
                TextView tv = inflated.findViewById(R.id.frame_title);
                tv.setText(getString(R.string.home_frame_title).concat(" ").concat("✨"));
                RecyclerView rv = inflated.findViewById(R.id.frame_recycler);
                rv.setNestedScrollingEnabled(false);
                rv.setFocusableInTouchMode(false);
                frameAdapter = new HomeFrameAdapter(this);
                rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                SpaceItemDecoration decoration2 = new SpaceItemDecoration(dividerSize, true, false, dividerSize, dividerSize);
                rv.addItemDecoration(decoration2);
                rv.setAdapter(frameAdapter);
                refreshFrameData();
            } else if (layoutId == R.id.layout_home_resource) {
                inflated.findViewById(R.id.resource_more).setOnClickListener(this);
                RecyclerView rv = inflated.findViewById(R.id.resource_recycler);
                resourceAdapter = new HomeResourceAdapter(this);
                // The resource list is the only vertical list in the sections.
                rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                int dividerSize = DensityUtils.dp2px(this, 8.0f);
                SpaceItemDecoration decoration2 = new SpaceItemDecoration(dividerSize, false, true, dividerSize, dividerSize);
                rv.addItemDecoration(decoration2);
                rv.setAdapter(resourceAdapter);
                refreshResourceData();
            }
        } catch (Exception e) {
            // An error while wiring a section is logged and leaves that section partly set up
            // instead of stopping the screen.
            LogUtils.error("myLog", e);
        }
    }

    private List<Template> getLayoutList() {
        String[] thumbs = getString(R.string.home_layout_thumbs).split(",");
        List<Template> list2 = new ArrayList<>();
        List<Template> list3 = new ArrayList<>();
        List<Template> list4 = new ArrayList<>();
        List<Template> list5 = new ArrayList<>();
        List<Template> list6 = new ArrayList<>();
        for(Template template : TemplateHelper.get().getTemplatesByPhotoSize(2)){
            for (String thumb : thumbs) {
                if (template.getThumbPath().contains(thumb.trim().concat(".png")) && template.getShapePath() == null) {
                    list2.add(template);
                    break;
                }
            }
        }
        for(Template template : TemplateHelper.get().getTemplatesByPhotoSize(3)){
            for (String thumb : thumbs) {
                if (template.getThumbPath().contains(thumb.trim().concat(".png")) && template.getShapePath() == null) {
                    list3.add(template);
                    break;
                }
            }
        }
        for(Template template : TemplateHelper.get().getTemplatesByPhotoSize(4)){
            for (String thumb : thumbs) {
                if (template.getThumbPath().contains(thumb.trim().concat(".png")) && template.getShapePath() == null) {
                    list4.add(template);
                    break;
                }
            }
        }
        for(Template template : TemplateHelper.get().getTemplatesByPhotoSize(5)){
            for (String thumb : thumbs) {
                if (template.getThumbPath().contains(thumb.trim().concat(".png")) && template.getShapePath() == null) {
                    list5.add(template);
                    break;
                }
            }
        }
        for(Template template : TemplateHelper.get().getTemplates(6)){
            for (String thumb : thumbs) {
                if (template.getThumbPath().contains(thumb.trim().concat(".png")) && template.getShapePath() == null) {
                    list6.add(template);
                    break;
                }
            }
        }
        // pick distinct random templates from each photo count
        List<Template> tmp = new ArrayList<>();
        for(int i =0; i <3 ; i++){
            int index;
            do {
                index = random.nextInt(list2.size());
            } while (tmp.contains(list2.get(index)));
            tmp.add(list2.get(index));
        }
        for(int i =0; i <3 ; i++){
            int index;
            do {
                index = random.nextInt(list3.size());
            } while (tmp.contains(list3.get(index)));
            tmp.add(list3.get(index));
        }
        for(int i =0; i <3 ; i++){
            int index;
            do {
                index = random.nextInt(list4.size());
            } while (tmp.contains(list4.get(index)));
            tmp.add(list4.get(index));
        }
        for(int i =0; i <3 ; i++){
            int index;
            do {
                index = random.nextInt(list5.size());
            } while (tmp.contains(list5.get(index)));
            tmp.add(list5.get(index));
        }
        for(int i =0; i <2 ; i++){
            int index;
            do {
                index = random.nextInt(list6.size());
            } while (tmp.contains(list6.get(index)));
            tmp.add(list6.get(index));
        }
        return tmp;
    }

    private void refreshCollageData() {
        // The adapter exists only once the collage stub has inflated, so earlier calls do nothing.
        if (layoutAdapter != null) {
            layoutAdapter.setTemplates(TemplateHelper.get().getTemplatesByPhotoSize(0));
        }
    }

    /**
     * Builds up to four entries for the resource section, at most two sticker groups and at most
     * two background groups, each drawn from priority levels and then interleaved.
     */
    private void refreshResourceData() {
        List<ResourceBean.GroupBean> tmpTemplate = new ArrayList<>();
        List<ResourceBean.GroupBean> tmpBg = new ArrayList<>();
        if (stickerBean != null && !CollectionUtils.isEmpty(stickerBean.getTypes())) {
            List<ResourceBean.Type> types = stickerBean.getTypes();
            int max = 0;
            int second = 0;
            int third = 0;
            // "third" holds the highest priority, "max" and "second" the next two
            for (ResourceBean.Type type : types) {
                int priority = type.getPriority();
                // Example with priorities 5, 3, 3, 1: the 5 sets third 5, the first 3 sets max 3,
                // the second 3 is skipped because it equals max, and the 1 sets second 1.
                if (priority > third) {
                    second = max;
                    max = third;
                    third = priority;
                } else if (priority > max && priority != third) {
                    second = max;
                    max = priority;
                } else if (priority > second && priority != third && priority != max) {
                    second = priority;
                }
            }
            // max equals second only while both are still 0, which happens when the types hold at
            // most one positive priority (for example 4, 4 leaves third = 4, max = second = 0).
            // This branch then draws up to two different priority-0 types, or top-priority types
            // when no type has priority 0.
            if (max == second) {
                List<ResourceBean.Type> tmp = new ArrayList<>();
                for (ResourceBean.Type type : types) {
                    if (type.getPriority() == second) {
                        tmp.add(type);
                    }
                }
                if (tmp.isEmpty()) {
                    for (ResourceBean.Type type : types) {
                        if (type.getPriority() == third) {
                            tmp.add(type);
                        }
                    }
                }
                // The index is kept so a second, different type can be drawn below.
                int index = random.nextInt(tmp.size());
                ResourceBean.Type type = tmp.get(index);
                List<ResourceBean.GroupBean> thisTmp = new ArrayList<>();
                for (ResourceBean.GroupBean group : stickerBean.getStickers()) {
                    if (group.getType() != null && group.getType().equals(type.getType())) {
                        thisTmp.add(group);
                    }
                }
                // A type with no matching groups adds nothing, so fewer than two sticker entries
                // can result.
                if (!thisTmp.isEmpty()) {
                    tmpTemplate.add(thisTmp.get(random.nextInt(thisTmp.size())));
                }
                // A second sticker is drawn only when two or more candidate types exist; the loop
                // redraws until it differs from the first index, so the two entries come from
                // different types.
                if (tmp.size() > 1) {
                    int nextIndex;
                    do {
                        nextIndex = random.nextInt(tmp.size());
                    } while (nextIndex == index);
                    ResourceBean.Type nextType = tmp.get(nextIndex);
                    thisTmp = new ArrayList<>();
                    for (ResourceBean.GroupBean group : stickerBean.getStickers()) {
                        if (group.getType() != null && group.getType().equals(nextType.getType())) {
                            thisTmp.add(group);
                        }
                    }
                    if (!thisTmp.isEmpty()) {
                        tmpTemplate.add(thisTmp.get(random.nextInt(thisTmp.size())));
                    }
                }
            } else {
                // Draws from the second and third highest levels; with 5, 3, 3, 1 above, one group
                // comes from a priority-3 type and one from the priority-1 type, while the top
                // level that refreshStickerData uses is left out here.
                List<ResourceBean.Type> typeList = new ArrayList<>();
                for (ResourceBean.Type type : types) {
                    if (type.getPriority() == max) {
                        typeList.add(type);
                    }
                }
                ResourceBean.Type type = typeList.get(random.nextInt(typeList.size()));
                List<ResourceBean.GroupBean> thisTmp = new ArrayList<>();
                for (ResourceBean.GroupBean group : stickerBean.getStickers()) {
                    if (group.getType() != null && group.getType().equals(type.getType())) {
                        thisTmp.add(group);
                    }
                }
                if (!thisTmp.isEmpty()) {
                    tmpTemplate.add(thisTmp.get(random.nextInt(thisTmp.size())));
                }
                // The list is cleared and reused for the lower level.
                typeList.clear();
                for (ResourceBean.Type t : types) {
                    if (t.getPriority() == second) {
                        typeList.add(t);
                    }
                }
                // When no type sits at that lower level, only one sticker entry is added.
                if (!typeList.isEmpty()) {
                    ResourceBean.Type nextType = typeList.get(random.nextInt(typeList.size()));
                    thisTmp = new ArrayList<>();
                    for (ResourceBean.GroupBean group : stickerBean.getStickers()) {
                        if (group.getType() != null && group.getType().equals(nextType.getType())) {
                            thisTmp.add(group);
                        }
                    }
                    if (!thisTmp.isEmpty()) {
                        tmpTemplate.add(thisTmp.get(random.nextInt(thisTmp.size())));
                    }
                }
            }
        }
        if (backgroundBean != null && !CollectionUtils.isEmpty(backgroundBean.getTypes())) {
            List<ResourceBean.Type> types = backgroundBean.getTypes();
            int max = 0;
            int second = 0;
            // Backgrounds use only a top and a second level, so unlike stickers their top level is
            // shown here.
            for (ResourceBean.Type type : types) {
                int priority = type.getPriority();
                if (priority > max) {
                    second = max;
                    max = priority;
                } else if (priority > second && priority != max) {
                    second = priority;
                }
            }
            // Every positive priority raises max above second, so they are equal only when no type
            // has a priority above 0, and the candidates are then the priority-0 types.
            if (max == second) {
                List<ResourceBean.Type> tmp = new ArrayList<>();
                for (ResourceBean.Type type : types) {
                    if (type.getPriority() == second) {
                        tmp.add(type);
                    }
                }
                int index = random.nextInt(tmp.size());
                ResourceBean.Type type = tmp.get(index);
                List<ResourceBean.GroupBean> thisTmp = new ArrayList<>();
                for (ResourceBean.GroupBean group : backgroundBean.getBackgrounds()) {
                    if (group.getType() != null && group.getType().equals(type.getType())) {
                        thisTmp.add(group);
                    }
                }
                if (!thisTmp.isEmpty()) {
                    tmpBg.add(thisTmp.get(random.nextInt(thisTmp.size())));
                }
                // As with stickers, the second draw needs two or more candidates and repeats until
                // it gets a different type.
                if (tmp.size() > 1) {
                    int nextIndex;
                    do {
                        nextIndex = random.nextInt(tmp.size());
                    } while (nextIndex == index);
                    ResourceBean.Type nextType = tmp.get(nextIndex);
                    thisTmp = new ArrayList<>();
                    for (ResourceBean.GroupBean group : backgroundBean.getBackgrounds()) {
                        if (group.getType() != null && group.getType().equals(nextType.getType())) {
                            thisTmp.add(group);
                        }
                    }
                    if (!thisTmp.isEmpty()) {
                        tmpBg.add(thisTmp.get(random.nextInt(thisTmp.size())));
                    }
                }
            } else {
                // Example with priorities 2, 0, 1: max is 2 and second 1, so one group comes from
                // the priority-2 type and one from the priority-1 type.
                List<ResourceBean.Type> typeList = new ArrayList<>();
                for (ResourceBean.Type type : types) {
                    if (type.getPriority() == max) {
                        typeList.add(type);
                    }
                }
                ResourceBean.Type type = typeList.get(random.nextInt(typeList.size()));
                List<ResourceBean.GroupBean> thisTmp = new ArrayList<>();
                for (ResourceBean.GroupBean group : backgroundBean.getBackgrounds()) {
                    if (group.getType() != null && group.getType().equals(type.getType())) {
                        thisTmp.add(group);
                    }
                }
                if (!thisTmp.isEmpty()) {
                    tmpBg.add(thisTmp.get(random.nextInt(thisTmp.size())));
                }
                typeList.clear();
                for (ResourceBean.Type t : types) {
                    if (t.getPriority() == second) {
                        typeList.add(t);
                    }
                }
                // With priorities 2, 2, second stays 0; if no type has priority 0, only the single
                // top-level background is added.
                if (!typeList.isEmpty()) {
                    ResourceBean.Type nextType = typeList.get(random.nextInt(typeList.size()));
                    thisTmp = new ArrayList<>();
                    for (ResourceBean.GroupBean group : backgroundBean.getBackgrounds()) {
                        if (group.getType() != null && group.getType().equals(nextType.getType())) {
                            thisTmp.add(group);
                        }
                    }
                    if (!thisTmp.isEmpty()) {
                        tmpBg.add(thisTmp.get(random.nextInt(thisTmp.size())));
                    }
                }
            }
        }
        // interleave stickers and backgrounds
        List<ResourceBean.GroupBean> tmp = new ArrayList<>();
        // Interleaves by position: two stickers and one background give sticker 0, background 0,
        // sticker 1.
        for (int i = 0; i < 2; i++) {
            if (tmpTemplate.size() > i) {
                tmp.add(tmpTemplate.get(i));
            }
            if (tmpBg.size() > i) {
                tmp.add(tmpBg.get(i));
            }
        }
        // resourceAdapter is set before this runs, because the method is reached only from
        // onInflate or after the resource stub has been inflated.
        resourceAdapter.setGroups(tmp);
    }

    /**
     * Opens the picker for the given resource group, with position used as the resource type;
     * position 2 limits selection to one photo, while the 0 and 1 used by onActivityResult allow
     * 18.
     */
    public void useResource(int position, String groupName) {
        if (groupName == null) {
            return;
        }
        PhotoEditorManager.startSelect(this, 0, PhotoEditorManager.getInstance().getPhotoPaths(),
                new PhotoSelectParams().setSelectType(-1)
                        .setMaxCount(position == 2 ? 1 : 18).setResourceType(position)
                        .setResourceGroup(groupName));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending ad gets its chance each time the screen returns to the foreground.
        AdManager.showPendingAd(this);
        // Frame and resource adapters refresh their check state on each resume; they are null
        // until their stubs inflate, hence the checks.
        if (festivalFrameAdapter != null) {
            festivalFrameAdapter.notifyCheckChanged();
        }
        if (frameAdapter != null) {
            frameAdapter.notifyCheckChanged();
        }
        if (resourceAdapter != null) {
            resourceAdapter.notifyCheckChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            // Otherwise the exit ad is shown, and the activity ends only when AdManager runs the
            // callback.
            AdManager.showExitAd(this, new Runnable() {
                @Override
                public void run() {
                    AndroidUtil.end(MainActivity.this);
                }
            });
        }
    }
}
