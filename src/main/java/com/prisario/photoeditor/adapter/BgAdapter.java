/*
 * Shows background groups: built-in entries chosen in the constructor, followed by downloadable
 * resource groups supplied through setGroups. Each BgGroup carries an index that picks how its row
 * is drawn; negative values are built-in kinds and non-negative values are positions in the list
 * given to setGroups. Selection lives in the listener, and each row compares its selected index
 * with its own to draw a border. Resource rows also query their group's download state, register
 * their holder for download callbacks and route clicks by that state.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.config.ConfigHelper;
import resources.ColorIds;
import resources.DrawableIds;
import app.resources.LayoutIds;
import resources.StringIds;
import app.resources.ViewIds;
import app.editor.config.ImageLoader;
import app.editor.config.LocaleUtils;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.view.ColorButton;
import com.lb.library.DensityUtils;
import com.lb.library.UrlUtils;

import shop.ShopGroupItem;
import download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import download.DownloadListener;
import download.DownloadRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BgAdapter extends RecyclerView.Adapter<BgAdapter.BgHolder> {
    public BaseActivity activity;
    /**
     * Built-in groups first, then resource groups in setGroups order, so a resource group sits at
     * getBaseGroupCount() plus its index; with three built-in groups, resource index 0 is at
     * position 3.
     */
    public final List displayList = new ArrayList();
    public final List baseGroups = new ArrayList();
    public BgListener listener;
    public int radius;
    /**
     * Shared by all holders: solidDrawable is the filled background for the -1, -3 and -4 icon
     * groups, strokeDrawable the 2dp border in the selected colour used as the selected row's
     * foreground; both use the 5dp radius.
     */
    public GradientDrawable solidDrawable;
    public GradientDrawable strokeDrawable;

    public BgAdapter(BaseActivity activity, BgListener listener, boolean isEditor) {
        this.activity = activity;
        this.listener = listener;
        this.radius = DensityUtils.dp2px(activity, 5.0f);
        this.solidDrawable = new GradientDrawable();
        this.solidDrawable.setColor(ContextCompat.getColor(activity, ColorIds.groupBackground));
        this.solidDrawable.setCornerRadius((float) this.radius);
        this.strokeDrawable = new GradientDrawable();
        this.strokeDrawable.setStroke(DensityUtils.dp2px(activity, 2.0f), ContextCompat.getColor(activity, ColorIds.selected));
        this.strokeDrawable.setCornerRadius((float) this.radius);
        // negative indices mark the built-in groups, resource groups use their list index
        if (isEditor) {
            // In editor mode the shop entry is added only when the config enables the shop, so
            // there are one or two built-in groups.
            if (PhotoEditorManager.getInstance().getConfig().isShopEnabled()) {
                baseGroups.add(new BgGroup(-1, DrawableIds.bgShopIcon, StringIds.bgShop));
            }
            baseGroups.add(new BgGroup(-4, DrawableIds.bgColorPickerIcon, StringIds.bgColorPicker));
        } else {
            // Outside the editor the custom colour entry is left out when the host is a
            // MultiFitActivity; white and black follow.
            if (!(this.activity instanceof MultiFitActivity)) {
                baseGroups.add(new BgGroup(-2, 0, StringIds.bgCustomColor));
            }
            baseGroups.add(new BgGroup(-5, 0, StringIds.bgWhite));
            baseGroups.add(new BgGroup(-6, 0, StringIds.bgBlack));
            List<ShopGroupItem> shopGroups = PhotoEditorManager.getInstance().getConfig().getShopGroups();
            // Shop items of type 0, 1 or 2 map to -7, -8 or -9; items of any other type get no
            // entry.
            for (ShopGroupItem item : shopGroups) {
                if (item.getType() == 0) {
                    baseGroups.add(new BgGroup(-7, item.getIcon(), item.getTitle()));
                } else if (item.getType() == 1) {
                    baseGroups.add(new BgGroup(-8, item.getIcon(), item.getTitle()));
                } else if (item.getType() == 2) {
                    baseGroups.add(new BgGroup(-9, item.getIcon(), item.getTitle()));
                }
            }
        }
        // displayList starts with only the built-in groups, so those rows show before setGroups is
        // called.
        displayList.addAll(baseGroups);
    }

    public class BgHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private BgGroup bgGroup;
        private FrameLayout frame;
        private ImageView mGroupIcon;
        private ColorButton colorButton;
        private TextView mGroupName;
        private DownloadProgressView downloadProgressView;

        public BgHolder(View view) {
            super(view);
            this.frame = view.findViewById(ViewIds.viewFrame);
            this.mGroupIcon = view.findViewById(ViewIds.viewGroupIcon);
            this.colorButton = view.findViewById(ViewIds.viewColorButton);
            this.colorButton.setTheme(ColorButton.getDefaultTheme(activity));
            this.mGroupName = view.findViewById(ViewIds.viewGroupName);
            this.downloadProgressView = view.findViewById(ViewIds.viewDownloadProgress);
            view.setOnClickListener(this);
        }

        /**
         * Each branch sets the name and shows either the icon or the colour button, hiding the
         * other, and ends with refreshCheckState, so a full bind also applies selection and
         * download state.
         */
        public void bind(int position) {
            this.bgGroup = (BgGroup) displayList.get(position);
            if (this.bgGroup.getResourcesIndex() == -2) {
                this.mGroupName.setText(this.bgGroup.getNameId());
                this.mGroupIcon.setVisibility(View.GONE);
                this.colorButton.setVisibility(View.VISIBLE);
                this.colorButton.setStyle(1);
                this.colorButton.setRectangleRadius(DensityUtils.dp2px(activity, 5.0f));
                // Colour 0 with false clears the button; refreshCheckState then applies the
                // listener's colour if this entry is selected.
                this.colorButton.setColor(0, false);
                refreshCheckState(position);
            } else if (this.bgGroup.getResourcesIndex() == -1 || this.bgGroup.getResourcesIndex() == -3
                    || this.bgGroup.getResourcesIndex() == -4) {
                this.mGroupName.setText(this.bgGroup.getNameId());
                this.mGroupIcon.setVisibility(View.VISIBLE);
                this.mGroupIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.displayEmpty(activity, this.mGroupIcon);
                this.mGroupIcon.setImageResource(this.bgGroup.getIconId());
                this.colorButton.setVisibility(View.GONE);
                refreshCheckState(position);
            } else if (this.bgGroup.getResourcesIndex() == -5) {
                this.mGroupName.setText(this.bgGroup.getNameId());
                this.mGroupIcon.setVisibility(View.GONE);
                this.colorButton.setVisibility(View.VISIBLE);
                this.colorButton.setStyle(3);
                this.colorButton.setRectangleRadius(DensityUtils.dp2px(activity, 5.0f));
                this.colorButton.setColor(Color.WHITE, false);
                refreshCheckState(position);
            } else if (this.bgGroup.getResourcesIndex() == -6) {
                this.mGroupName.setText(this.bgGroup.getNameId());
                this.mGroupIcon.setVisibility(View.GONE);
                this.colorButton.setVisibility(View.VISIBLE);
                this.colorButton.setStyle(3);
                this.colorButton.setRectangleRadius(DensityUtils.dp2px(activity, 5.0f));
                this.colorButton.setColor(Color.BLACK, false);
                refreshCheckState(position);
            } else if (this.bgGroup.getResourcesIndex() == -7 || this.bgGroup
                    .getResourcesIndex() == -8 || this
                    .bgGroup.getResourcesIndex() == -9) {
                this.mGroupName.setText(this.bgGroup.getNameId());
                this.mGroupIcon.setVisibility(View.VISIBLE);
                this.mGroupIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.displayCornerResource(activity, this.bgGroup.getIconId(), this.mGroupIcon, 5);
                this.colorButton.setVisibility(View.GONE);
                refreshCheckState(position);
            } else {
                this.mGroupName.setText(LocaleUtils.getLocalizedString(this.bgGroup.getGroupBean().getGroup_name(), ConfigHelper.getBackgroundBean().getLanguages()));
                this.mGroupIcon.setVisibility(View.VISIBLE);
                this.mGroupIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // the group cover is cached locally under the hash of its url
                String localBgIcon = DownloadPaths.bgCacheDir + bgGroup.getGroupBean().getPreview_bg_url().hashCode();
                // A cached cover is loaded from disk; otherwise it loads from the remote url and a
                // download to that same path starts, so later binds find the file.
                if (new File(localBgIcon).exists()) {
                    ImageLoader.loadRounded(activity, localBgIcon, this.mGroupIcon, 5);
                    this.colorButton.setVisibility(View.GONE);
                    refreshCheckState(position);
                } else {
                    ImageLoader.loadRounded(activity, DownloadPaths.baseUrl + this
                            .bgGroup.getGroupBean().getPreview_bg_url(), this.mGroupIcon, 5);
                    DownloadManager.download(DownloadPaths.baseUrl + bgGroup.getGroupBean().getPreview_bg_url()
                            , localBgIcon, true, null);
                    this.colorButton.setVisibility(View.GONE);
                    refreshCheckState(position);
                }
            }
        }

        public void onClick(View v) {
            // Only resource groups consult the download state; built-in groups go straight to
            // onGroupClick.
            if (this.bgGroup.getResourcesIndex() >= 0) {
                String mDownLoadPath = DownloadPaths.primaryResourcePath + this.bgGroup.getGroupBean().getGroup_name();
                List<String> mNetPath = new ArrayList();
                for (ResourceBean.GroupBean.DataListBean mBean : this.bgGroup.getGroupBean().getDataList()) {
                    mNetPath.add(DownloadPaths.baseUrl + mBean.getUrl());
                }
                int downloadState = DownloadManager.getGroupState(this.bgGroup.getGroupBean().getGroup_name(), mDownLoadPath, mNetPath);
                // States 1 and 2 ignore the click, state 0 reports through onGroupDownloaded, and
                // any other state falls through to onGroupClick.
                if (downloadState == 2 || downloadState == 1) {
                    return;
                }
                if (downloadState == 0) {
                    listener.onGroupDownloaded(this.bgGroup.getGroupBean());
                    return;
                }
            }
            listener.onGroupClick(this.bgGroup);
        }

        public void onDownloadStart(String groupName) {
            // The null check skips holders bound to groups without a group bean, and the name
            // match filters out callbacks for other groups.
            if (this.bgGroup.getGroupBean() != null && UrlUtils.isSameName(this.bgGroup
                    .getGroupBean().getGroup_name(), groupName)) {
                this.downloadProgressView.setState(2);
                this.downloadProgressView.setProgress(0.0f);
            }
        }

        public void onDownloadEnd(String groupName, int state) {
            if (this.bgGroup.getGroupBean() != null && UrlUtils.isSameName(this.bgGroup
                    .getGroupBean().getGroup_name(), groupName)) {
                // An end state of 2 resets the view to 0 and shows the failure message; otherwise
                // end state 0 maps to view state 3 and anything else to 0.
                if (state == 2) {
                    this.downloadProgressView.setState(0);
                    DownloadManager.showDownloadFailed(activity);
                    return;
                }
                this.downloadProgressView.setState(state == 0 ? 3 : 0);
            }
        }

        public void onDownloadProgress(String groupName, long downloadComplete, long downloadTotal) {
            if (this.bgGroup.getGroupBean() != null && UrlUtils.isSameName(this.bgGroup
                    .getGroupBean().getGroup_name(), groupName)) {
                this.downloadProgressView.setState(2);
                // Progress is the fraction complete over total; 250 of 1000 gives 0.25.
                this.downloadProgressView.setProgress(((float) downloadComplete) / ((float)
                        downloadTotal));
            }
        }

        /**
         * Runs on every full bind and on payload rebinds: first the -2 colour button or the
         * icon-group background and tint, then the download view for resource groups, and last the
         * selection border.
         */
        public void refreshCheckState(int position) {
            if (this.bgGroup.getResourcesIndex() == -2) {
                // The custom colour button shows the listener's colour only while -2 is the
                // selected index.
                if (listener.getSelectedIndex() == this.bgGroup.getResourcesIndex()) {
                    this.colorButton.setColor(listener.getSelectedColor(), true);
                } else {
                    this.colorButton.setColor(0, false);
                }
            } else if (this.bgGroup.getResourcesIndex() == -1 || this
                    .bgGroup.getResourcesIndex() == -3 || this.bgGroup
                    .getResourcesIndex() == -4) {
                this.frame.setBackground(solidDrawable);
                this.mGroupIcon.setColorFilter(ContextCompat.getColor(activity, ColorIds.groupIconTint));
            } else {
                // Holders are recycled across group kinds, so clearing here removes background and
                // tint left by an earlier icon-group bind.
                this.frame.setBackground(null);
                this.mGroupIcon.setColorFilter(null);
            }
            if (this.bgGroup.getResourcesIndex() >= 0) {
                String mDownLoadPath = DownloadPaths.primaryResourcePath + this.bgGroup.getGroupBean().getGroup_name();
                List<String> mNetPath = new ArrayList();
                for (ResourceBean.GroupBean.DataListBean mBean : this.bgGroup.getGroupBean().getDataList()) {
                    mNetPath.add(DownloadPaths.baseUrl + mBean.getUrl());
                }
                // The state is recomputed from name, local path and remote urls on each call, and
                // registering routes this group's download callbacks to this holder; state 3 hides
                // the progress view.
                int state = DownloadManager.getGroupState(this.bgGroup.getGroupBean().getGroup_name(), mDownLoadPath, mNetPath);
                this.downloadProgressView.setState(state);
                DownloadRegistry.register(this.bgGroup.getGroupBean().getGroup_name(), this);
                if (state == 3) {
                    this.downloadProgressView.setVisibility(View.GONE);
                } else {
                    this.downloadProgressView.setVisibility(View.VISIBLE);
                }
            } else {
                // Built-in groups never show a download view.
                this.downloadProgressView.setVisibility(View.GONE);
            }
            // Resource indices are non-negative and built-in ones negative, so selecting a
            // resource group never borders a built-in row, and the reverse holds too.
            this.frame.setForeground(listener.getSelectedIndex() == this
                    .bgGroup.getResourcesIndex() ? strokeDrawable : null);
        }
    }

    /**
     * Rebuilds the list from the built-in groups plus one BgGroup per entry of mGroups, indexed by
     * its position in mGroups; null leaves only built-in groups. Each entry must be a
     * ResourceBean.GroupBean.
     */
    public void setGroups(List mGroups) {
        displayList.clear();
        displayList.addAll(baseGroups);
        if (mGroups != null) {
            for (int i = 0; i < mGroups.size(); i++) {
                ResourceBean.GroupBean groupBean = (ResourceBean.GroupBean) mGroups.get(i);
                displayList.add(new BgGroup(i, groupBean));
            }
        }
        notifyDataSetChanged();
    }

    public void refreshChecks() {
        // The "check" payload makes each visible row run refreshCheckState only, which also
        // re-reads download states and re-registers holders.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public BgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BgHolder(LayoutInflater.from(activity).inflate(LayoutIds.layoutBg, parent, false));
    }

    public void bindHolder(BgHolder holder, int position) {
        holder.bind(position);
    }

    public void onBindViewHolder(BgHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * An empty payload list lets the base adapter call the two-argument onBindViewHolder for a
     * full bind; any payload refreshes only check and download state.
     */
    public void bindHolderPartial(BgHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    public void onBindViewHolder(BgHolder holder, int position, List<Object> payloads) {
        bindHolderPartial(holder, position, payloads);
    }

    public int getItemCount() {
        return displayList.size();
    }

    /**
     * Lets callers convert between row positions and resource indices, since resource groups start
     * right after the built-in groups.
     */
    public int getBaseGroupCount() {
        return this.baseGroups.size();
    }

    /**
     * getSelectedIndex is compared with group indices, not row positions, so it holds a negative
     * built-in index or a resource index; getSelectedColor is read only for the -2 entry.
     */
    public interface BgListener {
        void onGroupClick(BgGroup bgGroup);

        void onGroupDownloaded(ResourceBean.GroupBean groupBean);

        int getSelectedIndex();

        int getSelectedColor();
    }
}
