/*
 * Part of the stand-in for the QuadFlask-style colour picker (com.flask.colorpicker), which no
 * registry serves: draws the colour wheel as rings of dots, hue by angle and saturation by radius.
 */
package renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws the wheel. A flower wheel grows its dots towards the rim; a circle wheel keeps them even.
 */
public class ColorRenderer {
    public final boolean flower;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] hsv = new float[3];

    public ColorRenderer(boolean flower) {
        this.flower = flower;
    }

    /**
     * Draws density rings around (cx, cy) within radius, at the given lightness and alpha.
     */
    public void draw(Canvas canvas, float cx, float cy, float radius, int density, float lightness, int alpha) {
        int rings = Math.max(2, density);
        float step = radius / rings;
        for (int i = 0; i < rings; i++) {
            float ringRadius = step * i;
            float dot = flower ? step * (0.3f + 0.5f * i / rings) : step * 0.45f;
            int count = i == 0 ? 1 : Math.max(6, (int) (2 * Math.PI * ringRadius / (step * 1.1f)));
            for (int j = 0; j < count; j++) {
                double angle = 2 * Math.PI * j / count;
                hsv[0] = (float) Math.toDegrees(angle);
                hsv[1] = ringRadius / radius;
                hsv[2] = lightness;
                paint.setColor(Color.HSVToColor(alpha, hsv));
                canvas.drawCircle(cx + (float) (Math.cos(angle) * ringRadius),
                        cy - (float) (Math.sin(angle) * ringRadius), dot, paint);
            }
        }
    }
}
