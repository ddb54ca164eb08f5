/*
 * Base class for activities. It sets a transparent status bar, sets the layout a subclass names,
 * wires an optional back button, and delays initUiAndEvent until the content view's first global
 * layout. It also wraps runtime permissions: runWithPermission checks them through
 * AuthorityPermissionUtils and either runs the task at once or stores success and error runnables
 * with a request code. onRequestPermissionsResult later runs one of those runnables. Only one
 * pending request is stored at a time, so a newer request replaces the runnables of an older one.
 */
package com.obrora.modbase;

import android.Manifest;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obrora.modbase.fragment.BackHandlerHelper;
import com.obrora.modbase.utils.AuthorityPermissionUtils;

public abstract class BaseActivity extends AppCompatActivity {

    public String TAG;
    private int mRequestCode;
    private Runnable mSuccessRunnable;
    private Runnable mErrorRunnable;
    protected abstract int getLayoutID();
    /**
     * 初始化视图
     * 逻辑处理
     */
    protected void initUiAndEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //只要实例化类的时候就可以输出调用类日志
        TAG = getClass().getSimpleName();
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which onSetContentView calls next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setBarStyle();
        onSetContentView();
        // Runs after the content view is set, so findViewById can find iv_back.
        beforeBind();

        final View layout = findViewById(android.R.id.content);

        // The listener removes itself on its first call, so initUiAndEvent runs once, after the
        // views have been laid out.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    @SuppressWarnings("deprecation")
                    public void onGlobalLayout() {

                        // removeGlobalOnLayoutListener is the older name of the same call, used
                        // below API 16.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                            layout.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);

                        } else {
                            layout.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                        initUiAndEvent();
                    }
                });
    }

    public void requestInstallApkPermission(Runnable nextRunnable,boolean isAutoRun){}

    public void onSetContentView() {

        setContentView(getLayoutID());
    }

    /**
     * 绑定前关键操作
     */
    protected void beforeBind() {
        View backPress = findViewById(R.id.iv_back);
        if (null != backPress) {
            backPress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.onBackPressed();
                }
            });
        }
    }

    /**
     * 在onPause后回收
     */
    protected void onPreOnDestroyBeforOnStart() {
    }


    @Override
    protected void onPause() {

        super.onPause();
        // The hook runs only when the activity is finishing, not on every pause, so cleanup starts
        // before onDestroy.
        if (this.isFinishing()){
            this.onPreOnDestroyBeforOnStart();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when handleBackPress returns false.
        if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    public void setBarStyle() {
        // From Lollipop on, content draws under a fully transparent status bar; on KitKat the bar
        // is only made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 权限包装
     *
     * @param perms
     */
    public boolean runWithPermission(String[] perms, Runnable runnable) {
        return runWithPermission(perms, runnable, null);
    }

    /**
     * PermissionRun + BaseActivity封装
     *
     * @param perms
     * @param runnable
     * @param orErrorRunnable
     */
    public boolean runWithPermission(String[] perms, Runnable runnable, Runnable orErrorRunnable) {
        // When the check returns true, the permissions are requested with code 1111 and false is
        // returned. The runnable then waits for onRequestPermissionsResult instead of running now.
        if (AuthorityPermissionUtils.checkEachSelfPermission(perms, this)) {
            this.performRequestPermissions(
                    LanMgr.getString(R.string.cantdoanythingwithoutpermission),
                    perms, 1111, runnable, orErrorRunnable);
            return false;
        } else {
            runnable.run();
            return true;
        }
    }

    public void performRequestPermissions(String explain, String[] permissions, int requestCode,
                                          Runnable successRunnable, Runnable errorRunnable) {
        // A null or empty list counts as failure and runs the error runnable.
        if (permissions == null || permissions.length == 0) {
            if (errorRunnable != null)
                errorRunnable.run();
            return;
        }
        // Below API 23 permissions are granted at install time, so success runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AuthorityPermissionUtils.checkEachSelfPermission(permissions, this)) {
                // Overwrites any earlier pending request code and runnables.
                this.mRequestCode = requestCode;
                mSuccessRunnable = successRunnable;
                mErrorRunnable = errorRunnable;
                AuthorityPermissionUtils.requestEachPermissions(explain, permissions, requestCode, this);
            } else {
                if (successRunnable != null) {
                    successRunnable.run();
                }
            }
        } else {
            if (successRunnable != null) {
                successRunnable.run();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only results for the stored request code are handled, and runnables are cleared only
        // when one of them runs, before it runs, so that it may store a new request.
        if (requestCode == mRequestCode) {
            if (AuthorityPermissionUtils.checkEachPermissionsGranted(grantResults)) {
                if (mSuccessRunnable != null) {
                    Runnable successRunnable = mSuccessRunnable;
                    mSuccessRunnable = null;
                    mErrorRunnable = null;
                    successRunnable.run();
                }
            } else {
                if (mErrorRunnable != null) {
                    Runnable errorRunnable = mErrorRunnable;
                    mSuccessRunnable = null;
                    mErrorRunnable = null;
                    errorRunnable.run();
                } else {
                    // With no error runnable, a toast tells the user to grant the permission in
                    // settings.
                    showToast(LanMgr.getString(R.string.nopermissionopeninsettings));
                }
            }
        }
    }

    /**
     * 反复申请所需权限，直到全部获得
     */
    protected void permissionRequestLoop(String[] permissions) {
        // The success runnable does nothing, and each denial requests again from inside the error
        // runnable. The loop therefore ends only once the permissions are granted.
        runWithPermission(permissions, new Runnable() {
            @Override
            public void run() {
            }
        }, new Runnable() {
            @Override
            public void run() {
                //如果获取权限失败，则继续请求权限
                permissionRequestLoop(permissions);
                showToast(LanMgr.getString(R.string.permissiondenytips));
            }
        });
    }

    public void wrapWriteExtSto(Runnable successed) {
        this.runWithPermission(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, successed);
    }

    /**
     * 统一 Toast
     *
     * @param msg
     */
    public void showToast(String msg) {
        // Long toasts use the application context from BaseApplication, while showShortToast uses
        // this activity.
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
    }

    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public BaseActivity getBaseActivity() {
        return this;
    }
}
