/*
 * Turns a group of collage templates into one JSON description file under the app's external
 * documents folder. start stores the Context in a static field, and getRootPath and the asset
 * reader both read that field, so start must run before any other helper here. For each template
 * it copies every cell's outline points and line modes, gives each mask a name, and chooses an
 * icon name and a shape flag. The resulting list is serialized with fastjson and written through
 * FileUtil.writeFile.
 */
package com.bramerel.suit.collage.widget.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bramerel.suit.collage.collage.LibCollageInfo;
import com.bramerel.suit.collage.collage.LibCollagePoint;
import com.bramerel.suit.collage.collage.LibTemplateRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BuildNewTemplate {
    private static final String ROOT_PATH = "/Users/demo/Desktop/python_work/collage_template/all_new/";
    private static Context sContext;
    /**
     * One outline vertex, together with its horizontal and vertical line modes, copied unchanged
     * from a LibCollagePoint.
     */
    public static class MaskPoint{
        public Point point;
        public int h;
        public int v;
    }
    /**
     * One collage cell: its mask name, which stays null when the cell has no mask URI, and its
     * outline vertices in source order.
     */
    public static class MaskPointInfo{
        public String name;
        public List<MaskPoint> point;
    }
    /**
     * One template entry in the JSON output; shape is 1 when any cell has a mask and 0 otherwise.
     */
    public static class NewTemplateInfo{
        public String name;
        public int shape;
        public List<MaskPointInfo> points;
    }
    /**
     * mkdirs creates the group folder and also the root folder above it, so later writes into the
     * root have somewhere to go; the folder depends on groupIndex alone.
     */
    private static String createTemplatePath(int groupIndex, int index){
        String rootPath = getRootPath();
        String path = rootPath +  groupIndex;
        File file = new File(path);
        if(!file.exists()){
            file.mkdirs();
        }
        return file.getAbsolutePath() + File.separator;
    }
    /**
     * For example, group 3, template 2 gives icon_3_2, or icon_3a_2 when the template is masked.
     */
    private static String getNewIconName(int groupIndex, int index, boolean isMask){
        String formatter = "icon_%d_%d";
        if(isMask)formatter = "icon_%da_%d";
        return String.format(Locale.ENGLISH , formatter, groupIndex, index);
    }
    /**
     * The third argument is the per-template mask counter, so mask 1 of group 3, template 2 is
     * mask_3a_2_1.
     */
    private static String getNewMaskName(int groupIndex, int index, int maskIndex, boolean isMask){
        String formatter = "mask_%d_%d_%d";
        if(isMask)formatter = "mask_%da_%d_%d";
        return String.format(Locale.ENGLISH , formatter, groupIndex, index, maskIndex);
    }
    private static String getRootPath(){
        // Reads sContext, so calling it before start has set that field throws
        // NullPointerException.
        String externalPath = sContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                + "/template2/";
        return externalPath;
    }
    /**
     * Decodes an image from the app's assets and saves it again as a PNG under savePath with the
     * new name; an asset that cannot be opened is only logged.
     */
    private static void renameIconOrMask(String savePath, String imagePath, String newName){
        Log.d("BuildNewTemplate", "renameIconOrMask: imagePath>>" + imagePath);
        try {
            InputStream is = sContext.getAssets().open(imagePath);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            String path = savePath + newName;
            saveImage(bitmap, path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes the bitmap as a PNG at quality 100, replacing any file already at path; I/O errors
     * are printed and dropped.
     */
    public static void saveImage(Bitmap bitmap, String path) {
        File file = new File(path);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static void start(Context ctx, List<LibTemplateRes> tempList, int groupIndex){
        sContext = ctx;
        List<NewTemplateInfo> newTemplateInfoList = new ArrayList<>();
        List<String> newIconName = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        int index = 0;
        for(LibTemplateRes res : tempList){
            // Incremented before use, so the first template is numbered 1.
            index ++;
            NewTemplateInfo templateInfo = new NewTemplateInfo();
            templateInfo.points = new ArrayList<>();
            createTemplatePath(groupIndex, index);
            // The URI-to-name map and maskIndex are reset for each template, so mask numbering
            // starts again at 1 in every template.
            map.clear();
            boolean isMask = false;
            int maskIndex = 1;
            for(LibCollageInfo maskPoint : res.getCollageInfo()){
                MaskPointInfo maskPointInfo = new MaskPointInfo();
                String maskUri = maskPoint.getMaskUri();
                if(maskUri != null && !maskUri.isEmpty()){
                    isMask = true;
                    // Cells with the same mask URI get the same name: URIs A, B, A in group 3,
                    // template 2 become mask_3a_2_1, mask_3a_2_2, mask_3a_2_1, because maskIndex
                    // only advances for a new URI.
                    if(map.containsKey(maskUri)){
                        maskPointInfo.name = map.get(maskUri);
                    }else {
                        maskPointInfo.name = getNewMaskName(groupIndex, index, maskIndex, true);
                        map.put(maskUri, maskPointInfo.name);
                        maskIndex ++;
                    }
                }
                List<LibCollagePoint> points = maskPoint.getOriginPoints();
                List<MaskPoint> maskPoints = new ArrayList<>();
                for(LibCollagePoint libCollagePoint : points){
                    MaskPoint maskPoint1 = new MaskPoint();
                    maskPoint1.point = libCollagePoint.GetPoint();
                    maskPoint1.h = libCollagePoint.gethLineMode();
                    maskPoint1.v = libCollagePoint.getvLineMode();
                    maskPoints.add(maskPoint1);
                }
                maskPointInfo.point = maskPoints;
                templateInfo.points.add(maskPointInfo);
            }
            // isMask becomes true as soon as any cell has a mask, and that one flag sets both the
            // icon name's "a" suffix and the shape value.
            String name = getNewIconName(groupIndex, index, isMask);
            templateInfo.name = name;
            templateInfo.shape = isMask?1:0;
            newTemplateInfoList.add(templateInfo);
            newIconName.add(name);
        }
        String jsonStr = JSON.toJSONString(newTemplateInfoList);
        // The JSON file is written directly into the root folder, which exists only if
        // createTemplatePath ran at least once, that is, when tempList was not empty.
        String path = getRootPath() +
                String.format(Locale.ENGLISH, "template_mask_group_%d.json", groupIndex);
        FileUtil.writeFile(path, jsonStr);
    }
}
