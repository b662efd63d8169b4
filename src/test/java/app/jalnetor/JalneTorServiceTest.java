/*
 * Tests the overlay service by opening the animation settings activity and taking the service
 * intent it started. They create and start JalneTorService with that intent, then inspect the
 * windows held by the shadow window manager. The animation and its size, opacity, rotation and
 * position come from the "Edge_Light_notification" preferences, which each test writes before
 * start(). overlays() keeps only TYPE_APPLICATION_OVERLAY windows, and receiverRegistered() needs
 * the same receiver for both power-connected and power-disconnected.
 */
package app.jalnetor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ouhang.zhiqihe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import app.charging.ChargingAnimationActivity;
import app.charging.RequestedImage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The overlay service, started the way the animation settings start it.
 */
@RunWith(RobolectricTestRunner.class)
public class JalneTorServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("Edge_Light_notification", 0);

    private ServiceController<JalneTorService> start() {
        // setup() runs the activity lifecycle, during which it starts the service.
        // getNextStartedService() hands back that intent, so the service sees the same extras the
        // settings screen sends.
        Robolectric.buildActivity(ChargingAnimationActivity.class).setup();
        Intent intent = shadowOf(app).getNextStartedService();
        // startCommand(0, 1) delivers the intent with no flags and start id 1. Idling then runs
        // work the service posted while starting.
        ServiceController<JalneTorService> service = Robolectric.buildService(JalneTorService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /** The overlay windows, apart from the settings screen's own window. */
    private List<View> overlays() {
        List<View> views = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                views.add(view);
            }
        }
        return views;
    }

    private boolean receiverRegistered(JalneTorService service) {
        return shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_POWER_CONNECTED)).contains(service.powerReceiver)
                && shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_POWER_DISCONNECTED)).contains(service.powerReceiver);
    }

    @Test
    public void overlayShowsTheChosenAnimation() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // The assertions expect Animationnumber 9 to show anim10, and a window 20 px larger on
        // each side than the 200 px image.
        prefs.edit().putInt("Animationnumber", 9).putInt("animation_size", 200).putInt("animation_opacity", 128)
                .putInt("animation_rotation", 45).putString("position", "TOP").commit();
        ServiceController<JalneTorService> controller = start();
        // Starting the service stores chargingonoff as 1. The -1 default would reveal that nothing
        // was written.
        assertEquals(1, prefs.getInt("chargingonoff", -1));
        List<View> views = overlays();
        assertEquals(1, views.size());
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) views.get(0).getLayoutParams();
        assertEquals(220, window.width);
        assertEquals(220, window.height);
        assertEquals(Gravity.TOP, window.gravity);
        ImageView image = (ImageView) ((ViewGroup) views.get(0)).getChildAt(0);
        assertEquals(200, image.getLayoutParams().width);
        assertEquals(128, image.getImageAlpha());
        assertEquals(45f, image.getRotation(), 0f);
        assertEquals(R.drawable.anim10, RequestedImage.of(image));
        assertTrue(receiverRegistered(controller.get()));

        // Destroying the service removes its overlay window.
        controller.destroy();
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void overlayIsEmptyWhenOffOrNotAllowed() {
        ShadowSettings.setCanDrawOverlays(true);
        // With markall 0, the service still adds an overlay, but it is 0 by 0, and the power
        // receivers stay registered.
        prefs.edit().putInt("markall", 0).commit();
        ServiceController<JalneTorService> controller = start();
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) overlays().get(0).getLayoutParams();
        assertEquals(0, window.width);
        assertEquals(0, window.height);
        assertTrue(receiverRegistered(controller.get()));
        controller.destroy();

        // Without overlay permission, no window is added and no receiver is registered, even with
        // markall set to 1.
        ShadowSettings.setCanDrawOverlays(false);
        prefs.edit().putInt("markall", 1).commit();
        controller = start();
        assertTrue(overlays().isEmpty());
        assertTrue(!receiverRegistered(controller.get()));
    }
}
