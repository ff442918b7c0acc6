/*
 * Base for the home pages: it attaches a page's view to a container, detaches it again, and loads
 * its data off the UI thread. load() submits the page itself as a Runnable to the shared pool.
 * run() calls loadInBackground there and posts the result back to the UI thread through
 * PagerLoadEndRunnable, where onLoadEnded receives it. The mDestoryed flag starts true and is
 * cleared on attach, and run skips loading while it is set.
 */
package com.prisario.photoeditor.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.base.BasePopup;
import com.prisario.photoeditor.gallery.dialog.EditTextDialog;
import com.prisario.photoeditor.gallery.dialog.NewAlbumDialog;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.util.executor.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ParentPagerItem implements View.OnClickListener, Runnable {
    /**
     * The flag is atomic because it is written on the UI thread and read in run on pool threads.
     */
    AtomicBoolean mDestoryed;
    protected BaseActivity mActivity;

    protected View mContentView;
    protected View mMainMenuView;
    protected BasePopup mPopupWindow;
    protected View mOperationTitleView;

    public ParentPagerItem(BaseActivity activity) {
        this.mDestoryed = new AtomicBoolean(true);
        this.mActivity = activity;
    }

    public void attachToParent(ViewGroup frameLayout) {
        this.mDestoryed.set(false);
        // The content and title views are fetched only once. Subclasses that build them in their
        // constructor skip this.
        if (this.mContentView == null) {
            this.mContentView = this.getContentView();
            this.mOperationTitleView = this.getOperationTitleView();
        }
        // A view that already has a parent would make addView throw, so the view is added only
        // when it is free.
        if (this.mContentView.getParent() == null) {
            frameLayout.addView(this.mContentView);
        }
        this.load();
    }

    public void detachFromParent() {
        this.mDestoryed.set(true);
        if (this.mContentView != null && this.mContentView.getParent() != null) {
            ((ViewGroup) this.mContentView.getParent()).removeView(this.mContentView);
        }
    }

    public View getContentView() {
        return this.mContentView;
    }

    public View getMainMenuView(BasePopup popupWindow) {
        // If the menu view is still shown in the earlier popup, that popup is closed before the
        // new one takes the view.
        if (this.mMainMenuView.getParent() != null && this.mPopupWindow != null) {
            this.mPopupWindow.closePop();
        }
        this.mPopupWindow = popupWindow;
        return this.mMainMenuView;
    }

    public View getOperationTitleView() {
        return this.mOperationTitleView;
    }

    protected void load() {
        TaskExecutor.getPoolExecutor().execute(this);
    }

    protected Object loadInBackground() {
        return null;
    }

    public abstract boolean onBackPressed();

    protected void onLoadEnded(Object object) {
    }

    @Override
    public void run() {
        // The flag is checked only when the task starts, so a page detached after this point still
        // delivers its result.
        if (!this.mDestoryed.get()) {
            Object object = this.loadInBackground();
            this.mActivity.runOnUiThread(new PagerLoadEndRunnable(this, object));
        }
    }

    public void showEditDialog(GroupEntity groupEntity) {
        // Exceptions from show() are caught and printed rather than propagated.
        EditTextDialog dialog = new EditTextDialog(this.mActivity, 1, new PagerNewAlbumDialogListener(this, groupEntity));
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showNewAlbumDialog() {
        NewAlbumDialog dialog = new NewAlbumDialog(this.mActivity, new PagerSelectFolderDialogListener(this));
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopSelectModel() {
    }
}
