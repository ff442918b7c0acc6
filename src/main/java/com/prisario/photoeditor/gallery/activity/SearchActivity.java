/*
 * Lets the user search images by a path keyword, shows the matches in a grid under group headers,
 * keeps a history of keywords, and runs selection actions such as move, details, favorite, puzzle,
 * set as, delete and share. onCreate registers the activity with MainThreadDispatcher, binds the
 * views, and then initData sets up the grid, creates the PictureAdapter once and loads the
 * history. search() queries GalleryDatabase, posts the images not already in the adapter as a
 * SelectedListHolder, and replaces the adapter's data. Change events either rerun the search or
 * fall back to the history view. The history lives in mSearchHistorys, newest first, and is saved
 * through GalleryGroups after each change.
 */
package com.prisario.photoeditor.gallery.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.squareup.otto.Subscribe;
import com.google.android.flexbox.FlexboxLayout;
import com.prisario.photoeditor.gallery.adapter.PictureAdapter;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.dialog.PictureSelectStateMenu;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.entity.ImageGroupEntity;
import com.prisario.photoeditor.gallery.group.GalleryGroups;
import com.prisario.photoeditor.gallery.group.SelectionListener;
import com.prisario.photoeditor.gallery.module.event.AlbumChangeEvent;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.module.event.SelectAllState;
import com.prisario.photoeditor.gallery.module.event.SelectedListHolder;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;
import com.prisario.photoeditor.gallery.util.GallerySettings;
import com.prisario.photoeditor.gallery.util.ImageOperationUtils;
import com.prisario.photoeditor.gallery.util.MenuUtils;
import com.prisario.photoeditor.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.photoeditor.gallery.view.recyclerview.ItemSpacingDecoration;
import com.lb.library.AndroidUtil;
import com.lb.library.InputMethodUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read by the favorite action: when true the selection is unfavorited, otherwise it is
     * favorited.
     */
    boolean isAllFavorite;
    EditText mSearchEdittext;
    GridLayoutManager mLayoutManager;
    ImageView mClearText;
    GalleryRecyclerView mSearchImageRecyclerview;

    private View mEmptyView;
    private TextView mEmptyText;
    ImageView mSearchBtn;
    private ImageView mCleatHistory;
    TextView mSelectCount;
    private ImageView mSelectAll;
    /**
     * Keyword history in display order; FlexBoxClick reads it by index, so the chips must match
     * this order.
     */
    List<String> mSearchHistorys;
    private FlexboxLayout mSearchHistoryView;
    LinearLayout mSearchHistoryLayout;
    ViewFlipper mTitleViewFlipper;
    private PictureSelectStateMenu mSelectedMenu;
    PictureAdapter mSearchAdapter;

    /**
     * These listeners are created during field initialization, before onCreate, and only hold the
     * activity; initView attaches the first two and initData attaches the selection listener.
     */
    private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);
    private TextWatcher textWatcher = new SearchTextWatcher(this);
    private SelectionListener selectChangedListener = new SearchSelectListener(this);

    /**
     * Collects the result images that the adapter does not already hold, using equals through
     * contains, and posts them. For example, if the adapter holds A and B and the result is A and
     * C, only C is posted.
     */
    private void ignorInsertList(List<ImageEntity> resultImage) {
        List<ImageEntity> insertedImages = new ArrayList();
        List<ImageEntity> allImages = this.mSearchAdapter.getAllImages();
        for (ImageEntity image : resultImage) {
            if (!allImages.contains(image)) {
                insertedImages.add(image);
            }
        }
        MainThreadDispatcher.getInstance().post(SelectedListHolder.of(insertedImages));
    }

    /**
     * Builds the adapter only on the first call, with a null keyword. Later calls from change
     * events only redo the layout manager and reload the history.
     */
    private void initData() {
        setLayoutManager();
        if (this.mSearchAdapter == null) {
            this.mSearchAdapter = new PictureAdapter(this, new GroupEntity(8, null));
            this.mSearchAdapter.disableLongPress();
            this.mSearchImageRecyclerview.setAdapter(this.mSearchAdapter);
            this.mSearchAdapter.getSelectionManager().setListener(this.selectChangedListener);
        }
        initSearchHistory();
    }

    /**
     * An empty history shows the grid's empty view with the pre-search message. Otherwise the
     * history chips replace the grid.
     */
    final void initSearchHistory() {
        GalleryGroups.getInstance();
        this.mSearchHistorys = GalleryGroups.getSavedGroupPaths();
        if (this.mSearchHistorys.isEmpty()) {
            this.mSearchHistoryLayout.setVisibility(View.GONE);
            this.mSearchHistoryView.setVisibility(View.GONE);
            this.mSearchImageRecyclerview.setVisibility(View.VISIBLE);
            this.mEmptyText.setText(getString(R.string.search_before_noitem));
            this.mEmptyView.setVisibility(View.VISIBLE);
        } else {
            this.mSearchHistoryLayout.setVisibility(View.VISIBLE);
            this.mSearchHistoryView.setVisibility(View.VISIBLE);
            this.mSearchImageRecyclerview.setVisibility(View.GONE);
            this.mEmptyView.setVisibility(View.GONE);
        }
        refreshHistoryView();
    }

    private void initView() {
        this.mTitleViewFlipper = findViewById(R.id.title_switcher);
        this.mSelectAll = findViewById(R.id.select_all);
        this.mSelectAll.setOnClickListener(this);
        this.mSelectCount = findViewById(R.id.select_count);
        findViewById(R.id.back).setOnClickListener(this);
        this.mSearchEdittext = findViewById(R.id.search_edittext);
        this.mSearchEdittext.setOnEditorActionListener(this.editorActionListener);
        this.mSearchEdittext.addTextChangedListener(this.textWatcher);
        // Every typed character passes through SearchInputFilter before it reaches the search box.
        this.mSearchEdittext.setFilters(new InputFilter[]{new SearchInputFilter(this)});
        this.mClearText = findViewById(R.id.search_emptyedit);
        this.mClearText.setOnClickListener(this);
        this.mSearchBtn = findViewById(R.id.search_search);
        this.mSearchBtn.setOnClickListener(this);
        this.mSearchHistoryLayout = findViewById(R.id.search_history_layout);
        this.mCleatHistory = findViewById(R.id.search_emptyhistory);
        this.mCleatHistory.setOnClickListener(this);
        this.mSearchHistoryView = findViewById(R.id.search_history_flex_box);
        this.mSearchImageRecyclerview = findViewById(R.id.recyclerview);
        // The grid starts hidden, and initSearchHistory then decides whether it or the history is
        // shown.
        this.mSearchImageRecyclerview.setVisibility(View.GONE);
        this.mSearchImageRecyclerview.addItemDecoration(new ItemSpacingDecoration(2));
        this.mEmptyView = findViewById(R.id.empty_view);
        this.mEmptyText = this.mEmptyView.findViewById(R.id.empty_message_info);
        this.mEmptyView.findViewById(R.id.empty_message).setVisibility(View.GONE);
        this.mEmptyText.setText(getString(R.string.search_before_noitem));
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to the icon's minimum size first.
        Drawable pictureIcon = getResources().getDrawable(R.drawable.image_empty);
        pictureIcon.setBounds(0, 0, pictureIcon.getMinimumWidth(), pictureIcon.getMinimumHeight());
        this.mEmptyText.setCompoundDrawables(null, pictureIcon, null, null);
        this.mSearchImageRecyclerview.setEmptyView(this.mEmptyView);

    }

    /**
     * Closes the popup before acting. Move and puzzle copy the selection into a new list before
     * exitSelectMode runs.
     */
    private void onSelectMenuClick(View v) {
        if (this.mSelectedMenu != null) {
            this.mSelectedMenu.closePop();
        }
        switch (v.getId()) {
            case R.id.select_more_add_to:
                MoveActivity.openMoveActivity(this, new ArrayList(this.mSearchAdapter.getSelectionManager().getSelectedItems()));
                this.mSearchAdapter.exitSelectMode();
                return;
            case R.id.select_more_details:
                // Uses only the first selected item. The select_menu branch in onClick refuses an
                // empty selection before this menu can open, and this action leaves select mode
                // on.
                DetailActivity.openDetailActivity(this, (ImageEntity) this.mSearchAdapter.getSelectionManager().getSelectedItems().get(0));
                return;
            case R.id.select_more_favorite:
                List<ImageEntity> selections = this.mSearchAdapter.getSelectionManager().getSelectedItems();
                if (selections.isEmpty()) {
                    ToastUtil.show(this, R.string.selected_picture);
                    return;
                } else {
                    // Applies one value to every selected image instead of flipping each image on
                    // its own.
                    ImageOperationUtils.setFavorite(this, selections, !this.isAllFavorite);
                    this.mSearchAdapter.exitSelectMode();
                    return;
                }
            case R.id.select_more_puzzle:
                ImageOperationUtils.pickImages(this, new ArrayList(this.mSearchAdapter.getSelectionManager().getSelectedItems()));
                this.mSearchAdapter.exitSelectMode();
                return;
            case R.id.select_more_set_as:
                ImageOperationUtils.setAsPicture(this, (ImageEntity) this.mSearchAdapter.getSelectionManager().getSelectedItems().get(0));
                this.mSearchAdapter.exitSelectMode();
                return;
            default:
        }
    }

    final void refreshAllSelectState(boolean isSelectedAll) {
        this.mSelectAll.setSelected(isSelectedAll);
    }

    /**
     * Rebuilds every chip from scratch, because each chip's click handler stores its index, and a
     * reordered list would otherwise open the wrong keyword.
     */
    private void refreshHistoryView() {
        TextView historyText;
        this.mSearchHistoryView.removeAllViews();
        for (int i = 0; i < this.mSearchHistorys.size(); i++) {
            String text = this.mSearchHistorys.get(i);
            View view = getLayoutInflater().inflate(R.layout.layout_search_history_item, null);
            historyText = view.findViewById(R.id.history_text);
            historyText.setText(text);
            view.setOnClickListener(new FlexBoxClick(this, i));
            this.mSearchHistoryView.addView(view);
        }
    }

    final void resetTitleState() {
        this.mSelectCount.setText(getString(R.string.share_selected_count, 0));
        this.mSelectAll.setSelected(false);
    }

    /**
     * Does nothing for an empty keyword. ignorInsertList runs before setData, so it compares
     * against the previous results. The scroll is posted so it runs after the new data is laid
     * out.
     */
    final void search() {
        String k = this.mSearchEdittext.getText().toString();
        if (k.length() > 0) {
            this.mSearchHistoryLayout.setVisibility(View.GONE);
            this.mSearchHistoryView.setVisibility(View.GONE);
            List<ImageGroupEntity> images = GalleryDatabase.getInstance().searchImagesByPath(k);
            ignorInsertList(getAllImages(images));
            this.mSearchAdapter.setData(images, new GroupEntity(8, k));
            this.mSearchImageRecyclerview.post(new SearchScrollRunnable(this));
            this.mEmptyText.setText(getString(R.string.search_after_noitem));
            // Item count without the group headers
            int selectCount = this.mSearchAdapter.countItems() - images.size();
            this.mSelectCount.setText(getString(R.string.share_selected_count, selectCount));
        }
    }

    /**
     * The span count comes from the columns setting through MenuUtils, and SearchSpanSizeLookup
     * decides how many spans each cell uses.
     */
    private void setLayoutManager() {
        GallerySettings.getInstance();
        int ii = MenuUtils.getSpanCount(this, GallerySettings.getColumnsSize());
        this.mLayoutManager = new GridLayoutManager(this.mSearchImageRecyclerview.getContext(), ii);
        this.mSearchImageRecyclerview.setLayoutManager(this.mLayoutManager);
        this.mLayoutManager.setSpanSizeLookup(new SearchSpanSizeLookup(this));
    }

    /**
     * Flattens the groups in order into one list; an empty group list gives an empty result.
     */
    public List<ImageEntity> getAllImages(List<ImageGroupEntity> groups) {
        List<ImageEntity> images = new ArrayList();
        for (int i = 0; i < groups.size(); i++) {
            images.addAll(groups.get(i).getImages());
        }
        return images;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any activity that returns RESULT_OK, whatever its request code, takes the screen out of
        // select mode. super is not called here.
        if (resultCode == RESULT_OK) {
            this.mSearchAdapter.exitSelectMode();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves select mode and only closes the screen when no selection is active.
        if (this.mSearchAdapter.getSelectionManager().isSelectMode()) {
            this.mSearchAdapter.exitSelectMode();
        } else {
            AndroidUtil.end(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                AndroidUtil.end(this);
                return;
            case R.id.search_emptyedit:
                this.mSearchEdittext.setText("");
                return;
            case R.id.search_emptyhistory:
                // Saves the emptied list and then reruns initSearchHistory, which switches to the
                // empty-state view.
                this.mSearchHistorys.clear();
                GalleryGroups.getInstance();
                GalleryGroups.saveGroupPaths(this.mSearchHistorys);
                initSearchHistory();
                return;
            case R.id.search_search:
                if (this.mSearchEdittext.getText().toString().length() > 0) {
                    search();
                    return;
                } else {
                    ToastUtil.show(this, R.string.keyword_empty);
                    return;
                }
            case R.id.select_all:
                // Passes the opposite of the button's current state; refreshAllSelectState keeps
                // that state in step with the adapter.
                this.mSearchAdapter.setSelectMode(!v.isSelected());
                return;
            case R.id.select_delete:
                // The copy is only used to refuse an empty selection; moveToTrash receives the
                // copy, and the refresher updates the adapter afterwards.
                List<ImageEntity> images = new ArrayList(this.mSearchAdapter.getSelectionManager().getSelectedItems());
                if (images.isEmpty()) {
                    ToastUtil.show(this, R.string.selected_picture);
                    return;
                } else {
                    ImageOperationUtils.moveToTrash(this, images, new SearchAdapterRefresher(this));
                    return;
                }
            case R.id.select_menu:
                if (this.mSearchAdapter.getSelectionManager().getSelectedItems().isEmpty()) {
                    ToastUtil.show(this, R.string.selected_picture);
                    return;
                }
                this.mSelectedMenu = new PictureSelectStateMenu(this, this, this.mSearchAdapter.getSelectionManager());
                this.mSelectedMenu.show(v);
                return;
            case R.id.select_share:
                List<ImageEntity> selectedImages = new ArrayList(this.mSearchAdapter.getSelectionManager().getSelectedItems());
                if (selectedImages.isEmpty()) {
                    ToastUtil.show(this, R.string.selected_picture);
                    return;
                } else {
                    // Share receives the adapter's full image list and the selection manager, not
                    // the copied list, which only served the emptiness check.
                    ShareActivity.share(this, this.mSearchAdapter.getAllImages(), this.mSearchAdapter.getSelectionManager());
                    return;
                }
            default:
                onSelectMenuClick(v);
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        MainThreadDispatcher.getInstance().register(this);
        initView();
        setActionBarHeight();
        initData();
    }

    /**
     * Reruns the search while a keyword is present, otherwise reloads the history through
     * initData.
     */
    @Subscribe
    public void onDataChange(PositionedEntity positionedEntity) {
        if (this.mSearchEdittext.getText().toString().length() > 0) {
            search();
        } else {
            initData();
        }
    }

    /**
     * Same handling as for PositionedEntity, so album changes also refresh the results or the
     * history.
     */
    @Subscribe
    public void onDataChange(AlbumChangeEvent albumChangeEvent) {
        if (this.mSearchEdittext.getText().toString().length() > 0) {
            search();
        } else {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that no event reaches this activity after it is
        // destroyed.
        MainThreadDispatcher.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * The event's contents are never read, and FlexBoxClick calls this with null. A new keyword
     * goes to the front of the history, and an existing one is moved there. For example, [cat,
     * dog] with dog typed becomes [dog, cat]. A null history is left unchanged.
     */
    @Subscribe
    public void onSaveSearchText(SelectAllState event) {
        String s = this.mSearchEdittext.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            if (!(this.mSearchHistorys == null || this.mSearchHistorys.contains(s))) {
                this.mSearchHistorys.add(0, s);
                GalleryGroups.getInstance();
                GalleryGroups.saveGroupPaths(this.mSearchHistorys);
                refreshHistoryView();
                return;
            }
            // Move an existing entry to the front of the history
            if (this.mSearchHistorys != null && this.mSearchHistorys.contains(s)) {
                this.mSearchHistorys.remove(s);
                this.mSearchHistorys.add(0, s);
                GalleryGroups.getInstance();
                GalleryGroups.saveGroupPaths(this.mSearchHistorys);
                refreshHistoryView();
            }
        }
    }

    /**
     * Click handler for one history chip, tied to the chip's index in mSearchHistorys at the time
     * it was built.
     */
    class FlexBoxClick implements View.OnClickListener {
        int position;
        final SearchActivity activity;

        FlexBoxClick(SearchActivity activity, int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Fills the search box with the stored keyword, hides the keyboard, and then moves
            // that keyword to the front of the history; it does not call search() directly.
            this.activity.mSearchEdittext.setText((CharSequence) this.activity.mSearchHistorys.get(this.position));
            InputMethodUtil.hideSoftInput(this.activity.mSearchEdittext, activity);
            this.activity.onSaveSearchText(null);
        }
    }
}
