/*
 * Tests that the agreement, notice and colour dialogs report their button to the callback the test
 * sets and then close. press() shows a dialog, clicks one view by id and asserts the dialog
 * closed. Every callback adds to the shared heard list, whose final contents show which callbacks
 * fired and in what order.
 */
package pictools;

import android.app.Activity;
import android.app.Dialog;

import com.ouhang.zhiqihe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ViewActionListener;
import colordialog.ColorDialogFragment;

import static org.junit.Assert.*;

/**
 * Agreement and explanation dialogs: the button tells the callback, then the dialog closes.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> heard = new ArrayList<>();

    private void press(Dialog d, int button) {
        d.show();
        d.findViewById(button).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void agreementTellsAgreeOrDisagreeThenCloses() {
        AgreementDialogActivity agree = new AgreementDialogActivity(host);
        agree.callback = heard::add;
        press(agree, R.id.agreeButton);
        AgreementDialogActivity disagree = new AgreementDialogActivity(host);
        disagree.callback = heard::add;
        press(disagree, R.id.disagreeButton);
        // A dialog with no callback set still closes on its button and adds nothing to heard.
        press(new AgreementDialogActivity(host), R.id.agreeButton);
        assertEquals(List.of(true, false), heard);
    }

    @Test
    public void noticeAndColourDialogsConfirmThenClose() {
        DismissibleDialog notice = new DismissibleDialog(host, "note");
        notice.listener = () -> heard.add("notice");
        press(notice, R.id.confirmButton);
        ColorDialogFragment colour = new ColorDialogFragment(host, R.style.dialog);
        colour.callback = () -> heard.add("colour");
        press(colour, R.id.tool_dialog_confirm);
        ColorDialogFragment again = new ColorDialogFragment(host, R.style.dialog);
        again.callback = () -> heard.add("again");
        again.show();
        // Built with the colour dialog and 1, the listener's click confirms the dialog just as its
        // confirm button does: the callback fires and the dialog closes.
        new ViewActionListener(again, 1).onClick(null);
        assertFalse(again.isShowing());
        press(new DismissibleDialog(host, "no listener"), R.id.confirmButton);
        assertEquals(List.of("notice", "colour", "again"), heard);
    }
}
