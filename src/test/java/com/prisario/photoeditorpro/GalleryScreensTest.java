package com.prisario.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prisario.file.dialog.ActivityAccredit;
import com.prisario.file.dialog.DialogCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The screens of the older build's gallery and file library that are in the build, started the
 * way the system starts them directly.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryScreensTest {

    @Test
    public void accreditWalkthroughPagesToTheAccessDialog() {
        ActivityAccredit accredit = Robolectric.buildActivity(ActivityAccredit.class,
                new Intent().putExtra(ActivityAccredit.KEY_TASK_ID, 7)).setup().get();
        TextView title = accredit.findViewById(R.id.accredit_title);
        View know = accredit.findViewById(R.id.accredit_know);
        assertEquals(accredit.getString(R.string.accredit_title_first), title.getText().toString());
        assertEquals(View.INVISIBLE, know.getVisibility());
        ((ViewPager) accredit.findViewById(R.id.accredit_pager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(accredit.getString(R.string.accredit_title_third), title.getText().toString());
        assertEquals(View.VISIBLE, know.getVisibility());
        know.performClick();
        Intent next = shadowOf(accredit).getNextStartedActivity();
        assertEquals(DialogCommon.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra(DialogCommon.KEY_TASK_ID, 0));
        assertTrue(accredit.isFinishing());

        DialogCommon access = Robolectric.buildActivity(DialogCommon.class, next).setup().get();
        assertEquals(access.getString(R.string.permission_title),
                ((TextView) access.findViewById(R.id.dialog_title)).getText().toString());
        DialogCommon warning = Robolectric.buildActivity(DialogCommon.class, new Intent(RuntimeEnvironment.getApplication(),
                DialogCommon.class).putExtra(DialogCommon.KEY_SHOW_TYPE, DialogCommon.DIALOG_WARNING)).setup().get();
        assertEquals(warning.getString(R.string.warning_confirm),
                ((TextView) warning.findViewById(R.id.dialog_confirm)).getText().toString());
    }
}
