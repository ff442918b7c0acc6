package helper;

import android.app.Activity;
import android.graphics.Color;

import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtils;
import com.lb.library.dialog.CommenMaterialDialog;

/**
 * Builders for the library dialogs (permission requests and refusals) in the app's dialog look.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * A library dialog builder on a white box with the 14dp corners of the app's own dialogs.
     */
    public static CommenMaterialDialog.Builder createBuilder(Activity activity) {
        CommenMaterialDialog.Builder builder = CommenMaterialDialog.Builder.create(activity);
        builder.background = DrawableUtils.createRoundRect(DensityUtils.dp2px(activity, 14f), Color.WHITE);
        return builder;
    }
}
