/*
 * Tests five picture tools under Robolectric against an 8x6 picture whose left half is BLUE and
 * whose right half is white, so converted pixels can be checked as exact RGB values. The Scans
 * shadow stands in for the media scanner: it records every path and calls the listener at once,
 * which lets the save-complete banner appear inside the test. setUp clears the recorded paths,
 * writes the picture and grants storage permissions; tests then launch a screen, pick, convert,
 * and use awaitBanner and assertSaved to wait for the banner and check the file. The static
 * helpers are public.
 */
package com.ralrobex.pic_toolslibrary;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.ouhang.zhiqihe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import common.ActivityHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PictureToolsEditorsTest.Scans.class)
public class PictureToolsEditorsTest {
    /** The media scanner: records the paths and answers at once. */
    @Implements(MediaScannerConnection.class)
    public static class Scans {
        /**
         * Static, so it is shared across tests; setUp clears it before each one, and assertSaved
         * reads the first entry as the saved file.
         */
        public static final List<String> paths = new ArrayList<>();

        @Implementation
        protected static void scanFile(Context c, String[] files, String[] types, MediaScannerConnection.OnScanCompletedListener listener) {
            for (String path : files) {
                paths.add(path);
                // The listener is called synchronously for each path, so whatever the app does on
                // scan completion runs inside the click that started the save or in a later looper
                // pass.
                if (listener != null) {
                    listener.onScanCompleted(path, Uri.fromFile(new File(path)));
                }
            }
        }
    }

    /**
     * BLUE is rgb(100, 150, 200), distinct in each channel, so an averaged or greyed value shows
     * which formula ran.
     */
    static final int BLUE = Color.rgb(100, 150, 200);
    File picked;

    @Before
    public void setUp() throws Exception {
        Scans.paths.clear();
        // An 8x6 picture: the left half BLUE, the right half white.
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_ARGB);
        // Walks the 48 pixels in order: x = i % 8 and y = i / 8; columns 0 to 3 are BLUE and
        // columns 4 to 7 are white.
        for (int i = 0; i < 48; i++) {
            image.setRGB(i % 8, i / 8, i % 8 < 4 ? BLUE : Color.WHITE);
        }
        picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cat.png");
        ImageIO.write(image, "png", picked);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static <T extends Activity> T launch(Class<T> type) {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Fails early unless the manifest lists the activity as a MAIN/LAUNCHER entry of this
        // package.
        assertTrue(context.getPackageManager().queryIntentActivities(main, 0).stream().anyMatch(r -> r.activityInfo.name.equals(type.getName())));
        // The intent is reused with an explicit class name, so the activity sees the launcher
        // action and category.
        T activity = Robolectric.buildActivity(type, main.setClassName(context, type.getName())).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The top banner, "title / text"; awaitBanner also checks that the loading dialog closed. */
    public static String banner(Activity activity) {
        ViewGroup banner = activity.getWindow().getDecorView().findViewWithTag("alerter");
        // Returns null when no banner is showing; otherwise the title and the message are joined
        // with " / ".
        return banner == null ? null : ((TextView) banner.getChildAt(0)).getText() + " / " + ((TextView) banner.getChildAt(1)).getText();
    }

    public static String awaitBanner(Activity activity) throws InterruptedException {
        // Waits for any banner to appear, then requires that the loading dialog is gone or was
        // never created.
        await(() -> banner(activity) != null);
        assertTrue(ActivityHelper.dialog == null || !ActivityHelper.dialog.isShowing());
        return banner(activity);
    }

    /** The picture was written as dir/Image-yyyy-MM-dd-HH-mm-ss-SSS.png, scanned and reported. */
    public static void assertSaved(Activity activity, String dir) throws InterruptedException {
        String banner = awaitBanner(activity);
        // Takes the first recorded scan, so each test must save only once before calling this.
        File file = new File(Scans.paths.get(0));
        assertEquals(new File(Environment.getExternalStorageDirectory(), dir), file.getParentFile());
        // The name must match Image- followed by a timestamp with millisecond digits, and the file
        // must not be empty.
        assertTrue(file.getName().matches("Image-\\d{4}(-\\d\\d){5}-\\d{3}\\.png") && file.length() > 0);
        assertEquals("保存成功 / 已保存到" + file, banner);
    }

    /** Select: the permission is there, so the picker opens and answers with the picture. */
    void pick(Activity activity) {
        // Expects the permissions from setUp to be in place, so the click opens the picker
        // directly.
        activity.findViewById(R.id.selectButton).performClick();
        idle();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The action and MIME type are compared in one string, so a mismatch in either shows both
        // in the failure message.
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", request.getAction() + " " + request.getType());
        // Every pick answers with the same cat.png from setUp; one test later overwrites that file
        // with bytes that are not an image.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
    }

    public static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static void menu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    static int shown(ImageView view, int x) {
        // Reads the shown bitmap's pixel in row 0 at column x; every row of the test picture is
        // alike, so row 0 stands for all of them.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(x, 0);
    }

    @Test
    public void solidColourImageFollowsSlidersAndPickedColourAndIsSaved() throws Exception {
        ColorPictureActivity activity = Robolectric.buildActivity(ColorPictureActivity.class).setup().get();
        idle();
        // A width of 30 and a height of 20 are expected to give a 30x20 bitmap at once, without a
        // looper pass.
        activity.widthSeekBar.setProgress(30);
        activity.heightSeekBar.setProgress(20);
        assertEquals("30x20", activity.bitmap.getWidth() + "x" + activity.bitmap.getHeight());
        // The picture starts black, checked at its far corner.
        assertEquals(Color.BLACK, activity.bitmap.getPixel(29, 19));

        activity.colorCard.performClick();
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.textInputEditText)).setText("#FF0000");
        ok();
        assertEquals(Color.RED, activity.color);
        // The bitmap is expected to be refilled with the confirmed colour.
        assertEquals(Color.RED, activity.bitmap.getPixel(0, 0));

