/*
 * Robolectric tests of the animation grid reached from the select button on
 * ChargingAnimationActivity. The choice is read and written as the Animationnumber int in the
 * Edge_Light_notification preferences, and checked() confirms that exactly the stored position
 * shows its check mark. A reward gate is switched on by handing RemoteConfig a preferences object
 * carrying its flags, which tearDown clears again.
 */
package app.charging;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ouhang.zhiqihe.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import config.RemoteConfig;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The animation picker, opened from the animation settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationSelectActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("Edge_Light_notification", 0);

    @After
    public void tearDown() {
        // RemoteConfig.preferences is static; if it were left set, the gate would apply to every
        // later test.
        RemoteConfig.preferences = null;
    }

    private GridView open() {
        ChargingAnimationActivity settings = Robolectric.buildActivity(ChargingAnimationActivity.class).setup().get();
        settings.findViewById(R.id.select_animation).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        AnimationSelectActivity picker = Robolectric.buildActivity(AnimationSelectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return picker.findViewById(R.id.animationlist);
    }

    /**
     * Builds each position's view afresh and returns the one showing the check, or -1 if none
     * does; the inner assert fails when two are checked.
     */
    private int checked(GridView grid) {
        int found = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (row.findViewById(R.id.row_animation_img_checked).getVisibility() == View.VISIBLE) {
                assertEquals(-1, found);
                found = i;
            }
        }
        return found;
    }

    @Test
    public void tapStoresTheAnimationAndMovesTheCheck() {
        prefs.edit().putInt("Animationnumber", 3).commit();
        GridView grid = open();
        assertEquals(30, grid.getAdapter().getCount());
        assertEquals(3, checked(grid));
        // A null view with position and id 12 is enough to reach the grid's item click listener.
        grid.performItemClick(null, 12, 12);
        assertEquals(12, prefs.getInt("Animationnumber", -1));
        assertEquals(12, checked(grid));
        // No gate is configured here, so the tap applies at once and opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rewardGateAsksBeforeApplying() {
        SharedPreferences config = PreferenceManager.getDefaultSharedPreferences(app);
        config.edit().putBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true).putInt("rewarded_animation_no", 8).commit();
        RemoteConfig.preferences = config;
        GridView grid = open();

        // Animation 8, the one named by rewarded_animation_no, applies without asking; 7 asks
        // first.
        grid.performItemClick(null, 8, 8);
        assertEquals(8, prefs.getInt("Animationnumber", -1));
        assertNull(ShadowDialog.getLatestDialog());

        grid.performItemClick(null, 7, 7);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Reward Ad", ((TextView) dialog.findViewById(R.id.dialog_conform_txt_header)).getText().toString());
        dialog.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(8, prefs.getInt("Animationnumber", -1));

        grid.performItemClick(null, 7, 7);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(7, prefs.getInt("Animationnumber", -1));
        assertEquals(7, checked(grid));

        // With REMOVE_ADS set, even a gated animation applies directly; the latest dialog is still
        // the one closed earlier, so no new one is shown.
        config.edit().putBoolean("REMOVE_ADS", true).commit();
        grid.performItemClick(null, 20, 20);
        assertEquals(20, prefs.getInt("Animationnumber", -1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
