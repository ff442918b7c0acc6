/*
 * A ViewFlipper that cycles gift entries through two inflated copies of one item layout, with one
 * copy on screen while the other can be bound. XML attributes choose the item layout, image mode,
 * default icon and texts, switch mode, interval and animation style. A SwitchFinder built for the
 * switch mode picks the current entry from the shared GiftModel, and a SwitchTimer runs the switch
 * task at the finder's interval. Attaching registers for data changes and resumes; detaching
 * unregisters and pauses; visibility and screen state start and stop the timer. Model changes are
 * coalesced into one reload three seconds later, and a tap while switching opens the touched entry
 * after a progress dialog.
 */
package com.prisario.appwall;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.prisario.adv.AdvStyleable;
import com.prisario.appwall.dialog.AppWallProgressDialog;
import com.prisario.appwall.model.switcher.GiftModel;
import com.prisario.appwall.model.switcher.SwitchDataListener;
import com.prisario.appwall.model.switcher.SwitchFinder;
import com.prisario.appwall.model.switcher.SwitchTimer;
import com.prisario.appwall.util.GiftUtils;
import com.prisario.appwall.util.Rotate3dAnimation;

import java.util.List;

public class AppWallAnimLayout extends ViewFlipper implements SwitchDataListener {
    public static final int ANIM_LEFT_TO_RIGHT = 0;
    public static final int ANIM_RIGHT_TO_LEFT = 1;
    public static final int ANIM_BOTTOM_TO_UP = 2;
    public static final int ANIM_FLIP_CLOCKWISE = 3;
    public static final int IMAGE_MODE_ICON = 0;
    public static final int IMAGE_MODE_IMAGE = 1;
    /**
     * Shared model from AppWallManager; this view registers as its listener only while attached.
     */
    final GiftModel mSwitchModel;
    private GiftHolder holder1;
    private GiftHolder holder2;
    /**
     * mSwitchTask is what the timer runs; mReloadTask is posted by OnSwitchDataChanged.
     */
    private final Runnable mSwitchTask = new SwitchTask(this);
    private Runnable mReloadTask = new ReloadTask(this);
    SwitchFinder mSwitchFinder;
    final SwitchTimer mScheduledTask;
    private int mDefaultInterval;
    Drawable mDefaultDrawable;
    CharSequence mDefaultName;
    CharSequence mDefaultDetails;
    /**
     * Holder under the finger from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private GiftHolder mTouchHolder;
    int imageMode = IMAGE_MODE_IMAGE;

    public AppWallAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray xml = getResources().obtainAttributes(attrs, AdvStyleable.AppWallAnimLayout);
        int insideLayoutId = xml.getResourceId(AdvStyleable.AppWallAnimLayout_itemLayout, 0);
        if (insideLayoutId == 0) {
            // The TypedArray is recycled before throwing so it is released even on this failure
            // path.
            xml.recycle();
            throw new IllegalArgumentException("itemlayout cannot be null!");
        }
        imageMode = xml.getInt(AdvStyleable.AppWallAnimLayout_imageMode, imageMode);
        mDefaultDrawable = xml.getDrawable(AdvStyleable.AppWallAnimLayout_defaultIcon);
        mDefaultName = xml.getText(AdvStyleable.AppWallAnimLayout_defaultName);
        mDefaultDetails = xml.getText(AdvStyleable.AppWallAnimLayout_defaultDetails);
        boolean autoStart = xml.getBoolean(AdvStyleable.AppWallAnimLayout_switchEnabled, true);
        int switchMode = xml.getInt(AdvStyleable.AppWallAnimLayout_switchMode, 0);
        // 8000 ms default, passed to every finder this view creates, including those from
        // setSwitchMode.
        mDefaultInterval = xml.getInt(AdvStyleable.AppWallAnimLayout_switchInterval, 8000);
        int animStyle = xml.getInt(AdvStyleable.AppWallAnimLayout_animStyle, ANIM_LEFT_TO_RIGHT);
        // -1 default, the same value the one-argument setSwitchMode passes.
        int switchValue = xml.getInt(AdvStyleable.AppWallAnimLayout_switchValue, -1);
        xml.recycle();

        setAnimStyle(animStyle);

        // Two copies of the same layout are added as the flipper's two children, with holders
        // indexed 0 and 1.
        View layout1 = inflate(getContext(), insideLayoutId, null);
        View layout2 = inflate(getContext(), insideLayoutId, null);
        addView(layout1);
        addView(layout2);
        holder1 = new GiftHolder(this, layout1, 0);
        holder2 = new GiftHolder(this, layout2, 1);

        mSwitchModel = AppWallManager.getInstance().getSwitchModel();
        // The finder must exist before the timer, which takes its interval, and setSwitchEnabled
        // comes last because it binds through the holders and the finder.
        mSwitchFinder = GiftModel.createFinder(switchMode, switchValue, mDefaultInterval);
        mScheduledTask = new SwitchTimer(mSwitchTask, mSwitchFinder.getInterval());
        setSwitchEnabled(autoStart);
    }

    /**
     * Binds only an empty current holder: if the finder has no current entry it is given the
     * model's gifts and the timer takes the finder's interval again; if there is still no entry,
     * the holder stays unbound.
     */
    private void bindCurrentHolder() {
        if (getCurrentHolder().entity == null) {
            GiftEntity entity = mSwitchFinder.getCurrent();
            if (entity == null) {
                mSwitchFinder.setData(mSwitchModel.getGifts());
                mScheduledTask.setInterval(mSwitchFinder.getInterval());
                entity = mSwitchFinder.getCurrent();
            }
            if (entity == null) return;
            getCurrentHolder().bind(entity);
        }
    }

