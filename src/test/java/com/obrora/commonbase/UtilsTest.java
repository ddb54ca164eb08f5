/*
 * Covers small helpers: BigDecimal arithmetic and fractions, a color with a separate alpha, cubic
 * easing curves, generated file names and name checks, saved UI state, sdcard path display, raw
 * and asset reading, and per-view double-click detection. The last test builds a tiny apk holding
 * one text asset, to check that UTF-8 text survives being read in chunks.
 */
package com.obrora.commonbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.view.View;

import com.obrora.commonbase.easing.Cubic;
import com.obrora.modbase.BaseGlobalSetting;
import com.obrora.modbase.activitymgr.UiStateSaveHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void numbersColorsAndEasing() {
        // Division rounds to the given scale, and a zero divisor, even written as "0.00", yields
        // ZERO instead of throwing.
        assertEquals(new BigDecimal("0.3333"), MathUtils.Math.divide(BigDecimal.ONE, new BigDecimal(3), 4));
        assertEquals(BigDecimal.ZERO, MathUtils.Math.divide(BigDecimal.ONE, new BigDecimal("0.00"), 4));
        assertEquals(new BigDecimal("0.75"), MathUtils.Math.multiply(new BigDecimal("1.5"), new BigDecimal("0.5"), 2));
        // Zero raised to a negative power gives ZERO; 2 raised to 3 gives 8.0, with scale 1.
        assertEquals(BigDecimal.ZERO, MathUtils.Math.pow(BigDecimal.ZERO, new BigDecimal(-1)));
        assertEquals(new BigDecimal("8.0"), MathUtils.Math.pow(new BigDecimal(2), new BigDecimal(3)));
        // percentFormat(1, "3") is 1/3 at four decimal places.
        assertEquals(new BigDecimal("0.3333"), MathUtils.percentFormat(1, "3"));
        assertTrue(MathUtils.isNumberBetween(2.9, 1, 2));
        assertTrue(MathUtils.orEq("b", "a", "b"));
        // The fraction is reduced and its sign moved to the numerator, so 4 / -6 prints as -2/3.
        MathUtils.Math.Fraction twoThirds = new MathUtils.Math.Fraction(4, -6);
        assertEquals("-2/3", twoThirds.toString());
        // 1/2 + 1/3 = 3/6 + 2/6 = 5/6. compareTo gives -1 because -2/3 < 1/3, and 2/4 becomes a
        // decimal with scale 16.
        assertEquals("5/6", new MathUtils.Math.Fraction(1, 2).add(new MathUtils.Math.Fraction(1, 3)).toString());
        assertEquals(-1, twoThirds.compareTo(new MathUtils.Math.Fraction(1, 3)));
        assertEquals(new BigDecimal("0.5000000000000000"), MathUtils.Math.fraction(new MathUtils.Math.Fraction(2, 4)));

        // The true flag keeps the alpha: getAlpha is 0x80, getColor is the same RGB at full alpha,
        // and getRealColor is the value passed in.
        ColorWithAlpha color = new ColorWithAlpha(0x80112233, true);
        assertEquals(0x80, color.getAlpha());
        assertEquals(0xff112233, color.getColor());
        assertEquals(0x80112233, color.getRealColor());

        // The values fit the argument order (time, start, change, duration). easeIn at half time
        // is 10 × 0.5³ = 1.25, and easeOut is 10 × (1 − 0.5³) = 8.75. easeInOut gives 5 × 0.5³ =
        // 0.625 at a quarter and 9.375 at three quarters, and at the end it gives start + change =
        // 12.
        Cubic cubic = new Cubic();
        assertEquals(1.25, cubic.easeIn(5, 0, 10, 10), 1e-9);
        assertEquals(8.75, cubic.easeOut(5, 0, 10, 10), 1e-9);
        assertEquals(0.625, cubic.easeInOut(2.5, 0, 10, 10), 1e-9);
        assertEquals(9.375, cubic.easeInOut(7.5, 0, 10, 10), 1e-9);
        assertEquals(12, cubic.easeInOut(10, 2, 10, 10), 1e-9);
    }

    @Test
    public void namesIdsAndPaths() throws Exception {
        // Two names created in a row sort in creation order.
        String first = NamedMgr.getInstance().newJpgFileName(), second = NamedMgr.getInstance().newJpgFileName();
        assertTrue(first.endsWith(".jpg") && first.compareTo(second) < 0);
        assertTrue(NamedMgr.getInstance().genCachePngFilename().startsWith(BaseGlobalSetting.getAppCachePath()));
        // 259 characters are accepted and 260 rejected; null is rejected too.
        assertTrue(NamedMgr.isFileNameValid(new String(new char[259])));
        assertFalse(NamedMgr.isFileNameValid(new String(new char[260])));
        assertFalse(NamedMgr.isFileNameValid(null));

        // restoreData hands the saved value back once, and a second call with the same id gets
        // null.
        long id = UiStateSaveHelper.saveData("state");
        assertEquals("state", UiStateSaveHelper.restoreData(id));
        assertNull(UiStateSaveHelper.restoreData(id));

        // A path under sdcardRootDirname is shown with the /sdcard prefix.
        assertEquals("/sdcard/Download/x", DirUtils.getDirNameWithSdcard(DirUtils.sdcardRootDirname + "/Download/x"));

        Context context = RuntimeEnvironment.getApplication();
        // The expected bytes are read from a path relative to the working directory, so this
        // assumes the module directory is the working directory.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/raw/voice_correct.wav")),
                AssetRawUtils.readRawToBuffer(context, R.raw.voice_correct));
        // A missing asset reads as an empty string through readStringInAssets but as null through
        // readAssetsToBuffer.
        assertEquals("", AssetRawUtils.readStringInAssets(context, "none.txt"));
        assertNull(AssetRawUtils.readAssetsToBuffer(context, "none.txt"));
    }

    @Test
    public void doubleClicksPerViewWithinTheInterval() throws Exception {
        // The two views get distinct ids, because double clicks are tracked per view.
        View view = new View(RuntimeEnvironment.getApplication()), other = new View(RuntimeEnvironment.getApplication());
        view.setId(7001);
        other.setId(7002);
        // The first click is not a double and an immediate second one is, while the other view
        // keeps its own history. An interval of 0 does not count, and after 60 ms a 50 ms interval
        // has run out.
        assertFalse(DoubleClickUtils.isDoubleClick(view));
        assertTrue(DoubleClickUtils.isDoubleClick(view));
        assertFalse(DoubleClickUtils.isDoubleClick(other));
        assertFalse(DoubleClickUtils.isDoubleClick(view, 0));
        Thread.sleep(60);
        assertFalse(DoubleClickUtils.isDoubleClick(view, 50));
    }

    @Test
    public void assetTextKeepsCharactersAcrossReadChunks() throws Exception {
        // an apk whose one asset has a two-byte character at bytes 4095 and 4096
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "assets.apk");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4095; i++) {
            text.append('a');
        }
        text.append("\u00e9z");
        // The asset is stored under assets/ in a zip, so that an AssetManager given this file as
        // an asset path can open it as t.txt.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/t.txt"));
            zip.write(text.toString().getBytes("UTF-8"));
        }
        // A fresh AssetManager pointing only at the test apk is exposed through a ContextWrapper,
        // so readStringInAssets reads this asset instead of the app's own.
        AssetManager assets = AssetManager.class.newInstance();
        assets.addAssetPath(apk.getPath());
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        // Equality requires the two-byte é to be decoded whole, even where a read chunk ends
        // between its two bytes.
        assertEquals(text.toString(), AssetRawUtils.readStringInAssets(context, "t.txt"));
    }
}
