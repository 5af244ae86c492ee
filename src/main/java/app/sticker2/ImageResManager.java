/*
 * Builds a list of ScreenBlendImageRes items from two parallel asset trees, one of images and one
 * of icons. load reads imageDir and iconDir, so both setters must run first. It walks both trees
 * in listing order and pairs subfolders and files by index. getResource then returns items by
 * their position in that list.
 */
package app.sticker2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

public class ImageResManager {
    private static ImageResManager instance;
    private List<ScreenBlendImageRes> resources = new ArrayList<>();

    private String imageDir = null;
    private String iconDir = null;

    private Context context;

    public ImageResManager(Context context) {
        this.context = context.getApplicationContext();
    }


    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static ImageResManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageResManager(context);
        }
        return instance;
    }

    private ScreenBlendImageRes createRes(Context context, String name, String icon, String img) {
        ScreenBlendImageRes res = new ScreenBlendImageRes();
        res.setContext(context);
        res.setName(name);
        // The icon gets an asset URI prefix, while the image keeps the bare asset path.
        res.setIconFileName("file:///android_asset/" + icon);

        res.setAssetPath(img);
        res.setIconType(WBRes.LocationType.ASSERT);

        res.setImageFileName(img);
        res.setImageType(WBRes.LocationType.ASSERT);

        res.setIsShowText(false);

        return res;
    }

    /**
     * 获得对应的贴图资源
     */
    public ScreenBlendImageRes getResource(int id) {

        if (resources.size() == 0) {
            return null;
        }
        if (id >= 0 && id < resources.size()) {
            return resources.get(id);
        } else {
            return null;
        }
    }



    public List<ScreenBlendImageRes> getResources() {
        return resources;
    }

    public void load() {
        resources.clear();
        try {
            String[] sub = context.getAssets().list(imageDir);
            String[] iSub = context.getAssets().list(iconDir);
            // Pairing is by index, so a folder is skipped when its file count differs from its
            // icon folder's, and nothing loads when the subfolder counts differ.
            if (sub.length == iSub.length) {
                for (int i = 0; i < sub.length; i++) {
                    String[] children = context.getAssets().list(imageDir + "/" + sub[i]);
                    String[] iItems = context.getAssets().list(iconDir + "/" + iSub[i]);
                    if(children.length == iItems.length){
                        for (int j=0;j<children.length;j++){
                            String imgAssetPath = imageDir +"/"+sub[i]+"/"+children[j];
                            String iconAssetPath = iconDir +"/"+iSub[i]+"/"+iItems[j];
                            // Names are folder index then file index, so the third file of the
                            // second folder is named 1_2.
                            resources.add(createRes(context,i+"_"+j,iconAssetPath,imgAssetPath));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A listing failure stops loading and keeps whatever was added before it.
            e.printStackTrace();

        }


    }

    public void setIconDir(String iconDir) {
        this.iconDir = iconDir;
    }

    public void setImageDir(String imageDir) {
        this.imageDir = imageDir;
    }
}
