package com.sylanor.serialportapi.customview;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Plays a list of drawables on an ImageView, one every duration ms, from the moment it is made
 * (first frame on the next turn of the main loop, so a listener set right after construction
 * hears the start). Without repeat it stops on the last frame; pauseAnimation stops it where it is.
 */
public class FrameAnimation {

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }

    private final ImageView imageView;
    private final int[] frameRes;
    private final int duration;
    private final boolean isRepeat;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AnimationListener animationListener;
    private int current = 0;
    private boolean paused = false;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (paused) {
                return;
            }
            if (current == 0 && animationListener != null) {
                animationListener.onAnimationStart();
            }
            // a typed-array entry that is no resource comes as -1 and is skipped
            if (frameRes[current] != -1) {
                imageView.setImageResource(frameRes[current]);
            }
            if (current == frameRes.length - 1) {
                if (isRepeat) {
                    if (animationListener != null) {
                        animationListener.onAnimationRepeat();
                    }
                    current = 0;
                    handler.postDelayed(this, duration);
                } else {
                    handler.postDelayed(() -> {
                        if (!paused && animationListener != null) {
                            animationListener.onAnimationEnd();
                        }
                    }, duration);
                }
            } else {
                current++;
                handler.postDelayed(this, duration);
            }
        }
    };

    public FrameAnimation(ImageView iv, int[] frameRes, int duration, boolean isRepeat) {
        this.imageView = iv;
        this.frameRes = frameRes;
        this.duration = duration;
        this.isRepeat = isRepeat;
        if (iv != null && frameRes != null && frameRes.length > 0) {
            handler.post(nextFrame);
        }
    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    /** Stops on the frame shown now; nothing more is played or reported. */
    public void pauseAnimation() {
        paused = true;
        handler.removeCallbacksAndMessages(null);
    }
}
