/*
 * Builds one shared list of bottom-bar entries and hands that same list to every caller. Each
 * entry pairs a title resource, an icon resource and an action. getInstance creates the single
 * instance with double-checked locking, and the constructor fills the list through initItems,
 * which adds one shape-blur entry.
 */
package com.miribex.blurimage.view;

import android.content.Context;

import com.miribex.blurimage.R;

import java.util.ArrayList;

public class BottomBarItemManager {

    private static BottomBarItemManager instance;
    private ArrayList items;

    private BottomBarItemManager(Context context){

        initItems();
    }

    public static BottomBarItemManager getInstance(Context context){
        if(instance == null){
            synchronized (BottomBarItemManager.class){
                if(instance == null){
                    // The application context is passed rather than the caller's context, so the
                    // shared instance does not hold on to an activity.
                    instance = new BottomBarItemManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private BottomBarItemRes createItem(int titleID,int imgID,BottomBarItemRes.Action action){
        BottomBarItemRes res = new BottomBarItemRes();
        res.setTitleResId(titleID);
        res.setIconResId(imgID);
        res.setAction(action);
        return res;
    }

    /**
     * Returns the held list itself, so a change one caller makes to it is seen by every other
     * caller.
     */
    public ArrayList getItems(){
        return items;
    }

    /**
     * Assigns a new list each time it runs, dropping any entries added before.
     */
    protected void initItems() {
        items = new ArrayList();
        items.add(createItem(R.string.shape_shape, R.drawable.shape_bottom_shape_icon, BottomBarItemRes.Action.SHAPEBLUR));
    }

}
