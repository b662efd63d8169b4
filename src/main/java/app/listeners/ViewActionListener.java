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
import java.util.Objects;

import alert.AlertDialogBuilder;
import common.ActivityHelper;
import colordialog.ColorDialogFragment;
import pictools.DismissibleDialog;
import common.PermissionManager;

/**
 * One listener type serves many buttons; kind picks the branch, and target must match that
 * branch's type or the cast throws.
 */
public final class ViewActionListener implements View.OnClickListener {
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
                // Empty input shows an error and leaves the result area as it was.
                if (TextUtils.isEmpty(activity.inputEdit.getText().toString())) {
                    activity.inputLayout.setError(activity.getString(R.string.请输入文本内容));
                    activity.inputLayout.setErrorEnabled(true);
                } else {
                    TransitionManager.beginDelayedTransition(activity.rootLayout, new AutoTransition());
                    activity.resultLayout.setVisibility(View.VISIBLE);
                    try {
                        // Form encoding, e.g. "a b" becomes "a+b" and "中" becomes "%E4%B8%AD". If
                        // encoding fails, the old result text stays.
                        activity.resultText.setText(URLEncoder.encode(activity.inputEdit.getText().toString(), "utf-8"));
                    } catch (Exception ignored) {
                    }
                }
                return;
            case 1: // ColorDialogFragment
                ColorDialogFragment colorDialogFragment = (ColorDialogFragment) target;
                int requestCode = ColorDialogFragment.REQUEST_CODE;
                Objects.requireNonNull(colorDialogFragment);
                ColorDialogFragment.ColorDialogCallback callback = colorDialogFragment.callback;
                // The confirm callback runs before the dialog is dismissed; with no callback it
                // only dismisses.
                if (callback != null) {
                    callback.onConfirm();
                }
                colorDialogFragment.dismiss();
                return;
            case 2: // AboutToolActivity
                Activity activity4 = (AboutToolActivity) target;
                int requestCode4 = AboutToolActivity.REQUEST_CODE;
                Objects.requireNonNull(activity4);
                activity4.finish();
                return;
            case 3: // PicFeedBackActivity
                Activity activity5 = (PicFeedBackActivity) target;
                int requestCode5 = PicFeedBackActivity.REQUEST_CODE;
                Objects.requireNonNull(activity5);
                activity5.finish();
                return;
            case 4: // PicToolsMainActivity
                Activity activity6 = (PicToolsMainActivity) target;
                int requestCode6 = PicToolsMainActivity.REQUEST_CODE;
                Objects.requireNonNull(activity6);
                // Opens the system display settings screen.
                activity6.startActivity(new Intent("android.settings.DISPLAY_SETTINGS"));
                return;
            case 5: // PicToolsSettingActivity
                Activity activity7 = (PicToolsSettingActivity) target;
                kotlin.reflect.KProperty<Object>[] properties = PicToolsSettingActivity.properties;
                Objects.requireNonNull(activity7);
                activity7.finish();
                return;
            case 6: //  PictureBlurActivity
                PictureBlurActivity activity8 = (PictureBlurActivity) target;
                // With no image chosen, a warning alert is shown and nothing is processed.
                if (activity8.selectedBitmap == null) {
                    AlertDialogBuilder alert = AlertDialogBuilder.create(activity8);
                    alert.setTitle(R.string.温馨提示);
                    alert.setText(R.string.请先选择图片);
                    alert.setBackgroundColorInt(activity8.getResources().getColor(R.color.error));
                    alert.show();
                    return;
                }else {
                    // The loading dialog is shown before the worker thread starts.
                    ActivityHelper.showLoading(activity8);
                    new Thread(new androidx.activity.PostedTask(activity8, 4)).start();
                    return;
                }
            case 7: //  PictureGreyActivity
                PictureGreyActivity activity9 = (PictureGreyActivity) target;
                int requestCode9 = PictureGreyActivity.REQUEST_CODE;
                Objects.requireNonNull(activity9);
                // A fresh pick callback is created on every click.
                PermissionManager.instance.requestPermissions(activity9, new PictureGreyActivity.PickCallback(activity9));
                return;
            case 8: //  PictureHideActivity
                PictureHideActivity activity10 = (PictureHideActivity) target;
                int requestCode10 = PictureHideActivity.REQUEST_CODE;
                activity10.onBackPressed();
                return;
            case 9: //  PictureLowPolyActivity
                PictureLowPolyActivity activity11 = (PictureLowPolyActivity) target;
                int requestCode11 = PictureLowPolyActivity.REQUEST_CODE;
                activity11.onBackPressed();
                return;
            case 10: //  PicturePixelActivity
                PicturePixelActivity activity12 = (PicturePixelActivity) target;
                int requestCode12 = PicturePixelActivity.REQUEST_CODE;
                activity12.onBackPressed();
                return;
            case 11: //  PictureSketchActivity
                PictureSketchActivity activity13 = (PictureSketchActivity) target;
                int requestCode13 = PictureSketchActivity.REQUEST_CODE;
                Objects.requireNonNull(activity13);
                PermissionManager.instance.requestPermissions(activity13, new PictureSketchActivity.PickCallback(activity13));
                return;
            case 12: //  PictureTextActivity
                PictureTextActivity activity14 = (PictureTextActivity) target;
                int requestCode14 = PictureTextActivity.REQUEST_CODE;
                activity14.onBackPressed();
                return;
            case 13: // DismissibleDialog
                DismissibleDialog dismissibleDialog = (DismissibleDialog) target;
                int requestCode15 = DismissibleDialog.REQUEST_CODE;
                Objects.requireNonNull(dismissibleDialog);
                DismissibleDialog.Listener listener = dismissibleDialog.listener;
                // The listener hears the confirm before the dialog closes.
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
                ClockFeedBackActivity activity15 = (ClockFeedBackActivity) target;
                int requestCode16 = ClockFeedBackActivity.REQUEST_CODE;
                Objects.requireNonNull(activity15);
                // Hides the first feedback layout and reveals the second; the activity is not
                // finished.
                activity15.findViewById(R.id.feed_back_layout_1).setVisibility(View.GONE);
                activity15.findViewById(R.id.feed_back_layout_2).setVisibility(View.VISIBLE);
                return;
            default: // clears the text field, then refreshes its owner
                TextInputLayout fieldHelper = (TextInputLayout) target;
                EditText editText = fieldHelper.getEditText();
                // Kind 16 and above all land here. q() runs whenever the field exists, even if its
                // text is null.
                if (editText != null) {
                    Editable editable = editText.getText();
                    if (editable != null) {
                        editable.clear();
                    }
                    fieldHelper.refreshEndIconDrawableState();
                }
        }
    }
}
