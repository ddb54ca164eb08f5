package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * Small stand-in for the Matisse picker library's Glide engine (not served here): the system's
 * picker draws its own thumbnails.
 */
public class GlideEngine implements ImageEngine {
}
