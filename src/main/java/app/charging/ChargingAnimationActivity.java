/*
 * A settings screen for the charging animation. It loads stored preferences into an on/off switch,
 * four position buttons and sliders for size, opacity and rotation, and writes each change back
 * through the ThemePrefs editor. Most changes, and every resume or back press, restart the
 * charging service with a fixed sequence: set the charging state, set the stop flag, stop the
 * service, clear the flag, start it. The chosen animation index goes into AnimationState in
 * onCreate, and onResume reads it back to redraw the preview.
 */
package app.charging;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.ouhang.zhiqihe.R;

import base.BaseActivity;
import prefs.ThemePrefs;
import service.ServiceHelper;
import state.AnimationState;

public class ChargingAnimationActivity extends BaseActivity {
    public LinearLayout topButton;
    public LinearLayout bottomButton;
    /**
     * Created in onCreate; every listener reads its preferences and writes through its editor, so
     * none of them may run before onCreate assigns it.
     */
    public ThemePrefs settings;
    public LinearLayout leftButton;
    public RelativeLayout rotationSelector;
    public TextView switchText;
    public SeekBar sizeSeekBar;
    public ImageView leftIcon;
    public SeekBar opacitySeekBar;
    public LinearLayout rightButton;
    public SeekBar rotationSeekBar;
    public ImageView animationImage;
    /**
     * Loaded once in onCreate and replayed on the back button each time it is tapped.
     */
    public Animation pushAnimation;
    public LinearLayout animationSelector;
    public ImageView rightIcon;
    public ImageView bottomIcon;
    public ImageView topIcon;
    
