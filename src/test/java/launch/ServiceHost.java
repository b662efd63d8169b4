/*
 * Stands in for the system's service lifecycle in Robolectric tests, where startService and
 * stopService calls are only recorded. follow() drains the stop queue before the start queue, so a
 * service stopped and started in one batch is destroyed and then rebuilt. It then idles the main
 * looper so work the services posted can run. The controllers live in one map keyed by class name,
 * which get() also reads.
 */
package launch;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for services: Robolectric only records startService and stopService, so
 * follow() destroys each stopped service and then creates (or, if running, starts again) each
 * started one, the way Android does.
 */
public final class ServiceHost {
    private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();

    @SuppressWarnings("unchecked")
    public void follow() throws ClassNotFoundException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent stop; (stop = app.getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = running.remove(stop.getComponent().getClassName());
            if (service != null) service.destroy();
        }
        for (Intent start; (start = app.getNextStartedService()) != null; ) {
            String name = start.getComponent().getClassName();
            if (!running.containsKey(name)) {
                running.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), start).create());
            }
            // A service that is already running only gets another onStartCommand with this intent,
            // and startId 1 is passed every time.
            running.get(name).withIntent(start).startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public <T extends Service> T get(Class<T> type) {
        return type.cast(running.get(type.getName()).get());
    }
}
