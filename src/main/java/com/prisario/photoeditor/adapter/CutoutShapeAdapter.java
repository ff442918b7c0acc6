/*
 * A RecyclerView adapter for cutout shapes with three view types: a "none" item at position 0, a
 * divider at position 1, and the caller's shape list from position 2. The selected shape lives in
 * the listener, and getSelectedShape returning null means "none". Each holder compares its item
 * against that value to set the shared checked outline, and notifyCheckChanged refreshes all rows
 * with a "check" payload. getShapePosition and getShapeType convert between shape type ids and
 * adapter positions, and type 0 stands for the none item.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.cutout.shape.ShapeEntity;
import com.prisario.photoeditor.view.cutout.shape.ShapeView;
import com.lb.library.DensityUtils;

import java.util.List;

public class CutoutShapeAdapter extends RecyclerView.Adapter {
    public final BaseActivity activity;
    public final List shapeList;
    public final GradientDrawable checkedDrawable;
    public final OnShapeSelectListener listener;

    public CutoutShapeAdapter(BaseActivity baseActivity, List list, OnShapeSelectListener listener) {
        this.activity = baseActivity;
        this.shapeList = list;
        this.listener = listener;
        this.checkedDrawable = new GradientDrawable();
        // The checked outline has 8dp corners and a 2dp stroke.
        int r = DensityUtils.dp2px(baseActivity, 8.0f);
        this.checkedDrawable.setStroke(DensityUtils.dp2px(baseActivity, 2.0f), ContextCompat.getColor(baseActivity, ColorIds.checkedStroke));
        this.checkedDrawable.setCornerRadius(r);
    }

    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The divider (type 1) has nothing to bind, and shapes are offset by 2 into shapeList.
        if (getItemViewType(position) == 0) {
            ((NullHolder) holder).bind(position);
        } else if (getItemViewType(position) != 1) {
            ((ShapeHolder) holder).bind((ShapeEntity) this.shapeList.get(position - 2), position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            // An empty payload means a full bind through the two-argument onBindViewHolder. The
            // divider is skipped for check refreshes too.
            super.onBindViewHolder(holder, position, payloads);
        } else if (getItemViewType(position) == 0) {
            ((NullHolder) holder).refreshCheckState(position);
        } else if (getItemViewType(position) != 1) {
            ((ShapeHolder) holder).refreshCheckState(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            return new NullHolder(this.activity.getLayoutInflater().inflate(LayoutIds.shapeNoneItem, viewGroup, false));
        }
        if (viewType == 1) {
            return new DividerHolder(this.activity.getLayoutInflater().inflate(LayoutIds.shapeDividerItem, viewGroup, false));
        }
        return new ShapeHolder(this.activity.getLayoutInflater().inflate(LayoutIds.shapeItem, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the none item and the divider.
        return this.shapeList.size() + 2;
    }

    // Position 0 is the "none" item, position 1 a divider, the rest are shapes.
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        if (position == 1) return 1;
        return 2;
    }

    public class NullHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public NullHolder(View view) {
            super(view);
            ImageView imageView = view.findViewById(ViewIds.noneImage);
            // The none icon is tinted white.
            imageView.setColorFilter(Color.WHITE);
            view.setOnClickListener(this);
            // A rounded 5dp background sits behind the none icon.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ContextCompat.getColor(activity, ColorIds.itemBackground));
            gradientDrawable.setCornerRadius((float) DensityUtils.dp2px(activity, 5.0f));
            imageView.setBackground(gradientDrawable);
        }

        public void bind(int position) {
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view) {
            // A null shape tells the listener that "none" was chosen.
            listener.onShapeSelected(getAdapterPosition(), null);
        }

        public void refreshCheckState(int position) {
            ((FrameLayout) this.itemView).setForeground(listener.getSelectedShape() == null ? checkedDrawable : null);
        }
    }

    public class ShapeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ShapeEntity shapeEntity;
        private ShapeView shapeView;

        public ShapeHolder(View view) {
            super(view);
            this.shapeView = view.findViewById(ViewIds.shapeView);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ContextCompat.getColor(activity, ColorIds.itemBackground));
            gradientDrawable.setCornerRadius((float) DensityUtils.dp2px(activity, 5.0f));
            // Every shape tile gets its own rounded 5dp background drawable.
            shapeView.setBackground(gradientDrawable);
            view.setOnClickListener(this);
        }

        public void bind(ShapeEntity shapeEntity, int position) {
            this.shapeEntity = shapeEntity;
            shapeView.setShapeEntity(shapeEntity);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view) {
            // Clicking the shape that is already selected does nothing, and equals decides the
            // match.
            if (!this.shapeEntity.equals(listener.getSelectedShape())) {
                listener.onShapeSelected(getAdapterPosition(), this.shapeEntity);
            }
        }

        /**
         * When the selection is null, every shape row is unoutlined and only the none item is
         * outlined.
         */
        public void refreshCheckState(int position) {
            ((FrameLayout) this.itemView).setForeground(this.shapeEntity.equals(listener.getSelectedShape()) ? checkedDrawable : null);
        }
    }

    public class DividerHolder extends RecyclerView.ViewHolder {
        public DividerHolder(View view) {
            super(view);
            View divider = view.findViewById(ViewIds.divider);
            GradientDrawable gradientDrawable = new GradientDrawable();
            // The divider background has 1dp corners.
            int radius = DensityUtils.dp2px(activity, 1.0f);
            gradientDrawable.setColor(ContextCompat.getColor(activity, ColorIds.itemBackground));
            gradientDrawable.setCornerRadius((float) radius);
            divider.setBackground(gradientDrawable);
        }
    }

    // An unknown shape type falls back to the first shape.
    public int getShapePosition(int shapeType) {
        // Type 0 maps to the none item.
        if (shapeType == 0) return 0;
        // Matching index i becomes position i + 2. With shape types [3, 5, 7], type 5 gives 3, and
        // type 9 matches nothing and gives 2.
        int position = 0;
        for (int i = 0; i < shapeList.size(); i++) {
            if (((ShapeEntity) shapeList.get(i)).getShapeType() == shapeType) {
                position = i;
                break;
            }
        }
        return position + 2;
    }

    public int getShapeType(int position) {
        // The none item, the divider and any position past the end all give type 0, so
        // getShapePosition maps them back to position 0. Position 3 gives shapeList[1]'s type.
        if (position == 0 || position == 1 || position >= getItemCount()) return 0;
        return ((ShapeEntity) shapeList.get(position - 2)).getShapeType();
    }

    /**
     * The implementer owns the selection, so getSelectedShape must be up to date before
     * notifyCheckChanged is called.
     */
    public interface OnShapeSelectListener {
        ShapeEntity getSelectedShape();

        void onShapeSelected(int position, ShapeEntity shape);
    }
}
