/*
 * Lets the user pick one of ten charging-screen themes, open the editor for any of them, and
 * switch the charging screen service on or off. onCreate binds ten label views and ten edit icons,
 * reads the stored service flag and theme number to set the starting icons and highlight, and
 * installs every click listener. Label taps lead to applyTheme, which highlights one label/icon
 * pair and commits the theme number. That happens at once, or, for themes 3 to 10 under certain
 * remote flags, through showRewardDialog. The selected* fields carry the tapped theme from the
 * label listener to the dialog's confirm button, and edit icons go through openEditor to
 * ChargingScreenActivity with the theme number as a string extra.
 */
package app.charging;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ouhang.zhiqihe.R;

import java.util.ArrayList;

import service.ServiceHelper;
import config.RemoteConfig;
import prefs.ThemePrefs;
import base.BaseActivity;

public class ThemesActivity extends BaseActivity {

    /**
     * A single Animation, loaded once in onCreate, is started on every tapped view: the back
     * arrow, both switch images, the ten labels and the ten edit icons. The dialog buttons do not
     * use it.
     */
    public Animation clickAnimation;
    /**
     * Edit icons numbered 1 to 10 by name. selectedIcon has no view of its own: it points at the
     * edit icon that belongs to the last tapped label, and it is null until a label is tapped.
     */
    public ImageView theme1EditIcon, theme2EditIcon, theme3EditIcon, theme4EditIcon, theme5EditIcon,
            theme6EditIcon, theme7EditIcon, theme8EditIcon, theme9EditIcon, theme10EditIcon, selectedIcon;

    /**
     * Two overlapping switch images. onCreate and both click handlers set one to VISIBLE and the
     * other to GONE, so exactly one shows at a time, matching the charging_screen preference.
     */
    public ImageView serviceOffIcon, serviceOnIcon;

    /**
     * Theme labels 1 to 10. selectedLabel likewise points at the last tapped label and is null
     * until the first tap.
     */
    public TextView theme1On, theme2On, theme3On, theme4On, theme5On, theme6On,
            theme7On, theme8On, theme9On, theme10On, selectedLabel;

    /**
     * Created in onCreate. Its preferences object supplies the charging_screen read, and its
     * editor carries the charging_screen and theme_number writes made in this class.
     */
    public ThemePrefs prefs;
    /**
     * Theme number of the last tapped label, kept as text ("1" to "10") and turned back into an
     * int with Integer.parseInt each time a theme is applied. Every value assigned here parses
     * cleanly, so parseInt does not throw on these paths. The default is "1".
     */
    public String selectedId = "1";

    /**
     * Refreshed from ThemePrefs.readThemeNumber on each tap of labels 3 to 10 and compared with
     * the tapped number. Labels 1 and 2 never read or change it.
     */
    public int currentTheme = 0;

    /**
     * Theme numbers that let labels 3 to 10 skip the reward dialog. The handlers test membership
     * with an Integer from parseInt, so entries must be boxed numbers such as 5, not strings such
     * as "5".
     */
    public ArrayList<Integer> unlockedThemes = new ArrayList<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Exits with the mirror of the entry slide. overridePendingTransition has to follow finish
        // so the platform applies it to this exit instead of the default transition.
        overridePendingTransition(R.anim.activity_slide_from_left, R.anim.activity_slide_to_right);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView so the entry slides in from the right in place of the
        // default activity transition. onBackPressed uses the reversed pair.
        overridePendingTransition(
                R.anim.activity_slide_from_right,
                R.anim.activity_slide_to_left);


