/*
 * Each instance opens the named private preference file and keeps one editor. Every setter writes
 * one key and commits synchronously, so the value is on disk when the setter returns, and getters
 * read with fixed defaults. The theme background flags all go through setBackgroundFlag: theme 1
 * has its own key, while themes 2 to 10 and setGalleryMode write the single shared "bgyesno", so
 * setting one of them changes them all.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The charging settings, kept in the preference file "Edge_Light_notification" that the overlay
 * service and the charging screens read.
 */
public class ThemePrefs {
    public static final String FILE_NAME = "Edge_Light_notification";
    public SharedPreferences preferences;
    /**
     * One editor is reused by every setter, and each commit writes the change pending on it.
     */
    public SharedPreferences.Editor editor;

    public ThemePrefs(Context context) {
        this.preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    /**
     * 1 while the overlay animation is to show (charging, or the animation settings previewing
     * it), 0 otherwise. JalneTorService reads it as "chargingonoff".
     */
    public void setChargingState(int state) {
        this.editor.putInt("chargingonoff", state);
        this.editor.commit();
    }

    /**
     * True while the overlay service is being stopped on purpose.
     */
    public void setStopService(boolean stop) {
        this.editor.putBoolean("StopService", stop);
        this.editor.commit();
    }

    /**
     * 1 after the charger was unplugged, 0 after it was plugged in.
     */
    public void setDisconnectedState(int state) {
        this.editor.putInt("disconnected", state);
        this.editor.commit();
    }

    /**
     * The chosen charging animation, 0 to 29.
     */
    public int getAnimationIndex() {
        // Defaults to 0, the first animation, while nothing is saved; the stored value is returned
        // as it is.
        return this.preferences.getInt("Animationnumber", 0);
    }

    /**
     * The chosen charging-screen theme, 1 to 10 ("theme_number"); 1 until a theme is picked.
     */
    public int getThemeNumber() {
        return this.preferences.getInt("theme_number", 1);
    }

    /**
     * Reads the chosen charging-screen theme without keeping a ThemePrefs.
     */
    public static int readThemeNumber(Context context) {
        // Builds a throwaway instance, which opens an editor too; the result equals getThemeNumber
        // on any instance.
        return new ThemePrefs(context).getThemeNumber();
    }

    /**
     * 1 once the theme editor or the charging screen is open, so the saved background, colour
     * and font of the theme are restored.
     */
    public void setActiveFlag(int flag) {
        this.editor.putInt("activeflag", flag);
        this.editor.commit();
    }

    public int getActiveFlag() {
        // 0 until setActiveFlag has written a value.
        return this.preferences.getInt("activeflag", 0);
    }

    /**
     * 1 once a font was picked in the theme editor ("fontyesno").
     */
    public void setFontFlag(int flag) {
        this.editor.putInt("fontyesno", flag);
        this.editor.commit();
    }

    /**
     * 1 once a preset background was picked: turns on the background restore of themes 2 to 10,
     * which share the key "bgyesno".
     */
    public void setGalleryMode(int mode) {
        // The same key that setBackgroundFlag uses for themes 2 to 10, so this call also switches
        // all of their background flags.
        this.editor.putInt("bgyesno", mode);
        this.editor.commit();
    }

    /**
     * The key that says whether a theme shows its own background: theme 1 has "bgyesno_theme1",
     * themes 2 to 10 share "bgyesno".
     */
    private void setBackgroundFlag(int theme, int flag) {
        // Theme 1 writes "bgyesno_theme1"; any other number, 7, 0 or 11 alike, writes "bgyesno".
        this.editor.putInt(theme == 1 ? "bgyesno_theme1" : "bgyesno", flag);
        this.editor.commit();
    }

    /**
     * A preset background was picked for theme N (1 shows it, 0 shows the layout's own).
     */
    public void setTheme1(int flag) {
        // setThemeN and setGalleryFlagN with the same N write the same key, so whichever runs
        // later wins.
        setBackgroundFlag(1, flag);
    }

    public void setTheme2(int flag) {
        // Themes 2 to 10 share one key, so this also overwrites the value setTheme9 wrote.
        setBackgroundFlag(2, flag);
    }

    public void setTheme3(int flag) {
        setBackgroundFlag(3, flag);
    }

    public void setTheme4(int flag) {
        setBackgroundFlag(4, flag);
    }

    public void setTheme5(int flag) {
        setBackgroundFlag(5, flag);
    }

    public void setTheme6(int flag) {
        setBackgroundFlag(6, flag);
    }

    public void setTheme7(int flag) {
        setBackgroundFlag(7, flag);
    }

    public void setTheme8(int flag) {
        setBackgroundFlag(8, flag);
    }

    public void setTheme9(int flag) {
        setBackgroundFlag(9, flag);
    }

    public void setTheme10(int flag) {
        setBackgroundFlag(10, flag);
    }

    /**
     * A gallery picture was saved for theme N (1), or the theme was reset (0): turns its
     * background restore on or off.
     */
    public void setGalleryFlag1(int flag) {
        // The same write as setTheme1: both set "bgyesno_theme1".
        setBackgroundFlag(1, flag);
    }

    public void setGalleryFlag2(int flag) {
        // Resetting theme 2 with 0 also turns off the shared flag that themes 3 to 10 use.
        setBackgroundFlag(2, flag);
    }

    public void setGalleryFlag3(int flag) {
        setBackgroundFlag(3, flag);
    }

    public void setGalleryFlag4(int flag) {
        setBackgroundFlag(4, flag);
    }

    public void setGalleryFlag5(int flag) {
        setBackgroundFlag(5, flag);
    }

    public void setGalleryFlag6(int flag) {
        setBackgroundFlag(6, flag);
    }

    public void setGalleryFlag7(int flag) {
        setBackgroundFlag(7, flag);
    }

    public void setGalleryFlag8(int flag) {
        setBackgroundFlag(8, flag);
    }

    public void setGalleryFlag9(int flag) {
        setBackgroundFlag(9, flag);
    }

    public void setGalleryFlag10(int flag) {
        // The last of the shared-key writers; a 0 here also clears the flag that setGalleryFlag2
        // set.
        setBackgroundFlag(10, flag);
    }
}
