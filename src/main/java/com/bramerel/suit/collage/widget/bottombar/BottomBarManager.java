/*
 * Singleton holding the ordered, mutable list of bottom bar buttons that bar views display. The
 * first getInstance call creates the instance, and its constructor fills the list from
 * mButtonBarOrderList. hideEditBar removes a button and showEditBar puts one back at its place in
 * the full order; each returns true only when the list changed, so callers know when to refresh.
 * getButtonBarList returns the live list, not a copy.
 */
package com.bramerel.suit.collage.widget.bottombar;

import com.bramerel.suit.collage.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class BottomBarManager {
    /**
     * Each index equals the constant's position in mButtonBarOrderList, and showEditBar compares
     * these indexes to place a button.
     */
    public enum ButtonBarEnum{
        Layout(0),
        Ratio(1),
        Adjust(2),
        Background(3),
        Filter(4),
        Frame(5),
        Sticker(6),
        Text(7),
        Add(8),
        Brush(9);
        /**
         * mIndex is the button's slot in the full order, and showEditBar uses it to find the
         * insert point.
         */
        ButtonBarEnum(int i){
            mIndex = i;
        }
        final int mIndex;
        public int getIndex(){
            return mIndex;
        }
    }
    /**
     * A button's identity plus its drawable and string resource ids.
     */
    public static class ButtonBarBean{
        public ButtonBarBean(ButtonBarEnum name, int icon, int desc) {
            iconResId = icon;
            descResId = desc;
            this.name = name;
        }
        private int iconResId;
        private int descResId;
        private ButtonBarEnum name;

        public int getDescResId() {
            return descResId;
        }

        public int getIconResId() {
            return iconResId;
        }

        public ButtonBarEnum getName() {
            return name;
        }

        public void setDescResId(int descResId) {
            this.descResId = descResId;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        public void setName(ButtonBarEnum name) {
            this.name = name;
        }
    }

    private List<ButtonBarBean> mButtonBarList = null;
    /**
     * The switch has a case for every constant, so the final null is not returned for current
     * values.
     */
    private ButtonBarBean getEditBarBean(ButtonBarEnum bar){
        switch (bar){
            case Layout:
                return new ButtonBarBean(ButtonBarEnum.Layout,R.drawable.collage_bottom_layout,R.string.collage_bottom_layout);
            case Ratio:
                return new ButtonBarBean(ButtonBarEnum.Ratio,R.drawable.collage_bottom_ratio,R.string.collage_bottom_ratio);
            case Adjust:
                return new ButtonBarBean(ButtonBarEnum.Adjust,R.drawable.collage_bottom_adjust,R.string.collage_bottom_adjust);
            case Background:
                return new ButtonBarBean(ButtonBarEnum.Background,R.drawable.collage_bottom_bg,R.string.collage_bottom_background);
            case Filter:
                return new ButtonBarBean(ButtonBarEnum.Filter,R.drawable.collage_bottom_filter,R.string.collage_bottom_filter);
            case Frame:
                return new ButtonBarBean(ButtonBarEnum.Frame,R.drawable.collage_bottom_frame,R.string.collage_bottom_frame);
            case Sticker:
                return new ButtonBarBean(ButtonBarEnum.Sticker,R.drawable.collage_bottom_sticker,R.string.collage_bottom_sticker);
            case Text:
                return new ButtonBarBean(ButtonBarEnum.Text,R.drawable.collage_bottom_text,R.string.collage_bottom_text);
            case Add:
                return new ButtonBarBean(ButtonBarEnum.Add,R.drawable.collage_bottom_add,R.string.collage_bottom_add);
            case Brush:
                return new ButtonBarBean(ButtonBarEnum.Brush,R.drawable.collage_bottom_brush,R.string.collage_bottom_brush);
        }
        return null;
    }
    private BottomBarManager(){
        initData();
    }
    /**
     * Kept static so every caller works on one shared button list.
     */
    private static BottomBarManager _instance;
    public static BottomBarManager getInstance(){
        if(_instance == null){
            _instance = new BottomBarManager();
        }
        return _instance;
    }
    /**
     * Fixed-size list from Arrays.asList, only read: it sets the initial order and the size at
     * which showEditBar stops.
     */
    private  final List<ButtonBarEnum> mButtonBarOrderList = Arrays.asList(new ButtonBarEnum[]
            {ButtonBarEnum.Layout,
            ButtonBarEnum.Ratio,
            ButtonBarEnum.Adjust,
            ButtonBarEnum.Background,
            ButtonBarEnum.Filter,
            ButtonBarEnum.Frame,
            ButtonBarEnum.Sticker,
            ButtonBarEnum.Text,
            ButtonBarEnum.Add,
            ButtonBarEnum.Brush
    });
    private void initData(){
        // ArrayList rather than the fixed-size order list, so hide and show can remove and insert.
        mButtonBarList = new ArrayList<>();
        mButtonBarOrderList.forEach(bbe -> {
                    mButtonBarList.add(getEditBarBean(bbe));
                });
    }
    public List<ButtonBarBean> getButtonBarList(){
        return mButtonBarList;
    }
    public boolean hideEditBar(ButtonBarEnum bar){
        if(mButtonBarList == null){
            return false;
        }
        // Nothing to hide when the list is empty.
        if(mButtonBarList.isEmpty()){
            return false;
        }
        //先判断是否在界面中
        Optional<ButtonBarBean> value =  mButtonBarList.stream().filter(ebb -> ebb.getName().equals(bar)).findFirst();
        if(value.isPresent()){
            // Removes this exact bean object, which is the one just found.
            mButtonBarList.remove(value.get());
            return true;
        }
        return false;
    }
    public boolean showEditBar(ButtonBarEnum bar){
        if(mButtonBarList == null){
            return false;
        }
        // With all ten buttons shown there is nothing to add.
        if(mButtonBarList.size() == mButtonBarOrderList.size()){
            return false;
        }
        //先判断是否在界面中
        Optional<ButtonBarBean> value =  mButtonBarList.stream().filter(ebb -> ebb.getName().equals(bar)).findFirst();
        if(value.isPresent()){
            return false;
        }
        // Inserts after the shown buttons that come before it in the full order, or appends.
        int pos = (int) mButtonBarList.stream().filter(ebb -> ebb.getName().getIndex() < bar.getIndex()).count();
        if(pos >= mButtonBarList.size()){
            // A new bean is built each time, so setter changes on a removed bean are not carried
            // over.
            mButtonBarList.add(getEditBarBean(bar));
        }else{
            mButtonBarList.add(pos, getEditBarBean(bar));
        }
        return true;
    }
}
