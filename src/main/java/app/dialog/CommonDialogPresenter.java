/*
 * Shows a confirmation dialog for RequestHelper. It inflates the confirm layout and wires its two
 * buttons: confirm dismisses all dialogs and then runs the caller's callback, while cancel only
 * dismisses. Before the dialog is shown, configureDialog applies the shared size, dimming, cancel
 * and rounded-background settings to the same Params object.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtils;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenDialog;

import request.RequestHelper;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class CommonDialogPresenter implements RequestHelper.ConfirmDialog {

    /**
     * Overwrites size, cancel behaviour, dim amount and background on the given Params, so it must
     * run after contentView is set and before the dialog is shown.
     */
    public void configureDialog(Activity activity, CommenDialog.Params builder) {
        builder.width = -10;
        builder.height = -2;
        builder.cancelable = true;
        builder.cancelableOnTouchOutside = true;
        builder.dimAmount = 0.5F;
        builder.background = DrawableUtils.createRoundDrawable(DensityUtils.dpToPx(activity, 14), Color.WHITE);
    }

    @Override
    public void show(Activity activity, final Runnable positiveRunnable) {
        CommenDialog.Params builder = new CommenDialog.Params();
        builder.contentView = activity.getLayoutInflater().inflate(LayoutIds.confirmDialog, null);
        View positiveView = builder.contentView.findViewById(ViewIds.confirmButton);
        positiveView.setOnClickListener(v -> {
            // Dialogs are dismissed before the callback runs, so the callback starts with no
            // dialog from this library left open.
            CommenBaseDialog.dismissAll();
            positiveRunnable.run();
        });
        View negativeView = builder.contentView.findViewById(ViewIds.cancelButton);
        negativeView.setOnClickListener(v -> CommenBaseDialog.dismissAll());
        configureDialog(activity, builder);
        CommenDialog.showCommenDialog(activity, builder);
    }
}
