/*
 * Starts one of the app's launcher activities under Robolectric and prints its view tree to
 * standard output. It lists the manifest's MAIN/LAUNCHER entries, picks the one named by the
 * launch system property or else a default, and rejects any name outside that list. Before
 * starting it sends a sticky battery broadcast built from this machine's power-supply readings, so
 * code that reads the battery state finds one. After a second of looper time the content view is
 * printed with print, one line per view with its id, text and visibility.
 */
package launch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, as the README runs it: plays the host's part (the sticky
 * battery broadcast that Android keeps, the launcher intent), starts a MAIN/LAUNCHER activity of
 * the manifest (-Dlaunch=<class>, by default the app's launcher), lets it settle and prints the
 * view tree that shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<String> entries = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(main, 0)) {
            entries.add(info.activityInfo.name);
        }
        String name = System.getProperty("launch", "");
        // With no property, app.charging.StartActivity is used when it is an entry, otherwise the
        // first entry found.
        if (name.isEmpty()) name = entries.contains("app.charging.StartActivity") ? "app.charging.StartActivity" : entries.get(0);
        if (!entries.contains(name)) throw new IllegalArgumentException(name + " is not a launcher entry; entries: " + entries);

        // The battery state Android keeps as a sticky broadcast, from this machine where it has one.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, readInt("capacity", 100))
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, readInt("temp", 250))
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
        // Sticky, so a receiver registered later during the activity's start still gets this
        // intent at once.
        context.sendStickyBroadcast(battery);

        main.setClassName(context, name);
        // Reflection loads the named class; asSubclass throws if it is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
        // Advances the looper clock by one second, so delayed posts such as a start-up animation
        // or timer also run before printing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("== " + name + " ==");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), activity.getResources(), "");
    }

    /**
     * Returns the first readable value named file under any power-supply directory, for example
     * capacity as a percentage or temp in tenths of a degree, where 250 means 25.0.
     */
    private static int readInt(String file, int fallback) {
        try (var dirs = Files.list(Path.of("/sys/class/power_supply"))) {
            for (Path dir : (Iterable<Path>) dirs::iterator) {
                Path p = dir.resolve(file);
                // The text is trimmed before parsing because sysfs values end in a newline.
                if (Files.isReadable(p)) return Integer.parseInt(Files.readString(p).trim());
            }
        } catch (Exception ignored) {
            // no battery on this machine: the fallback stands
        }
        return fallback;
    }

    /**
     * Prints depth first, indenting each level by two more spaces.
     */
    private static void print(View view, Resources res, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids generated at runtime have no resource entry, so the numeric id is printed
                // instead.
                line.append(" #").append(res.getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) line.append(" \"").append(((TextView) view).getText()).append('"');
        // Visible views get no marker; GONE and INVISIBLE views are tagged so hidden parts of the
        // layout remain visible in the output.
        line.append(view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " [gone]" : " [invisible]");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), res, indent + "  ");
        }
    }
}
