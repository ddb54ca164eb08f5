/*
 * Contract for easing curves: each method maps a time in 0..duration to a value that starts at
 * begin and is shifted by change.
 */
package com.obrora.commonbase.easing;

public interface Easing {
    public double easeIn (double time, double begin, double change, double duration);
    public double easeInOut (double time, double begin, double change, double duration);
    public double easeOut (double time, double begin, double change, double duration);
}
