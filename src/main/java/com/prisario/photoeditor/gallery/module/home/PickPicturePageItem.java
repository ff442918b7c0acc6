/*
 * Shows non-video images as a grid inside a pager page for picking. The constructor inflates a
 * recycler view that starts hidden. It then sets up a GridLayoutManager whose column count comes
 * from settings, a PickAdapter, and a sticky-header decoration that uses the adapter. While
 * attached, the page listens on MainThreadDispatcher. Data events reload the images, and most of
 * them first set isScrollToBottom. Column-size events change the span count and refresh the
 * adapter without a reload. After a load, onLoadEnded gives the list to the adapter and, depending
 * on the flag, posts PickScrollRunnable or sets the empty view.
 */
package com.prisario.photoeditor.gallery.module.home;

import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.prisario.photoeditor.gallery.adapter.PickAdapter;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.module.event.AlbumChangeEvent;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionHolder;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.module.event.RefreshState;
import com.prisario.photoeditor.gallery.module.event.ResetState;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;
import com.prisario.photoeditor.gallery.util.GallerySettings;
import com.prisario.photoeditor.gallery.util.MenuUtils;
import com.prisario.photoeditor.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.photoeditor.gallery.view.recyclerview.ItemSpacingDecoration;
import com.prisario.photoeditor.gallery.view.recyclerview.StickyHeaderDecoration;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class PickPicturePageItem extends ParentPagerItem {
    /**
     * These fields are package-private; this page is passed to PickSpanSizeLookup and
     * PickScrollRunnable.
     */
    PickAdapter mAdapter;
    GalleryRecyclerView mRecyclerView;
    View mEmptyView;
    GridLayoutManager mLayoutManager;

    /**
     * onLoadEnded reads this flag to decide between posting a scroll and setting the empty view.
     */
    boolean isScrollToBottom = true;

    public PickPicturePageItem(BaseActivity activity) {
        super(activity);
        // initView must run first, because setLayoutManager and setAdapter use mRecyclerView.
        initView();
        initData();
    }

    private void initData() {
        setLayoutManager();
        if (mAdapter == null) {
            mAdapter = new PickAdapter(mActivity);
            mRecyclerView.setAdapter(mAdapter);
        }
        // The decoration takes the adapter, so it is added only after the adapter exists.
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mActivity, mAdapter));
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_recyclerview, null);
        mRecyclerView = mContentView.findViewById(R.id.recyclerview);
        mRecyclerView.addItemDecoration(new ItemSpacingDecoration(2));
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView = mContentView.findViewById(R.id.empty_view);
        TextView message = mEmptyView.findViewById(R.id.empty_message);
        TextView messageInfo = mEmptyView.findViewById(R.id.empty_message_info);
        message.setText(mActivity.getString(R.string.image_no_items));
        messageInfo.setText(mActivity.getString(R.string.image_no_items_info));
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        // Unlike the album page, this page registers after super.attachToParent. It unregisters
        // before super.detachFromParent.
        MainThreadDispatcher.getInstance().register(this);
    }

    @Override
    public void detachFromParent() {
        MainThreadDispatcher.getInstance().unregister(this);
        super.detachFromParent();
    }

    private void setLayoutManager() {
        // The starting span count comes from the saved column size; onViewSizeChange replaces it
        // later.
        int spanCount = MenuUtils.getSpanCount(mActivity, GallerySettings.getInstance().getColumnsSize());
        mLayoutManager = new GridLayoutManager(mRecyclerView.getContext(), spanCount);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.setSpanSizeLookup(new PickSpanSizeLookup(this));
    }

    @Subscribe
    public void onDataChange(PositionedEntity event) {
        // A PositionedEntity event reloads but leaves isScrollToBottom as it was.
        load();
    }

    @Subscribe
    public void onDataChange(ResetState state) {
        isScrollToBottom = true;
        load();
    }

    @Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        isScrollToBottom = true;
        load();
    }

    @Subscribe
    public void onSlideModeChange(RefreshState state) {
        isScrollToBottom = true;
        load();
    }


    @Subscribe
    public void onViewSizeChange(PositionHolder holder) {
        // Only the span count and the adapter change here; no database reload happens.
        int spanCount = MenuUtils.getSpanCount(mActivity, holder.position);
        mLayoutManager.setSpanCount(spanCount);
        mAdapter.refresh();
    }

    @Override
    protected Object loadInBackground() {
        return GalleryDatabase.getInstance().queryNonVideoImageGroups();
    }

    @Override
    protected void onLoadEnded(Object data) {
        // The raw List cast holds because loadInBackground returns the query result unchanged.
        mAdapter.setData((List) data);
        if (isScrollToBottom) {
            // post defers the scroll to a later pass of the view's message queue, after setData
            // has returned.
            mRecyclerView.post(new PickScrollRunnable(this));
        } else {
            mRecyclerView.setEmptyView(mEmptyView);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to the host.
        return false;
    }

    @Override
    public void onClick(View v) {

    }

}
