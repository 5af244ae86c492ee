package easing;

/**
 * 缓动算法
 * b: begin 开始值
 * c: change 结束值-开始值
 * t: current time（当前时间）
 * d: duration（总时间）。
 */

public interface Easing {
    /**
     * For the curve shown here, t=0 returns b and t=d returns b+c; t and d need only share a unit.
     */
    double ease(double t, double b, double c, double d);
}
