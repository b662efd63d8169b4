/*
 * Routes a view click to one of eighteen handlers, picked by the integer passed at construction,
 * each of which casts the stored target to the exact activity, dialog or fragment type that
 * handler expects. The action code and the target type must agree, because every branch uses an
 * unchecked cast and throws ClassCastException on a mismatch. Some branches only read and update
 * state held on the target, such as color indices, click counters, loading flags and selected
 * bitmaps. Others show dialogs or toasts, copy text to the clipboard, start activities, or start
 * background tasks that report back through the target's handler.
 */
package app.listeners

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.input.ContentCommitHandler
import common.AdManager
import alert.AlertDialogBuilder
import colorpicker.ColorPickerDialogBuilder
import com.base.toolslibrary.activity.LedActivity
import com.base.toolslibrary.activity.ScreenActivity
import com.base.toolslibrary.activity.Utf8Activity
import com.base.toolslibrary.activity.draw.DrawActivity
import com.base.toolslibrary.view.PaletteView
import com.ralrobex.pic_toolslibrary.ColorPictureActivity
import com.ralrobex.pic_toolslibrary.PCCompressActivity
import com.ralrobex.pic_toolslibrary.PicToolsSettingActivity
import com.ralrobex.pic_toolslibrary.PictureBlurActivity
import com.ralrobex.pic_toolslibrary.PictureHideActivity
import com.ralrobex.pic_toolslibrary.PictureLowPolyActivity
import com.ralrobex.pic_toolslibrary.PictureNineActivity
import com.ralrobex.pic_toolslibrary.PicturePixelActivity
import com.ralrobex.pic_toolslibrary.PictureTextActivity
import com.ralrobex.pic_toolslibrary.PolicyToolsActivity
import com.ralrobex.pic_toolslibrary.WaterMarkActivity
import com.ralrobex.setting.AboutToolActivity
import com.ouhang.zhiqihe.R
import common.ActivityHelper
import pictools.AgreementDialogActivity
import common.PermissionManager
import settings.SettingsFragment
import tasks.PictureProcessTask

