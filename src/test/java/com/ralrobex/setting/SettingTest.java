/*
 * Tests the settings screens under Robolectric by following the clicks from the launcher activity
 * onward. start asserts that a captured intent names the expected class and then builds that
 * activity from it; click performs a view's click and returns the activity it tried to start, so
 * chains such as launcher to settings to policy are walked one hop at a time. The tests also check
 * which of these screens are launcher entries in the manifest, that the about screen copies the
 * device id to the clipboard every tenth tap, and that the feedback screen swaps its layouts on
 * submit.
 */
package com.ralrobex.setting;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.ouhang.zhiqihe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.charging.StartActivity;

import static com.ralrobex.pic_toolslibrary.PicToolsTest.txt;
import static com.ralrobex.pic_toolslibrary.PicToolsTest.url;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app settings opened from the launcher's privacy card, and the settings module's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static <T extends Activity> T start(Intent next, Class<T> cls) {
        // getComponent would be null for an intent that only names an action, so every hop must
        // carry an explicit component.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Returns null if the click started nothing, which makes the following start fail on
        // getComponent.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void privacyCardOpensSettingsWhoseRowsOpenPolicyAndAbout() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, StartActivity.class);
        StartActivity launcher = Robolectric.buildActivity(StartActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent entries = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The settings screen must not be a launcher entry; it is reached only from the launcher's
        // privacy card.
        assertTrue(app.getPackageManager().queryIntentActivities(entries, 0).stream()
                .noneMatch(r -> r.activityInfo.name.equals(SettActivity.class.getName())));
        SettActivity sett = start(click(launcher, R.id.privacypolicy), SettActivity.class);
        PolicyToolsActivity privacy = start(click(sett, R.id.privacyButton), PolicyToolsActivity.class);
        assertEquals("隐私政策", txt(privacy, R.id.titleText));
        assertEquals("https://app.example/agreement/privacy.html", url(privacy));
        privacy.findViewById(R.id.backButton).performClick();
        // The back button is expected to finish the policy screen; the settings activity object
        // stays usable for the next click.
        assertTrue(privacy.isFinishing());
        PolicyToolsActivity agreement = start(click(sett, R.id.agreementButton), PolicyToolsActivity.class);
        assertEquals("用户协议", txt(agreement, R.id.titleText));
        assertEquals("https://app.example/agreement/user.html", url(agreement));
        start(click(sett, R.id.aboutButton), AboutToolActivity.class);
    }

    @Test
    public void aboutCopiesTheIdOnEveryTenthTapAndGoesBack() {
        // The host's part: Android answers a Settings.System read of android_id from Secure.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9f8e7d");
        AboutToolActivity a = Robolectric.buildActivity(AboutToolActivity.class).setup().get();
        View logo = a.findViewById(R.id.feedbackButton);
        // Nineteen taps: the tenth copies the id and the count restarts, so nine remain; the toast
        // holds the copied id.
        for (int i = 0; i < 19; i++) logo.performClick();
        assertEquals(9, a.clickCount);
        assertEquals("已复制到粘贴板：9f8e7d", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.backButton).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedbackSubmitSwapsLayoutsAndBackFinishes() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Unlike the settings screen, the feedback screen is a launcher entry of its own.
        assertTrue(app.getPackageManager().queryIntentActivities(main, 0).stream()
                .anyMatch(r -> r.activityInfo.name.equals(ClockFeedBackActivity.class.getName())));
        ClockFeedBackActivity a = Robolectric.buildActivity(ClockFeedBackActivity.class, main.setClass(app, ClockFeedBackActivity.class)).setup().get();
        // Submitting with empty fields is still expected to hide the first layout and show the
        // second.
        a.findViewById(R.id.submitButton).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.feed_back_layout_1).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.feed_back_layout_2).getVisibility());
        a.findViewById(R.id.backButton).performClick();
        assertTrue(a.isFinishing());
    }
}
