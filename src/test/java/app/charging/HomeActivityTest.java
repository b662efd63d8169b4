/*
 * Checks the home menu as StartActivity reaches it, not by launching it bare: StartActivity is
 * built, told overlay drawing is allowed, and handed an overlay result; the intent it then starts
 * is used to build HomeActivity. Each card click is checked through the next intent HomeActivity
 * started, and the back button must finish it.
 */
package app.charging;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ouhang.zhiqihe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The menu, opened the way StartActivity opens it once overlay permission is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void cardsOpenTheirScreensAndBackCloses() {
        Context context = RuntimeEnvironment.getApplication();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowSettings.setCanDrawOverlays(true);
        // 101 is the request code whose result StartActivity reacts to, and -1 is
        // Activity.RESULT_OK; together with the granted overlay this is the path that starts the
        // menu.
        start.onActivityResult(101, -1, null);
        Intent open = shadowOf(start).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, open).setup().get();
        // Runs work posted to the main looper during setup before any card is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        home.findViewById(R.id.charging_animation_layout).performClick();
        // getNextStartedActivity removes the intent it returns, so each assertion sees only the
        // intent from the click just before it.
        assertEquals(ChargingAnimationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.chargingscreen_layout).performClick();
        // The screen card also stores 1 under settingbtn_visibale before the themes screen is
        // checked.
        assertEquals(1, context.getSharedPreferences("Edge_Light_notification", 0).getInt("settingbtn_visibale", 0));
        assertEquals(ThemesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.setalarm_layout).performClick();
        assertEquals(AlarmListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.back_btn).performClick();
        assertTrue(home.isFinishing());
    }
}
