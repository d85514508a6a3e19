/*
 * Draws a value as a partly filled 270° ring with the number in its centre, inside a square fitted
 * to the padded view. The range is read once in the constructor and kept non-empty. setValue and
 * setdefaultValue both set the number shown at once, but only setdefaultValue moves the ring at
 * once; setValue animates the ring from where it is drawn now. Any running animation is cancelled
 * before a new value is applied and when the view leaves its window.
 */
package com.sylanor.serialportapi.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dial of the air-conditioner panel: a 270° arc filled in proportion to the value between min and
 * max, with the value written in the middle. The range comes from android:min / android:max in
 * the layout (0..100 when absent). setValue moves the arc there in a short animation,
 * setdefaultValue jumps there, stopWaveAnimator stops a running animation.
 */
public class DialProgress extends View {
    /**
     * Canvas angles run clockwise from three o'clock, so the ring runs from 135° round to 405°
     * (45°), leaving its 90° gap centred on the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private int minValue = 0;
    private int maxValue = 100;
    private int value = 0;
    /**
     * The value the ring is drawn at; during an animation it trails value, which the text shows
     * straight away.
     */
    private float shownValue = 0;
    private ValueAnimator waveAnimator;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public DialProgress(Context context) {
        this(context, null);
    }

    public DialProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // attribute ids in ascending order, as obtainStyledAttributes wants them
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max, android.R.attr.min});
            // Indexes follow the order of the attribute array above: 0 is max, 1 is min.
            maxValue = a.getInt(0, maxValue);
            minValue = a.getInt(1, minValue);
            a.recycle();
        }
        // Keeps the divisor in onDraw above zero; min 20 with max 20 becomes max 21.
        if (maxValue <= minValue) {
            maxValue = minValue + 1;
        }
        value = minValue;
        shownValue = minValue;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(0x66808080);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.rgb(0x29, 0xB6, 0xF6));
        textPaint.setColor(Color.rgb(0xE6, 0x51, 0x00));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Moves the dial to the value with an animation. */
    public void setValue(int newValue) {
        stopWaveAnimator();
        value = newValue;
        // Starting from shownValue rather than the old value lets an interrupted animation carry
        // on from the ring's current position.
        waveAnimator = ValueAnimator.ofFloat(shownValue, newValue);
        waveAnimator.setDuration(400);
        waveAnimator.addUpdateListener(animation -> {
            shownValue = (float) animation.getAnimatedValue();
            invalidate();
        });
        waveAnimator.start();
    }

    /** Shows the value at once, without animation. */
    public void setdefaultValue(int newValue) {
        stopWaveAnimator();
        value = newValue;
        shownValue = newValue;
        invalidate();
    }

    public void stopWaveAnimator() {
        if (waveAnimator != null) {
            waveAnimator.cancel();
            waveAnimator = null;
        }
    }

    /**
     * Cancels the animator so its update listener stops invalidating a view that is no longer
     * attached.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopWaveAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 12f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Insetting by half the stroke keeps the thick stroke inside the square; size 120 gives
        // stroke 10 and radius 55.
        float radius = (size - stroke) / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        trackPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // Values outside the range are clamped, so the ring is at most full or empty; min 16, max
        // 30, shownValue 23 gives fraction 0.5 and a 135° sweep.
        float clamped = Math.max(minValue, Math.min(maxValue, shownValue));
        float fraction = (clamped - minValue) / (float) (maxValue - minValue);
        if (fraction > 0) {
            canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * fraction, false, arcPaint);
        }
        textPaint.setTextSize(size / 4f);
        // Shifting the baseline by half of ascent plus descent centres the digits vertically on
        // cy.
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(value), cx, baseline, textPaint);
    }
}
