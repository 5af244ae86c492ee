/*
 * A horizontal progress bar drawn as a rounded rectangle, showing its percentage or, at 100, a
 * completion label. Progress has two phases. startAnimation moves the shown value up by 1 every
 * 30ms up to 70, and while it is below 70 setProgress only records the real value. From 70 on,
 * setProgress maps the real 0–100 onto 70–100. Drawing 100 with a label set by setTextString calls
 * the CompleteListener once.
 */
package com.miribex.styleshape.online_stickers.online;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.miribex.styleinstashape.R;

public class RoundedRectProgressBar extends View {

    private int backColor;//背景进度条的颜色
    private int barColor;//进度条的颜色
    private int textColor;//进度条内文字的颜色
    private float radius;//圆角的半径

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The value drawn, from 0 to 100; it combines the timed climb with the scaled real progress.
     */
    int progress = 0;
    /**
     * The last value passed to setProgress. It lets the timed climb jump straight to 100 if the
     * download has already finished by the time the climb reaches 70.
     */
    private int realProgress = 0;

    private String completeText = null;
    private boolean completeNotified = false;

    Handler handler = new Handler();
    /**
     * Reposts itself every 30ms while below 70. At 70 it stops, and if the real progress is
     * already 100 it jumps to 100.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            progress++;
            if (progress < 70)
                handler.postDelayed(progressRunnable, 30);
            if (progress >= 70 && realProgress >=100)
                progress = 100;
            Log.d("ttt", "progress=" + progress);
            postInvalidate();
        }
    };

    public void startAnimation() {
        handler.post(progressRunnable);
    }

    //使用代码编译时候调用
    public RoundedRectProgressBar(Context context) {
        this(context, null);
    }

    //使用布局文件时候调用
    public RoundedRectProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    //显式地调用第三个构造方法的时候调用
    public RoundedRectProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //TypedArray可以定义好几个同属性，但不同主题的值
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundedRectProgressBar, defStyleAttr, 0);
        //获取在values/attrs文件中定义的属性的个数
        int n = a.getIndexCount();

        // Only attributes present in the set are visited, so a colour that is not given stays 0
        // (fully transparent) and the radius stays 0.
        for (int i = 0; i < n; ++i) {
            //获取每个属性的索引
            int attr = a.getIndex(i);

            if (attr == R.styleable.RoundedRectProgressBar_backColor) {
                //通过索引获取对应的属性值
                backColor = a.getColor(attr, Color.GRAY);
            } else if (attr == R.styleable.RoundedRectProgressBar_barColor) {
                barColor = a.getColor(attr, Color.GREEN);
            } else if (attr == R.styleable.RoundedRectProgressBar_textColor) {
                textColor = a.getColor(attr, Color.WHITE);
            } else if (attr == R.styleable.RoundedRectProgressBar_radius) {
                radius = (float) a.getDimensionPixelSize(attr, 0);
            }
        }
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //先画背景
        paint.setColor(backColor);
        paint.setStyle(Paint.Style.FILL);

        //画背景，然后画进度条
            RectF backgroundRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
            canvas.drawRoundRect(backgroundRect, radius, radius, paint);
            paint.setColor(barColor);
            paint.setStyle(Paint.Style.FILL);
            // The bar's width is the progress share of the view's width: 85% of a 600px-wide view
            // fills 510px, drawn over the full-width background.
            RectF barRect = new RectF(0, 0, getMeasuredWidth() * progress / 100.0f, getMeasuredHeight());
            canvas.drawRoundRect(barRect, radius, radius, paint);

        //下面画文字，文字的大小是height的1/2.5，颜色采用textColor
        paint.setColor(textColor);
        // With a 50px-tall view the text is 20px; the baseline formula then centers the glyphs
        // between the font's top and bottom metrics.
        paint.setTextSize(getMeasuredHeight() / 2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        //dy=(top+bottom)/2-centerY;
        if(progress>=100)
            progress = 100;
        String showText = progress + "%";
        // Fires once, on the first draw at 100 with completeText set.
        if (progress == 100) {
            if (completeText != null) {
                showText = completeText;
                if(progressListener!=null && !completeNotified) {
                    completeNotified = true;
                    progressListener.onComplete();
                }
            }
        }
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();

            int baseline = (getMeasuredHeight() - fontMetrics.bottom  + fontMetrics.top) / 2 - fontMetrics.top;
            canvas.drawText(showText, getMeasuredWidth() / 2.0f, baseline, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //这里其实可以判断几种情况，这里不做考虑。
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setProgress(int trueProgress) {
        Log.d("ttt", "trueProgress=" + trueProgress);
        realProgress = trueProgress;
        // During the timed climb the real value is only stored. From 70 on, a real 50 is drawn as
        // (int)(50*0.3)+70 = 85, and a real 100 or more as 100.
        if (progress < 70)
            return;
        progress = (int) (trueProgress * 0.3) + 70;
        if (trueProgress >= 100) {
            progress = 100;
        }

        postInvalidate();
    }
    /**
     * The label replaces "100%" once progress reaches 100; setting it triggers a redraw, which is
     * where the completion callback fires.
     */
    public void setTextString (String str){
        completeText = str;
        Log.d ("ttt", "str=" + str);
        postInvalidate();
    }

    public interface CompleteListener{
        public void onComplete();
    }

    public CompleteListener progressListener = null;
    public void setonProgressListner(CompleteListener completeListener) {
        progressListener = completeListener;
    }
}
