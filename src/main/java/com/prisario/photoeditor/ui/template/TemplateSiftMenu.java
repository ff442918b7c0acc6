/*
 * Shows a template filter panel with two horizontal chip lists: one built from TemplateFilter's
 * orientation flags and labelled as counts, and one built from its ratio flags. Each chip holds
 * one flag. Tapping a chip toggles that bit in the list activity's mask, then asks its adapter to
 * rebind every item with a "check" payload, so only the selected state is redrawn. Selected state
 * is always read back from the activity's masks and never kept in the holders. The back arrow
 * forwards to the activity's back handling.
 */
package com.prisario.photoeditor.ui.template;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.TemplateListActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtils;
import com.lb.library.ViewUtils;

import app.template.TemplateFilter;

import java.util.List;

import com.lb.library.FlagUtils;

import decoration.SpaceItemDecoration;

import res.R;

public class TemplateSiftMenu extends BaseMenu {
    public TemplateListActivity activity;
    /**
     * Holds recycle_view_1, which shows NumberAdapter's chips.
     */
    public RecyclerView ratioRecyclerView;
    public NumberAdapter numberAdapter;
    /**
     * Holds recycle_view_2, which shows RatioAdapter2's chips.
     */
    public RecyclerView numberRecyclerView;
    public RatioAdapter2 ratioAdapter;

