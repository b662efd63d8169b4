/*
 * Robolectric tests that start the picture-tools home from its launcher entry and follow each
 * button's intent into the next screen. open clicks a view, asserts that the started intent names
 * the expected class, and builds that class from the very same intent, so extras set by the caller
 * reach the new screen. banner, txt and url read back a posted banner, a TextView and a WebView's
 * last loaded address. setUp clears the static AppPrefs.preferences, so nothing held from an
 * earlier test's application carries into the next one.
 */
package com.ralrobex.pic_toolslibrary;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.ouhang.zhiqihe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import storage.AppPrefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picture-tools home and the screens its buttons lead to, as the program joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class PicToolsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The field is static and outlives a test, while Robolectric gives every test a new
        // application.
        AppPrefs.preferences = null;
    }

    private PicToolsMainActivity home() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Fails when PicToolsMainActivity has no launcher entry in this package.
        assertTrue(app.getPackageManager().queryIntentActivities(main, 0).stream()
                .anyMatch(r -> r.activityInfo.name.equals(PicToolsMainActivity.class.getName())));
        return Robolectric.buildActivity(PicToolsMainActivity.class, main.setClass(app, PicToolsMainActivity.class)).setup().get();
    }

    /** Clicks v and starts, as Android would, the screen it opened. */
    private static <T extends Activity> T open(Activity from, View v, Class<T> cls) {
        v.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Building from the started intent rather than a fresh one keeps its action and extras.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static CharSequence banner(Activity a, int child) {
        // Banners are posted, so the looper runs before the lookup; child 0 holds the title and
        // child 1 the message, as the compress test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup b = a.getWindow().getDecorView().findViewWithTag("alerter");
        return ((TextView) b.getChildAt(child)).getText();
    }

    public static String txt(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String url(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        PicToolsMainActivity home = home();
        ShadowActivity s = shadowOf(home);
        View[] buttons = {home.binding.scanButton, home.binding.compressButton, home.binding.settingButton, home.binding.colorButton, home.binding.waterMarkButton};
        // Buttons and targets pair by index, and each click must start exactly the matching
        // screen.
        Class<?>[] targets = {CaptureScanActivity.class, PCCompressActivity.class, PicToolsSettingActivity.class, ColorPictureActivity.class, WaterMarkActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            assertEquals(targets[i].getName(), s.getNextStartedActivity().getComponent().getClassName());
        }
        home.binding.displayButton.performClick();
        // The display button leaves the app for the system display settings.
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, s.getNextStartedActivity().getAction());
    }

    @Test
    public void qrScanDrivesTheCaptureManagerAndReturnsTheCode() {
        PicToolsMainActivity home = home();
        home.binding.scanButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        Intent scan = request.intent;
        // The home asks for a scan restricted to QR codes and waits for the result under
        // IntentIntegrator's request code.
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        assertEquals("QR_CODE", scan.getStringExtra("SCAN_FORMATS"));
        assertEquals(IntentIntegrator.REQUEST_CODE, request.requestCode);
        // The capture screen is built from the request intent, so it sees the format and prompt
        // extras.
        ActivityController<CaptureScanActivity> c = Robolectric.buildActivity(CaptureScanActivity.class, scan).setup();
        CaptureScanActivity scanner = c.get();
        // The prompt reached the barcode view, and without the camera permission the manager asks for it.
        assertEquals(app.getString(R.string.scan_for_camera), scanner.decoratedBarcodeView.getStatusView().getText().toString());
        // The test grants no camera permission, so the capture manager requests it during setup.
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        Bundle state = new Bundle();
        c.saveInstanceState(state);
        // Saving state must record the orientation lock.
        assertTrue(state.containsKey("SAVED_ORIENTATION_LOCK"));
        // Returning true shows that the screen consumes volume down.
        assertTrue(scanner.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        // Denied: the library's notice, then a cancelled result, which the home reads as no code.
        scanner.onRequestPermissionsResult(CaptureManager.getCameraPermissionReqCode(),
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // The notice is a platform AlertDialog, and its positive button finishes the scanner with
        // RESULT_CANCELED.
        android.app.AlertDialog notice = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        shadowOf(home).receiveResult(scan, Activity.RESULT_CANCELED, shadowOf(scanner).getResultIntent());
        // The home must answer a cancelled result without a dialog of its own, so the notice is
        // still the latest dialog.
        assertSame(notice, ShadowDialog.getLatestDialog());
        c.pause().stop().destroy();
        // A decoded code comes back as the library returns it and is shown.
        Intent data = CaptureManager.resultIntent(new BarcodeResult(new Result("https://qr.example/42", null, null, BarcodeFormat.QR_CODE), null), null);
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, data);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("https://qr.example/42", message.getText().toString());
    }

    @Test
    public void compressPicksCompressesSavesAndReports() throws Exception {
        PicToolsMainActivity home = home();
        PCCompressActivity a = open(home, home.binding.compressButton, PCCompressActivity.class);
        // Sizes use base 1024 with two decimals: 1536 bytes is 1.50 KB and 2·1024² bytes is 2.00
        // MB.
        assertEquals("1.50 KB", a.formatFileSize(1536));
        assertEquals("2.00 MB", a.formatFileSize(2 * 1024 * 1024));
        // The denial callback is called directly, and the test expects only its toast.
        new PCCompressActivity.PermissionCallback(a).onDenied();
        assertEquals(a.getString(R.string.please_examine_premiss), ShadowToast.getTextOfLatestToast());
        a.binding.compressButton.performClick();
        // Compressing with no picture chosen shows a banner instead of writing anything.
        assertEquals(a.getString(R.string.please_select_pic), banner(a, 1).toString());
        // With storage granted, selecting goes straight to the system picker once the looper runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.binding.selectButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File src = new File(app.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", src);
        // A 64 by 48 PNG written to the cache is returned as the picked file, and the screen
        // decodes it into bitmap.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
        assertEquals(64, a.bitmap.getWidth());
        a.binding.qualitySeekBar.setProgress(30);
        a.binding.compressButton.performClick();
        // The output keeps the source's name under toolsbox/compress in files storage.
        File out = new File(a.getFilesDir(), "toolsbox/compress/photo.png");
        assertEquals(out, a.compressedFile);
        // 0xD8 is the second byte of the JPEG start marker.
        assertEquals((byte) 0xD8, java.nio.file.Files.readAllBytes(out.toPath())[1]); // JPEG
        // The size line shows the written file's length in the same format as formatFileSize.
        assertEquals("Size : " + a.formatFileSize(out.length()), a.binding.sizeTextView.getText().toString());
        assertEquals(a.getString(R.string.quality_success), banner(a, 0).toString());
        // The second banner line is the save_to text followed by the saved path.
        assertEquals(a.getString(R.string.save_to) + out.getPath(), banner(a, 1).toString());
        a.binding.backButton.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsSwitchLinksAndBack() {
        PicToolsMainActivity home = home();
        PicToolsSettingActivity a = open(home, home.binding.settingButton, PicToolsSettingActivity.class);
        // The notice option defaults to on; unchecking it writes false under pic_save_notice, in
        // preferences named after the package, and shows a toast.
        assertTrue(a.binding.noticeSwitch.isChecked());
        a.binding.noticeSwitch.setChecked(false);
        assertFalse(app.getSharedPreferences(app.getPackageName(), 0).getBoolean("pic_save_notice", true));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The privacy and agreement buttons open the same policy screen, each with its own title
        // and address.
        PolicyToolsActivity privacy = open(a, a.binding.privacyButton, PolicyToolsActivity.class);
        assertEquals("隐私政策", txt(privacy, R.id.titleText));
        assertEquals("https://policy.example/agreement/privacy.html", url(privacy));
        privacy.findViewById(R.id.backButton).performClick();
        assertTrue(privacy.isFinishing());
        PolicyToolsActivity agreement = open(a, a.binding.agreementButton, PolicyToolsActivity.class);
        assertEquals("用户协议", txt(agreement, R.id.titleText));
        assertEquals("https://legal.example/agreement/user.html", url(agreement));
        PicFeedBackActivity feedback = open(a, a.binding.feedbackButton, PicFeedBackActivity.class);
        feedback.findViewById(R.id.submitButton).performClick();
        // Submitting feedback swaps the form for the second layout.
        assertEquals(View.GONE, feedback.findViewById(R.id.feed_back_layout_1).getVisibility());
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.feed_back_layout_2).getVisibility());
        feedback.findViewById(R.id.backButton).performClick();
        assertTrue(feedback.isFinishing());
        open(a, a.binding.aboutButton, AboutToolActivity.class);
        a.binding.backButton.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aboutCopiesTheIdOnEveryTenthTap() {
        // The host's part: Android answers a Settings.System read of android_id from Secure.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Built without an intent, since this screen reads no extras.
        AboutToolActivity a = Robolectric.buildActivity(AboutToolActivity.class).setup().get();
        assertEquals("关于我们", a.binding.titleText.getText().toString());
        assertEquals("V1.0.0", a.binding.versionText.getText().toString());
        // Taps one to nine show nothing; the tenth copies the id, shows a toast and sets counter
        // back to 0, so the copy recurs every ten taps.
        for (int i = 0; i < 9; i++) a.binding.feedbackButton.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        a.binding.feedbackButton.performClick();
        assertEquals(0, a.counter);
        assertEquals("已复制到粘贴板：a1b2c3", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) a.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The clipboard holds the bare id, without the toast's prefix.
        assertEquals("a1b2c3", clip.getPrimaryClip().getItemAt(0).getText().toString());
        a.binding.backButton.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void binderMapperChecksTheRootTag() {
        DataBinderMapperImpl m = new DataBinderMapperImpl();
        View v = new View(app);
        v.setTag("layout/other_0");
        // A root tag that does not match the layout makes getDataBinder throw for
        // activity_about_tool.
        assertThrows(IllegalArgumentException.class, () -> m.getDataBinder(null, v, R.layout.activity_about_tool));
        // For activity_pic_feed_back, the same mismatched tag gives null instead of an exception.
        assertNull(m.getDataBinder(null, v, R.layout.activity_pic_feed_back));
        // getLayoutId maps a root tag string back to its layout id.
        assertEquals(R.layout.activity_pic_tools_main, m.getLayoutId("layout/activity_pic_tools_main_0"));
    }
}
