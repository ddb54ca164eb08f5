/*
 * Parks arbitrary objects in a static in-memory map under generated long ids, so a caller can keep
 * only the id and later take the object back once.
 */
package com.obrora.modbase.activitymgr;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class UiStateSaveHelper {
    public static final String UiStateSaveKey="UiStateSaveKey";
    static HashMap<Long,Object> dataSet=new HashMap();
    static AtomicInteger globalCount=new AtomicInteger(0);
    /**
     * Id is the current time in milliseconds plus an incrementing counter, e.g. time 1000 on the
     * third call gives 1003.
     */
    public static long genDataId(){
        int index=globalCount.addAndGet(1);
        return System.currentTimeMillis()+index;
    }
    public static long saveData(Object data){
        long index=genDataId();
        saveData(index,data);
        return index;
    }
    public static void saveData(long index,Object data){
        dataSet.put(index,data);
    }
    public static Object restoreData(long dataId){
        // Restoring removes the entry, so a second restore with the same id returns null.
        if(dataSet.containsKey(dataId)){
            return dataSet.remove(dataId);
        }else{
            return null;
        }
    }
}
