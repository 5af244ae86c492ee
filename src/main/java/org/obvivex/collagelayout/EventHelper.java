/*
 * Gesture timing and distance thresholds, plus a long-press test that accepts a touch that moved
 * at most 10 units on each axis and was held at least the given time.
 */
package org.obvivex.collagelayout;

/**
 * 事件，包括判断变换事件、交换布局事件
 */
public class EventHelper {

    public static final int DOUBLE_TAP_TIMEOUT = 200;
    public static final int LONG_PRESSED_TIMEOUT = 300;
    // 补正旋转角度的角度值范围，范围内则对图片进行补正
    public static final float MIN_ROTATE_DEGREES = 6f;
    // 旋转开始允许的角度
    public static final float START_ROTATE_DEGREES = 6f;
    // 最大移动距离
    public static final int MAX_MOVE_DISTANCE = 30;

    public static boolean isLongPressed(float downX, float downY, float upX, float upY, long downTime, long upTime, long longPressedTime) {
        float deltaX = Math.abs(upX - downX);
        float deltaY = Math.abs(upY - downY);
        // E.g. down at (100,100) at time 0, up at (105,98) at 350 with a threshold of 300: deltas
        // 5 and 2 and a hold of 350, so true.
        return deltaX <= 10 && deltaY <= 10 && (upTime - downTime) >= longPressedTime;
    }
}
