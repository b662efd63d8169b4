/*
 * Routes clicks from many screens through one listener: each instance holds a target and an action
 * code, and onClick casts the target to the type that code expects and runs that screen's step.
 * The steps include URL-decoding text, undoing a drawing stroke, opening or closing screens,
 * requesting permissions before an image pick, showing a colour picker, and toggling a dropdown or
 * password masking. Some steps pass work on to permission listeners, to a new thread running
 * PostedTask, or to dialog callbacks. Between clicks, state lives only on the targets, such as
 * counters and selected images.
 */
package app.listeners

import alert.AlertDialogBuilder
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import colorpicker.ColorPickerDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import com.base.toolslibrary.activity.Utf8Activity
import com.base.toolslibrary.activity.draw.DrawActivity
import com.base.toolslibrary.view.PaletteView
import com.ralrobex.pic_toolslibrary.AboutToolActivity
import com.ralrobex.pic_toolslibrary.PCCompressActivity
import com.ralrobex.pic_toolslibrary.PicFeedBackActivity
import com.ralrobex.pic_toolslibrary.PicToolsMainActivity
import com.ralrobex.pic_toolslibrary.PictureGreyActivity
import com.ralrobex.pic_toolslibrary.PictureHideActivity
import com.ralrobex.pic_toolslibrary.PictureLowPolyActivity
import com.ralrobex.pic_toolslibrary.PicturePixelActivity
import com.ralrobex.pic_toolslibrary.PictureSketchActivity
import com.ralrobex.pic_toolslibrary.PictureTextActivity
import com.ralrobex.pic_toolslibrary.WaterMarkActivity
import com.ralrobex.setting.PolicyToolsActivity
import com.ouhang.zhiqihe.R
import common.AdManager
import pictools.DismissibleDialog
import common.ActivityHelper
import common.PermissionManager
import settings.SettingsFragment
import java.net.URLDecoder

/**
 * 根据 action 分发各页面的点击事件
 */
