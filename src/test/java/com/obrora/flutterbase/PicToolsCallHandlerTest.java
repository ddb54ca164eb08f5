/*
 * Checks that the PicTools channel answers getPicsSize with each image's width and height, in list
 * order, flattened into one int array.
 */
package com.obrora.flutterbase;

import static org.junit.Assert.assertArrayEquals;

import com.obrora.commonbase.Pics;
import com.obrora.wmavp.DartSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicToolsCallHandlerTest {
    @Test
    public void getPicsSize() throws Exception {
        DartSide.start();
        Map<String, Object> args = DartSide.args("filePathList", Arrays.asList(Pics.make("a.jpg", 40, 30), Pics.make("b.png", 24, 64)));
        // Two images, 40x30 then 24x64, give four ints: the width and height of the first, then of
        // the second.
        assertArrayEquals(new int[]{40, 30, 24, 64},
                (int[]) DartSide.call(PicToolsCallHandler.CID_PICTOOLS, "getPicsSize", args, 10000));
    }
}
