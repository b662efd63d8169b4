/*
 * Shows a grid of thirty charging animations and stores the one the user taps. onCreate fills the
 * grid from animationDrawables through AnimationAdapter, and each tap records the grid position in
 * selectedIndex. Positions 0 to 5, and positions above 5 that pass the reward checks, go straight
 * to applyAnimation. Other positions above 5 open a reward-ad dialog whose Watch AD button is
 * handled by ApplyValueListener. applyAnimation writes the choice to the static
 * AnimationState.animationIndex and to the "Animationnumber" preference, then refreshes the grid.
 */
package app.charging;

import android.app.Dialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ouhang.zhiqihe.R;

import java.util.ArrayList;
import java.util.Objects;

import app.ui.AnimationAdapter;

import app.dialog.ApplyValueListener;

import app.dialog.CloseDialogListener;

import prefs.ThemePrefs;

import config.RemoteConfig;

import base.BaseActivity;

import state.AnimationState;

public class AnimationSelectActivity extends BaseActivity {

    public Animation pushAnim;
    /**
     * Indexed by grid position: position 0 is anim1 and position 29 is anim30, and that same
     * position is the value applyAnimation stores.
     */
    public static int[] animationDrawables = {R.drawable.anim1, R.drawable.anim2, R.drawable.anim3, R.drawable.anim4, R.drawable.anim5, R.drawable.anim6, R.drawable.anim7, R.drawable.anim8, R.drawable.anim9, R.drawable.anim10, R.drawable.anim11, R.drawable.anim12, R.drawable.anim13, R.drawable.anim14, R.drawable.anim15, R.drawable.anim16, R.drawable.anim17, R.drawable.anim18, R.drawable.anim19, R.drawable.anim20, R.drawable.anim21, R.drawable.anim22, R.drawable.anim23, R.drawable.anim24, R.drawable.anim25, R.drawable.anim26, R.drawable.anim27, R.drawable.anim28, R.drawable.anim29, R.drawable.anim30};
    public GridView animationGrid;
    public AnimationAdapter adapter;
    public ThemePrefs prefs;
    /**
     * Kept as a string and turned back into an int with Integer.parseInt wherever it is used, so
     * it must only ever hold a decimal position.
     */
    public String selectedIndex = "0";
    /**
     * Reloaded from the default preferences key "rewarded_animation_no" on each tap above position
     * 5; if it equals the tapped position, the ad dialog is skipped.
     */
    public int rewardedAnimationNo = 0;
    /**
     * A position listed here also skips the ad dialog.
     */
    public ArrayList<Integer> unlockedIndices = new ArrayList<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.activity_slide_from_left, R.anim.activity_slide_to_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides this screen in from the right, the reverse of the left slide used when leaving in
        // onBackPressed.
        overridePendingTransition(R.anim.activity_slide_from_right, R.anim.activity_slide_to_left);
        setContentView(R.layout.activity_select_animation);
        this.pushAnim = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        this.prefs = new ThemePrefs(this);
        ((ImageView) findViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationSelectActivity.this.pushAnim);
                AnimationSelectActivity.this.onBackPressed();
            }
        });
        GridView gridView = (GridView) findViewById(R.id.animationlist);
        this.animationGrid = gridView;
        this.adapter = new AnimationAdapter(this, animationDrawables);
        gridView.setAdapter(this.adapter);
        this.animationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                AnimationSelectActivity.this.selectedIndex = String.valueOf(position);
                // Animations after the sixth are rewarded unless already unlocked or ads are disabled
                if (position > 5) {
                    AnimationSelectActivity animationSelectActivity = AnimationSelectActivity.this;
                    animationSelectActivity.rewardedAnimationNo = PreferenceManager.getDefaultSharedPreferences(animationSelectActivity).getInt("rewarded_animation_no", 0);
                    // The dialog appears only when all four checks hold: the position differs from
                    // the stored rewarded number, it is not in unlockedIndices, REMOVE_ADS is
                    // false and GOOGLE_PLAY_STORE_USER_ONLY is true; both flags default to false
                    // when unset. For example, tapping position 8 while rewarded_animation_no is 8
                    // goes straight to applyAnimation(8).
                    if (AnimationSelectActivity.this.rewardedAnimationNo != position && !AnimationSelectActivity.this.unlockedIndices.contains(Integer.parseInt(AnimationSelectActivity.this.selectedIndex)) && !RemoteConfig.getInstance().getBoolean("REMOVE_ADS", false) && RemoteConfig.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                        final AnimationSelectActivity animationSelectActivity2 = AnimationSelectActivity.this;
                        Objects.requireNonNull(animationSelectActivity2);
                        final Dialog dialog = new Dialog(animationSelectActivity2, R.style.TransparentBackground);
                        // FEATURE_NO_TITLE must be requested before setContentView.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_rate);
                        Button yes = (Button) dialog.findViewById(R.id.dialog_conform_btn_yes);
                        Button no = (Button) dialog.findViewById(R.id.dialog_conform_btn_no);
                        ((TextView) dialog.findViewById(R.id.dialog_conform_txt_header)).setText("Reward Ad");
                        ((TextView) dialog.findViewById(R.id.dialog_conform_txt_message)).setText("This battery animation is in rewarded category.\nTo set this animation you have to watch full video Ad.\nTheme will set successfully after watching full video ad.");
                        yes.setText("Watch AD");
                        no.setText("Cancel");
                        // Nothing is applied on this path before the dialog is answered; what
                        // Watch AD does is left to ApplyValueListener.
                        yes.setOnClickListener(new ApplyValueListener(animationSelectActivity2, dialog));
                        no.setOnClickListener(new CloseDialogListener(animationSelectActivity2, dialog));
                        dialog.show();
                        // Returning here keeps the tap from reaching applyAnimation below.
                        return;
                    }
                    AnimationSelectActivity.this.applyAnimation(Integer.parseInt(AnimationSelectActivity.this.selectedIndex));
                    return;
                }
                // Positions 0 to 5 are free and are applied directly.
                AnimationSelectActivity.this.applyAnimation(Integer.parseInt(AnimationSelectActivity.this.selectedIndex));
            }
        });
    }

    /**
     * Takes a grid position without a range check, so callers must pass only positions the grid
     * produced.
     */
    public void applyAnimation(int position) {
        AnimationState.animationIndex = position;
        ThemePrefs themePrefs = this.prefs;
        themePrefs.editor.putInt("Animationnumber", position);
        // commit writes synchronously, so the choice is saved before the grid is refreshed.
        themePrefs.editor.commit();
        AnimationAdapter animationAdapter = this.adapter;
        if (animationAdapter != null) {
            // Redraws the grid after the change; the null check guards a call made before onCreate
            // has created the adapter.
            animationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
