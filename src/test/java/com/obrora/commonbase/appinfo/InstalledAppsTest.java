/*
 * Covers listing installed apps, their signature hashes, the uninstall request and icon loading.
 * install registers a fake package with Robolectric's package manager, backed by a small apk file
 * in the cache dir. The tests then check AppListUtil's list and name cache, AppInfoUtils' hash
 * lists and uninstall intent, and the threads used by AppIconLoadMgr.
 */
package com.obrora.commonbase.appinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.obrora.modbase.ICommonTaskResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstalledAppsTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** An application whose icon load notes its thread. */
    static class App extends ApplicationInfo {
        Thread loadedOn;

        @Override
        public Drawable loadIcon(PackageManager pm) {
            loadedOn = Thread.currentThread();
            return new ColorDrawable(0);
        }
    }

    /**
     * Puts the package name on both PackageInfo and its ApplicationInfo and sets version 2.1 and
     * the label. It writes a 2048-byte zero file as the apk so that sourceDir names a real file,
     * then installs the package. signing may be null.
     */
    PackageInfo install(String pkg, String label, SigningInfo signing) throws Exception {
        PackageInfo info = new PackageInfo();
        info.signingInfo = signing;
        info.packageName = pkg;
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        Files.write(apk.toPath(), new byte[2048]);
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        return info;
    }

    /**
     * Matches by sourceDir, which is unique per package here because the apk file is named after
     * the package; returns null when nothing matches.
     */
    static AppInfo find(List<AppInfo> apps, String sourceDir) {
        for (AppInfo info : apps) if (sourceDir.equals(info.sourceDir)) return info;
        return null;
    }

    @Test
    public void listsInstalledAppsAndCachesTheirNames() throws Exception {
        // The name cache is static and shared across tests, so it is cleared first.
        AppListUtil.appNameCahce.clear();
        PackageInfo notes = install("com.example.notes", "Notes", null);
        AppInfo listed = find(AppListUtil.getAppInfos(app), notes.applicationInfo.sourceDir);
        assertEquals("2.1", listed.versionName);
        assertEquals("Notes", AppListUtil.appNameCahce.get("com.example.notes"));

        // With the map cleared, loadCache alone restores the name, so it refills the map from a
        // source other than the map itself.
        AppListUtil.appNameCahce.clear();
        AppListUtil.loadCache();
        assertEquals("Notes", AppListUtil.appNameCahce.get("com.example.notes"));
    }

    @Test
    public void signatureHashesAndUninstall() throws Exception {
        Signature signature = new Signature("30820102a0030201");
        // SigningInfo is built by reflection and given its one signature through its shadow.
        SigningInfo signing = ReflectionHelpers.callConstructor(SigningInfo.class);
        shadowOf(signing).setSignatures(new Signature[]{signature});
        install("com.example.signed", "Signed", signing);

        // The expected value is the SHA1 of the signature bytes as uppercase hex pairs joined by
        // colons, in the form AB:CD:…
        byte[] sha1 = MessageDigest.getInstance("SHA1").digest(signature.toByteArray());
        StringBuilder hex = new StringBuilder();
        for (byte b : sha1) hex.append(hex.length() > 0 ? ":" : "").append(String.format("%02X", b));
        assertEquals(Collections.singletonList(hex.toString()), AppInfoUtils.getAppSignaturesSHA1("com.example.signed"));
        // An unknown package gives an empty list rather than null or an exception.
        assertEquals(Collections.emptyList(), AppInfoUtils.getAppSignaturesMD5("com.example.absent"));

        // Uninstall starts an ACTION_DELETE activity whose data is a package: uri.
        AppInfoUtils.uninstallApp("com.example.signed");
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.signed", uninstall.getDataString());
    }

    @Test
    public void iconsLoadOffTheUiThreadAndTheListenerRunsOnIt() throws Exception {
        AppInfo info = new AppInfo();
        App appInfo = new App();
        info.setApplicationInfo(appInfo);
        Thread[] over = new Thread[1];
        ICommonTaskResultListener listener = () -> over[0] = Thread.currentThread();
        // The icon is loaded on another thread and the listener is then called on the main thread;
        // the loop drains the main looper until the listener fires or about five seconds pass.
        AppIconLoadMgr.getInstance().getAppInfo(info, listener);
        for (int i = 0; i < 500 && over[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertSame(Looper.getMainLooper().getThread(), over[0]);
        assertNotSame(over[0], appInfo.loadedOn);
        assertTrue(info.hasIcon());
        // Using the listener after the wait keeps the lambda reachable until here, so it cannot be
        // collected before it fires.
        assertTrue(listener != null); // held weakly by the loader

        // The test expects no new loadIcon call for this info right after the one-argument
        // request.
        appInfo.loadedOn = null;
        AppIconLoadMgr.getInstance().getAppInfo(info);
        assertEquals(null, appInfo.loadedOn);
    }
}
