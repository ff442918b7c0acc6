/*
 * While an editor fragment's view exists, the navigation bar is forced visible; when the view is
 * destroyed, the bar goes back to what the host BaseActivity's hideNavigationBar returns.
 */
package com.prisario.photoeditor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.lb.library.SystemBarUtils;

public abstract class BaseEditorFragment extends BaseFragment {
   @Override
   public void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
      super.onBindView(rootView, inflater, savedInstanceState);
      SystemBarUtils.setNavigationBarHidden(this.mActivity, false);
   }

   @Override
   public void onDestroyView() {
      SystemBarUtils.setNavigationBarHidden(this.mActivity, ((BaseActivity)this.mActivity).hideNavigationBar());
      super.onDestroyView();
   }
}
