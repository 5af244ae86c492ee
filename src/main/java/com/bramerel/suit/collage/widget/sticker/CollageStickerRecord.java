/*
 * Keeps a static, process-wide count of stickers per group name. recordSticker raises a group's
 * count when a sticker is added, and removeSticker lowers it when one is removed. stickerSaveOp
 * then logs one analytics event per group that still has a positive count and empties the map, so
 * the counts cover only stickers added since the last save. Every method catches any Throwable and
 * only prints its stack trace.
 */
package com.bramerel.suit.collage.widget.sticker;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import analytics.EventTracker;

public class CollageStickerRecord {
    private final static String STICKER_PREFIX = "Sticker_Points";
    /**
     * Maps a group name to its live count; a key is present only while its count is at least 1.
     */
    private final static Map<String,Integer> stickerMap = new HashMap<>();

    public static void clearStickerMap() {
        try {
            stickerMap.clear();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static Map<String,Integer> getStickerMap() {
        return stickerMap;
    }


    /**
     * Null or empty names are ignored; a missing key starts at 0, so the first call stores 1.
     */
    public static void recordSticker(String groupName) {
        try {
            if (!TextUtils.isEmpty(groupName)) {
                Integer intValue = stickerMap.get(groupName);
                if (intValue == null) {
                    intValue = 0;
                }
                intValue++;
                stickerMap.put(groupName, intValue);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();

        }
    }

    /**
     * Names never recorded are left alone; a count that would drop to 0 removes the key, so {A:1}
     * becomes {}.
     */
    public static void removeSticker(String groupName) {
        try {
            if (!TextUtils.isEmpty(groupName)) {
                Integer intValue = stickerMap.get(groupName);
                if (intValue != null) {
                    intValue--;
                    if (intValue > 0) {
                        stickerMap.put(groupName, intValue);
                    } else {
                        stickerMap.remove(groupName);
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Sends one event per group whatever its count: after recording A twice and B once, two events
     * are logged, with Save set to A and to B.
     */
    public static void stickerSaveOp(Context context) {
        try {
            if (stickerMap.size()>0) {
                for (String eventName : stickerMap.keySet()) {
                    if (!TextUtils.isEmpty(eventName)) {
                        Integer count = stickerMap.get(eventName);
                        if (count != null && count > 0) {
                            Map<String, String> eventMap = new HashMap<>();
                            eventMap.put("Save", eventName);
                            EventTracker.logEvent(STICKER_PREFIX, eventMap);
                        }
                    }
                }
                clearStickerMap();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
