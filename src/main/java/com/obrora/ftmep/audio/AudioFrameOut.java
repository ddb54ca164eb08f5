/*
 * Declares the native object handle that an audio output exposes to its callers.
 */
package com.obrora.ftmep.audio;

public interface AudioFrameOut {

    long getAFONativeObject();
}
