/*
 * Popup of actions for the current image selection. createView decides which entries to show and
 * sends every entry's click to the single listener from the caller. Visibility depends on how many
 * items are selected and whether GalleryGroups already has them. It also depends on whether the
 * selection holds images and whether all items are collected. The optional group then overrides
 * the favourite and delete entries. Entries not made visible here keep the visibility from the
 * layout.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.base.BasePopup;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.group.GalleryGroups;
import com.prisario.photoeditor.gallery.group.ImageSelection;

import photo.editor.photofilter.photocollage.R;

public class PictureSelectStateMenu extends BasePopup {
    private GroupEntity groupEntity;
    private View.OnClickListener mClickListener;
    private ImageSelection pictureSelector;

    public PictureSelectStateMenu(BaseActivity mContext, View.OnClickListener clickListener,
                                  ImageSelection imageSelection) {
        super(mContext);
        this.mClickListener = clickListener;
        this.pictureSelector = imageSelection;
    }

    /**
     * Adds the group whose id can change the delete and favourite entries; without it those checks
     * are skipped.
     */
    public PictureSelectStateMenu(BaseActivity mContext, View.OnClickListener clickListener,
                                  ImageSelection imageSelection, GroupEntity group) {
        this(mContext, clickListener, imageSelection);
        this.groupEntity = group;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_picture_selected_menu, null);
        TextView menu_favorite = view.findViewById(R.id.select_more_favorite);
        TextView menu_delete = view.findViewById(R.id.select_more_delete);
        TextView menu_puzzle = view.findViewById(R.id.select_more_puzzle);
        TextView menu_set_as = view.findViewById(R.id.select_more_set_as);
        TextView menu_details = view.findViewById(R.id.select_more_details);
        TextView menu_add_to = view.findViewById(R.id.select_more_add_to);
        // Every branch shows add-to and favourite. Only the last branch also shows set-as: a
        // selection of at most one item that GalleryGroups does not report as existing. Two
        // selected items never show set-as.
        if (pictureSelector.getSelectedItems().size() > 1) {
            menu_add_to.setVisibility(View.VISIBLE);
            menu_favorite.setVisibility(View.VISIBLE);
        } else if (GalleryGroups.getInstance().hasExistingImage(pictureSelector.getSelectedItems())) {
            menu_add_to.setVisibility(View.VISIBLE);
            menu_favorite.setVisibility(View.VISIBLE);
        } else {
            menu_add_to.setVisibility(View.VISIBLE);
            menu_favorite.setVisibility(View.VISIBLE);
            menu_set_as.setVisibility(View.VISIBLE);
        }
        // Details appears only for exactly one selected item.
        if (pictureSelector.getSelectedItems().size() == 1) {
            menu_details.setVisibility(View.VISIBLE);
        }
        // Puzzle is shown unless hasNoImage reports true.
        if (!pictureSelector.hasNoImage()) {
            menu_puzzle.setVisibility(View.VISIBLE);
        }
        // When every selected item is already collected, the favourite entry gets the remove
        // wording.
        if (pictureSelector.areAllCollected()) {
            menu_favorite.setText(mContext.getString(R.string.remove_collection));
        }
        // For the group with id 2, delete is shown and favourite hidden, overriding the choices
        // made above.
        if (groupEntity != null && groupEntity.getId() == 2) {
            menu_delete.setVisibility(View.VISIBLE);
            menu_favorite.setVisibility(View.GONE);
        }
        // One listener serves all entries and must tell them apart by view id; hidden entries get
        // it too.
        menu_delete.setOnClickListener(mClickListener);
        menu_set_as.setOnClickListener(mClickListener);
        menu_add_to.setOnClickListener(mClickListener);
        menu_favorite.setOnClickListener(mClickListener);
        menu_puzzle.setOnClickListener(mClickListener);
        menu_details.setOnClickListener(mClickListener);
        return view;
    }
}
