/*
 * Groups scanned image items into buckets by bucket id, along with one extra all-photos bucket
 * keyed by Long.MAX_VALUE as a string. The scan feeds items through addMediaItem and addAllItem.
 * getBucketList then sorts the shared list of bucket name/id pairs by a weight built from the
 * folder path and the newest added date, and returns the item lists in that order. getLisetName
 * reads the same sorted list, so its index i matches entry i of the last getBucketList result.
 * Static get/save helpers read and write a string in private SharedPreferences.
 */
package org.obvivex.collage.photoselector.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.obvivex.collage.photoselector.R;
import org.obvivex.photoselector.service.ImageMediaItem;

public class MediaBucket {
    /**
     * Each list keeps items in insertion order, and the first item's file path stands for the
     * bucket's folder.
     */
    private HashMap<String, List<ImageMediaItem>> buketItem = new HashMap<String, List<ImageMediaItem>>();
    /**
     * Holds one entry per bucket, added when that bucket's first item arrives. getBucketList
     * re-sorts it in place.
     */
    private List<ImageNameID> imageNameIDS = new ArrayList<ImageNameID>();

    private HashMap<String, String> buketMapName = new HashMap<String, String>();
    private HashMap<String, Date> buketLastDate = new HashMap<String, Date>();

    List<ImageMediaItem> list;
    Context mContext;


    public static String get(Context act, String prefsName, String key) {
        // Returns null when the key has never been saved.
        return act.getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE).getString(key, null);
    }

    private long getBucketWeight(String buketId) {
        // Weight is the latest added time; camera folders and the all-photos bucket rank highest.
        long lastTime = getBucketLastAddedTime(buketId);
        String path = getBucketPath(buketId);
        if (path == null) {
            return lastTime;
        }

        if (path.contains("Camera")) {
            try {
                String[] cnnPath = path.split("/");
                if ("Camera".equals(cnnPath[cnnPath.length - 1])) {
                    // A folder whose last segment is exactly "Camera" ranks just below the
                    // all-photos bucket. For example, "/storage/emulated/0/DCIM/Camera" also
                    // contains DCIM, so it gets MAX-8, above a non-DCIM Camera folder at MAX-9.
                    lastTime = Long.MAX_VALUE - 9;
                    if (path.contains("DCIM")) {
                        lastTime = Long.MAX_VALUE - 8;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }


        // The all-photos bucket gets the top weight, so it always sorts first.
        if (String.valueOf(Long.MAX_VALUE).equals(buketId)) {
            lastTime = Long.MAX_VALUE;
        }

        // An empty or unknown bucket has a latest time of 0, and this moves it below every
        // positive time.
        if (lastTime == 0l) {
            lastTime = Long.MIN_VALUE + 1;
        }

        return lastTime;
    }

    boolean haveCamera = true;
    boolean dcimHavePic = false;
    boolean yibaiAndroidHavePic = false;

    String camerBucketId;

    public static void save(Context act, String prefsName, String key, String svalue) {
        SharedPreferences sp = act.getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(key, svalue);
        // commit writes synchronously on the calling thread.
        ed.commit();
    }

    public MediaBucket(Context context) {
        mContext = context;
    }

    public void addAllItem(ImageMediaItem item) {
        // Every item also goes into the all-photos bucket. Its label comes from a string resource,
        // not from the item.
        String id = String.valueOf(Long.MAX_VALUE);
        if (buketItem.get(id) == null) {
            LinkedList<ImageMediaItem> list = new LinkedList<ImageMediaItem>();
            buketItem.put(id, list);
            list.add(item);

            imageNameIDS.add(new ImageNameID(mContext.getResources().getString(R.string.lib_album_collage), id));

            try {
                // The path is checked right after the first item is stored, so these three flags
                // reflect only the folder of that first item.
                String path = getBucketPath(id);

                if (path != null && path.contains("DCIM")) {
                    String[] cnnPath = path.split("/");
                    if (cnnPath != null && cnnPath.length != 0) {
                        String folderName = cnnPath[cnnPath.length - 1];

                        if (!"Camera".equals(folderName)) {
                            haveCamera = false;
                        }

                        if ("DCIM".equals(folderName)) {
                            dcimHavePic = true;
                        }
                        if ("100ANDROID".equals(folderName)) {
                            yibaiAndroidHavePic = true;
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            buketItem.get(id).add(item);
        }

        // Overwritten on every call, so this keeps the display name of the most recent item.
        buketMapName.put(id, item.getBuketDisplayName());
        if (item.isCamera()) {
            camerBucketId = item.getBuketId();
        }
    }

    public void addMediaItem(ImageMediaItem item) {
        String id = item.getBuketId();
        if (buketItem.get(id) == null) {
            LinkedList<ImageMediaItem> list = new LinkedList<ImageMediaItem>();
            buketItem.put(id, list);
            list.add(item);
            imageNameIDS.add(new ImageNameID(item.getBuketDisplayName(), id));

        } else {
            buketItem.get(id).add(item);
        }

        buketMapName.put(id, item.getBuketDisplayName());
        if (item.isCamera()) {
            camerBucketId = item.getBuketId();
        }
    }

    /**
     * Scans every item in the bucket for the largest dateAdded value. It returns 0 for an unknown
     * id or when no value is above 0.
     */
    public long getBucketLastAddedTime(String id) {
        long lastTime = 0;
        try {
            List<ImageMediaItem> lastItem = buketItem.get(id);
            if (lastItem == null) {
                return lastTime;
            }
            for (ImageMediaItem item : lastItem) {
                if (item.getDateAdded() > lastTime) {
                    lastTime = item.getDateAdded();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastTime;
    }

    public List<List<ImageMediaItem>> getBucketList() {
        List<List<ImageMediaItem>> list = new ArrayList<List<ImageMediaItem>>();

        Collections.sort(imageNameIDS, new Comparator<ImageNameID>() {

            @Override
            public int compare(ImageNameID lhs, ImageNameID rhs) {

                try {
                    long lhsWeight = getBucketWeight(lhs.getId());
                    long rhsWeight = getBucketWeight(rhs.getId());
                    // rhsWeight is compared with lhsWeight, so buckets sort by weight from highest to
                    // lowest. If the weight lookup throws, the two buckets count as equal.
                    return Long.valueOf(rhsWeight).compareTo(lhsWeight);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return 0;
            }
        });

        // An empty list is never stored, because each bucket is created together with its first
        // item.
        for (ImageNameID s : imageNameIDS) {
            list.add(buketItem.get(s.getId()));
        }

        return list;
    }

    public String getBucketPath(String buketId) {
        String result = null;

        List<ImageMediaItem> list = buketItem.get(buketId);
        if (list == null) {
            return null;
        }
        if (list.size() > 0) {
            ImageMediaItem firstItem = list.get(0);
            String path = firstItem.getData();
            if (path == null) {
                return null;
            }
            // For example, "/a/b/c.jpg" gives "/a/b". A path with no slash leaves result as null.
            int slash = path.lastIndexOf("/");

            if (slash >= 0 && slash < path.length()) {
                result = path.substring(0, slash);
            }
        }

        return result;
    }

    /**
     * Falls back to the all-photos label when i is out of range.
     */
    public String getLisetName(int i) {
        try {
            return imageNameIDS.get(i).getName();
        } catch (Exception e) {
            e.printStackTrace();
            return mContext.getResources().getString(R.string.lib_album_collage);
        }
    }

    /**
     * Pairs a bucket's display name with its id, and serves as the sort key for bucket order.
     */
    class ImageNameID {
        String name;
        String id;

        public ImageNameID(String name, String id) {
            this.name = name;
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }


    }


}
