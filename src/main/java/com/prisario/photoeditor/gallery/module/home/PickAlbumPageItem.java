/*
 * Lists the device's albums vertically inside a pager page and opens the tapped album in either a
 * pick screen or a viewing screen. The constructor inflates the page and connects a GroupSelector,
 * an AlbumListAdapter and the recycler view. loadInBackground builds the group list from the media
 * database plus six fixed groups, and onLoadEnded passes that list to the adapter. While the page
 * is attached it is registered on MainThreadDispatcher, so album, sort and position events call
 * load() again. HeaderHolder sends a click on an album row to one of four activities, chosen by
 * the group id and the host activity's type.
 */
package com.prisario.photoeditor.gallery.module.home;

import android.os.Environment;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.prisario.photoeditor.gallery.adapter.AlbumListAdapter;
import com.prisario.photoeditor.gallery.adapter.BasicHolder;
import com.prisario.photoeditor.gallery.activity.AddressAlbumActivity;
import com.prisario.photoeditor.gallery.activity.AlbumImageActivity;
import com.prisario.photoeditor.gallery.activity.PickAddressAlbumActivity;
import com.prisario.photoeditor.gallery.activity.PickImageActivity;
import com.prisario.photoeditor.gallery.activity.PickPhotoActivity;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.group.GalleryGroups;
import com.prisario.photoeditor.gallery.group.GroupSelector;
import com.prisario.photoeditor.gallery.group.OnSelectChangeListener;
import com.prisario.photoeditor.gallery.module.event.AlbumChangeEvent;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.Placeholder;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;
import com.prisario.photoeditor.gallery.util.GalleryConfig;
import com.prisario.photoeditor.gallery.view.SquareLayout;
import com.prisario.photoeditor.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.photoeditor.gallery.view.recyclerview.ItemSpacingDecoration;
import com.lb.library.DensityUtils;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class PickAlbumPageItem extends ParentPagerItem implements OnSelectChangeListener {

    /**
     * Package-private so HeaderHolder can check select mode before opening an album; this page is
     * also its listener.
     */
    GroupSelector mAlbumSelector;
    private AlbumListAdapter mAlbumAdapter;
    private GalleryRecyclerView mContentRecyclerView;

    public PickAlbumPageItem(BaseActivity activity) {
        super(activity);
        // initView must run first: initData uses mContentRecyclerView, which initView looks up.
        initView();
        initData();
    }

    private void initData() {
        mContentRecyclerView.setHasFixedSize(false);
        int spacing = DensityUtils.dp2px(mActivity, 2.0F);
        mContentRecyclerView.setPadding(spacing, spacing, spacing, spacing);
        mContentRecyclerView.addItemDecoration(new ItemSpacingDecoration(4));

        setLayoutManager();
        mAlbumSelector = new GroupSelector();
        // The adapter gets no list here; the group list arrives through setData in onLoadEnded.
        mAlbumAdapter = new AlbumListAdapter(mActivity, null, null, mAlbumSelector);
        mAlbumAdapter.setEditable(false);
        mContentRecyclerView.setAdapter(mAlbumAdapter);
        // The listener is set last; both select callbacks on this page are empty.
        mAlbumSelector.setListener(this);
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_album_page_item, null);
        mContentRecyclerView = mContentView.findViewById(R.id.recyclerview);
        // The shared album layout has a new-album view, which this page always hides.
        mContentView.findViewById(R.id.new_album_view).setVisibility(View.GONE);
        View emptyView = mContentView.findViewById(R.id.empty_view);
        TextView message = emptyView.findViewById(R.id.empty_message);
        TextView messageInfo = emptyView.findViewById(R.id.empty_message_info);
        message.setText(mActivity.getString(R.string.image_no_items));
        messageInfo.setText(mActivity.getString(R.string.image_no_items_info));
        mContentRecyclerView.setEmptyView(emptyView);
    }

    private void setLayoutManager() {
        mContentRecyclerView.setLayoutManager(new LinearLayoutManager(mContentRecyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        // Registration lasts from attachToParent until detachFromParent, so events reach the page
        // only while it is attached.
        MainThreadDispatcher.getInstance().register(this);
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        MainThreadDispatcher.getInstance().unregister(this);
        super.detachFromParent();
    }

    /**
     * Any AlbumChangeEvent rebuilds the whole list instead of patching it.
     */
    @Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        load();
    }

    @Override
    protected Object loadInBackground() {
        // The returned list must be mutable, because groups are added to it and one is removed
        // further down.
        List<GroupEntity> mDatas = GalleryDatabase.getInstance().queryPhotoBucketGroups();
        // Each fixed group is built with an id from 1 to 6, and the same id is passed to its
        // loadGroupSummary call below. Most groups use their display name as the third argument;
        // the camera group uses the DCIM/Camera path under external storage instead.
        GroupEntity favourite = new GroupEntity(2, mActivity.getString(R.string.my_favorite), mActivity.getString(R.string.my_favorite));
        GroupEntity video = new GroupEntity(3, mActivity.getString(R.string.video), mActivity.getString(R.string.video));
        GroupEntity photocollage = new GroupEntity(4, mActivity.getString(R.string.collages), mActivity.getString(R.string.collages));
        GroupEntity camera = new GroupEntity(1, mActivity.getString(R.string.camera), Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera");
        GroupEntity address = new GroupEntity(5, mActivity.getString(R.string.address), mActivity.getString(R.string.address));
        GroupEntity screenshot = new GroupEntity(6, mActivity.getString(R.string.screenshot), mActivity.getString(R.string.screenshot));
        // The getCount checks below read the results of these summary calls, so the calls must
        // come first.
        GalleryDatabase.getInstance().loadGroupSummary(1, camera);
        GalleryDatabase.getInstance().loadGroupSummary(2, favourite);
        GalleryDatabase.getInstance().loadGroupSummary(4, photocollage);
        GalleryDatabase.getInstance().loadGroupSummary(3, video);
        GalleryDatabase.getInstance().loadGroupSummary(5, address);
        GalleryDatabase.getInstance().loadGroupSummary(6, screenshot);

        // Fixed groups with a count of 0 are skipped. The others are added after the bucket groups
        // in this order: camera, favourite, video, collages, address, screenshot.
        if (camera.getCount() > 0) {
            mDatas.add(camera);
        }

        if (favourite.getCount() > 0) {
            mDatas.add(favourite);
        }
        if (video.getCount() > 0) {
            mDatas.add(video);
        }
        if (photocollage.getCount() > 0) {
            mDatas.add(photocollage);
        }
        // The address group also needs GalleryConfig.showLocationAlbum; with it off, a non-empty
        // address group is still hidden.
        if (address.getCount() > 0 && GalleryConfig.showLocationAlbum) {
            mDatas.add(address);
        }
        if (screenshot.getCount() > 0) {
            mDatas.add(screenshot);
        }
        // The video group is still in the list when arrangeGroups runs and is taken out
        // afterwards, so it is never shown. If its count was 0 it was never added, and remove
        // leaves the list unchanged.
        GalleryGroups.getInstance().arrangeGroups(mDatas, false);
        mDatas.remove(video);
        return mDatas;
    }

    @Override
    protected void onLoadEnded(Object data) {
        // The cast holds because loadInBackground always returns a List of GroupEntity.
        mAlbumAdapter.setData((List<GroupEntity>) data);
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to the host.
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Every Placeholder event triggers a full reload, whatever its value.
     */
    @Subscribe
    public void onSortTypeChange(Placeholder phSortValue) {
        load();
    }

    /**
     * A PositionedEntity event also reloads the whole list.
     */
    @Subscribe
    public void onDataChange(PositionedEntity event) {
        load();
    }

    /**
     * Select mode does not change this page; both OnSelectChangeListener callbacks do nothing.
     */
    @Override
    public void onSelectStateChanged(boolean selectMode) {

    }

    @Override
    public void onSelectSizeChanged(int selectSize) {
    }

    /**
     * Row holder for an album. It caches the row's views and handles clicks on the whole row.
     * groupEntity must be set before the first click, because onClick reads its id.
     */
    static class HeaderHolder extends BasicHolder implements View.OnClickListener {

        final PickAlbumPageItem pageItem;
        SquareLayout mSquareLayout;
        ImageView album;
        TextView title;
        TextView count;
        GroupEntity groupEntity;

        HeaderHolder(PickAlbumPageItem pageItem, View itemView) {
            super(itemView);
            this.pageItem = pageItem;
            mSquareLayout = itemView.findViewById(R.id.square_layout);
            album = itemView.findViewById(R.id.album_item_image);
            title = itemView.findViewById(R.id.album_item_title);
            count = itemView.findViewById(R.id.album_item_extra);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored while the selector is in select mode.
            if (!pageItem.mAlbumSelector.isSelectMode()) {
                // group id 5 is the address album
                if (groupEntity.getId() == 5) {
                    // When the host is a PickPhotoActivity, the pick variants open; any other host
                    // gets the viewing activities. For example, a group with id 5 inside a
                    // PickPhotoActivity opens PickAddressAlbumActivity.
                    if (pageItem.mActivity instanceof PickPhotoActivity) {
                        PickAddressAlbumActivity.openAddressForPick(pageItem.mActivity);
                    } else {
                        AddressAlbumActivity.openAddress(pageItem.mActivity);
                    }
                } else {
                    if (pageItem.mActivity instanceof PickPhotoActivity) {
                        PickImageActivity.openAlbumForPick(pageItem.mActivity, groupEntity);
                    } else {
                        AlbumImageActivity.openAlbum(pageItem.mActivity, groupEntity);
                    }
                }
            }
        }
    }
}
