/*
 * Hub screen with three cards, each opening another screen. A card click stores that card's key in
 * pendingTarget and then calls openSelectedScreen. openSelectedScreen compares the key, ignoring
 * case, against the three key fields and starts ChargingAnimationActivity, ThemesActivity or
 * AlarmListActivity.
 */
package app.charging;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.ouhang.zhiqihe.R;

import base.BaseActivity;

public class HomeActivity extends BaseActivity {
    public CardView alarmCard;
    public Animation pushAnim;
    public CardView chargingAnimationCard;
    public CardView chargingScreenCard;
    /**
     * Starts as "back", which matches none of the keys, so openSelectedScreen starts nothing until
     * a card has set it.
     */
    public String pendingTarget = "back";
    public String chargingAnimationKey = "ChargingAnimation";
    public String chargingScreenKey = "ChargingScreen";
    public String setAlarmKey = "SetAlarm";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_slide_from_right, R.anim.activity_slide_to_left);
        setContentView(R.layout.activity_home);
        this.pushAnim = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        ((ImageView) findViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(HomeActivity.this.pushAnim);
                // The back button plays the press animation and then leaves through the normal
                // back handling.
                HomeActivity.this.onBackPressed();
            }
        });
        this.chargingAnimationCard = (CardView) findViewById(R.id.charging_animation_layout);
        this.chargingScreenCard = (CardView) findViewById(R.id.chargingscreen_layout);
        this.alarmCard = (CardView) findViewById(R.id.setalarm_layout);
        this.chargingAnimationCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(HomeActivity.this.pushAnim);
                HomeActivity.this.pendingTarget = HomeActivity.this.chargingAnimationKey;
                HomeActivity.this.openSelectedScreen();
            }
        });
        this.chargingScreenCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(HomeActivity.this.pushAnim);
                // Before the themes screen opens, "settingbtn_visibale" is set to 1 in the
                // "Edge_Light_notification" preferences and committed synchronously, so the flag
                // is stored before the next activity starts.
                SharedPreferences.Editor editor = HomeActivity.this.getSharedPreferences("Edge_Light_notification", MODE_PRIVATE).edit();
                editor.putInt("settingbtn_visibale", 1);
                editor.commit();
                // pendingTarget has to be set before openSelectedScreen runs, because that method
                // reads it to pick the screen.
                HomeActivity.this.pendingTarget = HomeActivity.this.chargingScreenKey;
                HomeActivity.this.openSelectedScreen();
            }
        });
        this.alarmCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(HomeActivity.this.pushAnim);
                HomeActivity.this.pendingTarget = HomeActivity.this.setAlarmKey;
                HomeActivity.this.openSelectedScreen();
            }
        });
    }

    /**
     * At most one branch runs; an unmatched pendingTarget falls through without starting anything.
     */
    public void openSelectedScreen() {
        if (this.pendingTarget.equalsIgnoreCase(this.chargingAnimationKey)) {
            startActivity(new Intent(this, ChargingAnimationActivity.class));
        } else if (this.pendingTarget.equalsIgnoreCase(this.chargingScreenKey)) {
            startActivity(new Intent(this, ThemesActivity.class));
        } else if (this.pendingTarget.equalsIgnoreCase(this.setAlarmKey)) {
            startActivity(new Intent(this, AlarmListActivity.class));
        }
    }
}
