/*
 * Static helpers that start and stop the overlay service through an explicit intent naming
 * JalneTorService, and the table of animation drawables it can play. Callers pick an animation by
 * index into animations, so valid indexes run from 0 to 29.
 */
package service;

import android.content.Context;
import android.content.Intent;

import com.ouhang.zhiqihe.R;

import app.jalnetor.JalneTorService;

/**
 * Starts and stops the charging-animation overlay service and lists the animations it can show.
 */
public class ServiceHelper {
    /**
     * The 30 charging animations, indexed by "Animationnumber".
     */
    public static final int[] animations = {R.drawable.anim1, R.drawable.anim2, R.drawable.anim3, R.drawable.anim4,
            R.drawable.anim5, R.drawable.anim6, R.drawable.anim7, R.drawable.anim8, R.drawable.anim9,
            R.drawable.anim10, R.drawable.anim11, R.drawable.anim12, R.drawable.anim13, R.drawable.anim14,
            R.drawable.anim15, R.drawable.anim16, R.drawable.anim17, R.drawable.anim18, R.drawable.anim19,
            R.drawable.anim20, R.drawable.anim21, R.drawable.anim22, R.drawable.anim23, R.drawable.anim24,
            R.drawable.anim25, R.drawable.anim26, R.drawable.anim27, R.drawable.anim28, R.drawable.anim29,
            R.drawable.anim30};

    public static void stopChargingService(Context context) {
        // Stopping ends the service however many times it was started; stopping one that is not
        // running does nothing.
        context.stopService(new Intent(context, JalneTorService.class));
    }

    public static void startChargingService(Context context) {
        context.startService(new Intent(context, JalneTorService.class));
    }
}
