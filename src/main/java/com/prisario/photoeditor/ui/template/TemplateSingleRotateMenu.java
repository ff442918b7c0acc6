/*
 * Controls rotation and zoom of the selected photo in a template. It offers a cursor seek bar for
 * free rotation and buttons for rotate, zoom in, zoom out, reset and done. On show, it loads the
 * current view's rotation into the bar and blocks photo swapping. On hide, it saves the
 * single-photo operation, turns swapping back on and zeroes the bar. Only user drags on the bar
 * reach the view group.
 */
package com.prisario.photoeditor.ui.template;

import android.view.View;
import android.widget.LinearLayout;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.CursorSeekBar;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.lb.library.DensityUtils;

import app.editor.config.PhotoUtils;

import res.R;

public class TemplateSingleRotateMenu extends BaseMenu implements View.OnClickListener, CursorSeekBar.ProgressListener {
    private CursorSeekBar cursorSeekBar;
    private TemplateActivity mActivity;
    private TemplateViewGroup mTemplateViewGroup;

    public TemplateSingleRotateMenu(TemplateActivity activity, TemplateViewGroup templateViewGroup) {
        super(activity);
        this.mActivity = activity;
        this.mTemplateViewGroup = templateViewGroup;
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_template_single_rotate;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 180);
    }

    @Override
    public void show() {
        mTemplateViewGroup.setSwapEnabled(false);
        // Syncs the bar with the rotation already stored on the current template view.
        cursorSeekBar.setProgress(mTemplateViewGroup.getCurrentTemplateView().getPutDegrees(), false);
    }

    @Override
    public void hide() {
        mTemplateViewGroup.setSwapEnabled(true);
        // Every hide commits the single-photo operation before the bar is zeroed. The next show
        // reloads the real value anyway.
        mTemplateViewGroup.saveSingleOperation();
        cursorSeekBar.setProgress(0, false);
    }

    public void initView() {
        view.findViewById(R.id.tv_reset).setOnClickListener(this);
        view.findViewById(R.id.tv_done).setOnClickListener(this);
        cursorSeekBar = view.findViewById(R.id.cursor_seekbar);
        cursorSeekBar.setListener(this);
        // The rotate button uses the layout_flip id, and onClick matches it by that id.
        PhotoUtils.bindItemWithListener((LinearLayout) view.findViewById(R.id.layout_flip), R.drawable.ic_rotate, R.string.rotate, this);
        PhotoUtils.bindItemWithListener((LinearLayout) view.findViewById(R.id.layout_zoom_in), R.drawable.ic_zoom_in, R.string.zoom_in, this);
        PhotoUtils.bindItemWithListener((LinearLayout) view.findViewById(R.id.layout_zoom_out), R.drawable.ic_zoom_out, R.string.zoom_out, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reset) {
            // Undoes the single-photo changes in the group, then brings the bar back to zero so it
            // matches.
            mTemplateViewGroup.resetSingleOperation();
            cursorSeekBar.setProgress(0, true);
        } else if (id == R.id.tv_done) {
            mActivity.hideMenu();
        } else if (id == R.id.layout_flip) {
            mTemplateViewGroup.setSingleRotate();
        } else if (id == R.id.layout_zoom_in) {
            mTemplateViewGroup.setSingleZoomIn();
        } else if (id == R.id.layout_zoom_out) {
            mTemplateViewGroup.setSingleZoomOut();
        }
    }

    @Override
    public void onProgressChanged(CursorSeekBar cursorSeekBar, float progress, boolean fromUser) {
        // Only user-driven changes rotate the photo. Progress set from code by show, hide or reset
        // is ignored here.
        if (fromUser) {
            mTemplateViewGroup.setSingleRotate(progress);
        }
    }

    /**
     * Rotation is applied on every progress change, so nothing is needed when a drag starts or
     * stops.
     */
    @Override
    public void onStartTrackingTouch(CursorSeekBar cursorSeekBar) {
    }

    @Override
    public void onStopTrackingTouch(CursorSeekBar cursorSeekBar) {
    }
}
