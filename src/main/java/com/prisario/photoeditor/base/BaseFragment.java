/*
 * Base fragment that can opt into MainThreadDispatcher registration. When isRegisterAppBus returns
 * true, it registers in onViewCreated and unregisters in onDestroyView, so an override must return
 * the same value for the whole view lifetime. onBack returns false by default, and showExitDialog
 * shows the exit sheet with the edit-exit message.
 */
package com.prisario.photoeditor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;


import app.dialog.ExitDialogCallback;
import app.events.MainThreadDispatcher;
import app.resources.StringIds;

import com.prisario.base.activity.BFragment;
import com.prisario.photoeditor.dialog.DialogExit;
import com.lb.library.LogUtils;

public abstract class BaseFragment extends BFragment<BaseActivity> {
   protected boolean agreeExit;

   @Override
   public void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
   }

   public View getRootView() {
      return this.mRootView;
   }

   public boolean onBack() {
      return false;
   }

   public void showExitDialog(ExitDialogCallback listener) {
      DialogExit dialog = new DialogExit(this.mActivity);
      dialog.setMessage(this.mActivity.getString(StringIds.exitEditTip));
      dialog.setListener(listener);
      dialog.show();
   }

   public boolean isRegisterAppBus() {
      return false;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      if (this.isRegisterAppBus()) {
         MainThreadDispatcher.getInstance().register(this);
      }

   }

   @Override
   public void onDestroyView() {
      if (this.isRegisterAppBus()) {
         try {
            // Unregister failures are swallowed and printed only when LogUtils.debug is set, so
            // super.onDestroyView still runs.
            MainThreadDispatcher.getInstance().unregister(this);
         } catch (Exception e) {
            if (LogUtils.debug) {
               e.printStackTrace();
            }
         }
      }

      super.onDestroyView();
   }
}
