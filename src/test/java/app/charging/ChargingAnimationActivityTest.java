/*
 * Robolectric tests of the animation settings screen, which keeps its choices in the
 * Edge_Light_notification preferences and restarts JalneTorService after changes. open() goes
 * through the home screen's card and already expects one restart from the opening itself;
 * restarted() then checks each later change for a stop followed by exactly one start. Because the
 * shadow's service queues are drained as they are read, every check sees only what happened since
 * the one before.
 */
package app.charging;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.ouhang.zhiqihe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.jalnetor.JalneTorService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The animation settings, opened from the menu's first card.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargingAnimationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("Edge_Light_notification", 0);

    private ActivityController<ChargingAnimationActivity> open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        home.findViewById(R.id.charging_animation_layout).performClick();
        ActivityController<ChargingAnimationActivity> controller =
                Robolectric.buildActivity(ChargingAnimationActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the screen restarts the service even when the stored switch is off, as the
        // second open in switchTurnsTheOverlayOffAndOn shows.
        assertTrue(restarted());
        return controller;
    }

    /** The overlay service was stopped and then started again, and nothing more. */
    private boolean restarted() {
        // getNextStoppedService and getNextStartedService remove what they return, so calling this
        // consumes the recorded intents.
        Intent stopped = shadowOf(app).getNextStoppedService();
        Intent started = shadowOf(app).getNextStartedService();
        String name = JalneTorService.class.getName();
        // The last condition demands that no second start is queued, so an extra start fails the
        // check.
        return stopped != null && started != null && name.equals(stopped.getComponent().getClassName())
                && name.equals(started.getComponent().getClassName()) && shadowOf(app).getNextStartedService() == null;
    }

    @Test
    public void switchTurnsTheOverlayOffAndOn() {
        ChargingAnimationActivity activity = open().get();
        SwitchCompat onOff = activity.findViewById(R.id.switch_serviceonoff);
        TextView text = activity.findViewById(R.id.switch_text);
        // With nothing stored, the switch opens checked.
        assertTrue(onOff.isChecked());
        assertEquals("ON", text.getText().toString());

        onOff.performClick();
        assertEquals("OFF", text.getText().toString());
        assertEquals("Service Off", ShadowToast.getTextOfLatestToast());
        // Off writes 0 to both markall and chargingonoff and only stops the service; no start
        // follows.
        assertEquals(0, prefs.getInt("markall", -1));
        assertEquals(0, prefs.getInt("chargingonoff", -1));
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertNull(shadowOf(app).getNextStartedService());

        // Opened again, the screen shows the stored OFF without a toast or a change.
        ShadowToast.reset();
        activity = open().get();
        onOff = activity.findViewById(R.id.switch_serviceonoff);
        text = activity.findViewById(R.id.switch_text);
        assertFalse(onOff.isChecked());
        assertEquals("OFF", text.getText().toString());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, prefs.getInt("markall", -1));

        // Turning it back on writes 1 to both keys and restarts the service.
        onOff.performClick();
        assertEquals("ON", text.getText().toString());
        assertEquals("Service On", ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs.getInt("markall", -1));
        assertEquals(1, prefs.getInt("chargingonoff", -1));
        assertTrue(restarted());
    }

    /**
     * The drawable resource the icon was created from, as recorded by Robolectric's shadow.
     */
    private int shown(ChargingAnimationActivity activity, int icon) {
        return shadowOf(((ImageView) activity.findViewById(icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void positionButtonsStoreAndHighlight() {
        ChargingAnimationActivity activity = open().get();
        // Bottom is highlighted before any button is pressed.
        assertEquals(R.drawable.bottom_blue, shown(activity, R.id.bottom_icon));
        int[] buttons = {R.id.top_btn, R.id.left_btn, R.id.right_btn, R.id.bottom_btn};
        int[] icons = {R.id.top_icon, R.id.left_icon, R.id.right_icon, R.id.bottom_icon};
        int[] blue = {R.drawable.top_blue, R.drawable.left_blue, R.drawable.right_blue, R.drawable.bottom_blue};
        int[] plain = {R.drawable.top, R.drawable.left, R.drawable.right, R.drawable.bottom};
        String[] names = {"TOP", "LEFT", "RIGHT", "BOTTOM"};
        // Each press stores its position's name, turns only its own icon blue and the other three
        // plain, and restarts the service.
        for (int b = 0; b < 4; b++) {
            activity.findViewById(buttons[b]).performClick();
            assertEquals(names[b], prefs.getString("position", null));
            for (int i = 0; i < 4; i++) {
                assertEquals(i == b ? blue[i] : plain[i], shown(activity, icons[i]));
            }
            assertTrue(restarted());
        }
    }

    @Test
    public void slidersShowAndStoreTheirValues() {
        // Stored values don't map one-to-one onto progress: 200 opens as 15 and 254 as 253, while
        // rotation 90 opens as 90.
        prefs.edit().putInt("animation_size", 200).putInt("animation_opacity", 254).putInt("animation_rotation", 90).commit();
        ChargingAnimationActivity activity = open().get();
        SeekBar[] bars = {activity.findViewById(R.id.seek_size), activity.findViewById(R.id.seek_opacity), activity.findViewById(R.id.seek_rotation)};
        int[] opened = {15, 253, 90};
        String[] keys = {"animation_size", "animation_opacity", "animation_rotation"};
        int[] stored = {50, 1, 360};
        for (int i = 0; i < 3; i++) {
            assertEquals(opened[i], bars[i].getProgress());
            // Size and opacity go to 0 and rotation to 360; the stored results, 50, 1 and 360,
            // show that the first two are not stored as raw progress.
            bars[i].setProgress(i == 2 ? 360 : 0);
            assertEquals(stored[i], prefs.getInt(keys[i], -1));
            // setProgress stores straight away but restarts nothing; only the end of a touch
            // triggers the restart.
            assertNull(shadowOf(app).getNextStartedService());
            shadowOf(bars[i]).getOnSeekBarChangeListener().onStopTrackingTouch(bars[i]);
            assertTrue(restarted());
        }
    }

    @Test
    public void previewShowsTheChosenAnimation() throws Exception {
        prefs.edit().putInt("Animationnumber", 4).commit();
        ActivityController<ChargingAnimationActivity> controller = open();
        ChargingAnimationActivity activity = controller.get();
        ImageView preview = activity.findViewById(R.id.animation_image);
        // Animationnumber counts from 0 while the drawables are numbered from 1: 4 shows anim5,
        // and 2 later shows anim3.
        assertEquals(R.drawable.anim5, RequestedImage.of(preview));

        activity.findViewById(R.id.select_animation).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The settings screen is paused and stopped as it would be under the picker, then
        // restarted and resumed after the picker closes, which reloads the preview and restarts
        // the service.
        controller.pause().stop();
        AnimationSelectActivity picker = Robolectric.buildActivity(AnimationSelectActivity.class, pick).setup().get();
        ((GridView) picker.findViewById(R.id.animationlist)).performItemClick(null, 2, 2);
        picker.onBackPressed();
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.anim3, RequestedImage.of(preview));
        assertTrue(restarted());

        // Leaving with Back writes 0 to chargingonoff, restarts the service once more and finishes
        // the screen.
        activity.onBackPressed();
        assertEquals(0, prefs.getInt("chargingonoff", -1));
        assertTrue(restarted());
        assertTrue(activity.isFinishing());
    }
}
