/*
 * Loading indicator that draws BALL_COUNT filled balls evenly spaced on a circle of radius
 * distance around the centre of the padded area, each one a fixed step behind the one before and
 * smaller. startAnimator runs an endless linear animator that sweeps angle from 0 to 360 degrees
 * every 1200 ms, and each update redraws the view, so the ring turns. onMeasure asks for just
 * enough room for the ring plus the largest ball. stopAnimator ends the animation and also runs
 * when the view is detached from its window.
 */
package com.AllaFen.Social_tok.Progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A loading indicator: a ring of balls of shrinking size turning around the view's centre.
 */
public class RotaryBallView extends View {

    /**
     * Ball i takes COLORS[i % 4], so with eight balls each colour is used twice, by balls i and i
     * + 4, which sit 180 degrees apart.
     */
    private static final int[] COLORS = {
            Color.parseColor("#F44336"), Color.parseColor("#FFC107"),
            Color.parseColor("#4CAF50"), Color.parseColor("#2196F3")
    };
    private static final int BALL_COUNT = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel sizes; the constructor sets defaults of 8 dp and 20 dp, and the setters take pixels
     * directly.
     */
    private float maxRadius;
    private int distance;
    private float angle;
    private ValueAnimator animator;

    public RotaryBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to pixels: at density 2, maxRadius becomes 16 px and distance 40 px.
        float density = getResources().getDisplayMetrics().density;
        maxRadius = 8 * density;
        distance = (int) (20 * density);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Both setters call requestLayout because onMeasure depends on maxRadius and distance, and
     * invalidate so the ring is redrawn at the new size.
     */
    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        requestLayout();
        invalidate();
    }

    public void setDistance(int distance) {
        this.distance = distance;
        requestLayout();
        invalidate();
    }

    public void startAnimator() {
        // Stopping first means a repeated call replaces the old animator rather than leaving two
        // running and both writing angle.
        stopAnimator();
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1200);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Degrees in 0..360; onDraw converts them to radians for each ball.
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Does nothing when no animator exists; clearing the field lets startAnimator build a fresh
     * one.
     */
    public void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator repeats forever, so without this it would keep invalidating a view that is
        // no longer in a window.
        stopAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ring diameter plus one full ball on each side: at density 2, 2 * (40 + 16) = 112 px;
        // ceil keeps the float radius from being cut off, and resolveSize still obeys the parent's
        // measure spec.
        int size = (int) Math.ceil(2 * (distance + maxRadius));
        int width = resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centre of the content area inside the padding, so the ring stays centred when the
        // padding is uneven.
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < BALL_COUNT; i++) {
            // Ball i trails the leading ball by i * 45 degrees: with angle 90, ball 2 sits at 0
            // degrees, to the right of the centre.
            double rad = Math.toRadians(angle - i * (360f / BALL_COUNT));
            float x = cx + (float) (distance * Math.cos(rad));
            float y = cy + (float) (distance * Math.sin(rad));
            // The radius falls linearly from full size to one eighth: with maxRadius 16 the balls
            // measure 16, 14, 12, ... down to 2.
            float radius = maxRadius * (BALL_COUNT - i) / BALL_COUNT;
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
