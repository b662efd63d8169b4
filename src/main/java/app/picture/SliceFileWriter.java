/*
 * Writes one slice bitmap to a JPEG file in the output directory and returns that File, naming it
 * by the slice's position in the activity's cellBitmaps list.
 */
package app.picture;

import android.graphics.Bitmap;

import com.ralrobex.pic_toolslibrary.PictureNineActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.functions.ItemMapper;

/**
 * 负责把每张切片 Bitmap 写入磁盘，返回保存成功的 File。
 */
public final class SliceFileWriter implements ItemMapper {
    public final PictureNineActivity  activity;

    /** 切片输出目录。 */
    public final File                 directory;
    
    public final String              name;

    public SliceFileWriter(PictureNineActivity owner,  File dir, String tag) {
        this.activity = owner;
        this.directory = dir;
        this.name = tag;
    }

    @Override
    public Object apply(Object bmp) throws IOException {
        // indexOf returns the first match, plus 1 for a 1-based name: the third slice with name
        // "img" becomes img_3.jpg, and a bitmap absent from the list gets index 0.
        int index = this.activity.cellBitmaps.indexOf(bmp) + 1;
        File file = new File(this.directory, new StringBuilder(this.name).append("_").append(index).append(".jpg").toString());
        // Opening the stream this way replaces any existing file with the same name.
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        ((Bitmap) bmp).compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        fileOutputStream.close();
        return file;
    }
}
