/*
 * A RelativeLayout that shows one gift at a time in its image, name, details and tag child views,
 * rotating through the gifts of the shared switch model on a timer. The constructor reads XML
 * attributes, builds a SwitchFinder for the chosen switch mode and a SwitchTimer that runs
 * mSwitchTask at the interval. bindItems copies the finder's current gift, or the default content,
 * into the children. Window attach and detach register with the model and resume or pause the
 * timer, and visibility and screen changes start and stop it. Most paths act only while the timer
 * is enabled; a tap then shows a progress dialog and opens the current gift two seconds later.
 */
package com.prisario.appwall;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisario.adv.R;
import com.prisario.appwall.dialog.AppWallProgressDialog;
import com.prisario.appwall.image.ImageLoader;
import com.prisario.appwall.model.switcher.GiftModel;
import com.prisario.appwall.model.switcher.SwitchDataListener;
import com.prisario.appwall.model.switcher.SwitchFinder;
import com.prisario.appwall.model.switcher.SwitchTimer;
import com.prisario.appwall.util.GiftUtils;

import java.util.List;

public class AppWallLayout extends RelativeLayout
        implements SwitchDataListener {
    /*icon图标视图 */
    public static final int IMAGE_MODE_ICON = 0;
    /*大图视图 */
    public static final int IMAGE_MODE_IMAGE = 1;


    /**
     * Stays IMAGE_MODE_IMAGE unless the imageMode attribute or setImageMode changes it; only
     * bindItems reads it.
     */
    private int imageMode = IMAGE_MODE_IMAGE;

    /**
     * These children are looked up in onFinishInflate and may be null when the layout lacks that
     * id; bindItems skips any null one.
     */
    private ImageView mImage;
    private TextView mName;
    private TextView mDetails;
    private ImageView mNew;

    /**
     * Fallback content for when there is no gift or the view is in icon mode; set from XML and
     * replaceable through setDefault.
     */
    private Drawable mDefaultDrawable;
    private CharSequence mDefaultName;
    private CharSequence mDefaultDetails;
    /**
     * Kept so setSwitchMode can build a new finder with the same interval the constructor used.
     */
    private int mDefaultInterval;

    /**
     * Shared model from AppWallManager: its gift list feeds the finder, and it calls
     * OnSwitchDataChanged while this view is registered as a listener.
     */
    final GiftModel mSwitchModel;
    /**
     * Not final because setSwitchMode releases it and swaps in a new finder.
     */
    SwitchFinder mSwitchFinder;
    /**
     * Its enabled flag acts as the switching-on state that gates data loading, binding, touch
     * handling and data callbacks across this class.
     */
    final SwitchTimer mScheduledTask;

    /**
     * The task handed to the timer; it is given this layout.
     */
    private final Runnable mSwitchTask = new SwitchTask(this);

    public AppWallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Unset attributes fall back to the field's current value or the literals below: image
        // mode, auto start on, switch mode 0, an 8000 ms interval and -1 for the color attribute.
        TypedArray a = getResources().obtainAttributes(attrs, R.styleable.AppWallLayout);
        imageMode = a.getInt(R.styleable.AppWallLayout_imageMode, imageMode);
        mDefaultDrawable = a.getDrawable(R.styleable.AppWallLayout_android_src);
        mDefaultName = a.getText(R.styleable.AppWallLayout_android_text);
        mDefaultDetails = a.getText(R.styleable.AppWallLayout_details);
        final boolean autoStart = a.getBoolean(R.styleable.AppWallLayout_autoStart, true);
        final int switchMode = a.getInt(R.styleable.AppWallLayout_switchMode, 0);
        mDefaultInterval = a.getInt(R.styleable.AppWallLayout_switchInterval, 8000);
        // The color attribute goes into the second createFinder argument, the same slot that
        // setSwitchMode(mode, color) fills.
        final int modeLimit = a.getInt(R.styleable.AppWallLayout_color, -1);
        a.recycle();

        mSwitchModel = AppWallManager.getInstance().getSwitchModel();
        mSwitchFinder = GiftModel.createFinder(switchMode, modeLimit, mDefaultInterval);
        // With auto start off the finder gets no data and the timer starts disabled, so nothing is
        // bound until setSwitchEnabled(true) or setDefault.
        if (autoStart) mSwitchFinder.setData(mSwitchModel.getGifts());
        mScheduledTask = new SwitchTimer(mSwitchTask, mDefaultInterval);
        mScheduledTask.setEnabled(autoStart);

    }

    /**
     * A null gift, or icon mode, fills every child from the defaults; otherwise each child takes
     * the matching gift field.
     */
    final void bindItems(GiftEntity giftEntity) {
        //icon模式下显示默认内容
        if (imageMode == IMAGE_MODE_ICON) {
            giftEntity = null;
        }

        // With no gift the URL is null, leaving ImageLoader the default drawable.
        if (mImage != null)
            ImageLoader.display(mImage,
                    giftEntity != null ? giftEntity.getIconUrl() : null, mDefaultDrawable
            );

        if (mName != null)
            mName.setText(giftEntity != null ? giftEntity.getTitle() : mDefaultName);

        if (mDetails != null)
            mDetails.setText(giftEntity != null ? giftEntity.getDetails() : mDefaultDetails);

        // The tag shows only for a gift that GiftUtils reports as new; index 0, 1 or 2 picks the
        // hot tag and any higher index the plain one, so index 3 gets the plain tag.
        if (mNew != null) {
            if (giftEntity != null && GiftUtils.isNew(giftEntity)) {
                int level = giftEntity.getIndex();
                mNew.setImageResource(
                        level <= 2 ? R.drawable.adv_gift_tag_hot : R.drawable.adv_gift_tag
                );
                mNew.setVisibility(View.VISIBLE);
            } else {
                mNew.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called from onDetachedFromWindow. The finder is released only while switching is enabled,
     * but the timer is stopped in every case.
     */
    private void onPause() {
        if (mScheduledTask.isEnabled()) {
            mSwitchFinder.release();

        }
        mScheduledTask.stop();
    }

    /**
     * The current entry is read before and after syncing with the model. An unchanged entry
     * resumes with start(); a new entry, or none before, uses startDelayed(0).
     */
    private void onResume() {
        //最后一次任务信息
        GiftEntity finish = mSwitchFinder.getCurrent();

        // Only an enabled timer pulls the model's latest gifts into the finder before the second
        // read.
        if (mScheduledTask.isEnabled()) {
            //同步数据
            mSwitchFinder.updateData(mSwitchModel.getGifts());

        }

        //第二次获取的最后一次任务信息
        GiftEntity current = mSwitchFinder.getCurrent();
        // A null entry before the refresh always takes the startDelayed(0) branch.
        if (finish != null && finish.equals(current)) {
            mScheduledTask.start();
        } else {
            //开始
            mScheduledTask.startDelayed(0);
        }
    }

    /**
     * Reached from onTouchEvent on ACTION_UP. The gift is captured before the timer stops, and
     * both go to OpenGiftTask, so a later switch cannot change which gift opens.
     */
    private void openGift() {
        //显示进度dialog
        AppWallProgressDialog.showProgress(getContext());

        GiftEntity current = mSwitchFinder.getCurrent();
        mScheduledTask.stop();
        //两秒后打开礼物
        postDelayed(new OpenGiftTask(mScheduledTask, current), 2000);
    }

    /**
     * Ignored while switching is disabled; otherwise the finder takes the new list and the
     * children are rebound at once.
     */
    @Override
    public void OnSwitchDataChanged(List<GiftEntity> entities) {
        if (mScheduledTask.isEnabled()) {
            mSwitchFinder.setData(entities);
            bindItems(mSwitchFinder.getCurrent());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Registration pairs with the removal in onDetachedFromWindow; onResume then syncs the
        // finder and restarts the timer.
        mSwitchModel.addListener(this);
        onResume();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        //结束所有进度Dialog
        AppWallProgressDialog.dismissAll();
        mSwitchModel.removeListener(this);
        onPause();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImage = findViewById(R.id.app_wall_gift_image);
        mName = findViewById(R.id.app_wall_gift_name);
        mDetails = findViewById(R.id.app_wall_gift_details);
        mNew = findViewById(R.id.app_wall_gift_new);
        // Binds only when switching is enabled; otherwise the children keep what the inflated
        // layout gave them.
        if (mScheduledTask.isEnabled())
            bindItems(mSwitchFinder.getCurrent());

    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // The timer is null only when this runs before the constructor has assigned it.
        if (mScheduledTask == null) return;
        if (screenState == View.SCREEN_STATE_ON) {
            mScheduledTask.start();
        } else {
            mScheduledTask.stop();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches are consumed only while switching is enabled, and a tap opens the gift on
        // release; when disabled, false is returned so the event is not handled here.
        if (mScheduledTask.isEnabled() && event.getAction() == MotionEvent.ACTION_UP) {
            openGift();
        }
        return mScheduledTask.isEnabled();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Same null guard as in onScreenStateChanged.
        if (mScheduledTask == null) return;
        if (visibility == View.VISIBLE) {
            mScheduledTask.start();
        } else {
            mScheduledTask.stop();
        }
    }

    /**
     * 默认内容
     */
    public void setDefault(Drawable defaultImage, String defaultName, String defaultDetails) {
        // Rebinds at once; with switching disabled the new defaults show even if a gift was shown
        // before.
        mDefaultDrawable = defaultImage;
        mDefaultName = defaultName;
        mDefaultDetails = defaultDetails;
        bindItems(
                mScheduledTask.isEnabled() ? mSwitchFinder.getCurrent() : null
        );
    }

    /**
     * 显示模式
     */
    public void setImageMode(int mode) {
        // The new mode takes effect at the next bindItems call, since nothing is rebound here.
        if (imageMode != mode) {
            imageMode = mode;
        }
    }

    /**
     * 设置视图显示内容是否可以切换
     */
    public void setSwitchEnabled(boolean enable) {
        // Enabling loads the model's gifts into the finder and binds the current one; disabling
        // releases the finder but leaves the children showing their last content.
        mScheduledTask.setEnabled(enable);
        if (enable) {
            mSwitchFinder.setData(mSwitchModel.getGifts());
            bindItems(mSwitchFinder.getCurrent());
        } else {
            mSwitchFinder.release();
        }
    }

    public void setSwitchMode(int mode) {
        // -1 matches the constructor's default for the color attribute.
        setSwitchMode(mode, -1);
    }

    public void setSwitchMode(int mode, int color) {
        // The finder is rebuilt only when the mode changes; the same mode with a new color keeps
        // the current finder.
        if (mSwitchFinder.getSwitchMode() != mode) {
            mSwitchFinder.release();
            mSwitchFinder = GiftModel.createFinder(mode, color, mDefaultInterval);
            // While disabled, the new finder stays empty until setSwitchEnabled(true) loads it.
            if (mScheduledTask.isEnabled()) {
                mSwitchFinder.setData(mSwitchModel.getGifts());
                bindItems(
                        mSwitchFinder.getCurrent()
                );
            }

        }
    }

}
