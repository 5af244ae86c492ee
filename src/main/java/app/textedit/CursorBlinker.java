/*
 * Positions and draws a blinking caret for a TextFixedView. updateCursorPosition turns a character
 * position into cursorRect using the view's text lines and per-character rects. draw paints that
 * rect only while the blink, enabled and visible flags are all set. startBlink and stopBlink run a
 * Timer that toggles visibility off the UI thread and posts invalidate back through the view's
 * handler. stopBlink cancels and drops the Timer, so the next startBlink builds a fresh one.
 */
package app.textedit;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Timer;
import java.util.TimerTask;

import org.obvivex.systext.edit.TextFixedView;

import config.DisplayUtils;

public class CursorBlinker {

	// 是否可见
	private boolean cursorVisible = true;
	// 是否可用
	private boolean enabled = true;
	// 是否闪烁
	private boolean blinkEnabled = true;
	// Rect对象记录光标各数值
	private Rect cursorRect;
	// 一个矩形框，当cursorRect.Height = 0记录默认的矩形高度
	private int defaultHeight = 50;
	private int cursorColor;
	private Paint cursorPaint;
	/**
	 * Delay before the first toggle and the period between toggles, in milliseconds.
	 */
	private long blinkInterval = 700;
	private Timer blinkTimer;
	/**
	 * Stops startBlink from scheduling a second task while one is already running.
	 */
	private boolean blinkRunning;
	private TextFixedView textView;
	private float ratio;

	public CursorBlinker(TextFixedView textView) {
		this.textView = textView;
		ratio = 0.1f;
		cursorRect = new Rect();
		cursorColor = Color.WHITE;
		cursorPaint = new Paint();
		cursorPaint.setColor(cursorColor);
		// 用于光标闪烁的定时器
		blinkTimer = new Timer();
		// The 50 set above is taken as dp and converted to pixels once here.
		defaultHeight = DisplayUtils.dpToPx(textView.getContext(), defaultHeight);
	}