    public TemplateSiftMenu(TemplateListActivity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_template_sift;
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public int getHeight() {
        // A fixed panel height of 300 dp, converted to pixels for the current screen density.
        return DensityUtils.dp2px(activity, 300);
    }

    /**
     * Nothing needs doing on show or hide, since the selections live in the activity's flag masks.
     */
    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    public void initView() {
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through the activity's back handling instead of hiding the
                // menu directly.
                activity.onBackPressed();
            }
        });
        ratioRecyclerView = view.findViewById(R.id.recycle_view_1);
        // An 8 dp gap, in pixels, used by both lists.
        int spaceWidth = DensityUtils.dp2px(activity, 8);
        ratioRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        ratioRecyclerView.addItemDecoration(new SpaceItemDecoration(spaceWidth, true, false, spaceWidth, spaceWidth));
        // The adapter is stored in its field while it is being attached, because the holders reach
        // it through that field.
        ratioRecyclerView.setAdapter(numberAdapter = new NumberAdapter(activity));
        numberRecyclerView = view.findViewById(R.id.recycle_view_2);
        numberRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        numberRecyclerView.addItemDecoration(new SpaceItemDecoration(spaceWidth, true, false, spaceWidth, spaceWidth));
        numberRecyclerView.setAdapter(ratioAdapter = new RatioAdapter2(activity));
    }

    public class NumberHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The bit this chip toggles. It is taken again on each bind, because holders are reused
         * for other positions.
         */
        private int flag;
        private final TextView tvNumber;

        public NumberHolder(View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.number);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // The label comes from the position, not from the flag value. With five entries, the
            // chips read 1, 2, 3, 4 and 5+.
            flag = numberAdapter.numbers[position];
            // The last entry stands for "this many or more"
            tvNumber.setText(position == numberAdapter.getItemCount() - 1 ? String.format("%s+", position + 1) : String.valueOf(position + 1));
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // Toggles this chip's bit in the activity's number mask, then refreshes the check
            // state of every chip with a payload rebind.
            activity.toggleFlagFilterNumber(flag);
            numberAdapter.notifyNumbersChecked();
        }

        public void refreshCheckState() {
            // The chip is selected when the activity's number mask contains this chip's flag.
            ViewUtils.setSelectState(tvNumber,
                    FlagUtils.has(activity.getFlagFilterNumber(), flag));
        }
    }

    public class RatioHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int flag;
        private ImageView ivIcon;
        private TextView tvName;

        public RatioHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            // The icon gets a tint list built from the checked and unchecked colours, so its
            // colour follows the selected state that refreshCheckState sets.
            ImageViewCompat
                    .setImageTintList(ivIcon, DrawableUtils.createSelectedColors(ContextCompat.getColor(activity, R.color.color_unchecked), ContextCompat
                            .getColor(activity, R.color.color_checked)));
            tvName = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            flag = ratioAdapter.ratios[position];
            // Each known flag is a single bit, from 1 to 64, and maps to a ratio. For example,
            // flag 8 shows the 4:5 icon and label. Any other flag shows the generic "other" item.
            if (flag == 1) {
                ivIcon.setImageResource(R.drawable.ic_ratio_1_1);
                tvName.setText("1:1");
            } else if (flag == 2) {
                ivIcon.setImageResource(R.drawable.ic_ratio_3_4);
                tvName.setText("3:4");
            } else if (flag == 4) {
                ivIcon.setImageResource(R.drawable.ic_ratio_4_3);
                tvName.setText("4:3");
            } else if (flag == 8) {
                ivIcon.setImageResource(R.drawable.ic_ratio_4_5);
                tvName.setText("4:5");
            } else if (flag == 16) {
                ivIcon.setImageResource(R.drawable.ic_ratio_5_4);
                tvName.setText("5:4");
            } else if (flag == 32) {
                ivIcon.setImageResource(R.drawable.ic_ratio_9_16);
                tvName.setText("9:16");
            } else if (flag == 64) {
                ivIcon.setImageResource(R.drawable.ic_ratio_16_9);
                tvName.setText("16:9");
            } else {
                ivIcon.setImageResource(R.drawable.ic_ratio_other);
                tvName.setText(R.string.ratio_other);
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // Toggles this chip's bit in the activity's ratio mask, then redraws the check state
            // of every ratio chip.
            activity.toggleFlagFilterRatio(flag);
            ratioAdapter.notifyItemsChecked();
        }

        public void refreshCheckState() {
            // Unlike the number chips, the selected state is set on the whole item view rather
            // than only on the label.
            ViewUtils.setSelectState(itemView,
                    FlagUtils.has(activity.getFlagFilterRatio(), flag));
        }
    }

    public class NumberAdapter extends RecyclerView.Adapter<NumberHolder> {
        public final LayoutInflater layoutInflater;
        public int[] numbers;

        public NumberAdapter(Activity activity) {
            layoutInflater = activity.getLayoutInflater();
            // One chip for each entry of the array; the labels use only the entry's position.
            numbers = TemplateFilter.getOrientationFlags();
        }

        @Override
        public NumberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NumberHolder(layoutInflater.inflate(R.layout.item_number_filter, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull NumberHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(@NonNull NumberHolder holder, int position, @NonNull List<Object> payloads) {
            // A non-empty payload (the "check" marker) only refreshes the selected state. An empty
            // one falls through super to the two-argument onBindViewHolder for a full bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        @Override
        public int getItemCount() {
            return numbers.length;
        }

        private void notifyNumbersChecked() {
            // Every item is rebound with a payload, so the existing holders are reused and only
            // refreshCheckState runs.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    public class RatioAdapter2 extends RecyclerView.Adapter<RatioHolder> {
        public final LayoutInflater layoutInflater;
        public int[] ratios;
        public int checkedColor;
        public int uncheckedColor;

        public RatioAdapter2(Activity activity) {
            layoutInflater = activity.getLayoutInflater();
            // One chip for each ratio flag from TemplateFilter, in the order that array gives.
            ratios = TemplateFilter.getRatioFlags();
            checkedColor = ContextCompat.getColor(activity, R.color.color_checked);
            uncheckedColor = ContextCompat.getColor(activity, R.color.color_unchecked);
        }

        @Override
        public RatioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RatioHolder(layoutInflater.inflate(R.layout.item_template_sift, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RatioHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(@NonNull RatioHolder holder, int position, @NonNull List<Object> payloads) {
            // Same split as in NumberAdapter: a payload only refreshes the check state, and no
            // payload means a full bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        @Override
        public int getItemCount() {
            return ratios.length;
        }

        private void notifyItemsChecked() {
            // Marks all ratio items as changed with the "check" payload after any toggle.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }
}
