/*
 * Row in the share-app chooser list that shows an app's icon and label. updateView asks
 * AppInfoLoadMgr for the bound item's info and passes itself as the callback. onAppInfo then fills
 * both views, either at once from the cache or later from the loader.
 */
package com.obrora.commonbase.share;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrora.commonbase.R;
import com.obrora.modbase.adapter.CommonViewHolder;

/**
 * Description: 应用选择列表数据
 */
public class AppViewHolder extends CommonViewHolder<AppChooseInfoBean> implements AppInfoLoadMgr.IAppinfoCallback {
    TextView appName;
    ImageView appIcon;
    PackageManager mPackageManager;

    public void setPackageManager(PackageManager pm) {
        mPackageManager = pm;
    }

    public AppViewHolder(View itemView) {
        super(itemView);
        appIcon = (ImageView) itemView.findViewById(R.id.image_view_resolver_icon);
        appName = (TextView) itemView.findViewById(R.id.text_view_resolve_display_name);
    }

    @Override
    protected int getLayouId() {
        // Row layout; the constructor looks up its icon and label views by id.
        return R.layout.item_resolve_info;
    }

    @Override
    protected void updateView() {
        // A recycled holder may get a late callback from its previous item; onAppInfo drops it.
        AppInfoLoadMgr.getInstance().getAppInfo(data.resolveInfo, this);
    }

    @Override
    public void onAppInfo(AppInfoLoadMgr.AppInfoBean appInfoBean) {
        // On a cache hit this runs inside updateView with matching keys, so the check only matters
        // for loads that finish after the holder has been rebound.
        if (!appInfoBean.getKey().equals(AppInfoLoadMgr.getInstance().getReolveKey(data.resolveInfo))) {
            return;
        }
        appIcon.setImageDrawable(appInfoBean.iconDrawable);
        appName.setText(appInfoBean.appName);
    }
}
