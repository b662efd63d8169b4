/*
 * Draws one picture twice: first whole through a faint paint, then again clipped to a region under
 * a sine wave that rises from the bottom to the filled fraction. The constructor renders the
 * picture into a bitmap once. The animation is a Runnable that schedules itself. startWave posts
 * run through the drawable's callback FRAME_DELAY ms ahead. Each run shifts the wave, moves
 * progress when indeterminate, invalidates and posts the next frame. Hiding the drawable or
 * calling stopWave ends the chain. Level changes update progress only when the drawable is not
 * indeterminate.
 */
package battery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

/**
 * The battery picture of a charging-screen theme, filled from the bottom by a moving wave up to the
 * drawable level (0..10000). The unfilled part shows the picture faded. While indeterminate the
 * wave rises and falls on its own instead of following the level.
 */
public class BatteryProgressDrawable extends Drawable implements Runnable {

    /**
     * Time between two wave frames in milliseconds.
     */
    public static final long FRAME_DELAY = 16;

    /**
     * The picture at its intrinsic size; both passes of draw scale all of it into the current
     * bounds.
     */
    public final Bitmap image;
    /**
     * The faint pass starts at alpha 70 of 255, and setAlpha keeps that ratio.
     */
    public final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Path wavePath = new Path();
    public final Rect source;

    /**
     * Wave height in pixels from crest to middle.
     */
    public int waveAmplitude = 20;
    /**
     * Length of one wave in pixels.
     */
    public int waveLength = 650;
    /**
     * Pixels the wave moves sideways per frame.
     */
    public int waveSpeed = 5;
    /**
     * When true, run moves progress up and down and level changes leave it alone.
     */
    public boolean indeterminate;
    /**
     * The filled fraction that is drawn, 0..1.
     */
    public float progress;
    /**
     * Sideways offset of the wave in pixels.
     */
    public float waveOffset;
    /**
     * Direction of the indeterminate sweep: +1 up, -1 down.
     */
    public int sweepDirection = 1;
    /**
     * True while a frame is scheduled; it stops startWave from posting a second chain.
     */
    public boolean running;

    public BatteryProgressDrawable(Context context, int imageRes) {
        Drawable picture = ContextCompat.getDrawable(context, imageRes);
        // A picture without an intrinsic size reports -1; it gets 1 pixel, because createBitmap
        // needs positive sizes.
        int width = Math.max(1, picture.getIntrinsicWidth());
        int height = Math.max(1, picture.getIntrinsicHeight());
        image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        picture.setBounds(0, 0, width, height);
        picture.draw(canvas);
        source = new Rect(0, 0, width, height);
        emptyPaint.setAlpha(70);
    }

    public void setWaveAmplitude(int amplitude) {
        waveAmplitude = Math.max(0, amplitude);
        invalidateSelf();
    }

    public void setWaveLength(int length) {
        // Kept at least 1, because waveLength is a divisor both in run and in draw.
        waveLength = Math.max(1, length);
        invalidateSelf();
    }

    public void setWaveSpeed(int speed) {
        waveSpeed = speed;
        // Also restarts the animation if it was stopped.
        startWave();
    }

    /**
     * true: the wave sweeps up and down by itself; false: it stays at the level.
     */
    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        if (!indeterminate) {
            // Leaving indeterminate mode jumps the wave back to the current level.
            progress = getLevel() / 10000f;
        }
        startWave();
        invalidateSelf();
    }

    @Override
    protected boolean onLevelChange(int level) {
        if (!indeterminate) {
            // The level is clamped to 0..10000 and scaled, so 2500 becomes 0.25.
            progress = Math.min(10000, Math.max(0, level)) / 10000f;
        }
        startWave();
        invalidateSelf();
        return true;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (visible) {
            startWave();
        } else {
            stopWave();
        }
        return changed;
    }

    public void startWave() {
        // A hidden drawable, or one without a callback, has no frames posted.
        if (!running && isVisible() && getCallback() != null) {
            running = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    public void stopWave() {
        running = false;
        unscheduleSelf(this);
    }

    /**
     * One wave frame: moves the wave sideways and, while indeterminate, up or down.
     */
    @Override
    public void run() {
        if (!running) {
            return;
        }
        // The modulo keeps the offset within one wavelength: 645 + 5 with a length of 650 gives 0.
        waveOffset = (waveOffset + waveSpeed) % waveLength;
        if (indeterminate) {
            // Moves 1% of the height per frame, so one full sweep takes 100 frames, about 1.6 s at
            // 16 ms.
            progress += sweepDirection * 0.01f;
            if (progress >= 1f) {
                progress = 1f;
                sweepDirection = -1;
            } else if (progress <= 0f) {
                progress = 0f;
                sweepDirection = 1;
            }
        }
        invalidateSelf();
        // Cleared first so that the guard in startWave lets the next frame be posted.
        running = false;
        startWave();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        canvas.drawBitmap(image, source, bounds, emptyPaint);
        if (progress <= 0f) {
            return;
        }
        // Example: with bounds 0..400 and progress 0.25, the water line is at 400 - 400 * 0.25 =
        // 300.
        float waterTop = bounds.bottom - bounds.height() * progress;
        // A full battery gets a flat top, and the wave is never taller than a quarter of the
        // bounds.
        float amplitude = progress >= 1f ? 0 : Math.min(waveAmplitude, bounds.height() / 4f);
        wavePath.reset();
        wavePath.moveTo(bounds.left, bounds.bottom);
        // Samples every 4 px; the closing lineTo reaches the right edge even when the step skips
        // past it.
        for (int x = bounds.left; x <= bounds.right; x += 4) {
            double angle = 2 * Math.PI * (x - bounds.left + waveOffset) / waveLength;
            wavePath.lineTo(x, (float) (waterTop + amplitude * Math.sin(angle)));
        }
        wavePath.lineTo(bounds.right, bounds.bottom);
        wavePath.close();
        // Save and restore keep the wave clip from affecting later drawing on the same canvas.
        int save = canvas.save();
        canvas.clipPath(wavePath);
        canvas.drawBitmap(image, source, bounds, fillPaint);
        canvas.restoreToCount(save);
    }

    @Override
    public int getIntrinsicWidth() {
        return image.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return image.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        // Keeps the faint pass at 70/255 of the requested alpha: 255 gives 70, and 128 gives 35.
        emptyPaint.setAlpha(alpha * 70 / 255);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        emptyPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, because the unfilled part is always drawn with partial alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
