/*
 * Draws a turning record disc. start builds or resumes a ValueAnimator that sweeps an angle from 0
 * to 360 degrees, and each update stores that angle and calls invalidate, so onDraw repaints the
 * disc rotated by it. pause freezes the animator and with it the angle. Detaching cancels and
 * drops the animator, so the next start begins a fresh turn from 0.
 */
package com.sylanor.serialportapi.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Record disc of the music pages: it turns while music plays (start) and stands still when it is
 * paused (pause), keeping its angle.
 */
public class AlbumCoverView extends View {
    /**
     * One full turn takes 20 s, so the disc moves at a steady 18 degrees per second.
     */
    private static final long TURN_MILLIS = 20000;

    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint groovePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator rotateAnimator;
    private float angle = 0;

    public AlbumCoverView(Context context) {
        this(context, null);
    }

    public AlbumCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        discPaint.setColor(Color.rgb(0x20, 0x20, 0x20));
        groovePaint.setStyle(Paint.Style.STROKE);
        groovePaint.setColor(Color.rgb(0x50, 0x50, 0x50));
        labelPaint.setColor(Color.rgb(0xE5, 0x73, 0x3B));
        holePaint.setColor(Color.WHITE);
    }

    /** Starts turning, or goes on from where pause() stopped. */
    public void start() {
        // Three cases: with no animator yet, one is built and started; a paused animator resumes
        // at its angle; an existing animator that is not started is started again from 0.
        if (rotateAnimator == null) {
            rotateAnimator = ValueAnimator.ofFloat(0f, 360f);
            rotateAnimator.setDuration(TURN_MILLIS);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.addUpdateListener(animation -> {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            });
            rotateAnimator.start();
        } else if (rotateAnimator.isPaused()) {
            rotateAnimator.resume();
        } else if (!rotateAnimator.isStarted()) {
            rotateAnimator.start();
        }
    }

    /** Stops turning at the current angle. */
    public void pause() {
        // Only a running animator is paused, so calling pause before start does nothing.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.pause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rotateAnimator != null) {
            // Cancelling stops the update callbacks that would keep invalidating a detached view,
            // and nulling the field lets start build a new animator after reattach.
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // Before layout the size is 0, so nothing is drawn.
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The rotation is applied between save and restore, so it turns only this disc and not
        // later drawing on the canvas.
        canvas.save();
        canvas.rotate(angle, cx, cy);
        canvas.drawCircle(cx, cy, radius, discPaint);
        groovePaint.setStrokeWidth(Math.max(1f, radius / 60f));
        // Grooves step inward by 0.08 radius from 0.92 while they stay above 0.45, giving six
        // rings at 0.92, 0.84, 0.76, 0.68, 0.60 and 0.52 of the radius; a radius of 120 gives a 2
        // px stroke.
        for (float r = radius * 0.92f; r > radius * 0.45f; r -= radius * 0.08f) {
            canvas.drawCircle(cx, cy, r, groovePaint);
        }
        canvas.drawCircle(cx, cy, radius * 0.35f, labelPaint);
        // a light mark on the label makes the turning visible
        canvas.drawRect(cx - radius * 0.03f, cy - radius * 0.33f, cx + radius * 0.03f, cy - radius * 0.15f, holePaint);
        canvas.drawCircle(cx, cy, radius * 0.05f, holePaint);
        canvas.restore();
    }
}
