/*
 * Handles two main-screen buttons: kind 0 starts a QR-code scan for a result, any other kind opens
 * the compression screen. For the scan it fills a ScanRequest with formats, options and target
 * activity, then turns that request into an explicit Intent with the scan action, a comma-joined
 * format list and one extra per option, and launches it with the request's code so the outcome
 * returns to the main activity.
 */
package app.picture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralrobex.pic_toolslibrary.CaptureScanActivity;
import com.ralrobex.pic_toolslibrary.PCCompressActivity;
import com.ralrobex.pic_toolslibrary.PicToolsMainActivity;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.ouhang.zhiqihe.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;

import app.scanner.ScanRequest;

public final class MainActionClickListener implements View.OnClickListener {
	/**
	 * Only 0 is special-cased; every other value falls to the default branch.
	 */
	public final int kind;
	public final PicToolsMainActivity mainActivity;

	@Override
	public final void onClick(View view) {
		Intent intent;
		switch (this.kind) {
			case 0:
				Activity activity = this.mainActivity;
                ScanRequest qrIntentIntegrator = new ScanRequest(activity);
                // A single format, so the joined SCAN_FORMATS extra below is just QR_CODE.
                qrIntentIntegrator.formats = Arrays.asList("QR_CODE");
                String prompt = activity.getString(R.string.scan_for_camera);
				if (prompt != null) {
                    qrIntentIntegrator.extras.put("PROMPT_MESSAGE", prompt);
				}
                qrIntentIntegrator.extras.put("SCAN_CAMERA_ID", 0);
                qrIntentIntegrator.extras.put("SCAN_ORIENTATION_LOCKED", Boolean.FALSE);
                qrIntentIntegrator.extras.put("BEEP_ENABLED", Boolean.TRUE);
                qrIntentIntegrator.extras.put("BARCODE_IMAGE_ENABLED", Boolean.TRUE);
                qrIntentIntegrator.captureActivity = CaptureScanActivity.class;
				Class<?> cls = CaptureActivity.class;
				if (qrIntentIntegrator.captureActivity == null) {
					qrIntentIntegrator.captureActivity = cls;
				}
				intent = new Intent(qrIntentIntegrator.activity, qrIntentIntegrator.captureActivity);
				intent.setAction("com.google.zxing.client.android.SCAN");
				if (qrIntentIntegrator.formats != null) {
					StringBuilder sb = new StringBuilder();
					// Joins with commas and no spaces: ["QR_CODE", "EAN_13"] would give
					// QR_CODE,EAN_13; the comma is added only when something is already in the
					// builder.
					for (String format : qrIntentIntegrator.formats) {
						if (sb.length() > 0) {
							sb.append(',');
						}
						sb.append(format);
					}
					intent.putExtra("SCAN_FORMATS", sb.toString());
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				// Each extra goes through the putExtra overload for its runtime type; Integer,
				// Long, Boolean, Double and Float share the Serializable call after the chain,
				// while Bundle, arrays of those primitives and String[] use their own overloads
				// and skip it with continue.
				for (Map.Entry<String, Object> entry : qrIntentIntegrator.extras.entrySet()) {
					String key = entry.getKey();
					Object value = entry.getValue();
					Serializable serializable;
					if (value instanceof Integer) {
						serializable = (Integer) value;
					} else if (value instanceof Long) {
						serializable = (Long) value;
					} else if (value instanceof Boolean) {
						serializable = (Boolean) value;
					} else if (value instanceof Double) {
						serializable = (Double) value;
					} else if (value instanceof Float) {
						serializable = (Float) value;
					} else {
						if (value instanceof Bundle) {
							intent.putExtra(key, (Bundle) value);
						} else if (value instanceof int[]) {
							intent.putExtra(key, (int[]) value);
						} else if (value instanceof long[]) {
							intent.putExtra(key, (long[]) value);
						} else if (value instanceof boolean[]) {
							intent.putExtra(key, (boolean[]) value);
						} else if (value instanceof double[]) {
							intent.putExtra(key, (double[]) value);
						} else if (value instanceof float[]) {
							intent.putExtra(key, (float[]) value);
						} else if (value instanceof String[]) {
							intent.putExtra(key, (String[]) value);
						} else {
							// Any other type, including the String prompt, is stored as its
							// toString; a null value here would throw NullPointerException.
							intent.putExtra(key, value.toString());
						}
						continue;
					}
					intent.putExtra(key, serializable);
				}
                // requestCode comes from ScanRequest, and the main activity receives the outcome
                // in its activity-result callback.
                qrIntentIntegrator.activity.startActivityForResult(intent, qrIntentIntegrator.requestCode);
				return;
			default:
                mainActivity.startActivity(new Intent(mainActivity, PCCompressActivity.class));
				return;
		}
	}

	public MainActionClickListener(PicToolsMainActivity picToolsMainActivity, int kind) {
		this.kind = kind;
		this.mainActivity = picToolsMainActivity;
	}
}
