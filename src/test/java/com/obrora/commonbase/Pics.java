package com.obrora.commonbase;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/** Test pictures, made at run time: w x h of random opaque pixels, PNG or JPEG by the name's extension. */
public class Pics {
    public static Bitmap bitmap(int w, int h) {
        int[] px = new int[w * h];
        // Seeded by the size, so the same w and h always give the same pixels.
        Random random = new Random(w * 31 + h);
        // The alpha byte is forced to 0xff so every pixel is opaque.
        for (int i = 0; i < px.length; i++) px[i] = 0xff000000 | random.nextInt();
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    public static String make(String name, int w, int h) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only a lower-case ".png" ending gives PNG; every other name, ".gif" included, is
            // written as JPEG.
            bitmap(w, h).compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Width and height as the file's header says. */
    public static int[] size(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes the header only; no bitmap is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
