/*
 * Runs the adjust tab of a GPU filter screen. It pairs a horizontal list of adjustment items with
 * a seek bar strip taken from the fragment's root view, and with a curve editor panel inflated
 * from a view stub the first time it is shown. List entry 0 opens the curve panel and writes into
 * the curve filter at index 0 of the fragment's filter list. Every other entry becomes
 * currentFilterIndex and loads its progress into the seek bar. Seek bar moves and curve edits
 * write into the shared filter objects and then call the fragment's refreshFilter, and the curve
 * panel and seek bar are toggled so that opening one hides the other.
 */
package com.prisario.photoeditor.ui.filter.pager;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.fragment.GpuFilterFragment;
import com.prisario.photoeditor.utils.CommonClass$ConsumeEventTouchListener;
import com.prisario.photoeditor.view.editor.curve.ColorAdjustButton;
import com.prisario.photoeditor.view.editor.curve.CurveView;
import com.lb.library.ScreenMetrics;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.lfj.common.view.seekbar.FilterSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarListener;

import app.gl.AdjustUtils;
import app.editor.config.EditorConfigs;
import resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import curve.ColorAdjustType;

import filter.GpuHueFilter;
import adjust.ColorTemperatureAdjustItem;
import filter.GpuCurveFilter;

import filter.AdjustItem;

import java.util.List;

/**
 * The pager item is its own listener for stub inflation, for the curve panel's buttons and for
 * seek bar changes, so the fields the panel sets up are only non-null after onInflate has run.
 */
public class AdjustPagerItem extends BasePagerItem implements ViewStub.OnInflateListener, View.OnClickListener, SeekBarListener {
    private RecyclerView rvAdjust;
    private CenterLayoutManager adjustLayoutManager;
    private AdjustAdapter adjustAdapter;
    private List<AdjustItem> gpuImageFilters;
    private TextView tvProgress;
    private FilterSeekBar seekBarAdjust;
    private LinearLayout layoutSeekBar;
    private ViewStub curveViewStub;
    private ViewGroup curveViewGroup;
    private View layoutFilter;
    private ColorAdjustButton btnWAdjust;
    private ColorAdjustButton btnRAdjust;
    private ColorAdjustButton btnGAdjust;
    private ColorAdjustButton btnBAdjust;
    private LinearLayout btnColorReset;
    private LinearLayout btnCurveDelete;
    private CurveView curveView;
    private GpuCurveFilter gpuImageCurveFilter;
    private GpuFilterFragment gpuFilterFragment;
    /**
     * -1 means no adjustment is chosen yet: onProgressChanged ignores changes while it is
     * negative, and showSeekBarLayout only shows the bar when it is above 0, so the curve entry at
     * 0 never gets the bar.
     */
    private int currentFilterIndex = -1;

    public AdjustPagerItem(AppCompatActivity context, GpuFilterFragment gpuFilterFragment) {
        super(context);
        this.gpuFilterFragment = gpuFilterFragment;
        // The list is the fragment's own list, so progress written here is what the fragment
        // renders; the cast on the next line needs entry 0 to be a GpuCurveFilter or construction
        // throws.
        gpuImageFilters = gpuFilterFragment.getGpuImageFilters();
        gpuImageCurveFilter = (GpuCurveFilter) gpuImageFilters.get(0);
        initView();
    }