    final GiftHolder getCurrentHolder() {
        return holder1.view.getId() == getCurrentView().getId() ? holder1 : holder2;
    }

    final GiftHolder getNextHolder() {
        return holder1.view.getId() == getCurrentView().getId() ? holder2 : holder1;
    }

    /**
     * The finder is released only when switching is enabled, but the timer is stopped either way.
     */
    private void onPause() {
        if (mScheduledTask.isEnabled()) {
            mSwitchFinder.release();
        }
        mScheduledTask.stop();
    }

    /**
     * The current entry is captured before the data refresh: if the same entry is still current
     * the timer resumes on its schedule, otherwise, including when there was none before, a switch
     * is scheduled with no delay.
     */
    private void onResume() {
        GiftEntity entity = mSwitchFinder.getCurrent();
        if (mScheduledTask.isEnabled()) {
            mSwitchFinder.updateData(mSwitchModel.getGifts());
        }
        if (entity != null && entity.equals(mSwitchFinder.getCurrent())) {
            mScheduledTask.start();
        } else {
            mScheduledTask.startDelayed(0L);
        }
    }

    /**
     * Translations are in units of the view's own size and last 400 ms, with fill-after keeping
     * the end position. Left-to-right slides the incoming child from -1.0 (one width left) to 0
     * while the outgoing one moves to +1.0. The flip turns the outgoing child from 0 to -90
     * degrees and starts the incoming one after a 400 ms offset from 90 to 0, so the halves play
     * in turn over 800 ms. Any other style value sets no animations.
     */
    private void setAnimStyle(int animStyle) {
        if (animStyle == ANIM_LEFT_TO_RIGHT) {
            Animation inAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            inAnim.setDuration(400L);
            inAnim.setFillAfter(true);
            setInAnimation(inAnim);
            Animation outAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            outAnim.setDuration(400L);
            outAnim.setFillAfter(true);
            setOutAnimation(outAnim);
        } else if (animStyle == ANIM_RIGHT_TO_LEFT) {
            Animation inAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            inAnim.setDuration(400L);
            inAnim.setFillAfter(true);
            setInAnimation(inAnim);
            Animation outAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            outAnim.setDuration(400L);
            outAnim.setFillAfter(true);
            setOutAnimation(outAnim);
        } else if (animStyle == ANIM_BOTTOM_TO_UP) {
            Animation inAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            inAnim.setDuration(400L);
            inAnim.setFillAfter(true);
            setInAnimation(inAnim);
            Animation outAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
            outAnim.setDuration(400L);
            outAnim.setFillAfter(true);
            setOutAnimation(outAnim);
        } else if (animStyle == ANIM_FLIP_CLOCKWISE) {
            Animation inAnim = new Rotate3dAnimation(90F, 0F);
            inAnim.setStartOffset(400L);
            inAnim.setDuration(400L);
            inAnim.setFillAfter(true);
            setInAnimation(inAnim);
            Animation outAnim = new Rotate3dAnimation(0F, -90F);
            outAnim.setDuration(400L);
            outAnim.setFillAfter(true);
            setOutAnimation(outAnim);
        }
    }

