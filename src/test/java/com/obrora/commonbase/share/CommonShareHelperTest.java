/*
 * Tests two parts of the share chooser. CommonShareHelper records picked apps and sorts the
 * targets with the most recent pick first, keeping the records through a reload. AppInfoLoadMgr
 * loads a target's icon off the main thread, caches the result, and delivers it on the main
 * thread. AppViewHolder, when a row is rebound, keeps the newest app even when an older load
 * finishes later. Targets are ResolveInfo subclasses that note the thread their icon loaded on.
 */
package com.obrora.commonbase.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.LayoutInflater;

import com.obrora.commonbase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonShareHelperTest {
    /** A share target that notes on which thread its icon was loaded. */
    static class Target extends ResolveInfo {
        /**
         * Set by loadIcon to the thread that called it.
         */
        Thread loadedOn;

        Target(String pkg) {
            activityInfo = new ActivityInfo();
            activityInfo.packageName = pkg;
            activityInfo.name = pkg + ".Send";
            // The label is the upper-cased package, so "a" gives "A"; tests compare it with
            // appName.
            nonLocalizedLabel = pkg.toUpperCase();
        }

        @Override
        public Drawable loadIcon(PackageManager pm) {
            loadedOn = Thread.currentThread();
            return new ColorDrawable(0);
        }
    }

    /**
     * Adds a record the first time an app is picked, and otherwise moves its time forward.
     */
    static void choose(ResolveInfo info, long time) {
        ShareAppSelectRecordBean record = CommonShareHelper.getEntityByResolveInfo(info);
        if (record == null) {
            record = new ShareAppSelectRecordBean();
            record.pkgName = info.activityInfo.packageName;
            record.activityName = info.activityInfo.name;
            record.lastSelectdTime = time;
            CommonShareHelper.addAppSelectEntity(record);
        } else {
            record.lastSelectdTime = time;
            CommonShareHelper.updateAppSelectEntity(record);
        }
    }

    /**
     * Concatenates the package names in the order genInfoBeanList returns, for example "bca".
     */
    static String order(List<ResolveInfo> infos) {
        StringBuilder order = new StringBuilder();
        for (AppChooseInfoBean bean : CommonShareHelper.genInfoBeanList(infos)) {
            order.append(bean.resolveInfo.activityInfo.packageName);
        }
        return order.toString();
    }

    @Test
    public void choicesOrderTheAppsAndSurviveARestart() {
        // The record list is static, so earlier records are cleared first.
        CommonShareHelper.getAppSelectList().clear();
        List<ResolveInfo> infos = Arrays.asList(new Target("a"), new Target("b"), new Target("c"));
        // With no records, the input order is kept.
        assertEquals("abc", order(infos));
        choose(infos.get(2), 100);
        choose(infos.get(1), 200);
        // Trace: b at 200 and c at 100 come first, newest first, and a has no record, so it comes
        // last, giving "bca".
        assertEquals("bca", order(infos));
        choose(infos.get(2), 300);
        // Picking c again updates its record rather than adding one, so there are two records.
        assertEquals(2, CommonShareHelper.getAppSelectList().size());

        CommonShareHelper.getAppSelectList().clear();
        // The in-memory list is emptied and reloaded, so "cba" (c 300, b 200) shows that the
        // records were kept outside it.
        CommonShareHelper.initSelectedRecordList();
        assertEquals("cba", order(infos));
        assertEquals(300, CommonShareHelper.getEntityByResolveInfo(infos.get(2)).lastSelectdTime);
        assertNull(CommonShareHelper.getEntityByResolveInfo(infos.get(0)));
    }

    @Test
    public void appInfoLoadsOffTheUiThreadAndIsDeliveredOnIt() throws Exception {
        AppInfoLoadMgr mgr = AppInfoLoadMgr.getInstance();
        // Set directly so the singleton uses the test application's package manager.
        mgr.packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // A package with a nanoTime suffix gives a key that no earlier test's cache entry can
        // answer.
        Target target = new Target("t" + System.nanoTime());
        AppInfoLoadMgr.AppInfoBean[] got = new AppInfoLoadMgr.AppInfoBean[1];
        Thread[] deliveredOn = new Thread[1];
        AppInfoLoadMgr.IAppinfoCallback callback = bean -> {
            got[0] = bean;
            deliveredOn[0] = Thread.currentThread();
        };
        mgr.getAppInfo(target, callback);
        // Still null right after the call, so the first load does not finish synchronously.
        assertNull(got[0]);
        // Up to about 5 s, idling the main looper so the delivery posted there runs.
        for (int i = 0; i < 500 && got[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(target.nonLocalizedLabel, got[0].appName);
        assertSame(Looper.getMainLooper().getThread(), deliveredOn[0]);
        assertNotSame(Looper.getMainLooper().getThread(), target.loadedOn);

        AppInfoLoadMgr.AppInfoBean first = got[0];
        got[0] = null;
        // The second request is answered from the cache with the same bean object, without any
        // looper idling.
        mgr.getAppInfo(target, callback);
        assertSame(first, got[0]);
    }

    @Test
    public void aRecycledRowKeepsItsNewApp() throws Exception {
        AppInfoLoadMgr mgr = AppInfoLoadMgr.getInstance();
        mgr.packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        Target old = new Target("o" + System.nanoTime()), now = new Target("n" + System.nanoTime());
        // Loads now first so that its info is already cached when the row is bound to it.
        mgr.getAppInfo(now, bean -> { });
        AppViewHolder holder = new AppViewHolder(LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.item_resolve_info, null));
        // Polls the cache by getReolveKey until now's entry appears.
        for (int i = 0; i < 500 && !mgr.appinfoCache.containsKey(mgr.getReolveKey(now)); i++) {
            Thread.sleep(10);
        }
        holder.bindData(new AppChooseInfoBean(old, 0));
        // Rebinding straight away means old's load is still running while the row already shows
        // now.
        holder.bindData(new AppChooseInfoBean(now, 0));
        // the old app's load is delivered after the row shows the new one
        for (int i = 0; i < 500 && !mgr.appinfoCache.containsKey(mgr.getReolveKey(old)); i++) {
            Thread.sleep(10);
        }
        // Extra time and one idle let old's late delivery run before the label is checked.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(now.nonLocalizedLabel, holder.appName.getText().toString());
    }
}