    private void initView() {
        // Only the list lives in this inflated view; the seek bar strip, filter layout and curve
        // stub are looked up in the fragment's root view, so that view must already exist when
        // this item is built.
        mContentView = mActivity.getLayoutInflater().inflate(LayoutIds.layout_adjust_pager, null);
        rvAdjust = mContentView.findViewById(ViewIds.rv_adjust);
        rvAdjust.setHasFixedSize(true);
        adjustLayoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        rvAdjust.setLayoutManager(adjustLayoutManager);
        adjustAdapter = new AdjustAdapter();
        rvAdjust.setAdapter(adjustAdapter);
        layoutSeekBar = gpuFilterFragment.getRootView().findViewById(ViewIds.layout_seek_bar);
        // Consuming touches on the strip keeps them from reaching the views beneath it.
        layoutSeekBar.setOnTouchListener(new CommonClass$ConsumeEventTouchListener());
        // The strip's children are used by position: 0 is the reset control, 1 the seek bar and 2
        // the progress text. The reset control reads the selected item, so it expects an item to
        // be chosen, and it skips setProgress when the bar is already at that item's default.
        layoutSeekBar.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdjustItem filter = gpuImageFilters.get(currentFilterIndex);
                if (seekBarAdjust.getProgress() != AdjustUtils.getDefaultProgress(filter)) {
                    seekBarAdjust.setProgress(AdjustUtils.getDefaultProgress(filter));
                }
            }
        });
        tvProgress = (TextView) layoutSeekBar.getChildAt(2);
        seekBarAdjust = (FilterSeekBar) layoutSeekBar.getChildAt(1);
        seekBarAdjust.setOnSeekBarChangeListener(this);
        layoutFilter = gpuFilterFragment.getRootView().findViewById(ViewIds.layout_filter);
        curveViewStub = gpuFilterFragment.getRootView().findViewById(ViewIds.curve_view_stub);
        // The listener is registered before any inflate, so the first showCurveLayout(true) runs
        // onInflate, which fills curveViewGroup and wires the panel.
        curveViewStub.setOnInflateListener(this);
    }

    /**
     * show=true hides the filter layout, then shows the curve panel (inflating it on first use)
     * and hides the seek bar; false does the reverse, but the bar only comes back if a non-curve
     * item is selected.
     */
    private void showCurveLayout(boolean show) {
        layoutFilter.setVisibility((show) ? View.GONE : View.VISIBLE);
        if (show) {
            if (curveViewGroup == null) {
                curveViewStub.inflate();
            } else {
                curveViewGroup.setVisibility(View.VISIBLE);
            }
        } else {
            if (curveViewGroup != null)
                curveViewGroup.setVisibility(View.GONE);
        }
        showSeekBarLayout(!show);
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes a visible curve panel and reports the press as handled; otherwise
        // returning false leaves it to the caller.
        if (curveViewGroup != null && curveViewGroup.isShown()) {
            showCurveLayout(false);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The four channel buttons act as a radio group: clicking the checked one returns early,
        // and any other unchecks the rest and switches the curve view to that channel.
        if (id == ViewIds.btn_w_adjust) {
            if (btnWAdjust.isChecked()) {
                return;
            } else {
                btnWAdjust.setChecked(true);
                btnRAdjust.setChecked(false);
                btnGAdjust.setChecked(false);
                btnBAdjust.setChecked(false);
                curveView.setColorAdjustType(ColorAdjustType.RGB);
            }
        } else if (id == ViewIds.btn_r_adjust) {
            if (btnRAdjust.isChecked()) {
                return;
            } else {
                btnWAdjust.setChecked(false);
                btnRAdjust.setChecked(true);
                btnGAdjust.setChecked(false);
                btnBAdjust.setChecked(false);
                curveView.setColorAdjustType(ColorAdjustType.R);
            }
        } else if (id == ViewIds.btn_g_adjust) {
            if (btnGAdjust.isChecked()) {
                return;
            } else {
                btnWAdjust.setChecked(false);
                btnRAdjust.setChecked(false);
                btnGAdjust.setChecked(true);
                btnBAdjust.setChecked(false);
                curveView.setColorAdjustType(ColorAdjustType.G);
            }
        } else if (id == ViewIds.btn_b_adjust) {
            if (btnBAdjust.isChecked()) {
                return;
            } else {
                btnWAdjust.setChecked(false);
                btnRAdjust.setChecked(false);
                btnGAdjust.setChecked(false);
                btnBAdjust.setChecked(true);
                curveView.setColorAdjustType(ColorAdjustType.B);
            }
        } else if (id == ViewIds.btn_curve_delete) {
            curveView.removeCurrentAdjustDot();
        } else if (id == ViewIds.btn_color_reset) {
            // After a reset, delete is enabled only when the current dot can be moved and reset
            // only when the curve differs from its default; disabled buttons are drawn at 0.4
            // alpha, the same rule used in onInflate.
            curveView.reset();
            btnCurveDelete.setEnabled(curveView.canMoveCurrentAdjustDot());
            btnCurveDelete.setAlpha((curveView.canMoveCurrentAdjustDot()) ? 1.0f : 0.4f);
            btnColorReset.setEnabled(!curveView.getCurrentAdjustIsDefault());
            btnColorReset.setAlpha((!curveView.getCurrentAdjustIsDefault()) ? 1.0f : 0.4f);
        }
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        curveViewGroup = (ViewGroup) inflated;
        // The cast needs the stub's parent to be a FrameLayout. Height is three quarters of the
        // screen width: a 1080 px wide screen gives 1080 / 4 * 3 = 810 px.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) curveViewGroup.getLayoutParams();
        params.width = (ViewGroup.LayoutParams.MATCH_PARENT);
        params.height = ((int) (ScreenMetrics.getScreenWidth(mActivity) / 4f * 3));
        curveViewGroup.setLayoutParams(params);
        // swallow touches so they do not reach the views below the curve panel
        curveViewGroup.findViewById(ViewIds.curve_touch_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // These buttons exist only after inflation, which is why onClick can only be reached once
        // the panel has been shown.
        btnWAdjust = inflated.findViewById(ViewIds.btn_w_adjust);
        btnRAdjust = inflated.findViewById(ViewIds.btn_r_adjust);
        btnGAdjust = inflated.findViewById(ViewIds.btn_g_adjust);
        btnBAdjust = inflated.findViewById(ViewIds.btn_b_adjust);
        btnWAdjust.setOnClickListener(this);
        btnRAdjust.setOnClickListener(this);
        btnGAdjust.setOnClickListener(this);
        btnBAdjust.setOnClickListener(this);
        btnCurveDelete = inflated.findViewById(ViewIds.btn_curve_delete);
        btnCurveDelete.setOnClickListener(this);
        btnColorReset = inflated.findViewById(ViewIds.btn_color_reset);
        btnColorReset.setOnClickListener(this);
        curveView = inflated.findViewById(ViewIds.curve_view);
        curveView.setOnCurveChangeListener(new CurveView.OnCurveChangeListener() {
            @Override
            public void onCurveChanged(float[] px, float[] py, float[] pr, float[] pg) {
                // The getters' arrays are overwritten in place before updateCurves. Arguments map
                // by position: the first feeds the RGB curve, then red, green and blue. Each index
                // i reads element 2i, so each input must hold at least 2*(n-1)+1 values; for n = 3
                // it reads 0, 2 and 4.
                float[] rgbCurve = gpuImageCurveFilter.getRgbCurve();
                float[] redCurve = gpuImageCurveFilter.getRedCurve();
                float[] greenCurve = gpuImageCurveFilter.getGreenCurve();
                float[] blueCurve = gpuImageCurveFilter.getBlueCurve();
                for (int i = 0; i < rgbCurve.length; i++) {
                    rgbCurve[i] = px[i * 2];
                    redCurve[i] = py[i * 2];
                    greenCurve[i] = pr[i * 2];
                    blueCurve[i] = pg[i * 2];
                }
                gpuImageCurveFilter.updateCurves();
                gpuFilterFragment.refreshFilter();
                btnCurveDelete.setEnabled(curveView.canMoveCurrentAdjustDot());
                btnCurveDelete.setAlpha((curveView.canMoveCurrentAdjustDot()) ? 1.0f : 0.4f);
                btnColorReset.setEnabled(!curveView.getCurrentAdjustIsDefault());
                btnColorReset.setAlpha((!curveView.getCurrentAdjustIsDefault()) ? 1.0f : 0.4f);
            }
        });
        // Sets the buttons' starting state for the freshly inflated curve, before any change
        // callback has fired.
        btnCurveDelete.setEnabled(curveView.canMoveCurrentAdjustDot());
        btnCurveDelete.setAlpha((curveView.canMoveCurrentAdjustDot()) ? 1.0f : 0.4f);
        btnColorReset.setEnabled(!curveView.getCurrentAdjustIsDefault());
        btnColorReset.setAlpha((!curveView.getCurrentAdjustIsDefault()) ? 1.0f : 0.4f);
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {
        // Changes that arrive before any item is chosen are dropped, since there is no filter to
        // write to.
        if (currentFilterIndex < 0) return;
        // Holding the lock on this pager item keeps the write to the filter and the UI refresh
        // together against other code that locks the same object.
        synchronized (this) {
            AdjustItem filter = gpuImageFilters.get(currentFilterIndex);
            AdjustUtils.setProgress(filter, progress);
            // A notify without payload rebinds the row fully, so the row shows the new value.
            adjustAdapter.notifyItemChanged(currentFilterIndex);
            boolean needDouble = AdjustUtils.isDoubleOri(filter);
            tvProgress.setText(AdjustUtils.formatProgress(progress, needDouble));
            boolean isDefaultFilter = AdjustUtils.isDefault(filter);
            // The reset control is hidden, but keeps its space, once the item is back at its
            // default.
            layoutSeekBar.getChildAt(0).setVisibility((isDefaultFilter) ? View.INVISIBLE : View.VISIBLE);
            gpuFilterFragment.refreshFilter();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The inner holder reads the outer item's state (currentFilterIndex, filter list, adapter
     * colors) directly, so every row reflects the shared selection.
     */
    public class AdjustHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivAdjustThumb;
        private TextView tvAdjustName;
        private TextView tvAdjustValue;

        public AdjustHolder(View itemView) {
            super(itemView);
            ivAdjustThumb = itemView.findViewById(ViewIds.iv_adjust_thumb);
            tvAdjustName = itemView.findViewById(ViewIds.tv_adjust_name);
            tvAdjustValue = itemView.findViewById(ViewIds.tv_adjust_value);
            itemView.setOnClickListener(this);
        }

        /**
         * A full bind sets the icon and name by position from the adapter's lists, then applies
         * the selection styling.
         */
        private void onBind(int position) {
            ivAdjustThumb.setImageResource(adjustAdapter.icons.get(position));
            tvAdjustName.setText(adjustAdapter.names.get(position));
            onRefresh(position);
        }

        /**
         * The selected row is tinted with checkedColor and the rest with uncheckedColor. The value
         * text is hidden only when a row is both unselected and at its default, so the selected
         * row always shows its value.
         */
        private void onRefresh(int position) {
            if (currentFilterIndex == position) {
                ivAdjustThumb.setColorFilter(adjustAdapter.checkedColor, PorterDuff.Mode.SRC_IN);
                tvAdjustName.setTextColor(adjustAdapter.checkedColor);
                tvAdjustValue.setTextColor(adjustAdapter.checkedColor);
            } else {
                ivAdjustThumb.setColorFilter(adjustAdapter.uncheckedColor, PorterDuff.Mode.SRC_IN);
                tvAdjustName.setTextColor(adjustAdapter.uncheckedColor);
                tvAdjustValue.setTextColor(adjustAdapter.uncheckedColor);
            }
            AdjustItem filter = gpuImageFilters.get(position);
            boolean isDefaultFilter = AdjustUtils.isDefault(filter);
            boolean hideValue = currentFilterIndex != position && isDefaultFilter;
            tvAdjustValue.setVisibility((hideValue) ? View.INVISIBLE : View.VISIBLE);
            if (!hideValue) {
                int progress = AdjustUtils.getProgress(filter);
                boolean needDouble = AdjustUtils.isDoubleOri(filter);
                tvAdjustValue.setText(AdjustUtils.formatProgress(progress, needDouble));
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == 0) {
                // Opening the curve panel leaves currentFilterIndex as it was, so the previous
                // adjustment stays highlighted and is what returns with the seek bar.
                showCurveLayout(true);
            } else {
                currentFilterIndex = position;
                // The "check" payload restyles every row in place, moving the highlight to the new
                // selection.
                adjustAdapter.refreshItems();
                AdjustItem filter = gpuImageFilters.get(position);
                int progress = AdjustUtils.getProgress(filter);
                boolean needDouble = AdjustUtils.isDoubleOri(filter);
                // Sets this row's value text right away, without waiting for the rebind.
                tvAdjustValue.setText(AdjustUtils.formatProgress(progress, needDouble));
                // The center-origin flag is set on the bar before its progress.
                seekBarAdjust.setDoubleOri(needDouble);
                seekBarAdjust.setProgress(progress);
                // Hue and color temperature items get a gradient track and type 1; every other
                // item uses type 0.
                if (filter instanceof GpuHueFilter) {
                    seekBarAdjust.setGradientColor(seekBarAdjust.getHueColors());
                    seekBarAdjust.setType(1);
                } else if (filter instanceof ColorTemperatureAdjustItem) {
                    seekBarAdjust.setGradientColor(seekBarAdjust.getColorTemperatureColors());
                    seekBarAdjust.setType(1);
                } else {
                    seekBarAdjust.setType(0);
                }
                showSeekBarLayout(true);
                // Posted so the scroll runs after the pending row updates; it reads
                // currentFilterIndex when it runs, not when it was posted.
                rvAdjust.post(new Runnable() {
                    @Override
                    public void run() {
                        adjustLayoutManager.smoothScrollToPosition(rvAdjust, new RecyclerView.State(), currentFilterIndex);
                    }
                });
            }
        }
    }

    public class AdjustAdapter extends RecyclerView.Adapter<AdjustHolder> {

        /**
         * The row count comes from icons, so names and the fragment's filter list must have an
         * entry for every position as well.
         */
        public List<Integer> icons = EditorConfigs.buildMenuIconIds(true);
        public List<Integer> names = EditorConfigs.buildMenuTitleIds(true);
        public int checkedColor;
        public int uncheckedColor;

        public AdjustAdapter() {
            this.checkedColor = ContextCompat.getColor(mActivity, ColorIds.color_checked);
            this.uncheckedColor = ContextCompat.getColor(mActivity, ColorIds.color_unchecked);
        }

        /**
         * Rebinding every row with the "check" payload sends it through onRefresh, which restyles
         * rows without reloading icon and name.
         */
        private void refreshItems() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @NonNull
        @Override
        public AdjustHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AdjustHolder(LayoutInflater.from(mActivity).inflate(LayoutIds.item_adjust, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AdjustHolder holder, int position) {
            holder.onBind(position);
        }

        @Override
        public void onBindViewHolder(@NonNull AdjustHolder holder, int position, @NonNull List<Object> payloads) {
            // With no payload, the base method falls back to the two-argument onBindViewHolder,
            // giving a full onBind; any payload only refreshes.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.onRefresh(position);
            }
        }

        @Override
        public int getItemCount() {
            return icons.size();
        }
    }

    /**
     * Hidden uses INVISIBLE, not GONE, so the strip keeps its space. Showing it also recomputes
     * the reset control from the selected item's default state, since the bar may return after the
     * curve panel.
     */
    public void showSeekBarLayout(boolean adjust) {
        if (adjust && currentFilterIndex > 0) {
            layoutSeekBar.setVisibility(View.VISIBLE);
            AdjustItem filter = gpuImageFilters.get(currentFilterIndex);
            boolean isDefaultFilter = AdjustUtils.isDefault(filter);
            layoutSeekBar.getChildAt(0).setVisibility((isDefaultFilter) ? View.INVISIBLE : View.VISIBLE);
        } else {
            layoutSeekBar.setVisibility(View.INVISIBLE);
        }
    }
}
