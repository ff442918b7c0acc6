/*
 * An icon inflated from a layout that opens the app wall from AppWallManager on click and shows
 * the manager's app count, refreshing it on each data change reported while the view is attached.
 */
package com.prisario.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisario.adv.AdvId;
import com.prisario.adv.AdvLayout;
import com.prisario.appwall.model.DataListener;

public class AppWallIconView extends RelativeLayout
implements View.OnClickListener, DataListener {
    private TextView mAppNum;

    public AppWallIconView(Context context) {
        super(context);
        init(context);
    }

    public AppWallIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(AdvLayout.app_wall_icon_view, this);
        this.mAppNum = ((TextView) findViewById(AdvId.app_wall_count));
        findViewById(AdvId.app_wall_icon).setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        // The count is refreshed before registering so it is current on attach even if no change
        // follows; registration pairs with the removal in onDetachedFromWindow.
        onDataChanged();
        AppWallManager.getInstance().addDataListener(this);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View paramView) {
        AppWallManager.getInstance().openAppWall(getContext());
    }

    @Override
    public void onDataChanged() {
        setAppNum(AppWallManager.getInstance().getAppCount());
    }

    @Override
    protected void onDetachedFromWindow() {
        AppWallManager.getInstance().removeDataListener(this);
        super.onDetachedFromWindow();
    }

    public void setAppNum(int paramInt) {
        // The count view is looked up by id in the inflated layout, so a null result is tolerated.
        if (this.mAppNum != null) {
            this.mAppNum.setText(String.valueOf(paramInt));
        }
    }

    /**
     * The icon view in the layout must be an ImageView for this cast to succeed.
     */
    public void setImageResource(int paramInt) {
        ((ImageView) findViewById(AdvId.app_wall_icon)).setImageResource(paramInt);
    }
}
