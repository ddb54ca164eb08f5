package com.zhihu.matisse.internal.entity;

/**
 * Small stand-in for the Matisse picker library's IncapableCause (not served here): why an item
 * cannot be selected.
 */
public class IncapableCause {
    /**
     * Message only, with no title or form.
     */
    private final String message;

    public IncapableCause(String message) {
        this.message = message;
    }
}
