/*
 * Builds permission hint dialogs whose text and icon depend on the style given at construction.
 * The create method picks the material or the legacy layout. Both paths share newDialogBuilder's
 * non-cancelable, rounded-white settings and route button clicks to the caller's DialogInterface
 * listeners. In both paths the dialog is created before the listeners are attached so the click
 * handlers can pass it along. Style 144 has its own text on API 33 and above, and any style other
 * than 144 or 145 keeps the layout's default text.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lb.library.DensityUtils;
import com.lb.library.SdkUtils;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import request.DialogFactory;

import resources.DrawableIds;
import app.resources.LayoutIds;
import resources.StringIds;
import app.resources.ViewIds;

import shape.ShapeDrawables;

public class PermissionDialogFactory implements DialogFactory {
    /**
     * Chooses the hint text, and in the legacy layout the icon; only 144 and 145 change anything.
     */
    public final int style;

    public PermissionDialogFactory(int style) {
        this.style = style;
    }

    @Override
    public Dialog create(final Activity activity, boolean materialDesign, android.content.DialogInterface.OnClickListener positiveClick, android.content.DialogInterface.OnClickListener negativeClick) {
        if (materialDesign) {
            return buildMaterialDialog(activity, positiveClick, negativeClick);
        }
        return buildLegacyDialog(activity, positiveClick, negativeClick);
    }

    /**
     * The clicked view is ignored; the listener receives the library dialog as its DialogInterface
     * and the standard positive-button constant.
     */
    private static void dispatchPositive(android.content.DialogInterface.OnClickListener listener, CommenBaseDialog dialog, View view) {
        listener.onClick(dialog, android.content.DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Like dispatchPositive, except that it reports BUTTON_NEGATIVE.
     */
    private static void dispatchNegative(android.content.DialogInterface.OnClickListener listener, CommenBaseDialog dialog, View view) {
        listener.onClick(dialog, android.content.DialogInterface.BUTTON_NEGATIVE);
    }

    public final Dialog buildMaterialDialog(final Activity activity, final android.content.DialogInterface.OnClickListener positiveClick, final android.content.DialogInterface.OnClickListener negativeClick) {
        CommenMaterialDialog.Params mDialogBuilder = newDialogBuilder(activity);
        mDialogBuilder.contentView = activity.getLayoutInflater().inflate(LayoutIds.materialHintDialog, null);
        // The dialog exists before the click lambdas are set, because each lambda captures it to
        // hand to the listener.
        CommenBaseDialog dialog = CommenMaterialDialog.createCommenDialog(activity, mDialogBuilder);
        View positive = mDialogBuilder.contentView.findViewById(ViewIds.positiveButton);
        View negative = mDialogBuilder.contentView.findViewById(ViewIds.negativeButton);
        negative.setOnClickListener(v -> dispatchNegative(negativeClick, dialog, v));
        positive.setOnClickListener(v -> dispatchPositive(positiveClick, dialog, v));
        TextView hint = mDialogBuilder.contentView.findViewById(ViewIds.hintText);
        TextView hint1 = mDialogBuilder.contentView.findViewById(ViewIds.extraHint1);
        TextView hint2 = mDialogBuilder.contentView.findViewById(ViewIds.extraHint2);
        TextView hint3 = mDialogBuilder.contentView.findViewById(ViewIds.extraHint3);
        // For style 144 on API 33 or higher, the API-33 hint is shown and the three extra hint
        // views are made visible. On lower APIs only the material hint text is set, and the extra
        // views keep their layout visibility.
        switch (style) {
            case 144:
                if (SdkUtils.isAtLeast(33)) {
                    hint.setText(StringIds.style144HintApi33);
                    hint1.setVisibility(View.VISIBLE);
                    hint2.setVisibility(View.VISIBLE);
                    hint3.setVisibility(View.VISIBLE);
                } else {
                    hint.setText(StringIds.style144MaterialHint);
                }
                break;
            case 145:
                hint.setText(StringIds.style145MaterialHint);
                break;
            default:
        }
        return dialog;
    }

    /**
     * Same button wiring as the material path, but with a different layout that has an icon and no
     * extra hint views.
     */
    public final Dialog buildLegacyDialog(final Activity activity, final android.content.DialogInterface.OnClickListener positiveClick, final android.content.DialogInterface.OnClickListener negativeClick) {
        CommenMaterialDialog.Params mDialogBuilder = newDialogBuilder(activity);
        mDialogBuilder.contentView = activity.getLayoutInflater().inflate(LayoutIds.hintDialog, null);
        CommenBaseDialog dialog = CommenMaterialDialog.createCommenDialog(activity, mDialogBuilder);

        View positive = mDialogBuilder.contentView.findViewById(ViewIds.positiveButton);
        View negative = mDialogBuilder.contentView.findViewById(ViewIds.negativeButton);
        positive.setOnClickListener(v -> dispatchPositive(positiveClick, dialog, v));
        negative.setOnClickListener(v -> dispatchNegative(negativeClick, dialog, v));
        ImageView icon = mDialogBuilder.contentView.findViewById(ViewIds.hintIcon);
        TextView hint = mDialogBuilder.contentView.findViewById(ViewIds.hintText);
        switch (style) {
            case 144:
                icon.setImageResource(DrawableIds.style144Icon);
                // Only the text depends on the API level; the icon for style 144 is the same on
                // every version.
                if (SdkUtils.isAtLeast(33)) {
                    hint.setText(StringIds.style144HintApi33);
                } else {
                    hint.setText(StringIds.style144Hint);
                }
                break;
            case 145:
                icon.setImageResource(DrawableIds.style145Icon);
                hint.setText(StringIds.style145Hint);
                break;
            default:
        }
        return dialog;
    }

    /**
     * Back key and outside touches are both disabled, so the dialog can only be closed through its
     * buttons. The corners are rounded at 14dp, converted to pixels for the activity's density.
     */
    public final CommenMaterialDialog.Params newDialogBuilder(Activity activity) {
        CommenMaterialDialog.Params builder = CommenMaterialDialog.Params.create(activity);
        builder.background = ShapeDrawables.create(Color.WHITE, DensityUtils.dpToPx(activity, 14));
        builder.cancelable = false;
        builder.cancelableOnTouchOutside = false;
        return builder;
    }
}
