package com.obrora.modbase;

/**
 * A pair whose two values can be replaced after construction.
 */
public class MutablePair<F, S> {
    /**
     * No equals or hashCode, so two pairs match only when they are the same object.
     */
    public F first;
    public S second;

    public MutablePair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
