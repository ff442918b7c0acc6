package com.prisario.appwall.display;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A dialog that shows a gift app; while one is on screen no app-open ad is shown over it.
 */
public class GiftDisplayDialog extends AppCompatDialog {
    private static int shownCount;

    public GiftDisplayDialog(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        shownCount++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        shownCount--;
    }

    public static boolean isShown() {
        return shownCount > 0;
    }
}
