/*
 * Counts, in a static map, how many times each sticker package is in use, and reports the used
 * packages as analytics events when a collage is saved. recordSticker and removeSticker raise and
 * lower the count. stickerSaveOp logs one Flurry event for each package with a positive count and
 * then empties the map, so each save reports only stickers recorded since the last save or clear.
 */
package com.bramerel.suit.collage.widget.sticker_online;

import android.content.Context;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class CollageStickerPoints {
    private static final String STICKER_PREFIX = "Sticker_Points";

    /**
     * Maps package name to placement count; an entry is removed when its count reaches zero, so
     * every stored count is at least 1.
     */
    private static Map<String, Integer> stickerMap =new HashMap<String,Integer>();

    /**
     * Null or empty names are ignored; two calls with the same name leave a count of 2.
     */
    public static void recordSticker(String pkg){
        try{
            if(!TextUtils.isEmpty(pkg)){
                Integer i=stickerMap.get(pkg);
                if(i==null){
                    i=0;
                }
                i++;
                stickerMap.put(pkg,i);
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Names with no entry are ignored; a count of 1 drops to 0 and the entry is removed rather
     * than stored as zero.
     */
    public static void removeSticker(String pkg){
        try{
            if(!TextUtils.isEmpty(pkg)){
                Integer i=stickerMap.get(pkg);
                if(i!=null){
                    i--;
                    if(i>0){
                        stickerMap.put(pkg,i);
                    }else{
                        stickerMap.remove(pkg);
                    }
                }
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }


    public static void stickerSaveOp(Context context) {
        try {
            if(stickerMap.size()<=0){
                return;
            }
            // One event per package, whatever its count: a package used 3 times yields a single
            // event with "Save" mapped to its name.
            for(String pkg: stickerMap.keySet()){
                if(!TextUtils.isEmpty(pkg)){
                    Integer i=stickerMap.get(pkg);
                    if(i!=null&&i>0){

                        Map<String,String> params=new HashMap<>();
                        params.put("Save",pkg);
                        FlurryAgent.logEvent(STICKER_PREFIX, params);
                    }
                }

            }
            // Clearing after logging means a second save without new stickers sends nothing.
            clearStickerMap();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    public static void clearStickerMap(){
        try{
            stickerMap.clear();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }
}
