package com.prisario.adv.dialog.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.adv.AdvLayoutIds;
import com.prisario.adv.AdvManager;

/**
 * The exit dialog's content when a native ad is ready and there is no gift: the ad alone.
 */
public class ExitAdmobLayout extends BaseAdLayout {
    private final String mNativeGroupName;

    public ExitAdmobLayout(Context context, String nativeGroupName) {
        super(context);
        this.mNativeGroupName = nativeGroupName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, boolean simple) {
        return AdvManager.getInstance().getNativeAd(mNativeGroupName, "exit_native_ad", AdvLayoutIds.exit_native_ad);
    }
}
