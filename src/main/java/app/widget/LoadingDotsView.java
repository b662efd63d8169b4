/*
 * Draws a SmartRefreshLayout refresh header of three dots that shrink and grow in turn.
 * onStartAnimator records the start time and switches the paint to the active color. dispatchDraw
 * derives each dot's scale from the time since then and keeps invalidating while animating.
 * onFinish stops the loop and restores the idle color.
 */
package app.widget;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.ouhang.zhiqihe.R;

import androidx.core.graphics.ColorUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import com.scwang.smart.refresh.layout.util.SmartUtil;

public class LoadingDotsView extends SimpleComponent implements RefreshHeader {

    public int dotColor = 0xffeeeeee;
    public int activeColor = 0xffe75946;

    public boolean hasPrimaryColor;
    public Paint paint;

    public boolean customColorSet;

    public long startTime = 0;
    public boolean animating = false;
    public float dotSpacing;

    public TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();

    public LoadingDotsView(Context context) {
        super(context, null, 0);
        setMinimumHeight(SmartUtil.dp2px(60.0F));

        TypedArray a = context.obtainStyledAttributes(null, R.styleable.LoadingDotsView);

        paint = new Paint();
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        mSpinnerStyle = SpinnerStyle.Translate;
        // The spinner style attribute indexes SpinnerStyle.values. It defaults to 0 when the
        // attribute is absent.
        mSpinnerStyle = SpinnerStyle.values[a.getInt(R.styleable.LoadingDotsView_srlDotsSpinnerStyle, 0)];

        if (a.hasValue(R.styleable.LoadingDotsView_srlNormalColor)) {
            setDotColor(a.getColor(R.styleable.LoadingDotsView_srlNormalColor, 0));
        }

        if (a.hasValue(R.styleable.LoadingDotsView_srlAnimatingColor)) {
            activeColor = a.getColor(R.styleable.LoadingDotsView_srlAnimatingColor, 0);
            hasPrimaryColor = true;

            if (animating)
                paint.setColor(activeColor);
        }

        a.recycle();

        dotSpacing = SmartUtil.dp2px(4.0F);
    }

    public LoadingDotsView setDotColor(int dotColor) {
        this.dotColor = dotColor;
        customColorSet = true;

        // While animating, the paint keeps activeColor, and the new idle color is applied at
        // onFinish.
        if (!animating)
            paint.setColor(dotColor);

        return this;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {
        // With two or more colors and no active color set, the first color becomes activeColor.
        // hasPrimaryColor is then cleared again, so a later call can replace it.
        if (!hasPrimaryColor && colors.length > 1) {
            activeColor = colors[0];
            hasPrimaryColor = true;
            if (animating)
                paint.setColor(activeColor);
            hasPrimaryColor = false;
        }
        if (!customColorSet) {
            // This branch runs only when no idle color was set. Two colors make the second the
            // idle color, and one color gives translucent white composited over it. customColorSet
            // is cleared afterwards so later calls still apply.
            if (colors.length > 1)
                setDotColor(colors[1]);
            else if (colors.length > 0)
                setDotColor(ColorUtils.compositeColors(0x99ffffff, colors[0]));
            customColorSet = false;
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        animating = false;
        startTime = 0;
        paint.setColor(dotColor);
        return 0;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxHeight) {
        // A repeated start while running keeps the original startTime, so the dots do not jump.
        if (animating)
            return;

        invalidate();
        animating = true;
        startTime = System.currentTimeMillis();
        paint.setColor(activeColor);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        // Example: a 1080 by 180 view with 12 px spacing gives radius (180 - 24) / 6 = 26, dot
        // width 52 and total width 180, so the dot centers fall at 476, 540 and 604.
        float radius = (Math.min(w, h) - dotSpacing * 2) / 6;
        float dotWidth = radius * 2;
        int dotCount = 3;
        long animDuration = 750;
        int delay = 120;

        float totalWidth = dotWidth * dotCount + dotSpacing * (dotCount - 1);
        float startX = (w / 2.0f) - (totalWidth / 2.0f) + dotWidth / 2;
        float startY = h / 2.0f;

        long currentTime = System.currentTimeMillis();

        for (int i = 0; i < dotCount; i++) {
            // Each dot starts 120 ms after the one before (at 120, 240 and 360 ms). fraction is
            // the dot's place within a 750 ms cycle, from 0 up to just under 1.
            long elapsed = (currentTime - startTime) - delay * (i + 1);
            float fraction = elapsed > 0 ? elapsed % animDuration / (float) animDuration : 0f;
            float value = interpolator.getInterpolation(fraction);

            canvas.save();
            canvas.translate(startX + dotWidth * i + dotSpacing * i, startY);

            // Scale falls from 1 to 0.3 as value reaches 0.5, then rises from 0.3 back to 1.0 as
            // value reaches 1, giving one pulse per cycle.
            if (value < 0.5) {
                float scale = 1 - value * 2 * 0.7f;
                canvas.scale(scale, scale);
            } else {
                float scale = value * 2 * 0.7f - 0.4f;
                canvas.scale(scale, scale);
            }

            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }

        super.dispatchDraw(canvas);

        // Requesting another frame while animating drives the motion; onFinish ends it by clearing
        // animating.
        if (animating)
            invalidate();
    }
}
