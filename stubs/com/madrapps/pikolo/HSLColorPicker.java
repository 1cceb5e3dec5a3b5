package com.madrapps.pikolo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.madrapps.pikolo.listeners.SimpleColorSelectionListener;

/**
 * Small replacement for the colour picker library, which is not served: a strip of hues. A touch
 * takes the hue under it, keeps the saturation and lightness of the colour held, and hands the new
 * colour to the listener.
 */
public class HSLColorPicker extends View {
    private final Paint paint = new Paint();
    private final float[] hsl = new float[3];
    private SimpleColorSelectionListener listener;

    public HSLColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        ColorUtils.colorToHSL(color, hsl);
    }

    public void setColorSelectionListener(SimpleColorSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{60f * i, 1f, 1f});
        }
        paint.setShader(new LinearGradient(0, 0, w, 0, hues, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = Math.max(0, Math.min(event.getX(), getWidth() - 1));
        hsl[0] = 360f * x / getWidth();
        if (listener != null) {
            listener.onColorSelected(ColorUtils.HSLToColor(hsl));
        }
        return true;
    }
}
