/*
 * One stored share-target record with its last selection time, kept by CommonShareHelper.
 */
package com.obrora.commonbase.share;

public class ShareAppSelectRecordBean {
    public String pkgName; //包名
    public String activityName; //活动名称
    public long lastSelectdTime; // 最后选择时间
}
