package com.obrora.modbase.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obrora.commonbase.ESBitmapUtils;

import java.io.File;

/**
 * Uri of a file to hand to another app through the intent; see ESBitmapUtils.getUri.
 */
public class OpenFileUtils {
    /**
     * Only reorders the arguments of ESBitmapUtils.getUri; context comes last here.
     */
    public static Uri getUri(Intent intent, File file, Context context) {
        return ESBitmapUtils.getUri(context, intent, file);
    }
}
