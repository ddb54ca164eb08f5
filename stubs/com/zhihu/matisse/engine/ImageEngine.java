package com.zhihu.matisse.engine;

/**
 * Small stand-in for the Matisse picker library's image engine (not served here): the system's
 * picker draws its own thumbnails, so nothing is asked of an engine.
 */
public interface ImageEngine {
}
