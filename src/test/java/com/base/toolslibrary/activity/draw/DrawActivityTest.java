/*
 * Robolectric tests for DrawActivity that draw on its PaletteView with synthetic touch strokes and
 * work its action cards and menu items. They reuse the launch, menu, ok, idle and assertSaved
 * helpers and the Scans shadow from PictureToolsEditorsTest. Scans.paths is static and shared
 * across tests, so setUp clears it before launching, which makes the save count start at zero.
 */
package com.base.toolslibrary.activity.draw;

import android.app.Dialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;


import com.base.toolslibrary.view.PaletteView;
import com.ouhang.zhiqihe.R;
import com.ralrobex.pic_toolslibrary.PictureToolsEditorsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import colorpicker.ColorWheelView;

import static com.ralrobex.pic_toolslibrary.PictureToolsEditorsTest.idle;
import static com.ralrobex.pic_toolslibrary.PictureToolsEditorsTest.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Scans shadow collects paths in Scans.paths, and the save test counts them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PictureToolsEditorsTest.Scans.class)
public class DrawActivityTest {
    DrawActivity activity;

    @Before
    public void setUp() {
        PictureToolsEditorsTest.Scans.paths.clear();
        activity = PictureToolsEditorsTest.launch(DrawActivity.class);
    }

    void stroke(float y) {
        // Down, move and up events at x 10, 30 and 50, one millisecond apart and at the same y,
        // form one complete stroke.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            activity.paletteView.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 10 + 20 * i, y, 0));
        }
    }

    void menu(int id) {
        PictureToolsEditorsTest.menu(activity, id);
    }

    @Test
    public void strokesPenEraserUndoRedoAndClear() {
        PaletteView palette = activity.paletteView;
        stroke(10);
        stroke(30);
        // Each finished stroke adds one entry to the undo stack.
        assertEquals(2, palette.undoStack.size());
        activity.saveCard.performClick();
        // saveCard undoes, moving the top stroke onto the redo stack; strokeCard then redoes it.
        assertEquals("1 1", palette.undoStack.size() + " " + palette.redoStack.size());
        activity.strokeCard.performClick();
        assertEquals("2 0", palette.undoStack.size() + " " + palette.redoStack.size());

        activity.clearCard.performClick();
        // clearCard switches to the eraser, and an erased stroke is stored with a transfer mode on
        // its paint; sizeCard switches back to drawing.
        assertEquals(PaletteView.Mode.ERASER, palette.getMode());
        stroke(50);
        assertTrue(palette.undoStack.get(2).paint.getXfermode() != null);
        activity.sizeCard.performClick();
        assertEquals(PaletteView.Mode.DRAW, palette.getMode());

        activity.shareCard.performClick();
        // shareCard empties the undo stack.
        assertEquals(0, palette.undoStack.size());
    }

    static ColorWheelView wheel() {
        // The wheel is the first child of the first child of the dialog's custom panel, so any
        // change to the picker's layout breaks this lookup.
        ViewGroup custom = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom);
        return (ColorWheelView) ((ViewGroup) custom.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void penColourFromThePickerAndBrushSizeFromTheSlider() {
        menu(R.id.pic_menu_stroke_color);
        // The picker opens on the pen colour, which is black before any pick.
        assertEquals(Color.BLACK, wheel().getSelectedColor());
        wheel().setColor(Color.RED);
        ok();
        // The picked colour is kept as lowercase ARGB hex and applied to the palette.
        assertEquals("#ffff0000", activity.penColorHex);
        assertEquals(Color.RED, activity.paletteView.getPenColor());
        // The next picker starts from the pen colour.
        menu(R.id.pic_menu_stroke_color);
        assertEquals(Color.RED, wheel().getSelectedColor());

        menu(R.id.pic_menu_brush_size);
        DiscreteSeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.discreteSeekBar);
        // The brush size slider opens at the current size, 6.
        assertEquals(6, bar.getProgress());
        bar.setProgress(12);
        ok();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Confirming closes the dialog and sets both the activity's size and the palette's pen
        // size.
        assertEquals(12, activity.brushSize);
        assertEquals(12f, activity.paletteView.getPenSize(), 0f);
    }

    @Test
    public void saveAsksForConsentOnceThenWritesThePng() throws Exception {
        // Granting read access first keeps the save from stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        stroke(10);
        menu(R.id.pic_menu_save_picture);
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.tool_dialog_confirm).performClick();
        // Runs the posted save work before the dialog and the file are checked.
        idle();
        assertFalse(consent.isShowing());
        PictureToolsEditorsTest.assertSaved(activity, "疾清工具箱/简易画板");
        // The consent is kept: the next save writes at once.
        menu(R.id.pic_menu_save_picture);
        // No new dialog appears, and a second path is recorded.
        assertEquals(consent, ShadowDialog.getLatestDialog());
        assertEquals(2, PictureToolsEditorsTest.Scans.paths.size());
    }
}
