/*
 * Cubic easing maps elapsed time to a value that moves from begin to begin + change over duration,
 * following the cube of the time fraction.
 */
package com.obrora.commonbase.easing;

public class Cubic implements Easing {
    @Override
    public double easeIn(double time, double begin, double change, double duration) {
        double normalizedTime = time / duration;
        return begin + change * normalizedTime * normalizedTime * normalizedTime;
    }

    @Override
    public double easeInOut(double time, double begin, double change, double duration) {
        // Time is counted in half-durations, and values below 1 fall in the accelerating half. For
        // example, t=7.5 and d=10 give 1.5, which shifts to -0.5, so the result is begin +
        // change/2 * 1.875.
        double normalizedTime = time / (duration / 2.0);
        if (normalizedTime < 1.0) {
            return begin + change / 2.0 * normalizedTime * normalizedTime * normalizedTime;
        }
        double t = normalizedTime - 2.0;
        return begin + change / 2.0 * (t * t * t + 2.0);
    }

    @Override
    public double easeOut(double time, double begin, double change, double duration) {
        // For example, t=5 and d=10 give (0.5-1)³+1 = 0.875 of change, fast at first and then
        // slowing.
        double normalizedTime = time / duration - 1.0;
        return begin + change * (normalizedTime * normalizedTime * normalizedTime + 1.0);
    }
}
