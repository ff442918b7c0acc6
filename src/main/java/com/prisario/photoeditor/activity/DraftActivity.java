/*
 * Shows saved drafts in a two-column grid, each with a thumbnail and a name, and lets the user
 * open, rename, copy or delete a draft, or pick several drafts to delete together. The activity,
 * its adapter and every holder share two lists: drafts, and selectDrafts for the drafts picked for
 * deletion. The select flag switches the grid between normal mode and selection mode. A long press
 * enters selection mode, and back leaves that mode before it leaves the screen. Check marks are
 * redrawn through a "check" payload, so only the selection state is rebound and thumbnails are not
 * reloaded. The list is reloaded whenever an update event reports a change.
 */
package com.prisario.photoeditor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogDraftDelete;
import com.prisario.photoeditor.dialog.DialogDraftRename;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.model.draft.DraftManager;
import com.prisario.photoeditor.popup.DraftMenuPopup;
import com.lb.library.DensityUtils;

import events.app.feature.base.change.DraftUpdateEvent;
import com.squareup.otto.Subscribe;

import app.editor.config.CacheStorage;
import app.editor.config.ImageLoader;
import decoration.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class DraftActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnAllSelect, btnDelete;
    private RecyclerView recyclerView;
    private List<DraftEntity> drafts;
    private DraftAdapter draftAdapter;
    private DraftMenuPopup draftMenuPopup;
    /**
     * True while selection mode is on: check marks, the all-select button and the delete button
     * are shown, the item menu is ignored, and taps toggle a draft's selection instead of opening
     * it.
     */
    private boolean select;
    /**
     * Drafts picked in selection mode; it is emptied whenever selection mode ends, so a new
     * session always starts with nothing picked.
     */
    private List<DraftEntity> selectDrafts = new ArrayList<>();
    /**
     * Created on the first delete request and reused afterwards.
     */
    private DialogDraftDelete dialogDraftDelete;

    /**
     * Turning the mode off also drops the picked drafts and clears the all-select indicator before
     * the check marks are redrawn, so stale checks do not survive into normal mode.
     */
    private void setSelect(boolean select) {
        this.select = select;
        if (!select) {
            selectDrafts.clear();
            btnAllSelect.setSelected(false);
        }
        draftAdapter.refreshCheckStates();
        btnAllSelect.setVisibility(select ? View.VISIBLE : View.GONE);
        btnDelete.setVisibility(select ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnAllSelect = findViewById(R.id.btn_all_select);
        btnDelete = findViewById(R.id.btn_delete);
        btnAllSelect.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        // Loaded before the adapter is attached so the first layout pass has real items;
        // getItemCount still copes with a null list.
        drafts = DraftManager.loadDrafts();
        recyclerView = findViewById(R.id.recyclerView);
        // An 8dp gap between grid cells, converted to pixels for the item decoration.
        int spacing = DensityUtils.dp2px(this, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacing));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        draftAdapter = new DraftAdapter(this);
        recyclerView.setAdapter(draftAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_draft;
    }

    @Override
    protected boolean isBlackStatusIcon() {
        return true;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    /**
     * Back first leaves selection mode and stays on the screen; only a back press outside
     * selection mode closes it.
     */
    @Override
    public void onBackPressed() {
        if (select) {
            setSelect(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // All-select toggles. When every draft is already picked it clears the selection,
        // otherwise it picks all. With 5 drafts and 3 picked, one press picks all 5 and the next
        // press picks none.
        if (id == R.id.btn_all_select) {
            if (selectDrafts.size() == drafts.size()) {
                selectDrafts.clear();
                btnAllSelect.setSelected(false);
            } else {
                selectDrafts.clear();
                selectDrafts.addAll(drafts);
                btnAllSelect.setSelected(true);
            }
            draftAdapter.refreshCheckStates();
        } else if (id == R.id.btn_delete) {
            // Nothing happens when no draft is picked.
            if (selectDrafts.size() > 0) {
                if (dialogDraftDelete == null) dialogDraftDelete = new DialogDraftDelete();
                // The listener is set again on every press, so the dialog acts on selectDrafts as
                // it stands when the user confirms; after deleting, selection mode is closed.
                dialogDraftDelete.setListener(new DialogDraftDelete.DeleteListener() {
                    @Override
                    public void onDelete() {
                        DraftManager.deleteDrafts(selectDrafts);
                        setSelect(false);
                    }
                });
                // Keeps a second quick tap from showing the same dialog fragment twice.
                if (!dialogDraftDelete.isVisible())
                    dialogDraftDelete.show(getSupportFragmentManager(), DialogDraftDelete.class.getSimpleName());
            }
        }
    }


    /**
     * Replaces the list with a fresh load and rebinds every row, but only when the event reports a
     * change; other events are ignored.
     */
    @Subscribe
    public void onDraftUpdate(DraftUpdateEvent e) {
        if (e.isUpdated()) {
            drafts = DraftManager.loadDrafts();
            draftAdapter.notifyDataSetChanged();
        }
    }

    public class DraftAdapter extends RecyclerView.Adapter<DraftHolder> {

        private BaseActivity activity;

        public DraftAdapter(BaseActivity baseActivity) {
            this.activity = baseActivity;
        }

        @Override
        public DraftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DraftHolder(LayoutInflater.from(activity).inflate(R.layout.item_draft, parent, false));
        }

        @Override
        public void onBindViewHolder(DraftHolder holder, int position) {
            holder.bind(position);
        }

        /**
         * A bind without payloads goes through the full bind (thumbnail, name and check mark); a
         * bind carrying the "check" payload only updates the check mark.
         */
        @Override
        public void onBindViewHolder(DraftHolder holder, int position, List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        /**
         * Posts the "check" payload for every row; called after any change to select or
         * selectDrafts.
         */
        private void refreshCheckStates() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            return drafts == null ? 0 : drafts.size();
        }
    }

    class DraftHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ImageView ivThumb, ivMenu, ivSelect;
        private TextView tvName;
        /**
         * The draft this holder shows, set on each bind; every click handler below acts on it.
         */
        private DraftEntity draftEntity;

        public DraftHolder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            ivMenu = itemView.findViewById(R.id.iv_menu);
            ivSelect = itemView.findViewById(R.id.iv_select);
            tvName = itemView.findViewById(R.id.tv_name);
            ivMenu.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(int position) {
            draftEntity = drafts.get(position);

            // The thumbnail is a file named thumb inside the draft's folder; for example, a draft
            // at /a/Draft/1000 loads /a/Draft/1000/thumb.
            ImageLoader.displayPath(DraftActivity.this, draftEntity.getPath().concat(File.separator).concat("thumb"), ivThumb);

            tvName.setText(draftEntity.getName());
            refreshCheckState(position);

        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time and kept by the popup callbacks below; delete
            // removes the row at it and copy inserts right after it.
            int position = getAdapterPosition();
            if (v.getId() == R.id.iv_menu) {
                // The menu does nothing while selection mode is on.
                if (!select) {
                    if (draftMenuPopup == null) draftMenuPopup = new DraftMenuPopup(DraftActivity.this);
                    // One popup is shared by all rows, so its listener is reset on each tap to
                    // point at this holder's draft.
                    draftMenuPopup.setOnDraftMenuListener(new DraftMenuPopup.DraftMenuListener() {
                        @Override
                        public void onDelete() {
                            // The draft is deleted from storage, removed from the in-memory list,
                            // and its row is animated out.
                            DraftManager.deleteDraft(draftEntity);
                            drafts.remove(draftEntity);
                            draftAdapter.notifyItemRemoved(position);
                        }

                        @Override
                        public void onRename() {
                            DialogDraftRename dialogDraftRename = DialogDraftRename.create(draftEntity);
                            dialogDraftRename.setListener(new DialogDraftRename.RenameListener() {
                                @Override
                                public void onRename(String newName) {
                                    draftEntity.setName(newName);
                                    // Unlike delete and copy, rename looks up the position again
                                    // when the new name arrives, then saves the whole list.
                                    draftAdapter.notifyItemChanged(getAdapterPosition());
                                    DraftManager.saveDrafts(drafts);
                                }
                            });
                            dialogDraftRename.show(getSupportFragmentManager(), DialogDraftRename.class.getSimpleName());
                        }

                        @Override
                        public void onCopy() {
                            // The copy gets its own folder under the Draft cache directory, named
                            // after the current time in milliseconds; for example, time 1000 gives
                            // .../Draft/1000. Its name is the original's plus a space and the copy
                            // sign, and it is inserted right after the original.
                            DraftEntity newDraft = draftEntity.copy();
                            long time = System.currentTimeMillis();
                            String name = draftEntity.getName() + " " + getString(R.string.p_copy_sign);
                            String path = CacheStorage.getPath("Draft").concat(File.separator).concat(String.valueOf(time));
                            newDraft.setName(name);
                            newDraft.setPath(path);
                            DraftManager.copyDraft(draftEntity, newDraft);
                            drafts.add(position + 1, newDraft);
                            draftAdapter.notifyItemInserted(position + 1);
                        }
                    });
                    if (!draftMenuPopup.isShowing()) draftMenuPopup.show(v);
                }
            } else {
                // In selection mode a tap flips this draft in selectDrafts; the all-select
                // indicator is on only when the picked count equals the total count.
                if (select) {
                    boolean selected = ivSelect.isSelected();
                    ivSelect.setSelected(!selected);
                    if (selected) {
                        selectDrafts.remove(draftEntity);
                        btnAllSelect.setSelected(selectDrafts.size() == drafts.size());
                    } else {
                        selectDrafts.add(draftEntity);
                        btnAllSelect.setSelected(selectDrafts.size() == drafts.size());
                    }
                } else {
                    // Outside selection mode the draft's id chooses the screen that reopens it: 0
                    // opens the editor, 1 the collage and 2 freestyle, each with its own request
                    // code and with the draft set in its params. Any other id does nothing.
                    if (draftEntity.getId() == 0) {
                        EditorParams editorParams = new EditorParams();
                        editorParams.setDraft(draftEntity);
                        PhotoEditorManager.openEditor(DraftActivity.this, 17, editorParams);
                    } else if (draftEntity.getId() == 1) {
                        CollageParams collageParams = new CollageParams();
                        collageParams.setDraft(draftEntity);
                        PhotoEditorManager.openCollage(DraftActivity.this, 18, collageParams);
                    } else if (draftEntity.getId() == 2) {
                        FreestyleParams freestyleParams = new FreestyleParams();
                        freestyleParams.setDraft(draftEntity);
                        PhotoEditorManager.openFreestyle(DraftActivity.this, 19, freestyleParams);
                    }
                }
            }

        }

        @Override
        public boolean onLongClick(View v) {
            // A long press enters selection mode with this draft already picked; if it is the only
            // draft, the all-select indicator turns on too. The handler returns true in every
            // case, so the press is consumed and no click follows.
            if (!select) {
                selectDrafts.add(draftEntity);
                btnAllSelect.setSelected(selectDrafts.size() == drafts.size());
                setSelect(true);
            }
            return true;
        }

        public void refreshCheckState(int position) {
            // The check mark is visible only in selection mode, and it is on when selectDrafts
            // contains this holder's draft.
            boolean selected = selectDrafts.contains(draftEntity);
            ivSelect.setVisibility(select ? View.VISIBLE : View.GONE);
            ivSelect.setSelected(selected);
        }
    }
}
