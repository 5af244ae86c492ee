/*
 * Turns a touch-down on a TextFixedView into a caret position and passes it to setSelection.
 * handleTouchDown first checks full-width bands over empty lines. Otherwise it picks the drawn
 * character whose center is nearest the touch and puts the caret before or after it, depending on
 * which side of that center the touch lies. Positions count one extra per line break and one per
 * empty line, the same counting CursorBlinker.updateCursorPosition uses.
 */
package app.textedit;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.obvivex.systext.edit.TextFixedView;

public class TouchSelector {

	private TextFixedView textView;

	public TouchSelector(TextFixedView touchView) {
		textView = touchView;
	}

	private boolean selectPosition(int position) {
		textView.setSelection(position);
		return true;
	}

	/**
	 * Each empty line gets a full-width band one line step tall, i steps down, shifted by the
	 * view's top. If building the bands fails, a single empty Rect is returned instead.
	 */
	private Rect[] collectEmptyLineRects() {
		ArrayList<Rect> list = new ArrayList<Rect>();
		try {
			String[] arr = textView.getTextLines();
			for (int i = 0; i < arr.length; i++) {
				if (arr[i].length() == 0) {
					Rect rect = new Rect();
					// pitch = (fontHeight + lineSpacing)*i, top is added below
					int pitch = (int) (textView.getTextPaint().getFontSpacing() + textView
							.getLineSpaceOffset()) * i;
					rect.set(0, pitch, textView.getWidth(), (int) textView
							.getTextPaint().getFontSpacing()
							+ textView.getTextDrawer().getLineSpacing() + pitch);
					list.add(rect);
				}
			}
			int topSpace = (int) textView.getProperRect().top;
			Iterator iterator = list.iterator();
			
			while (iterator.hasNext()) {
				Rect e = (Rect) iterator.next();
				e.top = e.top + topSpace;
				e.bottom = e.bottom + topSpace;
			}
		} catch (Exception e) {
			list.add(new Rect());
			e.printStackTrace();
		}
		return list.toArray(new Rect[list.size()]);
	}

	private boolean handleTouchDown(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			try {
				Rect[] emptyLineRects = collectEmptyLineRects();
				String[] texts = textView.getTextLines();

				List<Integer> emptyLineIndexes = new ArrayList<Integer>();

				// Each empty line adds one entry in the same order as the band rects, so index i
				// in both refers to the same line. j + totalLength is that line's caret position:
				// for "ab" then "" it gives 1 + 2 = 3.
				int totalLength = 0;
				for (int j = 0; j < texts.length; j++) {
					if (texts[j].length() == 0) {
						emptyLineIndexes.add(j + totalLength);
					}
					totalLength += texts[j].length();
				}

				if (emptyLineRects != null) {
					for (int i = 0; i < emptyLineRects.length; i++) {
						if (emptyLineRects[i].contains((int) event.getX(),
								(int) event.getY())) {
							int realPos = emptyLineIndexes.get(i);
							return selectPosition(realPos);
						}
					}
				}
				RectF properRect = textView.getProperRect();
				Rect[] boundsTextRects = textView.getBoundsTextRects();
				Rect[] drawTextRects = textView.getDrawTextRects();
				if (drawTextRects != null) {

					double touchX = event.getX();
					double touchY = event.getY();

					double baseLineX = textView.getOffsetY();
					// 触点到每个字中心的距离平方
					double[] distances = new double[drawTextRects.length];

					float offset = 0;
					// The center of character i in view coordinates is its draw rect shifted by
					// the content origin and by its offset from the bounds rect. The distances
					// stay squared, so no square root is needed.
					for (int i = 0; i < drawTextRects.length; i++) {
						offset = properRect.left + drawTextRects[i].left
								- boundsTextRects[i].left
								+ drawTextRects[i].width() / 2;
						float topSpace = properRect.top + drawTextRects[i].top
								- boundsTextRects[i].top;
						double d = (touchY - (topSpace + baseLineX));
						double x = touchX - offset;
						distances[i] = x * x + d * d;
					}
					// The squared diagonal of the view is the starting bound; if no center is
					// closer, k stays 0.
					double width = Math.pow(textView.getWidth(), 2);
					double height = Math.pow(textView.getHeight(), 2);
					double longestPoint = width + height;

					int j = 0;
					int k = 0;

					for (int m = 0; m < distances.length; m++) {
						double distance = distances[m];
						if (distance < longestPoint) {
							longestPoint = distance;
							k = j;
						}
						j += 1;
					}

					if ((k < drawTextRects.length)
							&& (k < boundsTextRects.length)) {

						int lineNumber = 0;
						int totalLen = 0;
						int lineOffset = 0;
						// The drawn rects have no entries for line breaks, so k is mapped to a
						// line and column using the line lengths without breaks.
						for (int i = 0; i < texts.length; i++) {
							totalLen += texts[i].length();
							if (k < totalLen) {
								lineNumber = i;
								lineOffset = k
										- (totalLen - texts[lineNumber]
												.length());
								break;
							}
						}
						
						// Rebuilds the caret position, with empty lines counting 1 and other lines
						// their length plus 1. Example: for "ab" and "cd" with k = 3, the line is
						// 1 and the column 1, so realPos is 3 + 1 = 4.
						int realPos = 0;
						for (int i = 0; i < lineNumber; i++) {
							if (texts[i].length() == 0) {
								realPos++;
							}else {
								realPos += texts[i].length() + 1;
							}
						}
						realPos += lineOffset;
						int leftSpace = (int) properRect.left;
						int start = leftSpace + drawTextRects[k].left
								- boundsTextRects[k].left
								+ drawTextRects[k].width() / 2;
						// A touch left of the character's center puts the caret before that
						// character, otherwise after it.
						if (event.getX() < start) {
							return selectPosition(realPos);
						}
						return selectPosition(realPos+1);
					}
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Every event is reported as consumed, including non-down actions and caught exceptions.
		return true;
	}

	public boolean onTouchEvent(MotionEvent event) {
		return handleTouchDown(event);
	}

}
