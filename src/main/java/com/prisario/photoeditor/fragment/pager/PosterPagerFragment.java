/*
 * Templates arrive as a parcelable list in the arguments and fill a four-column grid that reuses
 * the frame page's layouts. Each row loads its preview from the download server prefix and is
 * selected when its archive path matches the poster tab's current template. Each row registers for
 * download events of its template, so a finished download of that path unpacks the archive and
 * hands the template to the poster tab, found by fragment tag. A TemplateAppliedEvent on the app
 * bus rebinds every row.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.fragment.PosterFragment;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.utils.ZipUtils;

import java.util.ArrayList;

import app.editor.config.ImageLoader;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import download.DownloadListener;
import download.DownloadManager;
import download.DownloadRegistry;
import events.TemplateAppliedEvent;
import resources.StringIds;

import com.squareup.otto.Subscribe;

/**
 * One template type's one-photo templates in the editor's poster tab. A tap on a template not
 * yet downloaded downloads and unpacks it first, then puts it on the photo; a downloaded one is
 * put on at once.
 */
public class PosterPagerFragment extends BaseFragment {
    private static final String KEY_TEMPLATES = "key_templates";
    /**
     * Read back from the arguments in onBindView; the adapter reads it by position.
     */
    private ArrayList<TemplateBean.Template> templates;
    private RecyclerView.Adapter<TemplateHolder> adapter;

    /**
     * Templates travel as parcelables in the argument bundle, so they come back when the fragment
     * is recreated.
     */
    public static PosterPagerFragment create(ArrayList<TemplateBean.Template> templates) {
        PosterPagerFragment fragment = new PosterPagerFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_TEMPLATES, templates);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fragment_frame_pager;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Subscribe
    public void onTemplateApplied(TemplateAppliedEvent event) {
        // Rebinds every row, recomputing the selected mark against the poster tab's current
        // template.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        templates = getArguments().getParcelableArrayList(KEY_TEMPLATES);
        RecyclerView recyclerView = view.findViewById(ViewIds.frame_pager_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        adapter = new RecyclerView.Adapter<TemplateHolder>() {
            @NonNull
            @Override
            public TemplateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new TemplateHolder(LayoutInflater.from(mActivity).inflate(LayoutIds.item_frame_pager, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull TemplateHolder holder, int position) {
                holder.bind(templates.get(position));
            }

            @Override
            public int getItemCount() {
                return templates.size();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * The poster tab this page belongs to: the editor adds it under its class name.
     */
    private PosterFragment getPosterFragment() {
        return (PosterFragment) mActivity.getSupportFragmentManager().findFragmentByTag(PosterFragment.class.getSimpleName());
    }

    private class TemplateHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private final ImageView ivPreview;
        /**
         * The template last bound to this row; clicks and download callbacks act on it after the
         * row is reused.
         */
        private TemplateBean.Template template;

        TemplateHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(ViewIds.frame_item_preview);
            itemView.setOnClickListener(this);
        }

        void bind(TemplateBean.Template template) {
            this.template = template;
            ImageLoader.loadUrl(mActivity, DownloadPaths.urlPrefix + template.getPreview(), ivPreview);
            PosterFragment posterFragment = getPosterFragment();
            // With no poster tab or no current template, the row is left unselected; otherwise
            // archive paths are compared.
            TemplateBean.Template current = posterFragment == null ? null : posterFragment.getCurrentTemplate();
            itemView.setSelected(current != null && template.getTemplate().equals(current.getTemplate()));
            // Unlike the frame page, every template registers here, because there is no local
            // shortcut and all templates go through the download state.
            DownloadRegistry.addListener(template.getDownloadPath(), this);
        }

        @Override
        public void onClick(View v) {
            int state = DownloadManager.getState(template.getDownloadPath(), template.getSavePath());
            // 1 and 2: a download is waiting or running, so the tap is ignored
            if (state == 1 || state == 2) {
                return;
            }
            // 0 means not downloaded yet. Without a network a short message is shown; otherwise
            // the download starts, and the template is applied later in onDownloadEnd.
            if (state == 0) {
                if (!NetworkUtil.isConnected(mActivity)) {
                    ToastUtil.show(mActivity, StringIds.network_unavailable, 500);
                    return;
                }
                DownloadManager.download(template.getDownloadPath(), template.getSavePath(), true, this);
                return;
            }
            // Other states count as downloaded, and the template is applied only once the archive
            // is unpacked.
            if (ZipUtils.ensureUnzipped(template.getSavePath(), template.getUnzipPath())) {
                apply();
            }
        }

        private void apply() {
            PosterFragment posterFragment = getPosterFragment();
            // Without the poster tab, the template is not applied.
            if (posterFragment != null) {
                posterFragment.setTemplate(template);
            }
        }

        @Override
        public void onDownloadStart(String tag) {
        }

        @Override
        public void onDownloadProgress(String tag, long downloaded, long total) {
        }

        @Override
        public void onDownloadEnd(String tag, int state) {
            // Ignores ends of other downloads, ends after the row was rebound to another template,
            // and ends after the fragment's root view is gone.
            if (template == null || !template.getDownloadPath().equals(tag) || mRootView == null) {
                return;
            }
            // The end state is checked against END_SUCCESS and END_FAILED; any other end state
            // does nothing.
            if (state == END_SUCCESS && ZipUtils.ensureUnzipped(template.getSavePath(), template.getUnzipPath())) {
                apply();
            } else if (state == END_FAILED) {
                DownloadManager.showDownloadFailed(mActivity);
            }
        }
    }
}
