/*
 * Measures wall-clock elapsed milliseconds around code and logs them. Each instance keeps one
 * start time and a list of measured costs: startTiming stamps the start, endTimingAndLog adds one
 * cost and logs it, and endCostProfileAndLog logs min, max, total and average, then empties the
 * list. The static pair shares one lazily created instance; endTimingGlobal logs nothing until
 * startTimingGlobal has run once.
 */
package com.obrora.modbase.utils;

import android.util.Log;

import java.util.ArrayList;

/**
 * 1.计算一次包裹的方法耗时
 *
 * 2.计算平均耗时
 *  1 初始化
 *  2 startCostProfile
 *  3 循环执行包含方法
 *      startTiming
 *      ......
 *      endTimingAndLog()
 *  4 endCostProfileAndLog()
 *
 * @Description : 耗时统计
 */

public class CostTimeUtils {

    static final String sTag = CostTimeUtils.class.getSimpleName();
    static  CostTimeUtils costTimeUtils;
    private long startTime = 0;
    ArrayList<Long> costTimeList = new ArrayList<>();

    public void startCostProfile(){
        costTimeList.clear();
    }

    public void startTiming(){
        startTime = System.currentTimeMillis();
    }

    public void endTimingAndLog(String tag, String keyword){
        long endTime = System.currentTimeMillis();
        // Measured from the most recent startTiming on this instance.
        long costTime = endTime -  startTime;
        costTimeList.add(costTime);
        Log.e(tag, keyword +  ":  cost time = "  + costTime);
    }

    public void endTimingAndLog(){
        endTimingAndLog(sTag, "");
    }

    public void endTimingAndLog(String keyword){
        endTimingAndLog(sTag, keyword);
    }

    public void endCostProfileAndLog(String keyword){
        if (costTimeList.size() == 0){
            Log.e(sTag, "tip  no data");
            return;
        }
        long minTime = costTimeList.get(0);
        long maxTime = costTimeList.get(0);
        long totalTime = costTimeList.get(0);
        for (int i = 1; i< costTimeList.size(); ++i){
            long time = costTimeList.get(i);
            totalTime += time;
            if (time > maxTime) maxTime = time;
            if (time < minTime) minTime = time;

        }
        // Average uses integer division: costs 10 and 11 give total 21 and average 10.
        Log.e(sTag, keyword + ": \n minTime = " + minTime + "\n maxTime = " + maxTime + "\n totalTime = " + totalTime
        + "\n averageTime = " + totalTime / costTimeList.size());

        // Cleared so the next profile starts fresh even without calling startCostProfile.
        costTimeList.clear();
    }


    public static CostTimeUtils newInstance(){
        return new CostTimeUtils();
    }

    public static void startTimingGlobal(){
        if (costTimeUtils == null) costTimeUtils = CostTimeUtils.newInstance();
        costTimeUtils.startTiming();
    }

    public static void endTimingGlobal(String keyword){
        if (costTimeUtils != null) {
            costTimeUtils.endTimingAndLog(keyword);
        }
    }
}
