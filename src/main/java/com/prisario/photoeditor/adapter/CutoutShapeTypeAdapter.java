/*
 * A RecyclerView adapter for a row of shape categories, one title per entry of the list it is
 * given. Unlike the other adapters, it keeps the selection itself in selectedType, which starts at
 * the first entry and changes only through selectType. A change triggers a "check" payload
 * refresh. Selected titles are drawn at full alpha and set selected, and the others are dimmed to
 * 60%. A click reports the position and entry to the listener, and getTypePosition maps a type id
 * back to a position.
 */
package com.prisario.photoeditor.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.myview.UnderLineTextView;
import com.prisario.photoeditor.view.cutout.shape.ShapeHelper;
import com.prisario.photoeditor.view.cutout.shape.ShapeTypeEntity;

import java.util.List;

public class CutoutShapeTypeAdapter extends RecyclerView.Adapter {
    public final BaseActivity activity;
    public final List typeList;
    public final OnShapeTypeSelectListener listener;
    public ShapeTypeEntity selectedType;

    public CutoutShapeTypeAdapter(BaseActivity baseActivity, List list, OnShapeTypeSelectListener listener) {
        this.activity = baseActivity;
        this.typeList = list;
        this.listener = listener;
        // The list must hold at least one entry, because the first one becomes the initial
        // selection.
        this.selectedType = (ShapeTypeEntity) list.get(0);
    }

    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTypeHolder((ShapeTypeHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindTypeHolderWithPayloads((ShapeTypeHolder) holder, position, payloads);
    }

    @Override
    public ShapeTypeHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ShapeTypeHolder(this.activity.getLayoutInflater().inflate(LayoutIds.shapeTypeItem, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty row count.
        return typeList == null ? 0 : typeList.size();
    }

    public void bindTypeHolder(ShapeTypeHolder holder, int position) {
        holder.bind((ShapeTypeEntity) this.typeList.get(position), position);
    }

    public void bindTypeHolderWithPayloads(ShapeTypeHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            // An empty payload gives a full bind, which sets the title text as well as the check
            // state.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    public void selectType(int position) {
        // Position must be a valid index into typeList. Every row is then refreshed so that the
        // old and new titles both redraw.
        this.selectedType = (ShapeTypeEntity) this.typeList.get(position);
        notifyCheckChanged();
    }

    public int getTypePosition(int type) {
        // The first entry with a matching type wins. With types [4, 6], type 6 gives 1, and an
        // unknown type gives 0, the same as the first entry.
        for (int i = 0; i < typeList.size(); i++) {
            if (((ShapeTypeEntity) typeList.get(i)).getType() == type) return i;
        }
        return 0;
    }

    public class ShapeTypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ShapeTypeEntity shapeTypeEntity;
        private final UnderLineTextView title;

        public ShapeTypeHolder(View view) {
            super(view);
            this.title = view.findViewById(ViewIds.title);
            view.setOnClickListener(this);
        }

        public void bind(ShapeTypeEntity shapeTypeEntity, int position) {
            this.shapeTypeEntity = shapeTypeEntity;
            // The displayed title comes from passing the entry's name through
            // ShapeHelper.translateString.
            this.title.setText(ShapeHelper.translateString(activity, this.shapeTypeEntity.getName()));
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view) {
            // A click does not change selectedType here; the row stays unselected until selectType
            // is called.
            listener.onShapeTypeSelected(getAdapterPosition(), this.shapeTypeEntity);
        }

        public void refreshCheckState(int position) {
            // Matching uses equals against the adapter's selectedType.
            boolean isSelected = this.shapeTypeEntity.equals(selectedType);
            // Unselected titles are dimmed to 0.6 alpha, and the selected state goes to
            // UnderLineTextView as well.
            this.title.setAlpha(isSelected ? 1.0f : 0.6f);
            this.title.setSelected(isSelected);
        }
    }

    public interface OnShapeTypeSelectListener {
        void onShapeTypeSelected(int position, ShapeTypeEntity type);
    }
}
