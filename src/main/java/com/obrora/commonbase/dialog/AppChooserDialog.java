/*
 * Shows a four-column grid dialog of the other apps that can handle an intent and reports the one
 * the user picks. The constructor builds the dialog, grid and click handling once; showDialog then
 * finds matching activities, drops entries from this app and fills the adapter before showing. A
 * pick is stored through CommonShareHelper, as a new record or as an updated last-selected time,
 * before the listener gets the ResolveInfo and the dialog closes. mPackageManager is set in the
 * constructor and handed to each view holder to draw entries.
 */
package com.obrora.commonbase.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrora.commonbase.R;
import com.obrora.commonbase.share.AppChooseInfoBean;
import com.obrora.commonbase.share.AppViewHolder;
import com.obrora.commonbase.share.CommonShareHelper;
import com.obrora.commonbase.share.IAppSelectListener;
import com.obrora.commonbase.share.ShareAppSelectRecordBean;
import com.obrora.modbase.adapter.CommonRecyclerViewAdapter;
import com.obrora.modbase.adapter.OnRecyclerViewItemClickListener;
import com.obrora.modbase.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AppChooserDialog {

    RecyclerView mRecyclerView;

    /**
     * mPackageManager is read only when a holder is created, which is after the constructor has
     * set it.
     */
    CommonRecyclerViewAdapter<AppViewHolder, AppChooseInfoBean> adapter = new CommonRecyclerViewAdapter<AppViewHolder, AppChooseInfoBean>() {
        @Override
        protected void initViewHolder(AppViewHolder holder) {
            super.initViewHolder(holder);
            holder.setPackageManager(mPackageManager);
        }
    };
    AlertDialog dialog;

    PackageManager mPackageManager;
    public AppChooserDialog(Activity context, String title) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_appchooser, null);

            contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dialog is assigned later in the constructor, but is read only when the
                    // button is clicked.
                    dialog.dismiss();
                }
            });

            mRecyclerView = contentView.findViewById(R.id.recycler_view);
            // Four columns per row in a vertical grid.
            GridLayoutManager layoutManager = new GridLayoutManager(context.getBaseContext(), 4, GridLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(layoutManager);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(contentView).setTitle(title);
            dialog = builder.create();
            // The package manager is set before the adapter is attached, so holders never get
            // null.
            mPackageManager = context.getPackageManager();
            mRecyclerView.setAdapter(adapter);
            adapter.setOnViewItemListener(new OnRecyclerViewItemClickListener<AppChooseInfoBean>() {
                @Override
                public void onClick(View view, AppChooseInfoBean appChooseInfoBean, int position) {

                }

                @Override
                public void onItemLongClick(View view, AppChooseInfoBean appChooseInfoBean, int position) {

                }

                @Override
                public void onItemClick(AppChooseInfoBean data, int position) {
                    // A null result means this activity has never been picked, so a new record is
                    // stored.
                    ShareAppSelectRecordBean appSelectRecordBean = CommonShareHelper.getEntityByResolveInfo(data.resolveInfo);
                    if(appSelectRecordBean == null) {
                        appSelectRecordBean = new ShareAppSelectRecordBean();
                        appSelectRecordBean.lastSelectdTime = System.currentTimeMillis();
                        appSelectRecordBean.pkgName = data.resolveInfo.activityInfo.packageName;
                        appSelectRecordBean.activityName =data.resolveInfo.activityInfo.name;
                        CommonShareHelper.addAppSelectEntity(appSelectRecordBean);
                    } else {
                        appSelectRecordBean.lastSelectdTime = System.currentTimeMillis();
                        CommonShareHelper.updateAppSelectEntity(appSelectRecordBean);
                    }

                    // The listener may be null; the pick is still stored and the dialog closes.
                    if(listener != null) {
                        listener.onAppSelected(data.resolveInfo);
                    }

                    dialog.dismiss();
                }
            });

    }

    IAppSelectListener listener;
    public void showDialog(Intent intent, IAppSelectListener l) {
        this.listener = l;
        mPackageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        List<ResolveInfo> resolveInfoList =
                mPackageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        List<ResolveInfo> otherAppResolveInfoList = new ArrayList<>();
        // 过滤掉本应用自身
        for(ResolveInfo info : resolveInfoList) {
            // Entries from the package that hosts the dialog are dropped, so the app never offers
            // itself.
            if(info.activityInfo.packageName.equals(AppUtils.getPkgName(dialog.getContext())))    {

            } else {
                otherAppResolveInfoList.add(info);
            }
        }
       // The filtered ResolveInfo list is turned into beans for the grid; an empty list shows an
       // empty dialog.
       adapter.setData(CommonShareHelper.genInfoBeanList(otherAppResolveInfoList));

        dialog.show();
    }
}
