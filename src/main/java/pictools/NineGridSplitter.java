/*
 * split runs cells on a new thread for each call, so onSuccess and onError fire on that worker
 * thread, and a UI caller has to post back to the main thread itself.
 */
package pictools;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts a bitmap into a 3 x 3 grid of square cells (the largest centred square) on a worker thread
 * and reports the nine cells to its success callback, or the failure to its error callback.
 */
public class NineGridSplitter {
    /** Hears the outcome; the nine-grid screen's callback. */
    public interface Listener {
    }

    public Listener listener;
    public Bitmap bitmap;

    public NineGridSplitter(Bitmap bitmap, Listener listener) {
        this.bitmap = bitmap;
        this.listener = listener;
    }

    /** Splits on a new thread; onSuccess gets the List of nine bitmaps, onError the Throwable. */
    public void split(Task.OnSuccess onSuccess, Task.OnError onError) {
        new Thread(() -> {
            try {
                // A throw from inside onSuccess is also caught and passed to onError, because both
                // share one try.
                onSuccess.onResult(cells(bitmap));
            } catch (Throwable t) {
                onError.onError(t);
            }
        }).start();
    }

    /** The nine cells of the largest centred square of source, row by row. */
    public static List<Bitmap> cells(Bitmap source) {
        int side = Math.min(source.getWidth(), source.getHeight());
        // Integer division drops remainders: a 1000 x 800 source gives side 800, cell 266, left
        // 100, top 0, so 2 pixels at the right and bottom of the square are left out.
        int cell = side / 3;
        int left = (source.getWidth() - side) / 2;
        int top = (source.getHeight() - side) / 2;
        List<Bitmap> list = new ArrayList<>(9);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                list.add(Bitmap.createBitmap(source, left + col * cell, top + row * cell, cell, cell));
            }
        }
        return list;
    }
}
