/*
 * Cubic ease-in-out: t³ curve for the first half, mirrored for the second, reaching b+c at t=d.
 */
package easing;

public class CubicEaseInOut implements Easing{
    @Override
    public double ease(double t, double b, double c, double d) {
        if ((t /= d / 2) < 1) return c / 2 * t * t * t + b;
        return c / 2 * ((t -= 2) * t * t + 2) + b;
    }
}
