/*
 * Runs after all slices are saved: closes the shared dialog, reveals the result area with the
 * output folder's absolute path rendered as HTML, keeps the slice list on resultText and shows a
 * toast.
 */
package app.picture;

import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.ralrobex.pic_toolslibrary.PictureNineActivity;
import com.ouhang.zhiqihe.R;

import java.io.File;
import java.util.ArrayList;

import app.functions.CompletionAction;
import common.ActivityHelper;

/**
 * 切片保存完成后显示保存路径，并把切片列表存入 resultText 的 tag。
 */
public final class SliceSavedNotifier implements CompletionAction {
    public final ArrayList slices;
    public final PictureNineActivity activity;
    public final File file;

    public SliceSavedNotifier(PictureNineActivity activity,  File outputDir, ArrayList slices) {
        this.activity = activity;
        this.file  = outputDir;
        this.slices = slices;
    }

    @Override
    public void run() {
        ActivityHelper.dialog.dismiss();
        this.activity.resultLayout.setVisibility(View.VISIBLE);
        this.activity.resultText.setText(Html.fromHtml(this.activity.getString(R.string.切片已保存) + this.file.getAbsolutePath() + "</font><font color=\"#868686\"></font>"));
        // The tag holds the same list passed in, so code that later reads resultText's tag gets
        // these slices without another field.
        this.activity.resultText.setTag(this.slices);
        Toast.makeText(this.activity, "保存成功", Toast.LENGTH_SHORT).show();
    
    
    }
}