	/**
	 * position counts each line's characters plus one for its break, with an empty line counting
	 * as 1; baseLineX is added to the view's top edge to give the caret's vertical start.
	 */
	public void updateCursorPosition(int position, float baseLineX) {
		String[] arr = textView.getTextLines();
		// 总共多少行？
		int lines = arr.length;
		// 每一段的长度，空字符计做1
		int[] lengths = new int[lines];
		int lineNumber = 0;
		int lineOffset = 0;// 先定位, 找出光标在第几行position字符，偏移第几个字符offset
		// 得到每段的长度和当前行字符个数position
		for (int j = 0; j < arr.length; j++) {
			if (arr[j].length() == 0) {
				lengths[j] = 1;
			} else {
				lengths[j] = arr[j].length() + 1;
			}
		}
		// 找到后为当前行起始位置，找不到时为全部长度之和
		int totalLen = 0;
		for (int j = 0; j < lines; j++) {
			totalLen += lengths[j];
			if (position < totalLen) {
				totalLen -= lengths[j];
				lineNumber = j;
				lineOffset = position - totalLen;
				break;
			}
		}
		// 再定位 - 找到自己在哪个位置啊
		int leftSpace = (int) textView.getProperRect().left;
		// 文字的上下间距offset
		int topSpace = (int) textView.getProperRect().top + (int) baseLineX;
		Rect[] trects = textView.getDrawTextRects();
		int len = trects.length;
		Rect[] matchedRect = new Rect[len];
		// 把每个字的区域平移到视图坐标
		for (int i = 0; i < len; i++) {
			matchedRect[i] = new Rect(leftSpace + trects[i].left, topSpace
					+ trects[i].top, leftSpace + trects[i].right, topSpace
					+ trects[i].bottom);
		}

		int empties = 0;
		for (int i = 0; i < lineNumber; i++) {
			if (arr[lineNumber].length() == 0) {
				empties++;
			}
		}
		// matchedRect holds only drawn characters, so index is totalLen reduced by the per-line
		// counts that have no rect.
		int index = totalLen - empties - lineNumber;
		Paint textPaint = textView.getTextPaint();
		// 间距
		int space = 0;
		if (textPaint != null) {
			space = (int) textPaint.getFontSpacing();
		}
		// 超出范围时不移动光标
		if (lineNumber >= arr.length || index >= len) {

		} else if (arr[lineNumber].length() == 0) {

			// An empty line has no character rect, so the caret goes to the content's left edge,
			// its middle for CENTER, or its right edge for RIGHT. CENTER halves the width and
			// falls through to RIGHT's addition.
			int thirdW = textView.getContentRects().width();
			// 按对齐方式调整空行光标的横向位置
			switch (textView.getTextAlign()) {
			case CENTER:
				thirdW /= 2;
			case RIGHT:
				leftSpace += thirdW;
				break;
			default:
				break;
			}
			int pitch = (int)(textView.getTextPaint().getFontSpacing() + textView.getTextDrawer().getLineSpacing()) * lineNumber;
			// 设定范围
			cursorRect.set(leftSpace, pitch + topSpace, leftSpace + 2, pitch+ topSpace + space);
		} else {
			// 步进
			int pitch =(int) (textView.getTextPaint().getFontSpacing() + textView.getTextDrawer().getLineSpacing()) * lineNumber;
			// 行首取当前字的左侧，否则取前一个字的右侧
			if (lineOffset == 0) {
				// left and top
				cursorRect.set(matchedRect[index].left, pitch + topSpace, matchedRect[index].left + 2, pitch+ topSpace + space);
				// At the start of a line the caret sits on the left edge of that line's first
				// character; otherwise it sits on the right edge of the character before
				// lineOffset.
				textView.invalidate();
			} else {
				// right and top
				cursorRect.set(matchedRect[index + lineOffset - 1].right, pitch
						+ topSpace, matchedRect[index + lineOffset - 1].right + 2,
						pitch + topSpace +space);
			}
		}
		// The view repaints even when the position was out of range and cursorRect kept its old
		// value.
		textView.invalidate();

	}

	public void centerCursor(int startX, int lineHeight) {
		// startX is halved, and the caret is centered vertically in lineHeight using its current
		// height. A zero width falls back to 2 px and a zero height falls back to defaultHeight.
		startX = startX / 2;
		int startY = (lineHeight - cursorRect.height()) / 2;
		cursorRect.set(startX, startY,
				startX
						+ (cursorRect.width() != 0 ? cursorRect.width() : 2),
				startY
						+ (cursorRect.height() == 0 ? defaultHeight : cursorRect
								.height()));
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void draw(Canvas canvas) {
		// Blinking only flips cursorVisible, so the caret is drawn on alternate ticks while the
		// other two flags stay true.
		if (blinkEnabled && enabled && cursorVisible) {
			canvas.drawRect(cursorRect, cursorPaint);
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		textView.invalidate();
	}

	public void startBlink() {
		if ((blinkEnabled) && (!blinkRunning)) {
			TimerTask blinkTask = new TimerTask() {
				public void run() {
					// This runs on the Timer thread, so the invalidate has to be posted through
					// the view's handler to reach the UI thread.
					cursorVisible = !cursorVisible;
					if (enabled) {
						textView.getHandler().post(new Runnable() {
							public void run() {
								textView.invalidate();
							}
						});
					}
				}
			};
			// A cancelled Timer cannot schedule again, which is why stopBlink nulls it and a new
			// one is made here.
			if (blinkTimer == null) {
				blinkTimer = new Timer();
			}
			blinkTimer.schedule(blinkTask, blinkInterval, blinkInterval);
			blinkRunning = true;
		}
	}

	public void stopBlink() {
		if (blinkRunning) {
			blinkTimer.cancel();
			blinkTimer = null;
			blinkRunning = false;
		}
	}

}
