package app.util2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

import media.render.Log2;

/**
 * 几何和图形工具集合
 * 提供矩形变换、点旋转、向量计算、键盘布局调整等功能
 */
public abstract class GeometryUtils {

    /**
     * 为窗口附加键盘布局调整器
     * 当软键盘弹出时自动调整布局大小，确保内容可见
     * @param window 需要附加的窗口
     */
    public static void attachKeyboardAdjuster(Window window) {
        // The returned object is not kept. It lives on through the layout listener it registers on
        // the content view.
        new KeyboardLayoutListener(window);
    }

    /**
     * 计算两点之间的角度
     * @param x1 起点X坐标
     * @param y1 起点Y坐标
     * @param x2 终点X坐标
     * @param y2 终点Y坐标
     * @return 两点构成的角度（0-360度）
     */
    public static float angleBetween(float x1, float y1, float x2, float y2) {
        // The angle is in screen coordinates with y pointing down, so 90 is straight down. The
        // result lies in [0, 360).
        float deltaX = x2 - x1;
        float deltaY = y2 - y1;

        // 计算基础反正切角度
        float angle = (float) ((float) Math.atan(deltaY / deltaX) / (2 * Math.PI) * 360);

        // 处理特殊情况和象限调整
        if (deltaX >= 0 && deltaY == 0) {
            angle = 0;  // 正右方0度
        } else if (deltaX < 0 && deltaY == 0) {
            angle = 180;  // 正左方180度
        } else if (deltaX == 0 && deltaY > 0) {
            angle = 90;  // 正下方90度
        } else if (deltaX == 0 && deltaY < 0) {
            angle = 270;  // 正上方270度
        } else if (deltaX > 0 && deltaY > 0) {
            // 第四象限，角度即为计算值
        } else if ((deltaX < 0 && deltaY > 0) || (deltaX < 0 && deltaY < 0)) {
            // 第二、三象限加180度
            angle += 180;
        } else if (deltaX > 0 && deltaY < 0) {
            // 第一象限加360度
            angle += 360;
        }

        // 记录调试信息
        Log2.error("hzw", "["+x1+","+y1+"]:"+"["+x2+","+y2+"] = "+angle);

        return angle;
    }

    /**
     * 在指定位置绘制圆形（工具方法）
     * @param canvas 用于绘制的画布
     * @param x 圆心X坐标
     * @param y 圆心Y坐标
     * @param radius 圆的半径
     * @param paint 绘制用的画笔
     */
    public static void drawCircleAt(Canvas canvas, float x, float y, float radius, Paint paint) {
        canvas.drawCircle(x, y, radius, paint);
    }

    /**
     * 绘制两点之间的矩形（自动处理坐标顺序）
     * @param canvas 用于绘制的画布
     * @param x1 第一个点X坐标
     * @param y1 第一个点Y坐标
     * @param x2 第二个点X坐标
     * @param y2 第二个点Y坐标
     * @param paint 绘制用的画笔
     */
    public static void drawRectBetween(Canvas canvas, float x1, float y1, float x2, float y2, Paint paint) {
        // Coordinates are always passed to drawRect as left<=right and top<=bottom. Equal values
        // fall into the else branches and draw a zero-width or zero-height rect.
        if (x1 < x2) {
            if (y1 < y2) {
                // 普通情况：左上到右下
                canvas.drawRect(x1, y1, x2, y2, paint);
            } else {
                // 左下到右上
                canvas.drawRect(x1, y2, x2, y1, paint);
            }
        } else {
            if (y1 < y2) {
                // 右上到左下
                canvas.drawRect(x2, y1, x1, y2, paint);
            } else {
                // 右下到左上
                canvas.drawRect(x2, y2, x1, y1, paint);
            }
        }
    }

    /**
     * 绕指定中心点旋转点坐标
     * @param outPoint 输出的旋转后坐标点
     * @param rotation 旋转角度（度）
     * @param x 原始点X坐标
     * @param y 原始点Y坐标
     * @param centerX 旋转中心X坐标
     * @param centerY 旋转中心Y坐标
     * @return 旋转后的点坐标
     */
    public static PointF rotatePoint(PointF outPoint, float rotation, float x, float y, float centerX, float centerY) {
        // 如果旋转角度是360的倍数，直接返回原始坐标
        if (rotation % 360 == 0) {
            // This also covers negative multiples such as -720, and it returns the exact input
            // with no trig rounding.
            outPoint.x = x;
            outPoint.y = y;
            return outPoint;
        }

        // 计算相对于中心点的坐标
        float dx = x - centerX;
        float dy = y - centerY;

        // 将角度转换为弧度（按float精度）
        double radians = (float) (rotation * Math.PI / 180);

        // 使用旋转公式计算新坐标
        outPoint.x = (float) (dx * Math.cos(radians) - dy * Math.sin(radians) + centerX);
        // outPoint must be non-null; it is overwritten and returned. With y pointing down, a
        // positive angle turns clockwise on screen. For example, (1,0) rotated 90 degrees about
        // the origin gives about (0,1).
        outPoint.y = (float) (dx * Math.sin(radians) + dy * Math.cos(radians) + centerY);

        return outPoint;
    }

