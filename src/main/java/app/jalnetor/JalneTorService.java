/*
 * Shows an overlay window above other apps while the service runs, and listens for power connect
 * and disconnect broadcasts through a ChargeReceiver. onCreate does nothing unless overlay
 * permission is granted. With permission it reads shared preferences. When both the animation and
 * charging settings are 1, it builds a window holding a Glide-loaded animation with the stored
 * size, opacity, rotation and edge. Otherwise it adds an empty zero-size window. onDestroy removes
 * the window and unregisters the receiver if they were created.
 */
package app.jalnetor;

import service.ServiceHelper;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

public class JalneTorService extends Service {
    public int windowType;
    public String LOGTAG = "LKJLQ";
    public Context context;
    public WindowManager windowManager;
    public RelativeLayout overlayLayout;
    public WindowManager.LayoutParams layoutParams;
    public ChargeReceiver powerReceiver;


    public IBinder onBind(Intent intent) {
            return null;
        }

    public void onCreate() {
        super.onCreate();
        Log.d(this.LOGTAG, "onCreate");
        this.context = this;
        // TYPE_APPLICATION_OVERLAY is the overlay window type apps use from API 26.
        this.windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        // Without overlay permission nothing is created or registered. onDestroy's null checks then
        // skip removal.
        if (!Settings.canDrawOverlays(this)) {
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences("Edge_Light_notification", MODE_PRIVATE);
        int animationOn = sharedPreferences.getInt("markall", 1);
        int chargingOnOff = sharedPreferences.getInt("chargingonoff", 0);
        // The defaults are markall 1 and chargingonoff 0, so the zero-size branch runs until
        // chargingonoff is stored as 1.
        if (animationOn == 1 && chargingOnOff == 1) {
            // The window is 20 px larger than the image inside it. With the default of 30, the
            // window is 50 by 50 and the image 30 by 30.
            int anim_size = sharedPreferences.getInt("animation_size", 30) + 20;
            // "window" is the value of Context.WINDOW_SERVICE.
            this.windowManager = (WindowManager) getSystemService("window");
            // The window is neither focusable nor touchable, so it takes no key or touch input and
            // touches reach the windows beneath it.
            this.layoutParams = new WindowManager.LayoutParams(anim_size, anim_size, this.windowType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
                    String position = sharedPreferences.getString("position", "BOTTOM");
            // Any stored value other than TOP, LEFT or RIGHT ends up as BOTTOM, the same as BOTTOM
            // itself.
            if (!position.equals("BOTTOM")) {
                if (position.equals("TOP")) {
                    this.layoutParams.gravity = Gravity.TOP;
                } else if (position.equals("LEFT")) {
                    this.layoutParams.gravity = Gravity.LEFT;
                } else if (position.equals("RIGHT")) {
                    this.layoutParams.gravity = Gravity.RIGHT;
                } else {
                    this.layoutParams.gravity = Gravity.BOTTOM;
                }
            } else {
                this.layoutParams.gravity = Gravity.BOTTOM;
            }
            this.powerReceiver = new ChargeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // These strings are the values of Intent.ACTION_POWER_CONNECTED and
            // Intent.ACTION_POWER_DISCONNECTED.
            intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
            intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
            registerReceiver(this.powerReceiver, intentFilter);
            ImageView imageView = new ImageView(this);
            SharedPreferences sharedPreferences1 = this.context.getSharedPreferences("Edge_Light_notification", MODE_PRIVATE);
            // The stored "Animationnumber" must be a valid index into ServiceHelper.animations. The
            // default is 2.
            Glide.with(this.context).load(ServiceHelper.animations[sharedPreferences1.getInt("Animationnumber", 2)]).thumbnail(0.01f).into(imageView);
            int i_anim_size = sharedPreferences1.getInt("animation_size", 30);
            int i_anim_opacity = sharedPreferences1.getInt("animation_opacity", 1);
            int i_anim_rotation = sharedPreferences1.getInt("animation_rotation", 0);
            RelativeLayout relativeLayout = new RelativeLayout(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(i_anim_size, i_anim_size);
            // setAlpha(int) takes 0 to 255. The int preference is passed as is, so the default 1 is
            // nearly transparent.
            imageView.setAlpha(i_anim_opacity);
            // Rotation is in degrees about the view's pivot, so the default of 0 leaves the image
            // upright.
            imageView.setRotation(i_anim_rotation);
            relativeLayout.addView(imageView, layoutParams);
            this.overlayLayout = relativeLayout;
        } else {
            // A 0 by 0 window is still added below and the receiver is still registered, so power
            // events arrive whether or not the animation shows.
            this.windowManager = (WindowManager) getSystemService("window");
            this.layoutParams = new WindowManager.LayoutParams(0, 0, this.windowType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            this.powerReceiver = new ChargeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
            intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
            registerReceiver(this.powerReceiver, intentFilter);
            RelativeLayout relativeLayout = new RelativeLayout(this);
            ImageView imageView = new ImageView(this);
            relativeLayout.addView(imageView, new RelativeLayout.LayoutParams(0, 0));
            this.overlayLayout = relativeLayout;
        }
        // Both branches set overlayLayout and layoutParams, which this call needs.
        this.windowManager.addView(this.overlayLayout, this.layoutParams);
    }

    public void onDestroy() {
        super.onDestroy();
        if (!(this.overlayLayout == null || this.windowManager == null)) {
            // The child views are cleared first, and removeView is given the same layout instance
            // that addView received.
            this.overlayLayout.removeAllViews();
            this.windowManager.removeView(this.overlayLayout);
        }
        // This is null when overlay permission was missing, because the receiver is registered
        // only after that check.
        if (this.powerReceiver != null) {
            unregisterReceiver(this.powerReceiver);
        }
        Log.d(this.LOGTAG, "onDestroy");
    }

    /**
     * START_STICKY lets the system recreate the service, and with it the overlay, after killing
     * it.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(this.LOGTAG, "onStartCommand");
        return START_STICKY;
    }
}
