/*
 * Runs a barcode scan screen whose scanning is driven by a CaptureManager bound to the layout's
 * DecoratedBarcodeView. onCreate sets both lateinit fields, so it must run before any other
 * callback here; each later lifecycle, state-saving and permission callback is forwarded to the
 * manager after the superclass call.
 */
package com.ralrobex.pic_toolslibrary

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import base.BaseActivity
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.ouhang.zhiqihe.R

class CaptureScanActivity : BaseActivity() {
    lateinit var captureManager: CaptureManager
    lateinit var decoratedBarcodeView: DecoratedBarcodeView

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_capture_scan)

        decoratedBarcodeView = findViewById<View>(R.id.zxing_barcode_scanner) as DecoratedBarcodeView

        captureManager = CaptureManager(this, decoratedBarcodeView)

        // Scan settings come from the launching intent, and savedInstanceState lets the manager
        // restore its state after the activity is recreated.
        captureManager.initializeFromIntent(
            intent,
            savedInstanceState
        )

        // 单次解码：captureManager 把回调交给内部 BarcodeView 并启动解码
        captureManager.decode()
    }

    public override fun onResume() {
        super.onResume()
        // 此方法用于处理 Activity onResume 阶段
        captureManager.onResume()
    }

    public override fun onPause() {
        super.onPause()
        // 此方法用于处理 Activity onPause 阶段
        captureManager.onPause()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // 此方法用于处理 Activity onDestroy 阶段
        captureManager.onDestroy()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 此方法用于保存 captureManager 的方向锁定状态 ("SAVED_ORIENTATION_LOCK")
        captureManager.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 该方法用于处理权限请求结果
        captureManager.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Key presses go to the barcode view first; the activity handles one only when the view
        // returns false.
        return decoratedBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }


}
