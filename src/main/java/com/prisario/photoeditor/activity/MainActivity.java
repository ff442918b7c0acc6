/*
 * Home screen that sends taps to the photo picker, editor and poster flows, and shows random
 * samples of layouts, stickers, decorations and backgrounds. bindView wires the click handlers and
 * four RecyclerViews, then calls the three update handlers to request background loads keyed 0, 1
 * and 2. loadDataInBackgroundThread fetches the matching bean, and onDataLoaded stores it and
 * gives three randomly chosen groups to the matching adapter. The same handlers are bus
 * subscribers, so later update events reload their section. Shop results (request 32 or 37)
 * resolve a group name against the stored beans and open a picker for that resource.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.appwall.AppWallSidebarAnimLayout;
import com.prisario.photoeditor.adapter.HomeLayoutAdapter;
import com.prisario.photoeditor.adapter.HomeResourceAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.GoHomeDelegate;
import com.prisario.photoeditor.manager.GoShareDelegate;
import com.prisario.photoeditor.manager.PhotoEditorLauncher;
import com.prisario.photoeditor.manager.PhotoSaveListener;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.prisario.update.UpdateManager;
import com.lb.library.AndroidUtil;
import com.lb.library.ClassUtil;
import com.lb.library.DensityUtil;
import com.lb.library.ShareUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import bus.Subscribe;
import decoration.ItemSpaceDecoration;
import event.BackgroundUpdateEvent;
import event.DecorateUpdateEvent;
import event.StickerUpdateEvent;

import photo.editor.photofilter.photocollage.R;

import app.photo.config.ConfigHelper;
import core.app.resource.data.manager.StickerManager;
import util.AppActions;
import util.EditorDataHolder;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by getLayoutList and getResourceList, so every load shows a fresh random sample.
     */
    private Random random = new Random();

    private DrawerLayout mDrawerLayout;
    private AppWallSidebarAnimLayout mAppWallSidebarAnimLayout;

    private RecyclerView rvLayout;
    private RecyclerView rvSticker;
    private RecyclerView rvDecorate;
    private RecyclerView rvBackground;

    private HomeLayoutAdapter layoutAdapter;
    private HomeResourceAdapter stickerAdapter;
    private HomeResourceAdapter decorateAdapter;
    private HomeResourceAdapter backgroundAdapter;

    /**
     * Kept so onActivityResult can search their group names; each stays null until onDataLoaded
     * has run for its key.
     */
    private ResourceBean stickerBean;
    private ResourceBean decorateBean;
    private ResourceBean backgroundBean;

    /**
     * The three groups last sampled for each section, the same lists handed to the adapters.
     */
    private List<ResourceBean.GroupBean> stickerGroups;
    private List<ResourceBean.GroupBean> decorateGroups;
    private List<ResourceBean.GroupBean> backgroundGroups;

    /**
     * One listener shared by all home-screen picker flows; useResource builds its own so it can
     * carry a type and tag.
     */
    private PhotoSelectListener photoSelectListener = new PhotoSelectListener();

    /**
     * Picks one random template for each photo count from 1 to 18, so the row always has 18
     * entries in ascending count order. Every count must have at least one template, because
     * nextInt(0) throws IllegalArgumentException.
     */
    private List<Template> getLayoutList() {
        List<Template> list = new ArrayList<>();
        for (int i = 1; i <= 18; i++) {
            List<Template> templates = TemplateHelper.get().getTemplatesByPhotoSize(i);
            list.add(templates.get(random.nextInt(templates.size())));
        }
        return list;
    }

    /**
     * Draws three distinct indices by redrawing on repeats and keeps them in draw order. For
     * example, with 5 groups, draws 3, 3, 1, 4 give indices [3, 1, 4]. The input list must hold at
     * least three groups for the loop to find three distinct indices.
     */
    private List<ResourceBean.GroupBean> getResourceList(List<ResourceBean.GroupBean> list) {
        List<ResourceBean.GroupBean> groups = new ArrayList<>();
        List<Integer> lists = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            int p = 0;
            do {
                p = random.nextInt(list.size());
            } while (lists.contains(p));
            lists.add(p);
        }
        for (Integer integer : lists) {
            groups.add(list.get(integer));
        }
        return groups;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        // Runs only on a fresh start, not when the activity is recreated from saved state.
        if (savedInstanceState == null) {
            AppActions.onMainCreate(this);
        }
        UpdateManager.getInstance().init(this, savedInstanceState);

        mDrawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        mAppWallSidebarAnimLayout = (AppWallSidebarAnimLayout) this.findViewById(R.id.menu_item_appwall_layout);

        Toolbar toolbar = this.findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(this);

        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_edit).setOnClickListener(this);
        findViewById(R.id.btn_collage).setOnClickListener(this);
        findViewById(R.id.btn_freestyle).setOnClickListener(this);
        findViewById(R.id.btn_stitch).setOnClickListener(this);
        findViewById(R.id.btn_multi_fit).setOnClickListener(this);
        findViewById(R.id.btn_template).setOnClickListener(this);

        findViewById(R.id.btn_more).setOnClickListener(this);

        findViewById(R.id.drawer_share).setOnClickListener(this);
        findViewById(R.id.drawer_rate_for_us).setOnClickListener(this);
        findViewById(R.id.drawer_setting).setOnClickListener(this);

        // Only the open event is used, to count how often the sidebar drawer is shown.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                mAppWallSidebarAnimLayout.incrementOpenCount();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // 8dp in pixels, shared by the item decorations of all four lists.
        int space = DensityUtil.dp2px(this, 8);
        // 初始化Layout
        rvLayout = (RecyclerView) findViewById(R.id.rv_layout);
        rvLayout.setNestedScrollingEnabled(false);
        rvLayout.setFocusableInTouchMode(false);
        layoutAdapter = new HomeLayoutAdapter(this, getLayoutList());
        rvLayout.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvLayout.addItemDecoration(new ItemSpaceDecoration(space / 2, true, false, space, space));
        rvLayout.setAdapter(layoutAdapter);

        // 初始化Sticker
        rvSticker = (RecyclerView) findViewById(R.id.rv_sticker);
        rvSticker.setNestedScrollingEnabled(false);
        rvSticker.setFocusableInTouchMode(false);
        // Adapter type codes are 1 for stickers, 2 for decorations and 0 for backgrounds.
        // onActivityResult and useResource use the same numbers.
        stickerAdapter = new HomeResourceAdapter(this, 1);
        rvSticker.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvSticker.addItemDecoration(new ItemSpaceDecoration(space, false, true, space, 0));
        rvSticker.setAdapter(stickerAdapter);

        // 初始化装饰
        rvDecorate = (RecyclerView) findViewById(R.id.rv_decorate);
        rvDecorate.setNestedScrollingEnabled(false);
        rvDecorate.setFocusableInTouchMode(false);
        decorateAdapter = new HomeResourceAdapter(this, 2);
        rvDecorate.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvDecorate.addItemDecoration(new ItemSpaceDecoration(space, false, true, 0, 0));
        rvDecorate.setAdapter(decorateAdapter);

        // 初始化背景
        rvBackground = (RecyclerView) findViewById(R.id.rv_bg);
        rvBackground.setNestedScrollingEnabled(false);
        rvBackground.setFocusableInTouchMode(false);
        backgroundAdapter = new HomeResourceAdapter(this, 0);
        rvBackground.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvBackground.addItemDecoration(new ItemSpaceDecoration(space, false, true, 0, space));
        rvBackground.setAdapter(backgroundAdapter);

        // Calls the subscribers directly with a null event to start the first load of each
        // section; the handlers never read the event.
        onStickerUpdate(null);
        onBackgroundUpdate(null);
        onDecorateUpdate(null);

        StickerManager.refresh();
        ConfigHelper.loadBackground();
        ConfigHelper.loadDecorate();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only with the drawer closed does it hand exit to
        // AppActions.onExit, with a runnable that ends the activity.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            AppActions.onExit(this, new Runnable() {
                @Override
                public void run() {
                    AndroidUtil.end(MainActivity.this);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The toolbar navigation icon has no case of its own, so it reaches the default branch and
        // opens the drawer.
        switch (id) {
            case R.id.btn_edit:
                startEdit();
                break;
            case R.id.btn_camera:
                openCamera();
                break;
            case R.id.btn_collage:
                startCollage();
                break;
            case R.id.btn_freestyle:
                startFreestyle();
                break;
            case R.id.btn_stitch:
                startStitch();
                break;
            case R.id.btn_multi_fit:
                startMultiFit();
                break;
            case R.id.btn_template:
                startTemplate();
                break;

            case R.id.btn_more:
                ShopActivity.openActivity(this, -1, 0, true, 32);
                break;

            case R.id.drawer_share:
                ShareUtil.shareApp(this);
                break;
            case R.id.drawer_rate_for_us:
                AppActions.rateApp(getApplicationContext());
                break;
            case R.id.drawer_setting:
                AndroidUtil.start(this, SettingActivity.class);
                break;

            default:
                mDrawerLayout.openDrawer(GravityCompat.START);
                break;
        }
    }

    /**
     * Select types 0 to 4 choose the flow. Edit allows 1 photo, collage 18, freestyle 9, stitch 16
     * and multi-fit 9.
     */
    private void startEdit() {
        PhotoSelectParams params = new PhotoSelectParams()
                .setSelectType(0)
                .setMaxCount(1)
                .setSelectListener(photoSelectListener);
        PhotoEditorLauncher.startPhotoSelect(this, 0, params);
    }

    private void startCollage() {
        PhotoSelectParams params = new PhotoSelectParams()
                .setSelectType(1)
                .setMaxCount(18)
                .setSelectListener(photoSelectListener);
        PhotoEditorLauncher.startPhotoSelect(this, 0, params);
    }

    private void startFreestyle() {
        PhotoSelectParams params = new PhotoSelectParams()
                .setSelectType(2)
                .setMaxCount(9)
                .setSelectListener(photoSelectListener);
        PhotoEditorLauncher.startPhotoSelect(this, 0, params);
    }

    private void startStitch() {
        PhotoSelectParams params = new PhotoSelectParams()
                .setSelectType(3)
                .setMaxCount(16)
                .setSelectListener(photoSelectListener);
        PhotoEditorLauncher.startPhotoSelect(this, 0, params);
    }

    /**
     * Multi-fit is the only flow that also forbids picking the same photo twice.
     */
    private void startMultiFit() {
        PhotoSelectParams params = new PhotoSelectParams()
                .setSelectType(4)
                .setMaxCount(9)
                .setRepeatable(false)
                .setSelectListener(photoSelectListener);
        PhotoEditorLauncher.startPhotoSelect(this, 0, params);
    }

    /**
     * Templates skip the photo picker and open the poster screen directly, with the same save,
     * share and home delegates the editor gets.
     */
    private void startTemplate() {
        PosterParams params = new PosterParams()
                .setSaveListener(new PhotoSaveListener())
                .setShareDelegate(new GoShareDelegate())
                .setHomeDelegate(new GoHomeDelegate());
        PhotoEditorLauncher.startPoster(this, 0, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppActions.onMainResume(this);
        // Each adapter re-reads its check state on every return to this screen; the null checks
        // cover a resume before bindView has built them.
        if (stickerAdapter != null) {
            stickerAdapter.refreshCheckState();
        }
        if (decorateAdapter != null) {
            decorateAdapter.refreshCheckState();
        }
        if (backgroundAdapter != null) {
            backgroundAdapter.refreshCheckState();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ComponentName component = intent.getComponent();
        if (component != null && ClassUtil.isSubclassOf(component.getClassName(), BaseActivity.class)) {
            AppActions.setInnerActivityStarted(true);
        }
    }

    @Override
    protected Object loadDataInBackgroundThread(Object params) {
        // Keys arrive as boxed Integers, so equals(0) matches Integer 0. Here 0 is stickers, 1
        // backgrounds and 2 decorations, which differs from the adapter codes (backgrounds are
        // adapter 0 but load key 1). Any other key returns null.
        if (params.equals(0)) {
            return ConfigHelper.getStickerBean();
        } else if (params.equals(1)) {
            return ConfigHelper.getBackgroundBean();
        } else if (params.equals(2)) {
            return ConfigHelper.getDecorateBean();
        }
        return null;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    /**
     * Bus events and the direct calls from bindView both request a load under the matching key.
     */
    @Subscribe
    public void onStickerUpdate(StickerUpdateEvent event) {
        loadData(Integer.valueOf(0));
    }

    @Subscribe
    public void onDecorateUpdate(DecorateUpdateEvent event) {
        loadData(Integer.valueOf(2));
    }

    @Subscribe
    public void onBackgroundUpdate(BackgroundUpdateEvent event) {
        loadData(Integer.valueOf(1));
    }

    @Override
    protected void onDataLoaded(Object key, Object data) {
        // Null data, from an unknown key or an empty result, leaves the section as it was.
        if (data == null) {
            return;
        }
        List<ResourceBean.GroupBean> groups;
        HomeResourceAdapter resourceAdapter;
        if (key.equals(0)) {
            stickerBean = (ResourceBean) data;
            groups = getResourceList(stickerBean.getStickers());
            stickerGroups = groups;
            resourceAdapter = stickerAdapter;
        } else if (key.equals(1)) {
            backgroundBean = (ResourceBean) data;
            groups = getResourceList(backgroundBean.getBackgrounds());
            backgroundGroups = groups;
            resourceAdapter = backgroundAdapter;
        } else if (key.equals(2)) {
            decorateBean = (ResourceBean) data;
            groups = getResourceList(decorateBean.getDecorates());
            decorateGroups = groups;
            resourceAdapter = decorateAdapter;
        } else {
            return;
        }

        // Only the three sampled groups reach the adapter, not the full bean.
        resourceAdapter.setGroups(groups);
    }

    /**
     * Starts a picker to apply one resource group. The tag names the group, and a null tag is
     * ignored. Decorations (type 2) allow 1 photo and stickers or backgrounds allow 18, so a
     * decorate match gives op = 1. Select type -1 marks this as a resource flow rather than a
     * home-screen one.
     */
    public void useResource(int type, String tag) {
        if (tag == null) {
            return;
        }
        PhotoSelectListener listener = new PhotoSelectListener();
        listener.setType(type);
        listener.setTag(tag);
        int op = type == 2 ? 1 : 18;
        PhotoSelectParams params = new PhotoSelectParams()
                .setSelectType(-1)
                .setMaxCount(op)
                .setSelectListener(listener);
        PhotoEditorLauncher.startPhotoSelect(this, 0, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 16 opens the editor (request 17) on whatever
        // EditorDataHolder currently holds, with fresh save, share and home delegates.
        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            EditorParams editorParams = new EditorParams()
                    .setData(EditorDataHolder.getInstance().getData())
                    .setSaveListener(new PhotoSaveListener())
                    .setShareDelegate(new GoShareDelegate())
                    .setHomeDelegate(new GoHomeDelegate());
            PhotoEditorLauncher.startEditor(this, 17, editorParams);
        } else if ((requestCode == 32 || requestCode == 37) && resultCode == Activity.RESULT_OK) {// 从商店使用素材资源
            // All groups of the loaded beans are searched: stickers first, then decorations,
            // then backgrounds, and the first name match decides the type. A tag outside them, or
            // a null tag, leaves type at -1, and nothing opens. All three beans must already
            // be loaded, since a null bean cannot be searched.
            String tag = data.getStringExtra("key_use_group");
            int type = -1;
            for (ResourceBean.GroupBean group : stickerBean.getStickers()) {
                if (group.getGroup_name().equals(tag)) {
                    type = 1;
                    break;
                }
            }
            if (type == -1) {
                for (ResourceBean.GroupBean group : decorateBean.getDecorates()) {
                    if (group.getGroup_name().equals(tag)) {
                        type = 2;
                        break;
                    }
                }
            }
            if (type == -1) {
                for (ResourceBean.GroupBean group : backgroundBean.getBackgrounds()) {
                    if (group.getGroup_name().equals(tag)) {
                        type = 0;
                        break;
                    }
                }
            }
            // Type values follow the adapter codes: 1 sticker, 2 decoration, 0 background.
            if (type != -1) {
                useResource(type, tag);
            }
        }
    }
}
