package org.obvivex.syslayerselector.widget.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import colorpicker.ColorChangeListener;

/**
 * Colour picker shown in a dialog: a saturation/brightness square and a hue bar, an optional
 * alpha slider and hex label. Every change reaches the listener.
 */
public class ColorPickerDialogView extends LinearLayout {

    private final float[] hsv = new float[3];
    private int alpha = 255;
    private ColorChangeListener listener;
    private final PaletteView palette;
    private final SeekBar alphaSlider;
    private final TextView hexView;
    private final View preview;

    public ColorPickerDialogView(Context context, int color) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);
        palette = new PaletteView(context);
        addView(palette, new LayoutParams(LayoutParams.MATCH_PARENT, dp(220)));
        alphaSlider = new SeekBar(context);
        alphaSlider.setMax(255);
        alphaSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    alpha = progress;
                    changed();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(alphaSlider, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        hexView = new TextView(context);
        hexView.setGravity(Gravity.CENTER);
        addView(hexView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        preview = new View(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, dp(32)));
        setColor(color);
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        alphaSlider.setProgress(alpha);
        refresh();
    }

    public void setAlphaSliderVisible(boolean visible) {
        alphaSlider.setVisibility(visible ? VISIBLE : GONE);
        if (!visible) {
            alpha = 255;
            refresh();
        }
    }

    public void setHexValueEnabled(boolean enabled) {
        hexView.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setOnColorChangedListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    /** Hands the colour now shown to the listener (the dialog's OK). */
    public void applyColor() {
        if (listener != null) {
            listener.onColorChanged(getColor());
        }
    }

    private void refresh() {
        int color = getColor();
        preview.setBackgroundColor(color);
        hexView.setText(String.format("#%08X", color));
        palette.invalidate();
    }

    private void changed() {
        refresh();
        applyColor();
    }

    /** Saturation/brightness square on the left, hue bar on the right. */
    private class PaletteView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] hues = new int[7];

        PaletteView(Context context) {
            super(context);
            for (int i = 0; i < hues.length; i++) {
                hues[i] = Color.HSVToColor(new float[]{360f * i / (hues.length - 1), 1f, 1f});
            }
        }

        private float barLeft() {
            return getWidth() - dp(32);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float squareRight = barLeft() - dp(8);
            int hueColor = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(new LinearGradient(0, 0, squareRight, 0, Color.WHITE, hueColor, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, squareRight, getHeight(), paint);
            paint.setShader(new LinearGradient(0, 0, 0, getHeight(), 0x00000000, Color.BLACK, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, squareRight, getHeight(), paint);
            paint.setShader(new LinearGradient(0, 0, 0, getHeight(), hues, null, Shader.TileMode.CLAMP));
            canvas.drawRect(barLeft(), 0, getWidth(), getHeight(), paint);
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(dp(2));
            canvas.drawCircle(hsv[1] * squareRight, (1 - hsv[2]) * getHeight(), dp(6), paint);
            float hueY = hsv[0] / 360f * getHeight();
            canvas.drawRect(barLeft(), hueY - dp(2), getWidth(), hueY + dp(2), paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = Math.max(0, Math.min(getHeight(), event.getY()));
            float squareRight = barLeft() - dp(8);
            if (x >= barLeft()) {
                hsv[0] = Math.min(359.9f, y / getHeight() * 360f);
            } else {
                hsv[1] = Math.max(0, Math.min(1, x / squareRight));
                hsv[2] = 1 - y / getHeight();
            }
            changed();
            return true;
        }
    }
}
