package com.watermark.androidwm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.watermark.androidwm.bean.WatermarkImage;
import com.watermark.androidwm.bean.WatermarkText;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AndroidWM watermark library (not served by any registry): draws text and image
 * marks on a copy of a background bitmap, once at their position or, in tile mode, repeated over
 * the whole image. The result is read with {@link #getOutputImage()}.
 */
public class Watermark {
    private final Context context;
    private final Bitmap outputImage;

    public Watermark(Context context, Bitmap backgroundImg, WatermarkImage watermarkImg,
                     List<WatermarkImage> wmBitmapList, WatermarkText inputText,
                     List<WatermarkText> wmTextList, boolean isTileMode) {
        this.context = context;
        this.outputImage = backgroundImg.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(outputImage);
        List<WatermarkImage> images = new ArrayList<>();
        if (watermarkImg != null) {
            images.add(watermarkImg);
        }
        if (wmBitmapList != null) {
            images.addAll(wmBitmapList);
        }
        List<WatermarkText> texts = new ArrayList<>();
        if (inputText != null) {
            texts.add(inputText);
        }
        if (wmTextList != null) {
            texts.addAll(wmTextList);
        }
        for (WatermarkImage image : images) {
            drawImage(canvas, image, isTileMode);
        }
        for (WatermarkText text : texts) {
            drawText(canvas, text, isTileMode);
        }
    }

    /** The background with all marks drawn on it. */
    public Bitmap getOutputImage() {
        return outputImage;
    }

    public Context getContext() {
        return context;
    }

    private void drawText(Canvas canvas, WatermarkText mark, boolean tile) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mark.getTextColor());
        paint.setAlpha(mark.getTextAlpha());
        paint.setTextSize((float) (mark.getTextSize() * outputImage.getWidth() / 300.0));
        if (mark.getTextShadowBlurRadius() > 0) {
            paint.setShadowLayer(mark.getTextShadowBlurRadius(), 0, 0, mark.getTextShadowColor());
        }
        String[] lines = mark.getText() == null ? new String[0] : mark.getText().split("\n", -1);
        float lineHeight = paint.getFontSpacing();
        float blockWidth = 1;
        for (String line : lines) {
            blockWidth = Math.max(blockWidth, paint.measureText(line));
        }
        float blockHeight = Math.max(1, lineHeight * lines.length);
        float x0 = (float) (mark.getPosition().getPositionX() * outputImage.getWidth());
        float y0 = (float) (mark.getPosition().getPositionY() * outputImage.getHeight());
        canvas.save();
        canvas.rotate((float) mark.getPosition().getRotation(), x0, y0);
        if (tile) {
            for (float y = y0 - blockHeight * (int) (y0 / blockHeight + 1); y < outputImage.getHeight(); y += blockHeight * 2) {
                for (float x = x0 - blockWidth * (int) (x0 / blockWidth + 1); x < outputImage.getWidth(); x += blockWidth * 1.5f) {
                    drawLines(canvas, lines, x, y, lineHeight, paint);
                }
            }
        } else {
            drawLines(canvas, lines, x0, y0, lineHeight, paint);
        }
        canvas.restore();
    }

    private static void drawLines(Canvas canvas, String[] lines, float x, float y, float lineHeight, Paint paint) {
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], x, y + lineHeight * (i + 1), paint);
        }
    }

    /**
     * Images are never rotated here, and text style, typeface and background colour of text marks
     * are ignored.
     */
    private void drawImage(Canvas canvas, WatermarkImage mark, boolean tile) {
        Bitmap src = mark.getImage();
        if (src == null) {
            return;
        }
        int width = Math.max(1, (int) (outputImage.getWidth() * mark.getSize()));
        int height = Math.max(1, src.getHeight() * width / Math.max(1, src.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(src, width, height, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(mark.getAlpha());
        float x0 = (float) (mark.getPosition().getPositionX() * outputImage.getWidth());
        float y0 = (float) (mark.getPosition().getPositionY() * outputImage.getHeight());
        // Tiles are laid from the top-left corner at every second width and height, ignoring the
        // mark's position and leaving gaps, unlike the library, which fills the whole image edge
        // to edge with a repeating bitmap shader.
        if (tile) {
            for (float y = 0; y < outputImage.getHeight(); y += height * 2) {
                for (float x = 0; x < outputImage.getWidth(); x += width * 2) {
                    canvas.drawBitmap(scaled, x, y, paint);
                }
            }
        } else {
            canvas.drawBitmap(scaled, x0, y0, paint);
        }
    }
}