    /**
     * Thirty preview drawables read by onResume at AnimationState.animationIndex, so valid indices
     * are 0 to 29; onCreate draws its first preview from ServiceHelper.animations instead.
     */
    public static int[] animationFrames = {R.drawable.anim1, R.drawable.anim2, R.drawable.anim3, R.drawable.anim4, R.drawable.anim5, R.drawable.anim6, R.drawable.anim7, R.drawable.anim8, R.drawable.anim9, R.drawable.anim10, R.drawable.anim11, R.drawable.anim12, R.drawable.anim13, R.drawable.anim14, R.drawable.anim15, R.drawable.anim16, R.drawable.anim17, R.drawable.anim18, R.drawable.anim19, R.drawable.anim20, R.drawable.anim21, R.drawable.anim22, R.drawable.anim23, R.drawable.anim24, R.drawable.anim25, R.drawable.anim26, R.drawable.anim27, R.drawable.anim28, R.drawable.anim29, R.drawable.anim30};

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.settings.setChargingState(0);
        this.settings.setStopService(true);
        ServiceHelper.stopChargingService(this);
        this.settings.setStopService(false);
        // Unlike the switch's off path, leaving the screen ends with the service started again,
        // not stopped.
        ServiceHelper.startChargingService(this);
        finish();
        overridePendingTransition(R.anim.activity_slide_from_left, R.anim.activity_slide_to_right);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set right after super so the enter slide plays as the screen opens; onBackPressed
        // applies the mirror pair on exit.
        overridePendingTransition(R.anim.activity_slide_from_right, R.anim.activity_slide_to_left);
        setContentView(R.layout.activity_charging_animation);
        this.pushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        this.settings = new ThemePrefs(this);
        ((ImageView) findViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(ChargingAnimationActivity.this.pushAnimation);
                // Delegating keeps the button's exit identical to the system back path, restart
                // included.
                ChargingAnimationActivity.this.onBackPressed();
            }
        });
        this.switchText = (TextView) findViewById(R.id.switch_text);
        this.animationSelector = (LinearLayout) findViewById(R.id.select_animation);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.select_size);
        RelativeLayout relativeLayout2 = (RelativeLayout) findViewById(R.id.select_opacity);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.select_position);
        this.rotationSelector = (RelativeLayout) findViewById(R.id.select_rotation);
        this.animationImage = (ImageView) findViewById(R.id.animation_image);
        this.sizeSeekBar = (SeekBar) findViewById(R.id.seek_size);
        this.opacitySeekBar = (SeekBar) findViewById(R.id.seek_opacity);
        this.rotationSeekBar = (SeekBar) findViewById(R.id.seek_rotation);
       
        this.topButton = (LinearLayout) findViewById(R.id.top_btn);
        this.bottomButton = (LinearLayout) findViewById(R.id.bottom_btn);
        this.leftButton = (LinearLayout) findViewById(R.id.left_btn);
        this.rightButton = (LinearLayout) findViewById(R.id.right_btn);
        this.leftIcon = (ImageView) findViewById(R.id.left_icon);
        this.bottomIcon = (ImageView) findViewById(R.id.bottom_icon);
        this.topIcon = (ImageView) findViewById(R.id.top_icon);
        this.rightIcon = (ImageView) findViewById(R.id.right_icon);
        // All four icons are cleared before one is highlighted. A stored value other than the four
        // names leaves all four plain, and with nothing stored the default "BOTTOM" is
        // highlighted.
        resetPositionIcons();
        String string = this.settings.preferences.getString("position", "BOTTOM");
        if (string.equals("BOTTOM")) {
            this.bottomIcon.setImageResource(R.drawable.bottom_blue);
        } else if (string.equals("TOP")) {
            this.topIcon.setImageResource(R.drawable.top_blue);
        } else if (string.equals("LEFT")) {
            this.leftIcon.setImageResource(R.drawable.left_blue);
        } else if (string.equals("RIGHT")) {
            this.rightIcon.setImageResource(R.drawable.right_blue);
        }
        SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.switch_serviceonoff);
        // With no "markall" stored the default 1 shows the switch on. The listener is attached
        // only after setChecked, so setting the initial state fires no toast and no service calls.
        if (this.settings.preferences.getInt("markall", 1) == 1) {
            switchCompat.setChecked(true);
            this.switchText.setText("ON");
        } else {
            switchCompat.setChecked(false);
            this.switchText.setText("OFF");
        }
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                // Turning on stores charging state 1 and runs the full stop and start sequence
                // before saving the switch state and updating the label.
                if (z) {
                    Toast.makeText(ChargingAnimationActivity.this, "Service On", Toast.LENGTH_SHORT).show();
                    ChargingAnimationActivity.this.settings.setChargingState(1);
                    ChargingAnimationActivity.this.settings.setStopService(true);
                    ServiceHelper.stopChargingService(ChargingAnimationActivity.this);
                    ChargingAnimationActivity.this.settings.setStopService(false);
                    ServiceHelper.startChargingService(ChargingAnimationActivity.this);
                    // saveServiceState does not use z; it derives "markall" from the stored
                    // "StopService" flag as it stands at this call, which follows the
                    // setStopService calls above.
                    ChargingAnimationActivity.this.saveServiceState();
                    ChargingAnimationActivity.this.switchText.setText("ON");
                    return;
                }
                // The off path stores charging state 0 and stops the service without starting it
                // again, leaving setStopService(true) as the last flag call before
                // saveServiceState.
                Toast.makeText(ChargingAnimationActivity.this, "Service Off", Toast.LENGTH_SHORT).show();
                ChargingAnimationActivity.this.settings.setChargingState(0);
                ChargingAnimationActivity.this.settings.setStopService(true);
                ServiceHelper.stopChargingService(ChargingAnimationActivity.this);
                ChargingAnimationActivity.this.saveServiceState();
                ChargingAnimationActivity.this.switchText.setText("OFF");
            }
        });
        // Each position button commits its position synchronously, re-highlights only its own
        // icon, then restarts the service, so the new value is written before the start call. The
        // four handlers differ only in the stored string and the icon.
        this.topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThemePrefs prefs = ChargingAnimationActivity.this.settings;
                prefs.editor.putString("position", "TOP");
                prefs.editor.commit();
                ChargingAnimationActivity.this.resetPositionIcons();
                ChargingAnimationActivity.this.topIcon.setImageResource(R.drawable.top_blue);
                ChargingAnimationActivity.this.settings.setChargingState(1);
                ChargingAnimationActivity.this.settings.setStopService(true);
                ServiceHelper.stopChargingService(ChargingAnimationActivity.this);
                ChargingAnimationActivity.this.settings.setStopService(false);
                ServiceHelper.startChargingService(ChargingAnimationActivity.this);
            }
        });
        this.bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThemePrefs prefs = ChargingAnimationActivity.this.settings;
                prefs.editor.putString("position", "BOTTOM");
                prefs.editor.commit();
                ChargingAnimationActivity.this.resetPositionIcons();
                ChargingAnimationActivity.this.bottomIcon.setImageResource(R.drawable.bottom_blue);
                ChargingAnimationActivity.this.settings.setChargingState(1);
                ChargingAnimationActivity.this.settings.setStopService(true);
                ServiceHelper.stopChargingService(ChargingAnimationActivity.this);
                ChargingAnimationActivity.this.settings.setStopService(false);
                ServiceHelper.startChargingService(ChargingAnimationActivity.this);
            }
        });
        this.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThemePrefs prefs = ChargingAnimationActivity.this.settings;
                prefs.editor.putString("position", "LEFT");
                prefs.editor.commit();
                ChargingAnimationActivity.this.resetPositionIcons();
                ChargingAnimationActivity.this.leftIcon.setImageResource(R.drawable.left_blue);
                ChargingAnimationActivity.this.settings.setChargingState(1);
                ChargingAnimationActivity.this.settings.setStopService(true);
                ServiceHelper.stopChargingService(ChargingAnimationActivity.this);
                ChargingAnimationActivity.this.settings.setStopService(false);
                ServiceHelper.startChargingService(ChargingAnimationActivity.this);
            }
        });
        this.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThemePrefs prefs = ChargingAnimationActivity.this.settings;
                prefs.editor.putString("position", "RIGHT");
                prefs.editor.commit();
                ChargingAnimationActivity.this.resetPositionIcons();
                ChargingAnimationActivity.this.rightIcon.setImageResource(R.drawable.right_blue);
                ChargingAnimationActivity.this.settings.setChargingState(1);
                ChargingAnimationActivity.this.settings.setStopService(true);
                ServiceHelper.stopChargingService(ChargingAnimationActivity.this);
                ChargingAnimationActivity.this.settings.setStopService(false);
                ServiceHelper.startChargingService(ChargingAnimationActivity.this);
            }
        });
        // The stored index is used for both ServiceHelper.animations here and animationFrames in
        // onResume, so it has to be valid for both arrays. animationFrames has 30 entries, indices
        // 0 to 29.
        int index = this.settings.getAnimationIndex();
        // onResume reads only AnimationState.animationIndex, not the settings, so whatever that
        // field holds when the screen resumes decides the preview.
        AnimationState.animationIndex = index;
        // thumbnail(0.01f) makes Glide show a load of the same resource at one percent size first,
        // while the full image loads.
        Glide.with(this).load(ServiceHelper.animations[index]).thumbnail(0.01f).into(this.animationImage);
        this.animationSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the animation picker; coming back triggers onResume, which redraws the
                // preview from AnimationState and restarts the service.
                ChargingAnimationActivity.this.startActivity(new Intent(ChargingAnimationActivity.this, AnimationSelectActivity.class));
            }
        });
        this.rotationSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Progress 0 to 90 maps to stored sizes 50 to 950 in steps of 10. Reading back reverses
        // this: a stored 200 gives 200 / 10 - 5 = 15, and 15 stores (15 + 5) * 10 = 200. The
        // default 30 gives -2, which SeekBar clamps to 0. Integer division drops the last digit,
        // so a stored 205 also opens at 15.
        this.sizeSeekBar.setMax(90);
        // The sliders open at the stored values, set before the listeners so opening stores nothing.
        this.sizeSeekBar.setProgress(this.settings.preferences.getInt("animation_size", 30) / 10 - 5);
        this.sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                ThemePrefs prefs = ChargingAnimationActivity.this.settings;
                // Committed on every progress step, including steps set from code once the
                // listener is attached.
                prefs.editor.putInt("animation_size", (i + 5) * 10);
                prefs.editor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The restart waits for the finger to lift, so a drag that fires many
                // onProgressChanged calls restarts the service once, after its last commit.
                ChargingAnimationActivity.this.settings.setChargingState(1);
                ChargingAnimationActivity.this.settings.setStopService(true);
                ServiceHelper.stopChargingService(ChargingAnimationActivity.this);
                ChargingAnimationActivity.this.settings.setStopService(false);
                ServiceHelper.startChargingService(ChargingAnimationActivity.this);
            }
        });
        // Progress 0 to 254 maps to stored opacity 1 to 255 by adding 1, so a stored 0 is never
        // written here. The default 1 opens at progress 0, and 255 opens at 254.
        this.opacitySeekBar.setMax(254);
        this.opacitySeekBar.setProgress(this.settings.preferences.getInt("animation_opacity", 1) - 1);
        this.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                ThemePrefs prefs = ChargingAnimationActivity.this.settings;
                // Stored value is progress plus one, the inverse of the minus one used when the
                // slider opens.
                prefs.editor.putInt("animation_opacity", i + 1);
                prefs.editor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ChargingAnimationActivity.this.settings.setChargingState(1);
                ChargingAnimationActivity.this.settings.setStopService(true);
                ServiceHelper.stopChargingService(ChargingAnimationActivity.this);
                ChargingAnimationActivity.this.settings.setStopService(false);
                ServiceHelper.startChargingService(ChargingAnimationActivity.this);
            }
        });
        // Rotation is stored as the raw progress, 0 to 360, so both ends of the range, which give
        // the same angle, can be stored.
        this.rotationSeekBar.setMax(360);
        this.rotationSeekBar.setProgress(this.settings.preferences.getInt("animation_rotation", 0));
        this.rotationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                ThemePrefs prefs = ChargingAnimationActivity.this.settings;
                prefs.editor.putInt("animation_rotation", i);
                prefs.editor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same lift-to-restart rule as the size slider: one restart per drag, after the
                // last committed value.
                ChargingAnimationActivity.this.settings.setChargingState(1);
                ChargingAnimationActivity.this.settings.setStopService(true);
                ServiceHelper.stopChargingService(ChargingAnimationActivity.this);
                ChargingAnimationActivity.this.settings.setStopService(false);
                ServiceHelper.startChargingService(ChargingAnimationActivity.this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This indexes animationFrames, while onCreate indexed ServiceHelper.animations with the
        // same value, so the preview shown first and the one shown after any resume come from
        // different arrays.
        Glide.with(this).load(animationFrames[AnimationState.animationIndex]).thumbnail(0.01f).into(this.animationImage);
        this.settings.setChargingState(1);
        this.settings.setStopService(true);
        ServiceHelper.stopChargingService(this);
        this.settings.setStopService(false);
        ServiceHelper.startChargingService(this);
    }

    // Stores 1 in "markall" unless the service was flagged as stopped.
    public void saveServiceState() {
        // Worked cases: "StopService" stored true gives 0, false or absent gives the default 1.
        // The value is committed at once, so a later read of "markall" in onCreate sees it.
        SharedPreferences prefs = this.settings.preferences;
        int i = 1;
        if (prefs.getBoolean("StopService", false)) {
            i = 0;
        }
        this.settings.editor.putInt("markall", i);
        this.settings.editor.commit();
    }

    /**
     * Puts all four icons back to their plain drawables. Callers then set exactly one highlighted
     * icon, so at most one is highlighted at a time.
     */
    public void resetPositionIcons() {
        this.bottomIcon.setImageResource(R.drawable.bottom);
        this.topIcon.setImageResource(R.drawable.top);
        this.leftIcon.setImageResource(R.drawable.left);
        this.rightIcon.setImageResource(R.drawable.right);
    }
}
