/*
 * Shows the downloadable image background groups in a horizontal BgAdapter list and opens a
 * group's images in a FreestyleBgImageView attached to the parent menu. The group list comes from
 * ConfigHelper's background bean. Attaching registers the panel on the main-thread event bus and
 * asks ConfigHelper to load backgrounds. Each BackgroundUpdateEvent then reloads the list through
 * refreshData until detach unregisters the panel. Index -1 opens the shop, -4 opens photo
 * selection for a single image, and any other group opens its images; the downloaded callback
 * opens that group's shop details.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.freestyle.FreestyleBgView;
import com.lb.library.UrlUtils;
import com.lb.library.DensityUtils;
import app.editor.config.PhotoUtils;
import app.editor.config.LocaleUtils;
import app.photo.config.ConfigHelper;
import app.events.MainThreadDispatcher;
import decoration.SpaceItemDecoration;
import event.BackgroundUpdateEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class FreestyleBgImagePanel extends BasePagerItem {

    private FreestyleActivity activity;
    private FreestyleBgView bgView;
    private FreestyleBgMenu bgMenu;
    private FreestyleMenu parentMenu;
    private BgAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Handed to the adapter by initData; refreshData clears and refills this same list, so its
     * order is the group order the adapter receives.
     */
    private List bgList = new ArrayList();

    /**
     * Otto subscriber; it only receives events between attachToParent and detachFromParent.
     */
    @Subscribe
    public void onBackgroundUpdate(BackgroundUpdateEvent event) {
        refreshData();
    }

    public FreestyleBgImagePanel(FreestyleActivity activity, FreestyleBgView bgView, FreestyleBgMenu bgMenu, FreestyleMenu parentMenu) {
        super(activity);
        this.activity = activity;
        this.bgView = bgView;
        this.bgMenu = bgMenu;
        this.parentMenu = parentMenu;
        initView();
    }

    public void initView() {
        mContentView = activity.getLayoutInflater().inflate(R.layout.panel_bg_image, null);
        recyclerView = mContentView.findViewById(R.id.recycler_view);
        int itemPadding = DensityUtils.dp2px(activity, 4);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, true, false, itemPadding, itemPadding));
        adapter = new BgAdapter(activity, new BgAdapter.BgListener() {
            @Override
            public int getSelectedColor() {
                return 0;
            }

            @Override
            public int getSelectedIndex() {
                return bgMenu.getSelectIndex();
            }

            @Override
            public void onGroupClick(BgGroup bgGroup) {
                if (bgGroup.getResourcesIndex() == -1) {
                    ShopActivity.openActivity(activity, 2, 4, false, 34);
                } else if (bgGroup.getResourcesIndex() == -4) {
                    PhotoSelectActivity.openActivity(activity, 52, new PhotoSelectCallback(), new PhotoSelectParams().setMaxCount(1).setSelectType(6));
                } else {
                    openImageGroup(bgGroup.getGroupBean());
                }
            }

            @Override
            public void onGroupDownloaded(ResourceBean.GroupBean groupBean) {
                ShopDetailsActivity.openActivity(activity, 0, groupBean, 39);
            }
        }, true);
        recyclerView.setAdapter(adapter);
        // Fills the list from whatever background bean ConfigHelper already holds; if it holds
        // none, the adapter keeps the empty list until an update event arrives.
        initData();
        refreshData();
    }

    public void initData() {
        adapter.setGroups(bgList);
    }

    private void openImageGroup(ResourceBean.GroupBean groupBean) {
        // Position of the group in bgList, passed to the image view and used for scrolling; a
        // group not in the list gives -1.
        int groupIndex = bgList.indexOf(groupBean);
        List imagePaths = PhotoUtils.buildResourcePaths(groupBean.getDataList(), groupBean.getGroup_name(), 0);
        new FreestyleBgImageView(activity, bgView, bgMenu, groupIndex, imagePaths, LocaleUtils.getLocalizedString(groupBean.getGroup_name(), ConfigHelper.getBackgroundBean().getLanguages())).attach(parentMenu);
        // The row is offset by the adapter's base group count, so with 2 base groups, list index 3
        // scrolls to row 5.
        recyclerView.scrollToPosition(adapter.getBaseGroupCount() + groupIndex);
    }

    @Override
    public boolean onBackPressed() {
        if (parentMenu.closeChildView()) {
            return true;
        }
        return super.onBackPressed();
    }

    public void openGroup(String url) {
        if (!bgList.isEmpty()) {
            for (Object object : bgList) {
                ResourceBean.GroupBean groupBean = (ResourceBean.GroupBean) object;
                // Opens the first group whose name matches the URL by UrlUtils.isSameName; with no
                // match, nothing happens.
                if (UrlUtils.isSameName(groupBean.getGroup_name(), url)) {
                    openImageGroup(groupBean);
                    break;
                }
            }
        }
    }

    @Override
    public void refreshData() {
        ResourceBean resourceBean = ConfigHelper.getBackgroundBean();
        // With no bean loaded yet, the current list is left untouched.
        if (resourceBean == null) {
            return;
        }
        List<ResourceBean.GroupBean> groupBeans = resourceBean.getBackgrounds();
        bgList.clear();
        bgList.addAll(groupBeans);
        initData();
    }

    @Override
    public void attachToParent(ViewGroup group) {
        super.attachToParent(group);
        MainThreadDispatcher.getInstance().register(this);
        // If loadBackground posts its update event, registering first ensures this panel receives
        // it.
        ConfigHelper.loadBackground();
    }

    @Override
    public void detachFromParent() {
        MainThreadDispatcher.getInstance().unregister(this);
        super.detachFromParent();
    }
}
