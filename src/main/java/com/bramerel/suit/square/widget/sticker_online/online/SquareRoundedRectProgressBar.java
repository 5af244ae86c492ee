/*
 * A rounded-rectangle progress bar that shows a percentage, or a finish text once it reaches 100.
 * The displayed progress is kept apart from the real one. startAnimation ticks it up by one every
 * 30 ms until 70, and setProgress only maps real progress 0–100 onto 70–100 after that point. When
 * the displayed value is 100 and setTextString has supplied a text, the text replaces the
 * percentage and the finish listener is called.
 */
package com.bramerel.suit.square.widget.sticker_online.online;

import com.bramerel.suit.square.R;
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



public class SquareRoundedRectProgressBar extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int backColor = Color.GRAY;
	private int barColor = Color.GREEN;
	private int textColor = Color.WHITE;
	private float radius;

	int progress = 0;
	
	/**
	 * The last value passed to setProgress, kept so progressTask can jump to 100 if the download
	 * ended during the timed phase.
	 */
	private int realProgress = 0;
	private String finishText = null;
	private boolean finishNotified = false;

	Handler handler = new Handler();
	
	// Advances the shown progress up to 70 on its own; the real progress drives the rest
	Runnable progressTask = new Runnable(){

		@Override
		public void run() {
			progress++;
			if(progress<70){
				// Stops reposting at 70, so the timed phase never goes past 70 on its own.
				handler.postDelayed(progressTask, 30);
			}
			
			// Covers a download that ends before the bar reaches 70: setProgress(100) only stored
			// realProgress, so the jump to 100 happens here.
			if(progress>=70&&realProgress>=100){
				progress = 100;
			}
			Log.d("ttt", "progress="+progress);
			postInvalidate();
		}
		
	};

	public SquareRoundedRectProgressBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typed = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.SquareRoundedRectProgressBar, defStyle, 0);
		int count = typed.getIndexCount();

		// Only attributes actually present in the layout are read. Missing ones keep the defaults,
		// and a missing radius gives square corners.
		for (int i = 0; i < count; i++) {
			int attr = typed.getIndex(i);
			if (attr == R.styleable.SquareRoundedRectProgressBar_backColor) {
				backColor = typed.getColor(attr, Color.GRAY);
			} else if (attr == R.styleable.SquareRoundedRectProgressBar_barColor) {
				barColor = typed.getColor(attr, Color.GREEN);
			} else if (attr == R.styleable.SquareRoundedRectProgressBar_textColor) {
				textColor = typed.getColor(attr, Color.WHITE);
			} else if (attr == R.styleable.SquareRoundedRectProgressBar_radius) {
				radius = typed.getDimensionPixelSize(attr, 0);
			}
		}
		typed.recycle();

	}

	public SquareRoundedRectProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SquareRoundedRectProgressBar(Context context) {
		this(context, null);
	}

	public void startAnimation(){
		handler.post(progressTask);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		
		paint.setColor(backColor);
		paint.setStyle(Paint.Style.FILL);

		RectF rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setColor(barColor);
		paint.setStyle(Paint.Style.FILL);

		// The bar's width is proportional to the progress; a 300 px view at 85 draws a 255 px bar.
		RectF barRect = new RectF(0, 0, getMeasuredWidth() * progress / 100.0f, getMeasuredHeight());
		canvas.drawRoundRect(barRect, radius, radius, paint);

		paint.setColor(textColor);
		paint.setTextSize(getMeasuredHeight() / 2.5f);
		paint.setTextAlign(Paint.Align.CENTER);
		String str = progress >= 100 ? "100" + "%" : progress + "%";
		if(progress>=100){
			progress = 100;
		}
		
		
		// onFinish runs only while the progress is 100 and a finish text is set. It runs only
		// once.
		if (progress == 100) {
			if (finishText != null) {
				str = finishText;
				if(progressListener!=null && !finishNotified){
					finishNotified = true;
					progressListener.onFinish();
				}
			}
		}
		Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
		// 计算文字baseline
		int textBaseY = (getMeasuredHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
		
		canvas.drawText(str, getMeasuredWidth() / 2.0f,
				textBaseY, paint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setProgress(int progress) {
		Log.d("ttt", "trueProgress="+progress);
		this.realProgress = progress;
		// Below 70 the value is only stored, so the timed animation keeps control.
		if (this.progress < 70)
			return;
		// Maps real progress onto 70–100; for example, 50 gives (int)(15.0) + 70 = 85.
		this.progress = (int)(progress*0.3)+70;
		if(progress>=100){
			this.progress = 100;
		}
		
		postInvalidate();
	}
	
	public void setTextString(String str){
		this.finishText = str;
		Log.d("ttt", "str="+str);
		postInvalidate();
	}

	public static interface OnProgressFinishListener {
		public void onFinish();
	}

	public OnProgressFinishListener progressListener = null;

	public void setonProgressListner(OnProgressFinishListener listener) {
		this.progressListener = listener;
	}

}
