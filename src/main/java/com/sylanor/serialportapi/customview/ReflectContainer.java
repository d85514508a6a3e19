package com.sylanor.serialportapi.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Container that draws its children and, in the room left below them, their mirror image fading
 * out downwards (the reflection under a tile). Without children it stays an empty strip.
 */
public class ReflectContainer extends FrameLayout {
    private final Paint fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ReflectContainer(Context context) {
        super(context);
    }

    public ReflectContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int contentBottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                contentBottom = Math.max(contentBottom, child.getBottom());
            }
        }
        int reflectHeight = getHeight() - contentBottom;
        if (contentBottom <= 0 || reflectHeight <= 0) {
            return;
        }
        int layer = canvas.saveLayer(0, contentBottom, getWidth(), getHeight(), null);
        canvas.save();
        // mirror around the bottom edge of the children
        canvas.translate(0, 2 * contentBottom);
        canvas.scale(1, -1);
        super.dispatchDraw(canvas);
        canvas.restore();
        fadePaint.setShader(new LinearGradient(0, contentBottom, 0, getHeight(),
                0x66FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, contentBottom, getWidth(), getHeight(), fadePaint);
        canvas.restoreToCount(layer);
    }
}
