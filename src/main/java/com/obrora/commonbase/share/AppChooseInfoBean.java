/*
 * Pairs a share target with the time it was last chosen; genInfoBeanList fills in 0 for apps that
 * were never chosen and sorts on this field.
 */
package com.obrora.commonbase.share;

import android.content.pm.ResolveInfo;

public class AppChooseInfoBean {
    public ResolveInfo resolveInfo = null;
    public long lastSelectTime = 0; //最后被选择的时间

    public AppChooseInfoBean(ResolveInfo resolveInfo, long lastSelectTime) {
        this.resolveInfo = resolveInfo;
        this.lastSelectTime = lastSelectTime;
    }


}
