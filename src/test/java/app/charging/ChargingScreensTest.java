/*
 * Robolectric tests of the charging screens: ThemesActivity picks a theme and switches the
 * feature, ChargingScreenActivity edits one theme's background, text colour and font, and
 * ChargingScreenActivity2 shows the chosen theme when power is connected. Every choice passes
 * through the Edge_Light_notification preferences, so each test checks a change in the editor and
 * again in a freshly opened editor or charging screen. Battery state comes from sticky
 * ACTION_BATTERY_CHANGED broadcasts and the shadow BatteryManager's time-to-full estimate, both
 * set in setUp and overridden per test. The screens compute the estimate on a Timer thread, so
 * awaitText polls with real sleeps.
 */
package app.charging;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.divyanshu.colorseekbar.ColorSeekBar;
import com.ouhang.zhiqihe.R;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import app.jalnetor.JalneTorService;
import config.RemoteConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The charging-screen jobs: the themes list, the theme editor and the screen shown while charging.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargingScreensTest {
    /**
     * Every value and label text that the colour and font choices must reach, on the editor and
     * the charging screen alike.
     */
    private static final int[] TEXTS = {R.id.tempture_screen, R.id.templabletxt, R.id.health_screen, R.id.healthlable,
            R.id.capacity_screen, R.id.capacitylable, R.id.voltagetxt_screen, R.id.voltagelable,
            R.id.batterypercentage_charging_screen, R.id.timertodischarge, R.id.fullchargelable, R.id.charginusborac};
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Default state for every test: 50 % on USB at 4000 mV, and a platform estimate of
        // 45,000,000 ms, which is 12.5 hours.
        battery(50, 4000);
        chargeTimeLeft(45_000_000L);
    }

    private void battery(int level, int millivolts) {
        battery(level, millivolts, BatteryManager.BATTERY_PLUGGED_USB);
    }

    private void battery(int level, int millivolts, int plugged) {
        // Sticky, so a later registerReceiver for the action gets this intent back at once.
        // Temperature is in tenths of a degree, so 315 shows as 31.5°, and 4000 mV shows as 4.0 V.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, millivolts).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }

    /** The platform's estimate of the time to a full charge, in ms (-1: none). */
    private void chargeTimeLeft(long millis) {
        // Robolectric's BatteryManager shadow returns this value from computeChargeTimeRemaining.
        shadowOf(context.getSystemService(BatteryManager.class)).setChargeTimeRemaining(millis);
    }

    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        // java.util.Timer names its threads "Timer-" plus a counter unless given a name, so the
        // set holds the timer threads alive at this moment.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) timers.add(thread);
        }
        return timers;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("Edge_Light_notification", Context.MODE_PRIVATE);
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms and runs everything due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View view(Activity activity, String name) {
        // Looks a view up by its resource name, for ids such as theme3_edit that are built from a
        // number.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ThemesActivity themes() {
        return Robolectric.buildActivity(ThemesActivity.class, new Intent(context, ThemesActivity.class)).setup().get();
    }

    /** Opens the editor of theme n the way the themes list does: its edit icon. */
    private ChargingScreenActivity editor(int n) {
        ThemesActivity list = themes();
        // The edit icon starts the editor with the theme number as a string extra, "number".
        view(list, "theme" + n + "_edit").performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        ChargingScreenActivity editor = Robolectric.buildActivity(ChargingScreenActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    /** The screen ChargeReceiver starts when power is connected. */
    private ChargingScreenActivity2 chargingScreen() {
        // The power-connected start needs the stored permission_check "yes", overlay permission
        // and a created JalneTorService; the last test shows that no screen starts when the first
        // is missing or when the screen is switched off.
        prefs().edit().putString("permission_check", "yes").commit();
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(JalneTorService.class).create();
        context.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChargingScreenActivity2.class.getName(), started.getComponent().getClassName());
        ChargingScreenActivity2 screen = Robolectric.buildActivity(ChargingScreenActivity2.class, started).setup().get();
        idle();
        return screen;
    }

    /** The timer posts its estimate from its own thread; waits for it. */
    private static void awaitText(Activity activity, int id, String expected) throws InterruptedException {
        // Up to 500 rounds of a 20 ms real sleep, about 10 s in all: the sleep gives the Timer
        // thread time to run, and idle() runs the update it posted to the main thread.
        for (int i = 0; i < 500 && !expected.equals(text(activity, id)); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(expected, text(activity, id));
    }

    /**
     * A down and an up 50 ms apart at one point, dispatched as real touch events so that views
     * reacting in onTouchEvent or through item touch listeners see a tap; performClick would
     * bypass them.
     */
    private static void tap(View target, float x, float y) {
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void tapRow(RecyclerView list, int position) {
        // Scrolls and lets the list lay out first so the row's view holder exists; the tap point
        // is the row's centre in the list's own coordinates.
        list.scrollToPosition(position);
        idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        tap(list, (row.getLeft() + row.getRight()) / 2f, (row.getTop() + row.getBottom()) / 2f);
    }

    /**
     * The bitmap behind mainrel_bg, or null when the background isn't a BitmapDrawable, as after a
     * reset.
     */
    private static Bitmap background(Activity activity) {
        Drawable drawable = activity.findViewById(R.id.mainrel_bg).getBackground();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    private static int resource(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void themesListSwitchesTheScreenPicksAndEditsThemes() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.chargingscreen_layout).performClick();
        assertEquals(ThemesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ThemesActivity list = themes();
        // With nothing stored, the feature is on and theme 1 is highlighted.
        assertEquals(View.VISIBLE, list.findViewById(R.id.service_switch_on).getVisibility());
        assertEquals(R.drawable.on_btn_bg, resource(list.findViewById(R.id.theme1_on)));
        // The on button turns the feature off (0) and the off button turns it back on (1); turning
        // it on also restarts JalneTorService and writes StopService false.
        list.findViewById(R.id.service_switch_on).performClick();
        assertEquals(0, prefs().getInt("charging_screen", -1));
        assertEquals(View.VISIBLE, list.findViewById(R.id.service_switch_off).getVisibility());
        list.findViewById(R.id.service_switch_off).performClick();
        assertEquals(1, prefs().getInt("charging_screen", -1));
        assertEquals("打开充电屏幕服务!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(JalneTorService.class.getName(), shadowOf(list).getNextStoppedService().getComponent().getClassName());
        assertEquals(JalneTorService.class.getName(), shadowOf(list).getNextStartedService().getComponent().getClassName());
        assertFalse(prefs().getBoolean("StopService", true));

        // Choosing theme 7 stores it, highlights both of its buttons and clears theme 1's, and a
        // new list shows the same.
        list.findViewById(R.id.theme7_on).performClick();
        assertEquals(7, prefs().getInt("theme_number", 0));
        assertEquals(R.drawable.on_btn_bg, resource(list.findViewById(R.id.theme7_on)));
        assertEquals(R.drawable.on_btn_bg, resource(list.findViewById(R.id.theme7_edit)));
        assertEquals(R.drawable.off_btn_bg, resource(list.findViewById(R.id.theme1_on)));
        assertEquals(R.drawable.on_btn_bg, resource(themes().findViewById(R.id.theme7_on)));

        list.findViewById(R.id.theme4_edit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(ChargingScreenActivity.class.getName(), edit.getComponent().getClassName());
        // The theme number travels as the string "4", not as an int.
        assertEquals("4", edit.getStringExtra("number"));
    }

    @Test
    public void rewardGateAppliesOnlyAfterWatching() {
        RemoteConfig.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Only the store-user flag is set, which is enough to gate theme 5.
        RemoteConfig.preferences.edit().putBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true).commit();
        ThemesActivity list = themes();
        list.findViewById(R.id.theme5_on).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Reward Ad", ((TextView) dialog.findViewById(R.id.dialog_conform_txt_header)).getText().toString());
        dialog.findViewById(R.id.dialog_conform_btn_no).performClick();
        // Declining writes nothing: the default 1 passed to getInt comes back.
        assertEquals(1, prefs().getInt("theme_number", 1));
        list.findViewById(R.id.theme5_on).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertEquals(5, prefs().getInt("theme_number", 0));
        // Themes 1 and 2 and the current theme never ask.
        list.findViewById(R.id.theme2_on).performClick();
        assertEquals(2, prefs().getInt("theme_number", 0));
        // REMOVE_ADS lifts the gate, so theme 9 applies without a dialog.
        RemoteConfig.preferences.edit().putBoolean("REMOVE_ADS", true).commit();
        list.findViewById(R.id.theme9_on).performClick();
        assertEquals(9, prefs().getInt("theme_number", 0));
        // The static preferences are cleared so that later tests run without the gate.
        RemoteConfig.preferences = null;
    }

    @Test
    public void editorShowsEachThemeWithLiveBatteryTexts() throws InterruptedException {
        // Each of the ten themes is opened through its edit icon and must show the same live
        // values.
        for (int n = 1; n <= 10; n++) {
            ChargingScreenActivity editor = editor(n);
            // One child means the theme's layout was added to mainrel exactly once.
            assertEquals(1, ((android.view.ViewGroup) editor.findViewById(R.id.mainrel)).getChildCount());
            assertEquals("50%", text(editor, R.id.batterypercentage_charging_screen));
            assertEquals("31.5°", text(editor, R.id.tempture_screen));
            assertEquals("GOOD", text(editor, R.id.health_screen));
            assertEquals("4.0 V", text(editor, R.id.voltagetxt_screen));
            assertEquals("CHARGING (USB)", text(editor, R.id.charginusborac));
            assertEquals("1000.0 mah", text(editor, R.id.capacity_screen));
            // Drawable levels run from 0 to 10000, so 50 % becomes 5000.
            assertEquals(5000, editor.batteryDrawable.getLevel());
            // The platform's estimate: 45000000 ms = 12.5 hours.
            awaitText(editor, R.id.timertodischarge, " 12 hr   30 min");
            // Back closes each editor before the next one is opened.
            editor.onBackPressed();
        }
    }

    @Test
    public void estimateShowsFullChargeAtHundredAndFallbackAbove() throws InterruptedException {
        // At 100 % the text is "Full Charge" in both the editor and the charging screen, whatever
        // the platform estimate says.
        battery(100, 4200);
        awaitText(editor(3), R.id.timertodischarge, "Full Charge");
        prefs().edit().putInt("theme_number", 3).commit();
        awaitText(chargingScreen(), R.id.timertodischarge, "Full Charge");
        // A level above the scale is not treated as full: the screen shows its own fallback text
        // instead of the platform's 12.5 hours.
        battery(101, 4200);
        awaitText(editor(3), R.id.timertodischarge, "2 Hr 37 min");
    }

    @Test
    public void estimateIsThePlatformsTimeToFullAndNoneWhileUnplugged() throws InterruptedException {
        // 5,400,000 ms is 90 minutes, shown as 1 hr 30 min in both screens.
        chargeTimeLeft(5_400_000L);
        awaitText(editor(3), R.id.timertodischarge, " 1 hr   30 min");
        awaitText(chargingScreen(), R.id.timertodischarge, " 1 hr   30 min");
        // Unplugged, with the platform reporting no estimate (-1), the text is "--".
        battery(50, 4000, 0);
        chargeTimeLeft(-1);
        awaitText(editor(3), R.id.timertodischarge, "--");
    }

    @Test
    public void chargingScreenDrawsTheBatteryChargingOnlyWhilePlugged() {
        ChargingScreenActivity2 screen = chargingScreen();
        // While plugged in, the battery drawing runs indeterminate; unplugged at 60 % it stops and
        // shows level 6000 of 10000.
        assertTrue(screen.batteryProgress.indeterminate);
        battery(60, 4000, 0);
        idle();
        assertFalse(screen.batteryProgress.indeterminate);
        assertEquals(6000, screen.batteryProgress.getLevel());
    }

    @Test
    public void closedScreensStopTheirTimers() throws InterruptedException {
        // Only the Timer threads that appear after this snapshot are counted, so threads left over
        // from other work don't interfere.
        Set<Thread> before = timerThreads();
        ActivityController<ChargingScreenActivity> editor = Robolectric.buildActivity(ChargingScreenActivity.class,
                new Intent(context, ChargingScreenActivity.class).putExtra("number", "3")).setup();
        ActivityController<ChargingScreenActivity2> screen = Robolectric.buildActivity(ChargingScreenActivity2.class).setup();
        Set<Thread> started = timerThreads();
        started.removeAll(before);
        // Exactly one timer thread per screen.
        assertEquals(2, started.size());
        editor.pause().stop().destroy();
        screen.pause().stop().destroy();
        for (Thread timer : started) {
            // Destroying the screens must end both threads; each gets up to 5 s to stop.
            timer.join(5000);
            assertFalse(timer.isAlive());
        }
    }

    @Test
    public void editorPanelsToggleOneAtATime() {
        ChargingScreenActivity editor = editor(2);
        View bg = editor.findViewById(R.id.bg_layout), color = editor.findViewById(R.id.select_color_txt_layout),
                font = editor.findViewById(R.id.rl_txttype);
        // All panels start hidden; opening one hides whichever was open, its close button hides
        // it, and a second press on the same button hides it again.
        assertEquals(View.GONE, bg.getVisibility());
        editor.findViewById(R.id.bg_select_btn).performClick();
        assertEquals(View.VISIBLE, bg.getVisibility());
        editor.findViewById(R.id.text_select_btn).performClick();
        assertEquals(View.GONE, bg.getVisibility());
        assertEquals(View.VISIBLE, color.getVisibility());
        editor.findViewById(R.id.font_select_btn).performClick();
        assertEquals(View.GONE, color.getVisibility());
        assertEquals(View.VISIBLE, font.getVisibility());
        editor.findViewById(R.id.rltv_txttype_close).performClick();
        assertEquals(View.GONE, font.getVisibility());
        editor.findViewById(R.id.text_select_btn).performClick();
        editor.findViewById(R.id.rltv_color_close).performClick();
        assertEquals(View.GONE, color.getVisibility());
        editor.findViewById(R.id.bg_select_btn).performClick();
        editor.findViewById(R.id.bg_select_btn).performClick();
        assertEquals(View.GONE, bg.getVisibility());
    }

    @Test
    public void presetBackgroundIsAppliedAndRemembered() {
        ChargingScreenActivity editor = editor(3);
        editor.findViewById(R.id.bg_select_btn).performClick();
        idle();
        // Row 4 is the fifth preset: it stores bgnum 4 and marks the theme as not using a gallery
        // picture.
        tapRow((RecyclerView) editor.findViewById(R.id.rv_stickerbday_list), 4);
        assertEquals(4, prefs().getInt("bgnum", -1));
        assertEquals(0, prefs().getInt("galleryonoff_theme3", -1));
        Bitmap bgg5 = editor.bgBitmaps[4];
        assertNotNull(bgg5);
        // assertSame demands the very bitmap from the editor's bgBitmaps array, not an equal copy.
        assertSame(bgg5, background(editor));

        ChargingScreenActivity again = editor(3);
        // The choice is read back both by a new editor and by the charging screen, each from its
        // own array.
        assertSame(again.bgBitmaps[4], background(again));
        prefs().edit().putInt("theme_number", 3).commit();
        ChargingScreenActivity2 screen = chargingScreen();
        assertSame(screen.backgroundBitmaps[4], background(screen));
    }

    @Test
    public void galleryPickIsCroppedSavedAndRemembered() throws Exception {
        ChargingScreenActivity editor = editor(2);
        editor.findViewById(R.id.bg_select_btn).performClick();
        editor.findViewById(R.id.bg_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The gallery button asks for any image with ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        Uri picked = Uri.parse("content://media/external/images/1");
        // Returning the picked URI starts the crop screen with that URI as its data.
        editor.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(picked, crop.intent.getData());
        // The crop screen writes its output where it was asked to and answers with it.
        Uri output = crop.intent.getParcelableExtra("output");
        // Plays the crop screen's part: writes a 9×16 PNG to the output path, then delivers the
        // result.
        ImageIO.write(new BufferedImage(9, 16, BufferedImage.TYPE_INT_ARGB), "png", new File(output.getPath()));
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("output", output));
        String path = null;
        // The save finishes on another thread, so this polls for up to about 10 s for the stored
        // path.
        for (int i = 0; i < 500 && path == null; i++) {
            Thread.sleep(20);
            idle();
            path = prefs().getString("setbgimage_theme2", null);
        }
        File saved = new File(path);
        // The copy lives in the app's external files directory under backgrounds, as a non-empty
        // .png.
        assertEquals(new File(context.getExternalFilesDir("backgrounds"), saved.getName()), saved);
        assertTrue(saved.getName().endsWith(".png") && saved.length() > 0);
        assertEquals(1, prefs().getInt("galleryonoff_theme2", -1));
        // The newest dialog is closed by the time the path is stored.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertSame(editor.pickedBitmap, background(editor));

        // The saved file is what comes back.
        assertEquals("Bitmap for file:" + path, shadowOf(background(editor(2))).getDescription());
        prefs().edit().putInt("theme_number", 2).commit();
        assertEquals("Bitmap for file:" + path, shadowOf(background(chargingScreen())).getDescription());
    }

    @Test
    public void textColourFromTheSeekBarIsAppliedAndStored() {
        ChargingScreenActivity editor = editor(6);
        editor.findViewById(R.id.text_select_btn).performClick();
        idle();
        ColorSeekBar bar = editor.findViewById(R.id.colorSeekbar_FillterColor);
        // A tap in the middle of the bar picks a colour through the bar's own touch handling; 0
        // would mean nothing was picked.
        tap(bar, bar.getWidth() / 2f, bar.getHeight() / 2f);
        int colour = bar.getColor();
        assertNotEquals(0, colour);
        for (int id : TEXTS) {
            assertEquals(colour, ((TextView) editor.findViewById(id)).getCurrentTextColor());
        }
        // Stored per theme, with the shared flag changecoloryesno set to 1.
        assertEquals(colour, prefs().getInt("changecolor_theme6", 0));
        assertEquals(1, prefs().getInt("changecoloryesno", 0));

        assertEquals(colour, ((TextView) editor(6).findViewById(R.id.healthlable)).getCurrentTextColor());
        prefs().edit().putInt("theme_number", 6).commit();
        ChargingScreenActivity2 screen = chargingScreen();
        for (int id : TEXTS) {
            assertEquals(colour, ((TextView) screen.findViewById(id)).getCurrentTextColor());
        }
    }

    @Test
    public void fontFromTheListIsAppliedAndStored() throws Exception {
        ChargingScreenActivity editor = editor(8);
        editor.findViewById(R.id.font_select_btn).performClick();
        idle();
        RecyclerView fonts = editor.findViewById(R.id.rv_font_list);
        // One list row per file in the font asset folder.
        assertEquals(context.getAssets().list("font").length, fonts.getAdapter().getItemCount());
        Typeface before = ((TextView) editor.findViewById(R.id.voltagelable)).getTypeface();
        tapRow(fonts, 2);
        // Row 2 stores its index per theme and sets the shared flag fontyesno.
        assertEquals(2, prefs().getInt("fonts_theme8", -1));
        assertEquals(1, prefs().getInt("fontyesno", 0));
        Typeface chosen = ((TextView) editor.findViewById(R.id.batterypercentage_charging_screen)).getTypeface();
        assertNotSame(before, chosen);
        for (int id : TEXTS) {
            // The same Typeface instance goes to every text.
            assertSame(chosen, ((TextView) editor.findViewById(id)).getTypeface());
        }

        assertNotSame(before, ((TextView) editor(8).findViewById(R.id.voltagelable)).getTypeface());
        prefs().edit().putInt("theme_number", 8).commit();
        ChargingScreenActivity2 screen = chargingScreen();
        Typeface shown = ((TextView) screen.findViewById(R.id.tempture_screen)).getTypeface();
        assertNotSame(before, shown);
        assertSame(shown, ((TextView) screen.findViewById(R.id.charginusborac)).getTypeface());
    }

    @Test
    public void resetClearsTheThemesChoices() {
        ChargingScreenActivity editor = editor(4);
        // Read before any change, so it holds the colour set in the layout.
        int layoutColour = ((TextView) editor.findViewById(R.id.health_screen)).getCurrentTextColor();
        editor.findViewById(R.id.bg_select_btn).performClick();
        idle();
        tapRow((RecyclerView) editor.findViewById(R.id.rv_stickerbday_list), 7);
        editor.findViewById(R.id.text_select_btn).performClick();
        idle();
        ColorSeekBar bar = editor.findViewById(R.id.colorSeekbar_FillterColor);
        // A tap a third of the way along gives a colour different from the layout's.
        tap(bar, bar.getWidth() / 3f, bar.getHeight() / 2f);
        assertNotEquals(layoutColour, ((TextView) editor.findViewById(R.id.health_screen)).getCurrentTextColor());

        editor.findViewById(R.id.reset_select_btn).performClick();
        assertEquals("主题重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        // Reset stores an empty path, colour 0, font -1 and bgyesno 0, and closes the editor.
        assertEquals("", prefs().getString("setbgimage_theme4", null));
        assertEquals(0, prefs().getInt("changecolor_theme4", -1));
        assertEquals(-1, prefs().getInt("fonts_theme4", 0));
        assertEquals(0, prefs().getInt("bgyesno", -1));

        ChargingScreenActivity again = editor(4);
        // Reopened, the editor shows no bitmap background and the layout's colour again.
        assertNull(background(again));
        assertEquals(layoutColour, ((TextView) again.findViewById(R.id.health_screen)).getCurrentTextColor());
    }

    @Test
    public void chargingScreenShowsTheStoredThemeAndClosesOnUnplug() throws InterruptedException {
        prefs().edit().putInt("theme_number", 9).commit();
        ChargingScreenActivity2 screen = chargingScreen();
        // The charging screen keeps its running instance in a static field.
        assertSame(screen, ChargingScreenActivity2.instance);
        assertNotNull(screen.findViewById(R.id.image_battery_charging_screen));
        assertEquals("50%", text(screen, R.id.batterypercentage_charging_screen));
        assertEquals("31.5°", text(screen, R.id.tempture_screen));
        assertEquals("GOOD", text(screen, R.id.health_screen));
        assertEquals("4.0 V", text(screen, R.id.voltagetxt_screen));
        assertEquals("CHARGING (USB)", text(screen, R.id.charginusborac));
        // Theme 9 shows the same live values as the editor, including the 12.5-hour estimate.
        awaitText(screen, R.id.timertodischarge, " 12 hr   30 min");

        // Unplugging finishes the screen; a new one also finishes on Back.
        context.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle();
        assertTrue(screen.isFinishing());
        ChargingScreenActivity2 again = chargingScreen();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void powerConnectedStartsNoScreenWhenSwitchedOffOrNotAllowed() {
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(JalneTorService.class).create();
        // permission_check was never set, so connecting power starts nothing.
        context.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ThemesActivity list = themes();
        // The on button switches the feature off; after that, even with permission_check "yes",
        // nothing starts.
        list.findViewById(R.id.service_switch_on).performClick();
        prefs().edit().putString("permission_check", "yes").commit();
        context.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