        menu(activity, R.id.pic_menu_save);
        assertSaved(activity, "噬心工具箱/纯色图制作");
    }

    @Test
    public void pixelateConvertsAtTheSliderLevelSavesAndReportsFailure() throws Exception {
        PicturePixelActivity activity = launch(PicturePixelActivity.class);
        pick(activity);
        assertEquals(BLUE, shown(activity.binding.imageView, 0));
        // At level 8 a whole 8-pixel row falls in one block, so every pixel averages 4 BLUE and 4
        // white: (100+255)/2 = 177, (150+255)/2 = 202 and (200+255)/2 = 227 after truncation.
        activity.binding.seekBar.setProgress(8);
        activity.binding.convertButton.performClick();
        String out = activity.getOutputFile().getAbsolutePath();
        // Output goes under the app-name folder, in a subfolder, keeping the picked file's name
        // cat.png.
        assertTrue(out.endsWith("/" + activity.getString(R.string.app_name) + "/图片像素化/cat.png"));
        assertEquals("转换成功 / 已保存到" + out, awaitBanner(activity));
        assertEquals(Color.rgb(177, 202, 227), shown(activity.binding.imageView, 7));
        // Exactly one scan has been recorded, the output file.
        assertEquals(List.of(out), Scans.paths);
        // A folder in the output's place: writing fails, the alert shows and the loading closes.
        new File(out).delete();
        new File(out).mkdir();
        activity.binding.convertButton.performClick();
        // The first wait ends on the failure banner itself, since an older banner would already
        // satisfy the plain wait inside awaitBanner.
        await(() -> "温馨提示 / 转换失败".equals(banner(activity)));
        assertEquals("温馨提示 / 转换失败", awaitBanner(activity));
        // A picture that no longer decodes fails the same way.
        activity.getWindow().getDecorView().findViewWithTag("alerter").performClick();
        new File(out).delete();
        Files.write(picked.toPath(), "no picture".getBytes());
        // Stops Robolectric's decoder from producing a bitmap out of invalid data, so the
        // non-image bytes fail to decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        activity.binding.convertButton.performClick();
        assertEquals("温馨提示 / 转换失败", awaitBanner(activity));
    }

    @Test
    public void sketchShowsThePencilSketchAndConvertSavesIt() throws Exception {
        PictureSketchActivity activity = launch(PictureSketchActivity.class);
        pick(activity);
        // Glide shows the sketch: grey 140 dodged with the blurred inverse (115 x 4 + 0) / 5 = 92.
        await(() -> activity.binding.imageView.getDrawable() instanceof BitmapDrawable);
        // Traced at column 0: grey 140 and an inverse of 115 blurred with a white neighbour at 0
        // gives (115 x 4 + 0) / 5 = 92, and the dodge 140 x 255 / (255 - 92) = 219.
        assertEquals(Color.rgb(219, 219, 219), shown(activity.binding.imageView, 0));
        activity.binding.convertButton.performClick();
        assertSaved(activity, "噬心工具箱/图片转素描图");
    }

    @Test
    public void greyPicksConvertsOnTheWorkerAndSaves() throws Exception {
        PictureGreyActivity activity = launch(PictureGreyActivity.class);
        pick(activity);
        // Before the conversion the shown picture is the picked one, BLUE at column 0.
        assertEquals(BLUE, shown(activity.imageView, 0));
        activity.findViewById(R.id.convertButton).performClick();
        assertSaved(activity, "噬心工具箱/图片灰度化");
        // The weighted grey of BLUE is about 140.5, stored as 140 in every channel.
        assertEquals(Color.rgb(140, 140, 140), shown(activity.imageView, 0));
        // The selected bitmap keeps its colours, so the grey version is a separate bitmap.
        assertEquals(BLUE, activity.selectedImage.getPixel(0, 0));
    }

    @Test
    public void blurPicksBlursOnTheWorkerAndSaves() throws Exception {
        PictureBlurActivity activity = launch(PictureBlurActivity.class);
        pick(activity);
        assertEquals(BLUE, activity.selectedBitmap.getPixel(0, 0));
        activity.findViewById(R.id.convertButton).performClick();
        assertSaved(activity, "噬心工具箱/图片模糊");
        // Radius 8 spans the whole 8-pixel row: half BLUE, half white.
        assertEquals(Color.rgb(177, 202, 227), shown(activity.imageView, 0));
    }

    @Test
    public void convertWithoutAPictureAsksForOne() {
        // Cleared first, so the check below shows that none of the four screens opened a loading
        // dialog when no picture was chosen.
        ActivityHelper.dialog = null;
        // Each screen is launched fresh, and its convert button must only show the prompt banner.
        for (Class<? extends Activity> screen : List.of(PicturePixelActivity.class, PictureSketchActivity.class,
                PictureGreyActivity.class, PictureBlurActivity.class)) {
            Activity activity = launch(screen);
            activity.findViewById(R.id.convertButton).performClick();
            idle();
            assertEquals("温馨提示 / 请先选择图片", banner(activity));
            assertEquals(null, ActivityHelper.dialog);
        }
    }
}
