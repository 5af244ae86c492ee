/*
 * Draws a horizontal progress bar as two rounded rectangles with a centred label, with colours and
 * corner radius read from XML attributes. A Handler runnable raises the shown value by one every
 * 30 ms until 70. After that, setProgress maps the real progress of 0–100 onto the 70–100 range.
 * When the shown value reaches 100 and a replacement text has been set, the label shows that text
 * and the listener's completion callback fires once.
 */
package com.miribex.sticker.online;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.miribex.photo.sticker.R;

public class RoundedRectProgressBar extends View {
    private float cornerRadius;
    private int backColor, barColor, textColor;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Value that onDraw draws, from 0 to 100. The runnable drives it up to 70 and setProgress
     * drives it afterwards.
     */
    int progress = 0;
    /**
     * Last value given to setProgress. When the ramp reaches 70 and the real work has already
     * reached 100, the runnable uses this to jump straight to 100.
     */
    private int trueProgress = 0;

    private String textString = null;
    /**
     * Keeps onProgressComplete to a single call per instance, because nothing resets it.
     */
    private boolean completeNotified = false;

    Handler mHandler = new Handler();

    public RoundedRectProgressBar(Context context) {
        this(context, null);
    }

    public RoundedRectProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedRectProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundedRectProgressBar, defStyleAttr, 0);
        // Only attributes present in XML are visited. A colour left out keeps the field default 0
        // (transparent), not the getColor fallback.
        final int count = a.getIndexCount();
        for (int i = 0; i < count; ++i) {
            final int attr = a.getIndex(i);
            if (attr == R.styleable.RoundedRectProgressBar_backColor) {
                backColor = a.getColor(attr, Color.GRAY);
            } else if (attr == R.styleable.RoundedRectProgressBar_barColor) {
                barColor = a.getColor(attr, Color.GREEN);
            } else if (attr == R.styleable.RoundedRectProgressBar_textColor) {
                textColor = a.getColor(attr, Color.WHITE);
            } else if (attr == R.styleable.RoundedRectProgressBar_radius) {
                cornerRadius = a.getDimensionPixelSize(attr, 0);
            }

        }
        // The TypedArray goes back to the pool once every value has been copied into fields.
        a.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // backRect
        mPaint.setColor(backColor);
        mPaint.setStyle(Paint.Style.FILL);
        RectF backRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(backRect, cornerRadius, cornerRadius, mPaint);

        //barRect
        mPaint.setColor(barColor);
        mPaint.setStyle(Paint.Style.FILL);
        // Bar width is proportional to progress. On a 300 px wide view at progress 70 the bar is
        // 210 px wide, and it uses the same corner radius as the background.
        RectF barRect = new RectF(0, 0, getMeasuredWidth() * progress / 100.0f, getMeasuredHeight());
        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, mPaint);

        //draw %
        mPaint.setColor(textColor);
        // Text height is 40% of the view height, so a 50 px bar gets 20 px text.
        mPaint.setTextSize(getMeasuredHeight() / 2.5f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The clamp runs after the bar is drawn, so it affects only the label and the completion
        // check.
        if (progress >= 100) {
            progress = 100;
        }
        String text = progress + "%";

        // At 100 with no replacement text the label stays "100%" and no callback fires until
        // setTextString supplies one.
        if (progress == 100) {
            if (textString != null) {
                text = textString;

                // Fires once, on the first redraw with progress at 100 and textString set.
                if (mListener != null && !completeNotified) {
                    completeNotified = true;
                    mListener.onProgressComplete();
                }
            }
        }

        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        //baseline
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText(text, getMeasuredWidth() / 2f, baseline, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    Runnable mRunnable = new Runnable() {
        public void run() {
            // The runnable re-posts itself every 30 ms while below 70, so the ramp from 0 to 70
            // takes about 2.1 s. After that only setProgress or the jump below moves the value.
            progress++;
            if (progress < 70) {
                mHandler.postDelayed(mRunnable, 30);
            }

            if (progress >= 70 && trueProgress >= 100) {
                progress = 100;
            }

            postInvalidate();
        }
    };

    public void startProgress() {
        // Starts the ramp on the looper of the thread that built the view, because mHandler was
        // created there.
        mHandler.post(mRunnable);
    }

    public void setProgress(int progress) {
        trueProgress = progress;

        // Before the ramp reaches 70 only the real value is stored. The runnable reads it when it
        // arrives at 70.
        if (this.progress < 70) {
            return;
        }

        // Maps real progress into 70–100. For example, 50 gives (int)15.0 + 70 = 85, and any input
        // of 100 or more is pinned to 100.
        this.progress = (int) (progress * 0.3) + 70;
        if (progress >= 100) {
            this.progress = 100;
        }
        postInvalidate();
    }

    public void setTextString(String textString) {
        // A redraw is requested so that a bar already at 100 switches its label and fires the
        // callback.
        this.textString = textString;
        postInvalidate();
    }

    public onProgressListener mListener = null;

    public void setOnProgressListener(onProgressListener listener) {
        this.mListener = listener;
    }

    public interface onProgressListener {
        public void onProgressComplete();
    }
}
