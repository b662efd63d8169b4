/*
 * Runs five picture editors end to end under Robolectric, clicking their buttons as a user would
 * and checking what they show and save. Each test starts an activity with launch, answers its
 * content picker through pick with a PNG written into the cache directory, then polls with await
 * while the main looper is drained, so results that worker threads post to the UI thread get
 * applied. A finished save is detected from the paths the shadowed media scanner recorded, found
 * with saved. Banners are read through alert as the texts of the view tagged "alerter".
 */
package com.ralrobex.pic_toolslibrary;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ContentLoadingProgressBar;

import com.ouhang.zhiqihe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.picture.ScanCompletedSaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picture editors' jobs, each from its own entry, clicked as a user would; the picker's
 * answer is a real PNG file.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureEditorsTest {
    /**
     * The Robolectric application that every helper uses for permissions, the cache directory and
     * the activity's component name.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Grants both storage permissions before the activity is built, because the pick buttons are
     * expected to go straight to the picker without a permission prompt.
     */
    private <T extends Activity> T launch(Class<T> type) {
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Builds the same MAIN/LAUNCHER intent the home screen would send, so the activity gets a
        // real launch intent rather than an empty one.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, type.getName());
        return Robolectric.buildActivity(type, main).setup().get();
    }

    /** Clicks the pick button and answers the picker with a w x h PNG named name. */
    private File pick(Activity activity, View button, String name, int w, int h) throws Exception {
        // The click may only post its work, so the looper is idled before the started activity is
        // read; otherwise the next started activity could still be missing.
        button.performClick();
        idle();
        // Consumes the picker request, so a second pick on the same activity reads its own request
        // and not this one.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        File png = new File(app.getCacheDir(), name);
        // Writes a real, all-black PNG of the asked size, so the activity decodes true pixel data
        // and sizes can be asserted later, such as width 40 in the hidden-image test.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", png);
        // Answers with a file Uri and RESULT_OK, the same shape a gallery app returns from
        // GET_CONTENT.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        return png;
    }

    /**
     * Runs every task already queued on the main looper, including posts from worker threads that
     * have finished.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the worker threads run and the UI thread take their posts until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 500 rounds of 20 ms, about ten seconds, idling the main looper each
        // round so that posted UI updates land before the condition is checked again.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Checks the condition once more after the loop, so a timeout fails the test instead of
        // passing without notice.
        assertTrue(done.getAsBoolean());
    }

    /** Title and text of the banner shown last. */
    static String alert(Activity activity) {
        // Looks the banner up by its tag on the decor view; when no banner is showing the loop is
        // skipped and the result is an empty string.
        ViewGroup banner = ((ViewGroup) activity.getWindow().getDecorView()).findViewWithTag("alerter");
        StringBuilder text = new StringBuilder();
        for (int i = 0; banner != null && i < banner.getChildCount(); i++) {
            // Each child's text is followed by '|', so a title and message read as
            // "title|message|", the form the assertions compare against.
            text.append(((TextView) banner.getChildAt(i)).getText()).append('|');
        }
        return text.toString();
    }

    /**
     * Returns the first recorded scan path that contains the folder fragment, or null while
     * nothing has been scanned yet, which is what the await conditions poll on.
     */
    private static String saved(String folder) {
        return ShadowMediaScannerConnection.getSavedPaths().stream().filter(p -> p.contains(folder)).findFirst().orElse(null);
    }

    @Test
    public void hiddenImageBlendsWithProgressShowsAndSaves() throws Exception {
        PictureHideActivity activity = launch(PictureHideActivity.class);
        pick(activity, activity.findViewById(R.id.firstButton), "a.png", 40, 30);
        pick(activity, activity.findViewById(R.id.secondButton), "b.png", 40, 30);
        activity.findViewById(R.id.convertButton).performClick();
        // The folder fragment ends in "Image-", so the wait ends only once a file with that name
        // prefix has been handed to the scanner.
        await(() -> saved("/噬心工具箱/隐藏图制作/Image-") != null);
        ContentLoadingProgressBar bar = activity.findViewById(R.id.progress_bar);
        // After the save the progress bar is expected to stand at 100.
        assertEquals(100, bar.getProgress());
        // Both inputs are 40 wide, and the blended result is expected to keep that width.
        assertEquals(40, ((BitmapDrawable) activity.resultImageView.getDrawable()).getBitmap().getWidth());
        assertTrue(new File(saved("/隐藏图制作/")).exists());
    }

    @Test
    public void nineGridShowsNineCellsAndSavesThemByName() throws Exception {
        PictureNineActivity activity = launch(PictureNineActivity.class);
        // The hint view itself serves as the pick button on this screen.
        pick(activity, activity.hintView, "photo.png", 90, 60);
        // The result layout becomes visible only after slicing has finished, so the cell and file
        // checks below wait for that.
        await(() -> activity.resultLayout.getVisibility() == View.VISIBLE);
        File dir = new File(Environment.getExternalStorageDirectory(), "噬心工具箱/九宫格");
        for (int n = 1; n <= 9; n++) {
            ImageView cell = activity.cellViews.get(n - 1);
            assertEquals(View.VISIBLE, cell.getVisibility());
            // With a 90x60 input the cells are expected to be 20 pixels wide, a third of the
            // 60-pixel height rather than of the 90-pixel width.
            assertEquals(20, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());
            // Slices are named after the picked file's base name with indices 1 to 9, saved as
            // .jpg although the input was a .png.
            assertTrue(new File(dir, "photo_" + n + ".jpg").exists());
        }
        assertEquals(View.GONE, activity.progressView.getVisibility());
        assertEquals("切片已保存到：" + dir.getAbsolutePath(), activity.resultText.getText().toString());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lowPolyGeneratesOnceAndSaves() throws Exception {
        PictureLowPolyActivity activity = launch(PictureLowPolyActivity.class);
        // Saving before any picture exists is expected to bring up the prompt banner instead of
        // starting a save.
        activity.binding.saveButton.performClick();
        assertEquals("温馨提示|请先选择或者生成图片|", alert(activity));
        pick(activity, activity.binding.selectButton, "p.png", 50, 50);
        activity.binding.convertButton.performClick();
        // The generated picture must be a new bitmap, not the selected one, and it must be the
        // bitmap the image view now shows.
        await(() -> activity.image != activity.selectedBitmap && activity.binding.imageView.getDrawable() != null
                && ((BitmapDrawable) activity.binding.imageView.getDrawable()).getBitmap() == activity.image);
        // A second convert without picking again is expected to be refused with a banner asking
        // for a new picture, so generation runs only once per selection.
        activity.binding.convertButton.performClick();
        assertEquals("温馨提示|请重新选择图片|", alert(activity));
        activity.binding.saveButton.performClick();
        await(() -> saved("/噬心工具箱/低多边形/Image-") != null);
        String path = saved("/低多边形/");
        // The test calls the scan callback itself with the recorded path, and the success banner
        // that names that path is then checked.
        new ScanCompletedSaver(activity, path, 1).onScanCompleted(path, null);
        assertEquals("保存成功|已保存到" + path + "|", alert(activity));
    }

    /** Types a colour into the latest colour dialog's hex field and confirms it. */
    private static void pickColour(String hex) {
        // Walks the latest dialog's view tree breadth first from the decor view and stops at the
        // first EditText, which is taken to be the hex field.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>(java.util.List.of(dialog.getWindow().getDecorView()));
        while (!(views.peek() instanceof android.widget.EditText)) {
            android.view.View v = views.poll();
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        ((android.widget.EditText) views.peek()).setText(hex);
        // Confirming with the positive button applies the colour; the looper is idled so that any
        // posted update lands before the caller asserts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textOnPictureChecksTextThenImageThenDrawsAndSaves() throws Exception {
        PictureTextActivity activity = launch(PictureTextActivity.class);
        // With empty text the convert click is expected to set an error on the input layout and
        // not start any work.
        activity.binding.convertButton.performClick();
        assertEquals("请输入文字内容", activity.binding.textInputLayout.getError().toString());
        activity.binding.textInput.setText("你好");
        // With text but no picture the same click is expected to show the prompt banner instead.
        activity.binding.convertButton.performClick();
        assertEquals("温馨提示|请先选择图片|", alert(activity));
        activity.binding.backgroundColorCard.performClick();
        pickColour("#0000FF");
        activity.binding.textColorCard.performClick();
        pickColour("#FFFF00");
        // The six-digit hex is expected to gain full alpha: "#0000FF" becomes 0xFF0000FF.
        assertEquals(0xFF0000FF, activity.backgroundColor);
        assertEquals(0xFFFFFF00, activity.textColor);
        // The colour cards are expected to show the chosen colours as their card backgrounds.
        assertEquals(ColorStateList.valueOf(0xFF0000FF), activity.binding.backgroundColorCard.getCardBackgroundColor());
        assertEquals(ColorStateList.valueOf(0xFFFFFF00), activity.binding.textColorCard.getCardBackgroundColor());
        pick(activity, activity.binding.selectButton, "t.png", 30, 20);
        // Sets the seek bar, presumably the text size, before converting; the file written must
        // still be named after the picked t.png.
        activity.binding.seekBar.setProgress(12);
        activity.binding.convertButton.performClick();
        // The output goes to the public Documents directory under a subfolder, keeping the picked
        // file's name, unlike the timestamped names of the other editors.
        File out = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "图片加字/t.png");
        await(() -> alert(activity).startsWith("保存成功"));
        assertEquals("保存成功|已保存到" + out.getAbsolutePath() + "|", alert(activity));
        // The file must exist and its absolute path must be among the paths recorded by the media
        // scanner.
        assertTrue(out.exists() && ShadowMediaScannerConnection.getSavedPaths().contains(out.getAbsolutePath()));
    }

    @Test
    public void watermarkPicksMarksThePreviewAndSaves() throws Exception {
        // Built without a launcher intent, and the permissions are granted afterwards, before the
        // first pick needs them.
        WaterMarkActivity activity = Robolectric.buildActivity(WaterMarkActivity.class).setup().get();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Saving with no picture is expected to bring up the prompt banner.
        activity.binding.saveButton.performClick();
        assertEquals("温馨提示|请先选择图片|", alert(activity));
        pick(activity, activity.binding.selectButton, "w.png", 60, 40);
        // The decoded original is kept so the preview can be shown to be a different, marked
        // bitmap.
        Bitmap original = activity.originalBitmap;
        assertEquals(60, original.getWidth());
        activity.binding.textInput.setText("mark");
        activity.binding.textSizeBar.setProgress(30);
        activity.binding.colorCard.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("mark", activity.watermarkParams.getText());
        assertEquals(30, activity.watermarkParams.getTextSize(), 0);
        // The shadow colour in the parameters is expected to match the activity's shadowColor
        // field.
        assertEquals(activity.shadowColor, activity.watermarkParams.getTextShadowColor());
        assertNotSame(original, ((BitmapDrawable) activity.binding.previewImage.getDrawable()).getBitmap());
        // Two and three lines: the group shows its buttons and the next pick marks with them.
        assertEquals(3, activity.binding.lineGroup.getChildCount());
        // Checking b2 and then b3 selects two and three lines; the expected text gains one newline
        // per extra line, "mark\n" for two and "mark\n\n" for three.
        int[] lines = {R.id.b2, R.id.b3};
        String[] marked = {"mark\n", "mark\n\n"};
        for (int i = 0; i < 2; i++) {
            // Takes the current preview before each change so that a freshly drawn bitmap can be
            // told apart from the old one.
            Bitmap before = ((BitmapDrawable) activity.binding.previewImage.getDrawable()).getBitmap();
            activity.binding.lineGroup.check(lines[i]);
            // The new line count takes effect only once the colour dialog is confirmed again.
            activity.binding.colorCard.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(marked[i], activity.watermarkParams.getText());
            assertNotSame(before, ((BitmapDrawable) activity.binding.previewImage.getDrawable()).getBitmap());
        }
        // Saving writes a timestamped Image- file; the second wait then requires the banner to
        // name exactly that saved path.
        activity.binding.saveButton.performClick();
        await(() -> saved("/噬心工具箱/图片水印/Image-") != null);
        await(() -> alert(activity).equals("保存成功|已保存到" + saved("/图片水印/") + "|"));
    }
}