class ViewActionListener2(val target: Any, val action: Int) : View.OnClickListener {
    /**
     * action picks both the branch and the type target is cast to, so a mismatched pair throws
     * ClassCastException on click; any action outside 0 to 17 treats target as a
     * TextInputLayout.
     */
    override fun onClick(view: View?) {
        when(action){
            0->{
                val mTarget = target as Utf8Activity
                val rawText = mTarget.inputEdit.text.toString()
                // Empty input marks the field with an error and returns; nothing is decoded and
                // the result area keeps its prior state.
                if (TextUtils.isEmpty(rawText)){
                    mTarget.inputLayout.error = mTarget.getString(R.string.请输入文本内容)
                    mTarget.inputLayout.isErrorEnabled = true
                }else{
                    // The delayed transition must start before the visibility change so that the
                    // result layout animates in.
                    TransitionManager.beginDelayedTransition(mTarget.rootLayout, AutoTransition())
                    mTarget.resultLayout.visibility = View.VISIBLE
                    // resultLayout is already visible here. A malformed escape such as "%zz" makes
                    // decode throw, and resultText then shows the failure in place of its earlier
                    // text. Example: "a%20b+c" decodes to "a b c".
                    try {
                        mTarget.resultText.text = URLDecoder.decode(mTarget.inputEdit.text.toString(), "utf-8")
                    } catch (e: Exception) {
                        mTarget.resultText.text = mTarget.getString(R.string.转换失败)
                    }

                }
            }
            1->{
                val mTarget = target as DrawActivity
                val mPaletteView: PaletteView = mTarget.paletteView
                val sortBuffer = intArrayOf(9,4)
                var i: Int = 0
                while (i < sortBuffer.size - 1) {
                    var min: Int = i
                    var j: Int = i + 1
                    while (j < sortBuffer.size) {
                        if (sortBuffer[min] > sortBuffer[j]) min = j////找到最小值的下标
                        j++
                    }
                    if (min != i) {////交换最值
                        val tmp: Int = sortBuffer[i]
                        sortBuffer[i] = sortBuffer[min]
                        sortBuffer[min] = tmp
                    }
                    i++
                }
                // A null undo stack counts as size 0, so the click then does nothing.
                val size: Int = mPaletteView.undoStack?.size ?: 0
                if (size > 0) {
                    // Undo pops the newest stroke onto the redo stack, e.g. with three strokes the
                    // one at index 2 moves; dirty is set and redraw runs after the stack change,
                    // then the change listener, if set, is told.
                    val oldStroke: PaletteView.Stroke = mPaletteView.undoStack.removeAt(size - 1)
                    mPaletteView.redoStack.add(oldStroke)
                    mPaletteView.dirty = true
                    mPaletteView.redraw()
                    mPaletteView.changeListener?.onChanged()
                }
            }
            2->{
                val mTarget = target as AboutToolActivity
                // Each tap raises the activity's counter; the tenth tap resets it to 0 and copies
                // the identifier, so taps 11 to 19 count toward the next copy.
                mTarget.counter++
                if (mTarget.counter >= 10) {
                    mTarget.counter = 0
                    var id = ""
                    // A read failure is swallowed, and the copy and toast still run with id
                    // unchanged.
                    try {
                        id = Settings.System.getString(mTarget.contentResolver, Settings.Secure.ANDROID_ID)
                    } catch (t: Throwable) {
                    }
                    val clipboard: ClipboardManager =
                        mTarget.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip: ClipData = ClipData.newPlainText("Label", id)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(mTarget, "已复制到粘贴板：" + id, Toast.LENGTH_LONG).show()
                }
            }

            3->{
                val mTarget = target as PCCompressActivity
                // Goes through onBackPressed, so the activity's own back handling runs rather than
                // a bare finish.
                mTarget.onBackPressed()
            }
            4->{
                val mTarget = target as PicFeedBackActivity
                // Swaps the feedback screen from its first panel to its second; !! throws if
                // either layout is absent from the content view.
                mTarget.findViewById<LinearLayout>(R.id.feed_back_layout_1)!!.visibility = View.GONE
                mTarget.findViewById<LinearLayout>(R.id.feed_back_layout_2)!!.visibility = View.VISIBLE
            }
            5->{
                val mTarget = target as PicToolsMainActivity
                mTarget.startActivity(Intent(mTarget, WaterMarkActivity::class.java))
            }
            6->{
                val mTarget = target as PictureGreyActivity
                // With no selected image, an error-coloured notice asks for one; otherwise a
                // loading indicator shows and PostedTask runs on a new thread with this activity
                // and its own code.
                if (mTarget.selectedImage == null) {
                    val normalDialog: AlertDialogBuilder = AlertDialogBuilder.create(mTarget)
                    normalDialog.setTitle(R.string.温馨提示)
                    normalDialog.setMessage(R.string.请先选择图片)
                    normalDialog.setBackgroundColor(mTarget.resources.getColor(R.color.error))
                    normalDialog.show()
                } else {
                    ActivityHelper.showLoading(mTarget)
                    Thread(androidx.activity.PostedTask(mTarget, 7)).start()
                }
            }
            7->{
                val mTarget = target as PictureHideActivity
                // The image pick is wrapped in a listener handed to PermissionManager instead of
                // being started directly.
                PermissionManager.instance.requestPermissions(mTarget, PictureHideActivity.PickFirstImageListener(mTarget))
            }
            8->{
                val mTarget = target as PictureLowPolyActivity
                // Same permission-first pattern as action 7, with this activity's own listener;
                // actions 9 and 11 follow it too.
                PermissionManager.instance.requestPermissions(mTarget, PictureLowPolyActivity.PickLowPolyImageListener(mTarget))
            }
            9->{
                val mTarget = target as PicturePixelActivity
                PermissionManager.instance.requestPermissions(mTarget, PicturePixelActivity.PixelPermissionListener(mTarget))
            }
            10->{
                val mTarget = target as PictureSketchActivity
                // Mirrors action 6, but checks selectedBitmap and passes a different code to
                // PostedTask.
                if (mTarget.selectedBitmap == null) {
                    val normalDialog: AlertDialogBuilder = AlertDialogBuilder.create(mTarget)
                    normalDialog.setTitle(R.string.温馨提示)
                    normalDialog.setMessage(R.string.请先选择图片)
                    normalDialog.setBackgroundColor(mTarget.resources.getColor(R.color.error))
                    normalDialog.show()
                } else {
                    ActivityHelper.showLoading(mTarget)
                    Thread(androidx.activity.PostedTask(mTarget, 8)).start()
                }
            }
            11->{
                val mTarget = target as PictureTextActivity
                PermissionManager.instance.requestPermissions(mTarget, PictureTextActivity.PickTextImageListener(mTarget))
            }
            12->{
                val mTarget = target as WaterMarkActivity
                //Colour picking
                val builder = ColorPickerDialogBuilder(view!!.context)
                // The view!! on the line above throws if onClick received a null view.
                builder.dialogBuilder.setTitle(mTarget.getString(R.string.shuiying_color))
                // The dialog opens on the watermark's current shadowColor; OK goes to
                // GenericCallback with the activity, and Cancel to the shared WATER_MARK_BUTTON
                // listener.
                builder.initialColor(mTarget.shadowColor)
                builder.wheelType(1)
                builder.pickerView.setDensity(12)
                builder.pickerView.colorListeners.add(NoOpSliderListener.INSTANCE)
                builder.setPositiveButton(mTarget.getString(R.string.ok_txt), GenericCallback(mTarget, 3))
                builder.dialogBuilder.setNegativeButton(
                    mTarget.getString(R.string.cancel_txt), DialogButtonListener.WATER_MARK_BUTTON
                )
                builder.colorEditEnabled = true
                builder.alphaSliderEnabled = false
                val editTextColor: Int = mTarget.resources.getColor(R.color.editTextColor)
                builder.pickerView.setColorEditTextColor(editTextColor)
                builder.build().show()
            }
            13->{
                val mTarget = target as DismissibleDialog
                // The listener is optional; the dialog is dismissed whether or not one is set.
                mTarget.listener?.onConfirm()
                mTarget.dismiss()
            }
            14->{
                // Fully qualified because the imported AboutToolActivity, used by action 2, is a
                // different class.
                val mTarget = target as com.ralrobex.setting.AboutToolActivity
                mTarget.finish()
            }

            15->{
                val mTarget = target as PolicyToolsActivity
                mTarget.finish()
            }

            16->{
                val mTarget = target as SettingsFragment
                // requireContext throws if the fragment is not attached; the page title goes under
                // TITLE and the user-agreement URL under CONTENT.
                val intent = Intent(mTarget.requireContext(), PolicyToolsActivity::class.java)
                intent.putExtra("TITLE", "用户协议")
                intent.putExtra("CONTENT", AdManager.userAgreementUrl)
                mTarget.requireContext().startActivity(intent)
            }

            17->{
                // The dropdown end icon: opens the menu, or closes it while it shows.
                val dropdown = target as AutoCompleteTextView
                if (dropdown.isPopupShowing) dropdown.dismissDropDown() else dropdown.showDropDown()
            }

            else->{
                val mTarget = target as TextInputLayout
                // A layout with no edit text ignores the click.
                if (mTarget.editText != null) {
                    val editText: EditText = mTarget.editText!!
                    // The cursor end is read before the swap because setting a
                    // TransformationMethod can reset the selection; -1 means no selection, and
                    // then nothing is restored.
                    val selectionEnd: Int = editText.getSelectionEnd()
                    val transformationMethod: TransformationMethod? =
                        if (mTarget.editText != null && mTarget.editText!!.getTransformationMethod() is PasswordTransformationMethod) null else PasswordTransformationMethod.getInstance()
                    mTarget.editText!!.setTransformationMethod(transformationMethod)
                    if (selectionEnd >= 0) {
                        mTarget.editText!!.setSelection(selectionEnd)
                    }
                    // The end icon is refreshed after the toggle so it shows the new mode.
                    mTarget.refreshEndIconDrawableState()
                }
            }

        }

    }
}