        // Every findViewById below depends on this layout being set first. An id missing from it
        // gives null, and the setOnClickListener call that follows would then throw.
        setContentView(R.layout.activity_themes);

        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);


        // Must exist before the charging_screen read and the saved-theme highlight later in
        // onCreate, both of which go through it.
        prefs = new ThemePrefs(this);

        // Views are bound by number, so label N, edit icon N and theme number N always refer to
        // the same theme throughout this class.
        theme1On = (TextView) findViewById(R.id.theme1_on);
        theme2On = (TextView) findViewById(R.id.theme2_on);
        theme3On = (TextView) findViewById(R.id.theme3_on);
        theme4On = (TextView) findViewById(R.id.theme4_on);
        theme5On = (TextView) findViewById(R.id.theme5_on);
        theme6On = (TextView) findViewById(R.id.theme6_on);
        theme7On = (TextView) findViewById(R.id.theme7_on);
        theme8On = (TextView) findViewById(R.id.theme8_on);
        theme9On = (TextView) findViewById(R.id.theme9_on);
        theme10On = (TextView) findViewById(R.id.theme10_on);

        theme1EditIcon = (ImageView) findViewById(R.id.theme1_edit);
        theme2EditIcon = (ImageView) findViewById(R.id.theme2_edit);
        theme3EditIcon = (ImageView) findViewById(R.id.theme3_edit);
        theme4EditIcon = (ImageView) findViewById(R.id.theme4_edit);
        theme5EditIcon = (ImageView) findViewById(R.id.theme5_edit);
        theme6EditIcon = (ImageView) findViewById(R.id.theme6_edit);
        theme7EditIcon = (ImageView) findViewById(R.id.theme7_edit);
        theme8EditIcon = (ImageView) findViewById(R.id.theme8_edit);
        theme9EditIcon = (ImageView) findViewById(R.id.theme9_edit);
        theme10EditIcon = (ImageView) findViewById(R.id.theme10_edit);

        serviceOffIcon = (ImageView) findViewById(R.id.service_switch_off);
        serviceOnIcon = (ImageView) findViewById(R.id.service_switch_on);


        // The back arrow calls onBackPressed, so it leaves with the same slide transition as the
        // system back key.
        ImageView back_btn = (ImageView) findViewById(R.id.back_btn);

        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                onBackPressed();
            }
        });


        // The fallback of 1 means a device with no stored value shows the service as on. Any
        // stored value other than 1, not only 0, shows it as off.
        int isServiceOn = prefs.preferences.getInt("charging_screen", 1);
        if (isServiceOn == 1) {
            serviceOffIcon.setVisibility(View.GONE);
            serviceOnIcon.setVisibility(View.VISIBLE);
        } else {
            serviceOffIcon.setVisibility(View.VISIBLE);
            serviceOnIcon.setVisibility(View.GONE);
        }

        // Tapping the off image turns the setting on. The icons swap, and charging_screen becomes
        // 1 and is committed synchronously before the service is stopped and started again, so the
        // value is already stored when the restart begins.
        serviceOffIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                serviceOffIcon.setVisibility(View.GONE);
                serviceOnIcon.setVisibility(View.VISIBLE);
                prefs.editor.putInt("charging_screen", 1);
                prefs.editor.commit();
                Toast.makeText(ThemesActivity.this, "打开充电屏幕服务!!!", Toast.LENGTH_SHORT).show();

                // The stop flag is true only around stopChargingService and is set back to
                // false before the service is started again. Keep this order when adding steps
                // between the two calls.
                prefs.setChargingState(0);
                prefs.setStopService(true);

                ServiceHelper.stopChargingService(ThemesActivity.this);

                prefs.setStopService(false);
                ServiceHelper.startChargingService(ThemesActivity.this);
            }
        });

        // Tapping the on image turns the setting off. It swaps the icons and commits
        // charging_screen as 0. Unlike the turn-on path, it resets no charging state and makes no
        // ServiceHelper call.
        serviceOnIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                serviceOffIcon.setVisibility(View.VISIBLE);
                serviceOnIcon.setVisibility(View.GONE);
                prefs.editor.putInt("charging_screen", 0);
                prefs.editor.commit();
                Toast.makeText(ThemesActivity.this, "关闭充电屏幕服务!!!", Toast.LENGTH_SHORT).show();

            }
        });


        // Themes 1 and 2 are applied straight away. They do not check the current theme, the
        // unlocked list or either remote flag.
        theme1On.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);

                // The selection fields are updated on every label tap, whichever branch follows,
                // so they always describe the last tapped theme.
                selectedLabel = theme1On;
                selectedIcon = theme1EditIcon;
                selectedId = "1";

                applyTheme(Integer.parseInt(selectedId), theme1On, theme1EditIcon);

            }
        });

        theme2On.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);

                selectedLabel = theme2On;
                selectedIcon = theme2EditIcon;
                selectedId = "2";


                applyTheme(Integer.parseInt(selectedId), theme2On, theme2EditIcon);

            }
        });

        theme3On.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);

                selectedLabel = theme3On;
                selectedIcon = theme3EditIcon;
                selectedId = "3";
                // Read at tap time, not cached, and stored in currentTheme for the comparison just
                // below.
                currentTheme = ThemePrefs.readThemeNumber(ThemesActivity.this);

                // A theme other than the current one asks for a reward ad unless it is unlocked or ads are removed
                if (currentTheme != 3) {
                    // contains receives the Integer from parseInt, so it compares by value with
                    // the list entries. For example, a list holding 3 matches here.
                    if (!unlockedThemes.contains(Integer.parseInt(selectedId))) {
                        // When REMOVE_ADS is true, the theme is applied whatever the second flag
                        // says. false is passed as the fallback for both keys.
                        if (!RemoteConfig.getInstance().getBoolean("REMOVE_ADS", false)) {

                            if (RemoteConfig.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {

                                // This is the only branch that does not apply the theme at once.
                                // Nothing changes until the dialog's confirm button, which uses
                                // the selection fields set above. Example: stored theme 4, tap 3,
                                // list without 3, REMOVE_ADS false and GOOGLE_PLAY_STORE_USER_ONLY
                                // true gives the dialog. With the last flag false, theme 3 is
                                // applied immediately.
                                showRewardDialog();
                            } else {
                                applyTheme(Integer.parseInt(selectedId), theme3On, theme3EditIcon);

                            }

                        } else {
                            applyTheme(Integer.parseInt(selectedId), theme3On, theme3EditIcon);

                        }

                    } else {
                        applyTheme(Integer.parseInt(selectedId), theme3On, theme3EditIcon);

                    }


                } else {
                    // Tapping the theme that is already current reapplies it. The same pair is
                    // highlighted and the same number is committed again.
                    applyTheme(Integer.parseInt(selectedId), theme3On, theme3EditIcon);

                }


            }
        });

        // Themes 4 to 10 repeat the theme 3 gate with their own number. A change to the gate has
        // to be made in each of these eight handlers to keep them alike.
        theme4On.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);

                selectedLabel = theme4On;
                selectedIcon = theme4EditIcon;
                selectedId = "4";
                currentTheme = ThemePrefs.readThemeNumber(ThemesActivity.this);


                if (currentTheme != 4) {
                    if (!unlockedThemes.contains(Integer.parseInt(selectedId))) {
                        if (!RemoteConfig.getInstance().getBoolean("REMOVE_ADS", false)) {

                            if (RemoteConfig.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {

                                // As for theme 3, the dialog path leaves the stored theme and
                                // highlight unchanged until the user confirms.
                                showRewardDialog();
                            } else {
                                applyTheme(Integer.parseInt(selectedId), theme4On, theme4EditIcon);

                            }

                        } else {
                            applyTheme(Integer.parseInt(selectedId), theme4On, theme4EditIcon);

                        }

                    } else {
                        applyTheme(Integer.parseInt(selectedId), theme4On, theme4EditIcon);

                    }


                } else {
                    applyTheme(Integer.parseInt(selectedId), theme4On, theme4EditIcon);

                }


            }
        });

        theme5On.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);

                selectedLabel = theme5On;
                selectedIcon = theme5EditIcon;
                selectedId = "5";
                currentTheme = ThemePrefs.readThemeNumber(ThemesActivity.this);


                if (currentTheme != 5) {
                    if (!unlockedThemes.contains(Integer.parseInt(selectedId))) {
                        if (!RemoteConfig.getInstance().getBoolean("REMOVE_ADS", false)) {
                            if (RemoteConfig.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {

                                // Example: stored theme 5 would skip this whole gate through the
                                // outer else. Any other stored number with the same flags reaches
                                // this dialog.
                                showRewardDialog();
                            } else {
                                applyTheme(Integer.parseInt(selectedId), theme5On, theme5EditIcon);

                            }

                        } else {
                            applyTheme(Integer.parseInt(selectedId), theme5On, theme5EditIcon);

                        }


                    } else {
                        applyTheme(Integer.parseInt(selectedId), theme5On, theme5EditIcon);

                    }


                } else {
                    applyTheme(Integer.parseInt(selectedId), theme5On, theme5EditIcon);

                }


            }
        });

        theme6On.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);

                selectedLabel = theme6On;
                selectedIcon = theme6EditIcon;
                selectedId = "6";
                currentTheme = ThemePrefs.readThemeNumber(ThemesActivity.this);


                if (currentTheme != 6) {
                    if (!unlockedThemes.contains(Integer.parseInt(selectedId))) {
                        if (!RemoteConfig.getInstance().getBoolean("REMOVE_ADS", false)) {

                            if (RemoteConfig.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {

                                // The dialog reads selectedLabel and selectedIcon, which at this
                                // point are theme6On and theme6EditIcon.
                                showRewardDialog();
                            } else {
                                applyTheme(Integer.parseInt(selectedId), theme6On, theme6EditIcon);


                            }

                        } else {
                            applyTheme(Integer.parseInt(selectedId), theme6On, theme6EditIcon);

                        }

                    } else {
                        applyTheme(Integer.parseInt(selectedId), theme6On, theme6EditIcon);

                    }


                } else {
                    applyTheme(Integer.parseInt(selectedId), theme6On, theme6EditIcon);

                }


            }
        });

        theme7On.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);

                selectedLabel = theme7On;
                selectedIcon = theme7EditIcon;
                selectedId = "7";
                currentTheme = ThemePrefs.readThemeNumber(ThemesActivity.this);


                if (currentTheme != 7) {
                    if (!unlockedThemes.contains(Integer.parseInt(selectedId))) {
                        if (!RemoteConfig.getInstance().getBoolean("REMOVE_ADS", false)) {

                            if (RemoteConfig.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {

                                showRewardDialog();
                            } else {
                                applyTheme(Integer.parseInt(selectedId), theme7On, theme7EditIcon);

                            }

                        } else {
                            applyTheme(Integer.parseInt(selectedId), theme7On, theme7EditIcon);

                        }

                    } else {
                        applyTheme(Integer.parseInt(selectedId), theme7On, theme7EditIcon);

                    }


                } else {
                    applyTheme(Integer.parseInt(selectedId), theme7On, theme7EditIcon);

                }


            }

        });


        theme8On.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);

                selectedLabel = theme8On;
                selectedIcon = theme8EditIcon;
                selectedId = "8";
                // Like every gated handler, this reads the stored number only after the selection
                // fields are set, so the fields are ready for either outcome.
                currentTheme = ThemePrefs.readThemeNumber(ThemesActivity.this);


                if (currentTheme != 8) {
                    if (!unlockedThemes.contains(Integer.parseInt(selectedId))) {
                        if (!RemoteConfig.getInstance().getBoolean("REMOVE_ADS", false)) {

                            if (RemoteConfig.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {

                                showRewardDialog();
                            } else {
                                applyTheme(Integer.parseInt(selectedId), theme8On, theme8EditIcon);

                            }

                        } else {
                            applyTheme(Integer.parseInt(selectedId), theme8On, theme8EditIcon);

                        }

                    } else {
                        applyTheme(Integer.parseInt(selectedId), theme8On, theme8EditIcon);

                    }


                } else {
                    applyTheme(Integer.parseInt(selectedId), theme8On, theme8EditIcon);

                }


            }
        });


        theme9On.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);

                selectedLabel = theme9On;
                selectedIcon = theme9EditIcon;
                selectedId = "9";


                currentTheme = ThemePrefs.readThemeNumber(ThemesActivity.this);


                if (currentTheme != 9) {
                    if (!unlockedThemes.contains(Integer.parseInt(selectedId))) {
                        if (!RemoteConfig.getInstance().getBoolean("REMOVE_ADS", false)) {

                            if (RemoteConfig.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {

                                // Cancelling this dialog keeps whichever pair was highlighted
                                // before theme 9 was tapped.
                                showRewardDialog();
                            } else {
                                applyTheme(Integer.parseInt(selectedId), theme9On, theme9EditIcon);

                            }

                        } else {
                            applyTheme(Integer.parseInt(selectedId), theme9On, theme9EditIcon);

                        }

                    } else {
                        applyTheme(Integer.parseInt(selectedId), theme9On, theme9EditIcon);

                    }


                } else {
                    applyTheme(Integer.parseInt(selectedId), theme9On, theme9EditIcon);

                }


            }
        });


        theme10On.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);

                selectedLabel = theme10On;
                selectedIcon = theme10EditIcon;
                // This is the only two-digit id. parseInt gives 10, which matches the last branch
                // of the saved-theme highlight at the end of onCreate.
                selectedId = "10";


                currentTheme = ThemePrefs.readThemeNumber(ThemesActivity.this);


                if (currentTheme != 10) {
                    if (!unlockedThemes.contains(Integer.parseInt(selectedId))) {
                        if (!RemoteConfig.getInstance().getBoolean("REMOVE_ADS", false)) {

                            if (RemoteConfig.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {

                                // Same gate as themes 3 to 9. Confirming applies 10 through
                                // selectedId.
                                showRewardDialog();
                            } else {
                                applyTheme(Integer.parseInt(selectedId), theme10On, theme10EditIcon);

                            }

                        } else {
                            applyTheme(Integer.parseInt(selectedId), theme10On, theme10EditIcon);

                        }

                    } else {
                        applyTheme(Integer.parseInt(selectedId), theme10On, theme10EditIcon);

                    }


                } else {
                    applyTheme(Integer.parseInt(selectedId), theme10On, theme10EditIcon);

                }


            }
        });


        // Edit icons skip every gate. Any theme, unlocked or not, opens in the editor with its
        // number, and the stored theme is left as it is.
        theme1EditIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                openEditor(1);
            }
        });

        theme2EditIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                openEditor(2);
            }
        });

        theme3EditIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                openEditor(3);
            }
        });


        theme4EditIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                openEditor(4);
            }
        });

        theme5EditIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                openEditor(5);
            }
        });


        theme6EditIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                openEditor(6);
            }
        });

        theme7EditIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                openEditor(7);
            }
        });

        theme8EditIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                openEditor(8);
            }
        });


        theme9EditIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                openEditor(9);
            }
        });


        theme10EditIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                openEditor(10);
            }
        });

        // Highlights the saved theme's pair on entry. A saved number outside 1 to 10 matches no
        // branch and leaves every pair with its layout background. Only the matching pair is
        // touched here; the others are not set to off_btn_bg until applyTheme runs.
        int savedTheme = this.prefs.getThemeNumber();

        if (savedTheme == 1) {
            theme1On.setBackgroundResource(R.drawable.on_btn_bg);
            theme1EditIcon.setBackgroundResource(R.drawable.on_btn_bg);

        } else if (savedTheme == 2) {
            theme2On.setBackgroundResource(R.drawable.on_btn_bg);
            theme2EditIcon.setBackgroundResource(R.drawable.on_btn_bg);

        } else if (savedTheme == 3) {
            theme3On.setBackgroundResource(R.drawable.on_btn_bg);
            theme3EditIcon.setBackgroundResource(R.drawable.on_btn_bg);

        } else if (savedTheme == 4) {
            theme4On.setBackgroundResource(R.drawable.on_btn_bg);
            theme4EditIcon.setBackgroundResource(R.drawable.on_btn_bg);

        } else if (savedTheme == 5) {
            theme5On.setBackgroundResource(R.drawable.on_btn_bg);
            theme5EditIcon.setBackgroundResource(R.drawable.on_btn_bg);

        } else if (savedTheme == 6) {
            theme6On.setBackgroundResource(R.drawable.on_btn_bg);
            theme6EditIcon.setBackgroundResource(R.drawable.on_btn_bg);

        } else if (savedTheme == 7) {
            theme7On.setBackgroundResource(R.drawable.on_btn_bg);
            theme7EditIcon.setBackgroundResource(R.drawable.on_btn_bg);

        } else if (savedTheme == 8) {
            theme8On.setBackgroundResource(R.drawable.on_btn_bg);
            theme8EditIcon.setBackgroundResource(R.drawable.on_btn_bg);

        } else if (savedTheme == 9) {
            theme9On.setBackgroundResource(R.drawable.on_btn_bg);
            theme9EditIcon.setBackgroundResource(R.drawable.on_btn_bg);

        } else if (savedTheme == 10) {
            theme10On.setBackgroundResource(R.drawable.on_btn_bg);
            theme10EditIcon.setBackgroundResource(R.drawable.on_btn_bg);

        }


    }

    /**
     * Opens ChargingScreenActivity for one theme without changing which theme is stored or
     * highlighted here.
     */
    public void openEditor(int number) {

        // Writes the flag to a separate preferences file. commit is synchronous, so the value is
        // stored before startActivity runs.
        SharedPreferences prefs1 = getSharedPreferences("Edge_Light_notification", MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs1.edit();
        edit.putInt("settingbtn_visibale", 1);
        edit.commit();

        Intent it = new Intent(ThemesActivity.this, ChargingScreenActivity.class);

        // Sent as a String, so 7 becomes "7". A receiver has to read it as a string extra; an int
        // read would not find it.
        it.putExtra("number", "" + number);
        startActivity(it);
    }

    /**
     * Sets all twenty views to off_btn_bg first and only then marks the given pair. Because the
     * pair passed in is one of those twenty, reversing the order would overwrite its on
     * background. Example: id 6 with theme6On and theme6EditIcon leaves only that pair on and
     * commits 6 as theme_number.
     */
    public void applyTheme(int id, TextView label, ImageView icon) {
        theme1On.setBackgroundResource(R.drawable.off_btn_bg);
        theme2On.setBackgroundResource(R.drawable.off_btn_bg);
        theme3On.setBackgroundResource(R.drawable.off_btn_bg);
        theme4On.setBackgroundResource(R.drawable.off_btn_bg);
        theme5On.setBackgroundResource(R.drawable.off_btn_bg);
        theme6On.setBackgroundResource(R.drawable.off_btn_bg);
        theme7On.setBackgroundResource(R.drawable.off_btn_bg);
        theme8On.setBackgroundResource(R.drawable.off_btn_bg);
        theme9On.setBackgroundResource(R.drawable.off_btn_bg);
        theme10On.setBackgroundResource(R.drawable.off_btn_bg);

        theme1EditIcon.setBackgroundResource(R.drawable.off_btn_bg);
        theme2EditIcon.setBackgroundResource(R.drawable.off_btn_bg);
        theme3EditIcon.setBackgroundResource(R.drawable.off_btn_bg);
        theme4EditIcon.setBackgroundResource(R.drawable.off_btn_bg);
        theme5EditIcon.setBackgroundResource(R.drawable.off_btn_bg);
        theme6EditIcon.setBackgroundResource(R.drawable.off_btn_bg);
        theme7EditIcon.setBackgroundResource(R.drawable.off_btn_bg);
        theme8EditIcon.setBackgroundResource(R.drawable.off_btn_bg);
        theme9EditIcon.setBackgroundResource(R.drawable.off_btn_bg);
        theme10EditIcon.setBackgroundResource(R.drawable.off_btn_bg);

        label.setBackgroundResource(R.drawable.on_btn_bg);
        icon.setBackgroundResource(R.drawable.on_btn_bg);

        // The stored number and the highlighted pair come from separate arguments. Every caller
        // passes a number that matches its pair, so the two agree.
        prefs.editor.putInt("theme_number", id);
        prefs.editor.commit();
    }

    /**
     * Builds a dialog from the dialog_rate layout and replaces its header, message and button
     * texts. Confirm applies the theme named by the selection fields, so they must be set before
     * this is called. Cancel only dismisses, leaving the previous theme highlighted and stored.
     */
    public void showRewardDialog() {
        final Dialog dialog = new Dialog(ThemesActivity.this, R.style.TransparentBackground);
        // Must come before setContentView, because the platform rejects window feature requests
        // once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);

        Button btn_conform_yes = (Button) dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_conform_no = (Button) dialog.findViewById(R.id.dialog_conform_btn_no);

        TextView txt_dialog_header = (TextView) dialog.findViewById(R.id.dialog_conform_txt_header);
        txt_dialog_header.setText("Reward Ad");

        TextView txt_dialog_message = (TextView) dialog.findViewById(R.id.dialog_conform_txt_message);
        txt_dialog_message.setText("This theme is in rewarded category.\n" +
                "To set this theme you have to watch full video Ad.\n" +
                "Theme will set successfully after watching full video ad.");

        btn_conform_yes.setText("Watch AD");
        btn_conform_no.setText("Cancel");

        btn_conform_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads selectedId, selectedLabel and selectedIcon when the button is clicked, not
                // when the dialog was built, then applies that theme before dismissing.
                applyTheme(Integer.parseInt(selectedId), selectedLabel, selectedIcon);

                dialog.dismiss();
            }
        });

        btn_conform_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismisses without touching preferences or highlights.
                dialog.dismiss();
            }
        });

        dialog.show();

    }
}
