/*
 * One click listener shared by many screens: the constructor stores a target object and a kind,
 * and onClick casts the target to the type that kind expects and performs that screen's action.
 * Actions include URL-encoding input, confirming and dismissing dialogs, closing or backing out of
 * activities, starting permission requests or background work, swapping feedback layouts and
 * clearing a text field. Each case returns, so exactly one action runs per click.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.base.toolslibrary.activity.Utf8Activity;
import com.ralrobex.pic_toolslibrary.AboutToolActivity;
import com.ralrobex.pic_toolslibrary.PicFeedBackActivity;
import com.ralrobex.pic_toolslibrary.PicToolsMainActivity;
import com.ralrobex.pic_toolslibrary.PicToolsSettingActivity;
import com.ralrobex.pic_toolslibrary.PictureBlurActivity;
import com.ralrobex.pic_toolslibrary.PictureGreyActivity;
import com.ralrobex.pic_toolslibrary.PictureHideActivity;
import com.ralrobex.pic_toolslibrary.PictureLowPolyActivity;
import com.ralrobex.pic_toolslibrary.PicturePixelActivity;
import com.ralrobex.pic_toolslibrary.PictureSketchActivity;
import com.ralrobex.pic_toolslibrary.PictureTextActivity;
import com.ralrobex.setting.ClockFeedBackActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.ouhang.zhiqihe.R;

import java.net.URLEncoder;

import alert.AlertDialogBuilder;
import common.ActivityHelper;
import colordialog.ColorDialogFragment;
import pictools.DismissibleDialog;
import common.PermissionManager;

public final class ViewActionListener implements View.OnClickListener {
    /**
     * Its runtime type must match kind, e.g. kind 0 needs a Utf8Activity and kind 14 an
     * AlertDialog; a mismatch throws ClassCastException on click.
     */
    public final Object target;
    public final int kind;

    public ViewActionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: // Utf8Activity
                Utf8Activity activity = (Utf8Activity) target;
                // Empty input only shows the error; the result panel is left as it was.
                if (TextUtils.isEmpty(activity.inputEdit.getText().toString())) {
                    activity.inputLayout.setError(activity.getString(R.string.请输入文本内容));
                    activity.inputLayout.setErrorEnabled(true);
                } else {
                    // Starts an automatic transition on the root, animating the result panel's
                    // change from hidden to visible.
                    TransitionManager.beginDelayedTransition(activity.rootLayout, new AutoTransition());
                    activity.resultLayout.setVisibility(View.VISIBLE);
                    try {
                        // URLEncoder uses form encoding: "a b" becomes "a+b" and each non-ASCII
                        // character becomes its UTF-8 bytes in %XX form; if encoding throws, the
                        // old result text stays.
                        activity.resultText.setText(URLEncoder.encode(activity.inputEdit.getText().toString(), "utf-8"));
                    } catch (Exception ignored) {
                    }
                }
                return;
            case 1: // ColorDialogFragment
                ColorDialogFragment colorDialogFragment = (ColorDialogFragment) target;
                ColorDialogFragment.ColorDialogCallback callback = colorDialogFragment.callback;
                // The confirm callback is optional, but the dialog is dismissed either way.
                if (callback != null) {
                    callback.onConfirm();
                }
                colorDialogFragment.dismiss();
                return;
            case 2: // AboutToolActivity
                Activity aboutActivity = (AboutToolActivity) target;
                // Kinds 2, 3 and 5 close their activity directly with finish.
                aboutActivity.finish();
                return;
            case 3: // PicFeedBackActivity
                Activity feedBackActivity = (PicFeedBackActivity) target;
                feedBackActivity.finish();
                return;
            case 4: // PicToolsMainActivity
                Activity mainActivity = (PicToolsMainActivity) target;
                // Opens the system display settings screen by its intent action string.
                mainActivity.startActivity(new Intent("android.settings.DISPLAY_SETTINGS"));
                return;
            case 5: // PicToolsSettingActivity
                Activity settingActivity = (PicToolsSettingActivity) target;
                settingActivity.finish();
                return;
            case 6: //  PictureBlurActivity
                PictureBlurActivity blurActivity = (PictureBlurActivity) target;
                // Without a selected bitmap an error-coloured alert is shown and no work starts.
                if (blurActivity.selectedBitmap == null) {
                    AlertDialogBuilder alert = AlertDialogBuilder.create(blurActivity);
                    alert.setTitle(R.string.温馨提示);
                    alert.setText(R.string.请先选择图片);
                    alert.setBackgroundColorInt(blurActivity.getResources().getColor(R.color.error));
                    alert.show();
                    return;
                }else {
                    // The loading indicator is shown before the worker thread starts, and
                    // PostedTask with 4 runs on that new thread rather than the main thread.
                    ActivityHelper.showLoading(blurActivity);
                    new Thread(new androidx.activity.PostedTask(blurActivity, 4)).start();
                    return;
                }
            case 7: //  PictureGreyActivity
                PictureGreyActivity greyActivity = (PictureGreyActivity) target;
                // Passes a PickCallback bound to this activity to the shared PermissionManager
                // instance.
                PermissionManager.instance.requestPermissions(greyActivity, new PictureGreyActivity.PickCallback(greyActivity));
                return;
            case 8: //  PictureHideActivity
                PictureHideActivity hideActivity = (PictureHideActivity) target;
                // Kinds 8, 9, 10 and 12 go through onBackPressed rather than finish, so any back
                // handling on those activities still runs.
                hideActivity.onBackPressed();
                return;
            case 9: //  PictureLowPolyActivity
                PictureLowPolyActivity lowPolyActivity = (PictureLowPolyActivity) target;
                lowPolyActivity.onBackPressed();
                return;
            case 10: //  PicturePixelActivity
                PicturePixelActivity pixelActivity = (PicturePixelActivity) target;
                pixelActivity.onBackPressed();
                return;
            case 11: //  PictureSketchActivity
                PictureSketchActivity sketchActivity = (PictureSketchActivity) target;
                PermissionManager.instance.requestPermissions(sketchActivity, new PictureSketchActivity.PickCallback(sketchActivity));
                return;
            case 12: //  PictureTextActivity
                PictureTextActivity textActivity = (PictureTextActivity) target;
                textActivity.onBackPressed();
                return;
            case 13: // DismissibleDialog
                DismissibleDialog dismissibleDialog = (DismissibleDialog) target;
                DismissibleDialog.Listener listener = dismissibleDialog.listener;
                // Same confirm-then-dismiss order as kind 1.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismissibleDialog.dismiss();
                return;
            case 14:
                AlertDialog dialog = (AlertDialog) target;
                dialog.dismiss();
                return;
            case 15: // ClockFeedBackActivity
                ClockFeedBackActivity clockFeedBackActivity = (ClockFeedBackActivity) target;
                // Hides the first feedback layout and shows the second; both ids must exist in
                // this activity's layout or findViewById returns null and this throws.
                clockFeedBackActivity.findViewById(R.id.feed_back_layout_1).setVisibility(View.GONE);
                clockFeedBackActivity.findViewById(R.id.feed_back_layout_2).setVisibility(View.VISIBLE);
                return;
            default: // clears the text field, then refreshes its owner
                TextInputLayout inputLayout = (TextInputLayout) target;
                EditText editText = inputLayout.getEditText();
                // Kind 16 and above all land here. refreshEndIconDrawableState() runs whenever the
                // field exists, even if its text is null.
                if (editText != null) {
                    Editable editable = editText.getText();
                    if (editable != null) {
                        editable.clear();
                    }
                    inputLayout.refreshEndIconDrawableState();
                }
        }
    }
}