    /**
     * 旋转向量并可选择标准化
     * @param originX 原始向量X分量
     * @param originY 原始向量Y分量
     * @param angle 旋转角度（弧度）
     * @param normalize 是否标准化结果向量
     * @param targetLength 标准化后的目标长度
     * @return 包含旋转后X、Y分量的数组 [x, y]
     */
    public static double[] rotateVector(float originX, float originY, double angle,
                                        boolean normalize, double targetLength) {
        // 应用旋转矩阵
        double resultX = originX * Math.cos(angle) - originY * Math.sin(angle);
        // Unlike rotatePoint, the angle here is in radians.
        double resultY = originX * Math.sin(angle) + originY * Math.cos(angle);

        // 如果需要标准化
        if (normalize) {
            // 计算当前长度
            double currentLength = Math.sqrt(resultX * resultX + resultY * resultY);
            // 缩放至目标长度
            resultX = (resultX / currentLength) * targetLength;
            // For example, (3,4) with angle 0 and target length 10 gives (6,8). A zero-length
            // vector divides 0 by 0 and gives NaN components.
            resultY = (resultY / currentLength) * targetLength;
        }

        return new double[]{resultX, resultY};
    }

    /**
     * 以指定点为中心缩放矩形
     * @param rect 需要缩放的矩形（会被修改）
     * @param scaleFactor 缩放因子
     * @param centerX 缩放中心X坐标
     * @param centerY 缩放中心Y坐标
     */
    public static void scaleRect(Rect rect, float scaleFactor, float centerX, float centerY) {
        // The +0.5 rounds half up only for non-negative results, because the int cast truncates
        // toward zero. With center 50 and factor 2, left 10 becomes -29.5, which casts to -29.
        // With factor 0.5, left 10 becomes 30.5, which casts to 30.
        rect.left = (int) (centerX - (centerX - rect.left) * scaleFactor + 0.5f);
        rect.right = (int) (centerX - (centerX - rect.right) * scaleFactor + 0.5f);
        rect.top = (int) (centerY - (centerY - rect.top) * scaleFactor + 0.5f);
        rect.bottom = (int) (centerY - (centerY - rect.bottom) * scaleFactor + 0.5f);
    }

    /**
     * 键盘布局监听器（内部类）
     * 处理软键盘弹出/隐藏时的布局调整
     */
    public static class KeyboardLayoutListener {
        private View contentView;  // 内容视图
        /**
         * This starts at 0, so the first layout pass with a nonzero visible bottom always sets the
         * height.
         */
        private int lastVisibleBottom;  // 上一次可见区域底部位置
        /**
         * The view is a child of the android.R.id.content FrameLayout, so its params are
         * FrameLayout.LayoutParams. Their height is rewritten on every keyboard change.
         */
        private FrameLayout.LayoutParams contentParams;  // 内容视图的布局参数

        /**
         * 构造函数
         * @param window 目标窗口
         */
        private KeyboardLayoutListener(Window window) {
            // 获取内容根视图（framelayout的子视图）
            contentView = ((FrameLayout) window.findViewById(android.R.id.content)).getChildAt(0);

            // 添加全局布局监听器
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        // This runs on every layout pass, including the one triggered by
                        // requestLayout below. The lastVisibleBottom check stops it from
                        // repeating.
                        @Override
                        public void onGlobalLayout() {
                            // 键盘状态可能变化时更新布局
                            updateLayoutHeight();
                        }
                    }
            );
            // 保存布局参数
            contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        }

        /**
         * 计算可见区域的底部位置
         * @return 可见区域底部Y坐标
         */
        private int getVisibleBottom() {
            // 获取窗口可见区域
            Rect rect = new Rect();
            // The visible frame excludes areas covered by system windows such as the soft
            // keyboard. Its bottom is in screen coordinates.
            contentView.getWindowVisibleDisplayFrame(rect);
            return rect.bottom;
        }

        /**
         * 更新布局高度（处理键盘弹出/隐藏）
         */
        private void updateLayoutHeight() {
            // 获取当前可见区域底部
            int visibleBottom = getVisibleBottom();

            if (visibleBottom != lastVisibleBottom) {
                // 计算根视图高度与可见区域高度的差值
                int rootHeight = contentView.getRootView().getHeight();
                // For example, with root 2000 and visible bottom 1200, diff 800 exceeds 500 and
                // the height becomes 1200. With visible bottom 1900, diff 100 keeps the height at
                // 2000.
                int diffHeight = rootHeight - visibleBottom;

                // 如果差值非常大，可能是键盘弹出状态
                if (diffHeight > rootHeight / 4) {
                    // 调整内容视图高度为可见区域高度
                    contentParams.height = rootHeight - diffHeight;
                } else {
                    // 键盘隐藏状态，恢复默认高度
                    contentParams.height = rootHeight;
                }

                // 重新布局内容视图
                contentView.requestLayout();
                lastVisibleBottom = visibleBottom;
            }
        }
    }
}