/** Click listener shared by several screens; [action] selects which handler runs on [target]. */
class DispatchClickListener(val target: Any, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any code outside 0..16, including negative codes, falls through to the else branch,
        // which treats the target as a SettingsFragment.
        when (action) {
            0 -> {
                val activity = target as LedActivity
                // The picker is configured step by step before build(), so each setter must run
                // before the dialog exists.
                val colorPicker = ColorPickerDialogBuilder(view.context)
                colorPicker.dialogBuilder.setTitle(activity.getString(R.string.背景颜色))
                // Color.parseColor throws IllegalArgumentException when backgroundColorHex is not a
                // parseable color string.
                colorPicker.initialColor(Color.parseColor(activity.backgroundColorHex))
                colorPicker.wheelType(1)
                colorPicker.pickerView.setDensity(12)
                // Registers a listener that does nothing, so picking a color in the wheel has no
                // effect until the positive button is pressed.
                colorPicker.pickerView.colorListeners.add { }
                // Confirming hands the result to a ContentCommitHandler built around the LED
                // activity; cancelling only closes the dialog.
                colorPicker.setPositiveButton(activity.getString(R.string.确定), ContentCommitHandler(activity))
                colorPicker.dialogBuilder.setNegativeButton(activity.getString(R.string.取消)) { _, _ -> }
                colorPicker.colorEditEnabled = true
                colorPicker.previewEnabled = true
                colorPicker.pickerView.setColorEditTextColor(activity.resources.getColor(R.color.editTextColor))
                colorPicker.build().show()
            }

            1 -> {
                // The four checks run from highest index to lowest, so one click moves at most one
                // step. With index 1, the checks for 3 and 2 fail, the check for 1 sets the color
                // and raises the index to 2, and the check for 0 then fails. Testing in ascending
                // order would run every step in a single click.
                val activity = target as ScreenActivity
                if (activity.currentColorIndex == 3) {
                    // At index 3 the activity finishes without incrementing, so no later branch
                    // can match on the same click.
                    activity.finish()
                }
                if (activity.currentColorIndex == 2) {
                    activity.screen.setBackgroundColor(Color.WHITE)
                    activity.currentColorIndex++
                }
                if (activity.currentColorIndex == 1) {
                    activity.screen.setBackgroundColor(-16776962)
                    activity.currentColorIndex++
                }
                if (activity.currentColorIndex == 0) {
                    activity.screen.setBackgroundColor(-16711935)
                    activity.currentColorIndex++
                }
            }

            2 -> {
                val activity = target as Utf8Activity
                // The clipboard receives the result view's text as it is at click time, even when
                // it is empty.
                val clipboard = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("clipboard", activity.resultText.text.toString())
                clipboard.setPrimaryClip(clip)
                // Casting the view's context to Activity fails if the view was inflated with a
                // non-Activity context.
                val alert = AlertDialogBuilder.create(view.context as Activity)
                alert.setTitle(R.string.复制成功)
                alert.setText(R.string.已成功将内容复制到剪切板)
                alert.setBackgroundColorInt(activity.resources.getColor(R.color.success))
                alert.show()
            }

            3 -> {
                val activity = target as DrawActivity
                // Highlights the size card and resets the clear card's color before switching the
                // palette into drawing mode, so the cards reflect the active mode.
                activity.sizeCard.setCardBackgroundColor(activity.resources.getColor(R.color.SelectedBackColor))
                activity.clearCard.setCardBackgroundColor(activity.resources.getColor(R.color.appbarColor))
                activity.paletteView.setMode(PaletteView.Mode.DRAW)
            }

            4 -> {
                val dialog = target as AlertDialog
                dialog.dismiss()
            }

            5 -> {
                val activity = target as ColorPictureActivity
                activity.onBackPressed()
            }

            6 -> {
                val activity = target as PCCompressActivity
                // The compress work is not started here; it is left to the callback object handed
                // to PermissionManager.request.
                PermissionManager.request(activity, PCCompressActivity.PermissionCallback(activity))
            }
            7 -> {
                val activity = target as PicToolsSettingActivity
                // The title and policy address travel as TITLE and CONTENT extras, which the
                // policy activity is expected to read.
                val intent = Intent(activity, PolicyToolsActivity::class.java)
                intent.putExtra("TITLE", activity.getString(R.string.private_url))
                intent.putExtra("CONTENT", "https://policy.example/agreement/privacy.html")
                activity.startActivity(intent)
            }
            8 -> {
                val activity = target as PictureBlurActivity
                activity.onBackPressed()
            }

            9 -> {
                val activity = target as PictureHideActivity
                // As with action 6, choosing the second image is deferred to the listener handed
                // to the permission request.
                PermissionManager.request(activity, PictureHideActivity.PickSecondImageListener(activity))
            }

            10 -> {
                val activity = target as PictureLowPolyActivity
                // A null bitmap means no picture has been chosen, so the user is warned and no
                // processing starts.
                if (activity.selectedBitmap == null) {
                    val alert = AlertDialogBuilder.create(activity)
                    alert.setTitle("温馨提示")
                    alert.setText("请先选择图片")
                    alert.setBackgroundColorInt(Color.parseColor("#F44336"))
                    alert.show()
                } else {
                    // The first click with a picture shows the loader and starts the task. While
                    // isLoading is true, later clicks only show an alert.
                    if (!activity.isLoading) {
                        ActivityHelper.showLoading(activity)
                        PictureProcessTask(activity).start()
                    } else {
                        val alert = AlertDialogBuilder.create(activity)
                        alert.setTitle("温馨提示")
                        alert.setText("请重新选择图片")
                        alert.setBackgroundColorInt(Color.parseColor("#4caf50"))
                        alert.show()
                    }
                    // Set after both inner branches, so once a picture exists the flag stays true
                    // after any click; this handler never clears it.
                    activity.isLoading = true
                }
            }

            11 -> {
                val activity = target as PictureNineActivity
                activity.onBackPressed()
            }

            12 -> {
                val activity = target as PicturePixelActivity
                if (activity.selectedBitmap == null) {
                    val alert = AlertDialogBuilder.create(activity)
                    alert.setTitle(R.string.温馨提示)
                    alert.setText(R.string.请先选择图片)
                    alert.setBackgroundColorInt(activity.resources.getColor(R.color.error))
                    alert.show()
                } else {
                    // Shows the loader before the task starts, so the user sees progress while the
                    // pixelize work runs off the click.
                    ActivityHelper.showLoading(activity)
                    val file = activity.getOutputFile()
                    // The seek bar's progress at click time is passed as the block setting; later
                    // slider moves do not affect a task already started.
                    activity.PixelizeTask(
                            activity.handler,
                            activity.selectedFile,
                            file,
                            activity.binding.seekBar.progress).start()
                }
            }

            13 -> {
                val activity = target as PictureTextActivity
                // Empty text is checked before the bitmap, so a user missing both sees only the
                // text-field error first.
                if (TextUtils.isEmpty(activity.binding.textInput.text)) {
                    activity.binding.textInputLayout.error = activity.getString(R.string.请输入文字内容)
                    activity.binding.textInputLayout.isErrorEnabled = true
                } else if (activity.selectedBitmap == null) {
                    val alert = AlertDialogBuilder.create(activity)
                    alert.setTitle(R.string.温馨提示)
                    alert.setText(R.string.请先选择图片)
                    alert.setBackgroundColorInt(activity.resources.getColor(R.color.error))
                    alert.show()
                } else {
                    ActivityHelper.showLoading(activity)
                    val file = activity.getOutputFile()
                    // Text, color and size are read once at click time and passed to the task
                    // along with the handler that receives its result.
                    activity.TextDrawTask(activity.handler, activity.selectedFile, file, activity.textColor, activity.binding.textInput.text.toString(), activity.binding.seekBar.progress).start()
                }
            }

            14 -> {
                val activity = target as WaterMarkActivity
                activity.onBackPressed()
            }

            15 -> {
                val activity = target as AgreementDialogActivity
                // The callback is optional; when it is null the dialog still closes without
                // reporting acceptance.
                activity.callback?.onResult(true)
                activity.dismiss()
            }

            16 -> {
                val activity = target as AboutToolActivity
                // Each click on the about screen increments a counter held on the activity. The
                // tenth click resets it to zero, so copying happens on clicks 10, 20 and so on.
                activity.clickCount++
                if (activity.clickCount >= 10) {
                    activity.clickCount = 0
                    var androidId = ""
                    // Any Throwable from the lookup is swallowed, leaving androidId at its initial
                    // value, and the copy and toast still go ahead.
                    try { androidId = Settings.System.getString(activity.contentResolver, Settings.Secure.ANDROID_ID) } catch (_: Throwable) {}
                    (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("Label", androidId))
                    Toast.makeText(activity, "已复制到粘贴板：$androidId", Toast.LENGTH_LONG).show()
                }
            }


            else -> {
                val fragment = target as SettingsFragment
                // requireContext throws IllegalStateException if the fragment is not attached when
                // clicked.
                val intent = Intent(fragment.requireContext(), com.ralrobex.setting.PolicyToolsActivity::class.java)
                intent.putExtra("TITLE", "隐私政策")
                // The policy address comes from AdManager at click time rather than being fixed,
                // unlike the extra used by action 7.
                intent.putExtra("CONTENT", AdManager.privacyPolicyUrl)
                fragment.requireContext().startActivity(intent)
            }
        }
    }
}