    @Override
    public void OnSwitchDataChanged(List<GiftEntity> list) {
        // Removing the pending reload before posting means a burst of changes triggers one reload
        // 3000 ms after the last one.
        removeCallbacks(mReloadTask);
        postDelayed(mReloadTask, 3000L);
    }

    @Override
    protected void onAttachedToWindow() {
        mSwitchModel.addListener(this);
        onResume();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismisses progress dialogs such as the one a tap opens.
        AppWallProgressDialog.dismissAll();
        mSwitchModel.removeListener(this);
        onPause();
        super.onDetachedFromWindow();
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // The null check guards calls that arrive before the constructor has assigned the timer.
        if (mScheduledTask != null) {
            if (screenState == View.SCREEN_STATE_ON) {
                mScheduledTask.start();
            } else {
                mScheduledTask.stop();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are handled only while switching is enabled, and the return value consumes the
        // gesture only then, so the later events of a gesture arrive only in that case.
        boolean isStarted = mScheduledTask.isEnabled();
        if (isStarted) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mTouchHolder = getCurrentHolder();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mTouchHolder != null) {
                    if (GiftUtils.DEBUG) {
                        String giftKey = mTouchHolder.entity != null ? mTouchHolder.entity.getPackageName() : "NULL";
                        Log.e("AppWallAnimLayout", "openGift->entity:" + giftKey);
                    }
                    // On release a progress dialog is shown, the timer is stopped, and after 2000
                    // ms OpenGiftTask receives the timer and the touched entry, which may be null.
                    AppWallProgressDialog.showProgress(mTouchHolder.layout.getContext());
                    GiftEntity gift = mTouchHolder.entity;
                    mTouchHolder.layout.mScheduledTask.stop();
                    mTouchHolder.layout.postDelayed(new OpenGiftTask(mTouchHolder.layout.mScheduledTask, gift), 2000L);
                }
                mTouchHolder = null;
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                mTouchHolder = null;
            }
        }
        return isStarted;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mScheduledTask != null) {
            if (visibility == View.VISIBLE) {
                mScheduledTask.start();
            } else {
                mScheduledTask.stop();
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (mScheduledTask != null) {
            if (visibility == View.VISIBLE) {
                mScheduledTask.start();
            } else {
                mScheduledTask.stop();
            }
        }
    }

    /**
     * When switching is enabled a real entry is bound if one is available and the method stops
     * there; otherwise the current holder is bound with null.
     */
    public void setDefault(Drawable iconDraw, String giftName, String giftIntroduce) {
        mDefaultDrawable = iconDraw;
        mDefaultName = giftName;
        mDefaultDetails = giftIntroduce;
        if (mScheduledTask.isEnabled()) {
            bindCurrentHolder();
            if (getCurrentHolder().entity != null) return;
        }
        getCurrentHolder().bind(null);
    }

    public void setImageMode(int imageMode) {
        if (this.imageMode != imageMode) {
            this.imageMode = imageMode;
        }
    }

    /**
     * Enabling binds the current holder; disabling releases the finder and clears any running
     * animation on the current item.
     */
    public void setSwitchEnabled(boolean enable) {
        mScheduledTask.setEnabled(enable);
        if (enable) {
            bindCurrentHolder();
        } else {
            mSwitchFinder.release();
            getCurrentHolder().view.clearAnimation();
        }
    }

    public void setSwitchMode(int switchMode) {
        setSwitchMode(switchMode, -1);
    }

    /**
     * Acts only when the mode differs: the old finder is released and a new one is built with the
     * default interval, and the timer keeps its interval until bindCurrentHolder loads data into
     * the new finder.
     */
    public void setSwitchMode(int switchMode, int value) {
        if (mSwitchFinder.getSwitchMode() != switchMode) {
            mSwitchFinder.release();
            mSwitchFinder = GiftModel.createFinder(switchMode, value, mDefaultInterval);
            if (mScheduledTask.isEnabled()) {
                bindCurrentHolder();
            }
        }
    }
}
