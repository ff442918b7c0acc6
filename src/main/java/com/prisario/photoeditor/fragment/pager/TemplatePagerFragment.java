/*
 * Shows one page of templates of a single type, set through create, in a two-column staggered
 * grid, and lets the user download a template and select it. The template list is built in
 * loadDataInBackgroundThread from the hosting TemplateListActivity's filter flags and reaches the
 * adapter in onDataLoaded. A TemplateFilterChangedEvent on the app bus repeats the load with the
 * current flags. filterData is shared by the fragment and its adapter, and decides the item count
 * and whether position 0 is a header. Each TemplateHolder sizes its preview to the template's
 * aspect ratio and shows the DownloadManager state for its template. It registers with
 * DownloadRegistry for download callbacks, and on click it starts a download or unzips the
 * template and posts a TemplateSelectedEvent.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prisario.photoeditor.activity.TemplateListActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.base.BaseRecyclerAdapter;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.lb.library.ScreenMetrics;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;

import app.events.MainThreadDispatcher;
import app.photo.config.ConfigHelper;
import app.editor.config.ImageLoader;
import app.resources.LayoutIds;
import resources.StringIds;
import app.resources.ViewIds;
import app.template.TemplateFilter;

import download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import events.TemplateFilterChangedEvent;
import events.TemplateSelectedEvent;

import download.DownloadListener;
import download.DownloadRegistry;

import com.prisario.photoeditor.utils.FileUtils;
import com.lb.library.FlagUtils;
import com.prisario.photoeditor.utils.ZipUtils;

import decoration.SpaceItemDecoration;

import com.squareup.otto.Subscribe;

import java.util.List;

public class TemplatePagerFragment extends BaseFragment {

    /**
     * Bundle key written by create and read in onBindView.
     */
    private static final String KEY_TEMPLATE_TYPE = "key_template_type";
    /**
     * Template type from the arguments; set in onBindView before the first load, which filters by
     * it.
     */
    private String type;
    private TemplateAdapter templateAdapter;
    private RecyclerView recyclerView;
    private DialogFrameDownload dialogDownload;
    /**
     * Last non-null load result; until the first one arrives the adapter reports zero items.
     */
    private FilterResult filterData;
    /**
     * Set in onAttach by casting the context, so the host must be a TemplateListActivity.
     */
    private TemplateListActivity mActivity;

    /**
     * Delivered only because isRegisterAppBus returns true; the load reads the activity's flags
     * again, so the list follows the new filter.
     */
    @Subscribe
    public void onTemplateFilterChanged(TemplateFilterChangedEvent event) {
        loadData();
    }

    /**
     * showFilterHeader is set only when a filter is active but nothing matched, in which case
     * templates holds the full unfiltered list.
     */
    public static class FilterResult {

        public List templates;
        public boolean showFilterHeader;

    }

    /**
     * Putting the type in the arguments lets it be read back in onBindView after the fragment is
     * recreated.
     */
    public static TemplatePagerFragment create(String type) {
        TemplatePagerFragment fragment = new TemplatePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TEMPLATE_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayoutId() {
        return LayoutIds.fragment_template_pager;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public Object loadDataInBackgroundThread(Object data) {
        try {
            FilterResult find = new FilterResult();
            int number = mActivity.getFlagFilterNumber();
            int ratio = mActivity.getFlagFilterRatio();
            boolean filter = FlagUtils.hasAny(number, TemplateFilter.getOrientationFlags())
                || FlagUtils.hasAny(ratio, TemplateFilter.getRatioFlags());
            List<TemplateBean.Template> all = TemplateFilter.getTemplatesByType(ConfigHelper.getTemplateBean(), type);
            if (filter) {
                List<TemplateBean.Template> match = TemplateFilter.filterTemplates(all, number, ratio);
                if (match.isEmpty()) {
                    find.showFilterHeader = true;
                    find.templates = all;
                } else {
                    find.templates = match;
                }
                return find;
            } else {
                find.templates = all;
                return find;
            }
        } catch (Exception e) {
            // A failed build returns null, which onDataLoaded ignores, so the previous list stays
            // shown.
            return null;
        }
    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        mActivity = (TemplateListActivity) c;
    }

    @Override
    public void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        type = getArguments().getString(KEY_TEMPLATE_TYPE);
        recyclerView = rootView.findViewById(ViewIds.recycler_view);
        // 8dp spacing around each card.
        int spaceSize = DensityUtils.dp2px(mActivity, 8.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spaceSize));
        // room after the last row, so the 300dp filter sheet over the list hides no template
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, false, true, 0, DensityUtils.dp2px(mActivity, 300.0F)));
        // Two vertical columns; the empty override skips the layout manager's default handling
        // when the list is detached from its window.
        StaggeredGridLayoutManager layoutManager =
            new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
                @Override
                public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
                }
            };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(templateAdapter = new TemplateAdapter(mActivity));
        // First load; later loads come from filter events.
        loadData();
    }

    @Override
    public void onDataLoaded(Object oldData, Object loadedData) {
        // Skipping null keeps the earlier filterData and list after a failed load.
        if (loadedData != null) {
            filterData = ((FilterResult) loadedData);
            templateAdapter.setTemplates(filterData.templates);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        templateAdapter.refreshAll();
    }

    public class TemplateAdapter extends BaseRecyclerAdapter {

        /**
         * Replaced by setTemplates; null before the first load, which getItemCount treats as zero
         * templates.
         */
        public List templates;

        @Override
        public int getLayoutId(int viewType) {
            // View type 0 is a template card, 1 the filter header.
            return viewType == 0 ? LayoutIds.item_template : LayoutIds.item_template_filter_header;
        }

        @Override
        public BaseViewHolder createViewHolder(View view, int viewType) {
            return viewType == 0 ? new TemplateHolder(view, activity)
                : new FooterViewHolder(view, activity);
        }

        // With the header shown, position 0 spans the full width and items shift by one
        public void bindItem(BaseViewHolder holder, int position) {
            Object itemData;
            // Example: with the header and 5 templates the count is 6, position 3 binds
            // templates.get(2), and the header holder receives null data.
            if (getItemViewType(0) == 1) {
                if (position == 0) {
                    ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams())
                        .setFullSpan(true);
                    itemData = null;
                } else {
                    itemData = templates.get(position - 1);
                }
            } else {
                itemData = templates.get(position);
            }
            holder.bind(position, itemData);
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 can be the header, and only while the last result asked for one.
            return filterData != null && filterData.showFilterHeader && position == 0
                ? 1
                : 0;
        }

        public void setTemplates(List templates) {
            this.templates = templates;
            // A full refresh is needed because both the count and the presence of the header may
            // change.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if (filterData == null) {
                return 0;
            }
            // The header adds one row on top of the templates, e.g. 4 templates give 5 items.
            if (filterData.showFilterHeader) {
                return 1 + (templates != null ? templates.size() : 0);
            }
            return templates != null ? templates.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BaseViewHolder) holder, position);
        }

        public TemplateAdapter(AppCompatActivity a) {
            super(a);
        }
    }

    /**
     * One template card; it also listens for downloads, and each callback checks the path against
     * the card's current template before touching the views.
     */
    public class TemplateHolder extends BaseViewHolder implements View.OnClickListener,
            DownloadListener {

        /**
         * Set in bind; callbacks check for null because they can arrive before the first bind.
         */
        private TemplateBean.Template mTemplate;
        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;

        public TemplateHolder(View itemView, AppCompatActivity activity) {
            super(itemView, activity);
            ivPreview = itemView.findViewById(ViewIds.iv_preview);
            downloadProgressView = itemView.findViewById(ViewIds.download_progress_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position, Object itemData) {
            mTemplate = (TemplateBean.Template) itemData;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPreview.getLayoutParams();
            // Card width is half of the screen width minus 32dp, and height is width divided by
            // width/height. For example, a 1080px screen at density 3 gives (1080-96)/2 = 492px,
            // and a 600x800 template (ratio 0.75) gets 656px.
            float ratio = ((float) mTemplate.getWidth()) / mTemplate.getHeight();
            int contentWidth =
                (ScreenMetrics.getScreenWidth(mActivity) - DensityUtils.dp2px(mActivity, 32.0F)) / 2;
            layoutParams.width = contentWidth;
            layoutParams.height = (int) (contentWidth / ratio);
            ivPreview.setLayoutParams(layoutParams);
            ImageLoader.loadRounded(mActivity,
                DownloadPaths.urlPrefix + mTemplate.getPreview(), ivPreview, 8);
            int state = DownloadManager.getState(mTemplate.getDownloadPath(),
                mTemplate.getSavePath());
            // If DownloadManager reports state 3 but the unzip folder is absent, the saved archive
            // is unpacked again during bind.
            if (state == 3 &&
                    !FileUtils.exists(mTemplate.getUnzipPath())) {
                ZipUtils.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
            }
            refresh(position);
        }

        @Override
        public void onClick(View v) {
            int state = DownloadManager.getState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            // States 1 and 2 ignore clicks, 0 starts a download, and any other state tries to
            // select the template.
            if (state == 2 || state == 1) {
                return;
            }
            if (state == 0) {
                if (!NetworkUtil.isConnected(mActivity)) {
                    ToastUtil.show(mActivity, StringIds.network_unavailable, 500);
                    return;
                }
                // The card switches to state 1 at once, before any download callback arrives.
                downloadProgressView.setState(1);
                DownloadManager.download(mTemplate.getDownloadPath(), mTemplate.getSavePath(), true, this);
                if (PhotoEditorManager.showDownloadDialog) {
                    // The dialog is held in a fragment field, so a later click from any card
                    // replaces the reference.
                    dialogDownload = new DialogFrameDownload();
                    dialogDownload.show(mActivity.getSupportFragmentManager(), dialogDownload.getTag());
                }
            } else {
                // Selection is posted only if the unzipped template is present or could be
                // produced.
                if (!ZipUtils.ensureUnzipped(mTemplate.getSavePath(), mTemplate.getUnzipPath())) {
                    return;
                }
                MainThreadDispatcher.getInstance().post(new TemplateSelectedEvent(mTemplate));
            }
        }

        @Override
        public void refresh(int position) {
            int state = DownloadManager.getState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            downloadProgressView.setState(state);
            // Registering on each refresh ties this holder to the current template's download
            // path, so callbacks reach the card now showing it.
            DownloadRegistry.register(mTemplate.getDownloadPath(), this);
            // The progress overlay is hidden only in state 3.
            downloadProgressView.setVisibility(
                state == 3 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onDownloadEnd(final String path, int state) {
            // Callbacks for a path other than the current template's are ignored, because the card
            // may now show a different template.
            if (mTemplate != null && mTemplate.getDownloadPath().equals(path)) {
                // End states map to view states here: end state 2 resets to 0 and shows the
                // failure notice, end state 0 sets 3 and unzips, and any other end state resets to
                // 0.
                if (state == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadFailed(mActivity);
                } else {
                    if (state == 0) {
                        downloadProgressView.setState(3);
                        ZipUtils.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
                    } else {
                        downloadProgressView.setState(0);
                    }
                }

                // The dialog closes on the end once added, whether or not its window is drawn yet.
                if (dialogDownload != null && dialogDownload.isAdded()) {
                    dialogDownload.onDownloadEnd(path, state);
                }
            }
        }

        @Override
        public void onDownloadProgress(final String path, long progress, long total) {
            if (mTemplate != null && mTemplate.getDownloadPath().equals(path)) {
                downloadProgressView.setState(2);
                // Progress is a fraction of the total, e.g. 250 of 1000 bytes gives 0.25.
                downloadProgressView.setProgress(progress / (float) total);

                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadProgress(path, progress, total);
                }
            }
        }

        @Override
        public void onDownloadStart(final String path) {
            if (mTemplate != null && mTemplate.getDownloadPath().equals(path)) {
                downloadProgressView.setState(2);
                // A new download starts the bar at zero in the same state 2 used for progress.
                downloadProgressView.setProgress(0.0F);

                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadStart(path);
                }
            }
        }
    }

    /**
     * Header row shown above the full list when the filter matched nothing; its tip text is the
     * no-result string plus a fixed suffix, set once in the constructor.
     */
    public static class FooterViewHolder extends BaseViewHolder {

        public FooterViewHolder(View itemView, AppCompatActivity activity) {
            super(itemView, activity);
            ((TextView) itemView.findViewById(ViewIds.tv_filter_tip)).setText(mActivity.getString(StringIds.no_filter_result).concat(" \uD83D\uDC47"));
        }

        /**
         * Nothing to bind, because the header never depends on position or data.
         */
        @Override
        public void bind(int position, Object itemData) {
        }

        @Override
        public void refresh(int position) {
        }

    }

}
