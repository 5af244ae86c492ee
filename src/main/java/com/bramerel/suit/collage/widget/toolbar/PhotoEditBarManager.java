/*
 * Holds the photo edit toolbar's buttons in one shared instance, created on the first getInstance
 * call. The constructor builds one EditBarBean for each entry of mEditBarOrderList, in that order,
 * through getEditBarBean, which maps each EditBarEnum to its icon and label resources. hideEditBar
 * and showEditBar then remove or reinsert beans in the same list object that getEditBarList hands
 * out, and keep the shown buttons in mEditBarOrderList order. Whoever displays that list must
 * refresh it after a call that returns true.
 */
package com.bramerel.suit.collage.widget.toolbar;

import com.bramerel.suit.collage.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class PhotoEditBarManager {
    /* 下面是枚举值 */
    public enum EditBarEnum {
        Swap(0), //交换图片位置
        Replace(1), //更换图片
        Filter(2), //图片滤镜
        Mirror(3), //镜像
        Flip(4), //翻转
        Left_Rotate(5),//逆时针旋转
        Right_Rotate(6),//顺时针旋转
        Zoom_In(7),//放大图片
        Zoom_Out(8),//缩小图片
        Move_Left(9),//图片向左移动
        Move_Right(10),//图片向右移动
        Move_Up(11),//图片向上移动
        Move_Down(12),//图片向下移动
        Delete(13);//删除图片


        /**
         * Index of the button. It is meant to match the constant's place in
         * mEditBarOrderList.
         */
        final int mIndex;//可以调整编辑框按钮排序
        EditBarEnum(int i) {
            this.mIndex = i;
        }
        public int getIndex() {
            return mIndex;
        }
    }


    /**
     * One toolbar button: its enum identity plus the drawable and string resource IDs for its icon
     * and label. hideEditBar and showEditBar find beans by this name only.
     */
    public static class EditBarBean {
        private int iconResId; //编辑框按钮 icon 资源
        private int descResId; //编辑框按钮 简介
        private EditBarEnum name; // 编辑框按钮 枚举值

        public EditBarBean(EditBarEnum name, int iconResId, int descResId) {
            this.name = name;
            this.iconResId = iconResId;
            this.descResId = descResId;
        }

        public int getDescResId() {
            return descResId;
        }

        public int getIconResId() {
            return iconResId;
        }

        public EditBarEnum getName() {
            return name;
        }

        public void setDescResId(int descResId) {
            this.descResId = descResId;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        public void setName(EditBarEnum name) {
            this.name = name;
        }
    }

    /**
     * Created lazily by getInstance and kept for the life of the process, so every caller sees the
     * same button list.
     */
    private static PhotoEditBarManager _instance; //单例对象，防止多次初始化
    /**
     * Filled once by initData; within this class only hideEditBar and showEditBar change it later,
     * and getEditBarList returns this same object rather than a copy.
     */
    private List<EditBarBean> mEditBarList = null; //存放编辑框所有按钮 icon 的list
    //存放编辑框所有按钮enum 有序的
    private final List<EditBarEnum> mEditBarOrderList = new ArrayList<>(Arrays.asList(
            EditBarEnum.Swap,
            EditBarEnum.Replace,
            EditBarEnum.Filter,
            EditBarEnum.Mirror,
            EditBarEnum.Flip,
            EditBarEnum.Left_Rotate,
            EditBarEnum.Right_Rotate,
            EditBarEnum.Zoom_In,
            EditBarEnum.Zoom_Out,
            EditBarEnum.Move_Left,
            EditBarEnum.Move_Right,
            EditBarEnum.Move_Up,
            EditBarEnum.Move_Down,
            EditBarEnum.Delete
    ));
    /**
     * Builds a new bean on each call, so a button that is shown again is a fresh object with the
     * default icon and label, even if setters had changed the old one.
     */
    private EditBarBean getEditBarBean(EditBarEnum name) {
        switch (name) {
            case Swap:
                return new EditBarBean(EditBarEnum.Swap, R.drawable.collage_edit_swap,
                        R.string.collage_edit_swap);
            case Replace:
                return new EditBarBean(EditBarEnum.Replace, R.drawable.collage_edit_replace,
                        R.string.collage_edit_replace);
            case Filter:
                return new EditBarBean(EditBarEnum.Filter, R.drawable.collage_edit_filter,
                        R.string.collage_edit_filter);
            case Mirror:
                return new EditBarBean(EditBarEnum.Mirror, R.drawable.collage_edit_mirror,
                        R.string.collage_edit_mirror);
            case Flip:
                return new EditBarBean(EditBarEnum.Flip, R.drawable.collage_edit_flip,
                        R.string.collage_edit_flip);
            case Left_Rotate:
                return new EditBarBean(EditBarEnum.Left_Rotate, R.drawable.collage_edit_rotate_left,
                        R.string.collage_edit_left_rotate);
            case Right_Rotate:
                return new EditBarBean(EditBarEnum.Right_Rotate, R.drawable.collage_edit_rotate_right,
                        R.string.collage_edit_right_rotate);
            case Zoom_In:
                return new EditBarBean(EditBarEnum.Zoom_In, R.drawable.collage_edit_zoom_in,
                        R.string.collage_edit_zoom_in);
            case Zoom_Out:
                return new EditBarBean(EditBarEnum.Zoom_Out, R.drawable.collage_edit_zoom_out,
                        R.string.collage_edit_zoom_out);
            case Move_Left:
                return new EditBarBean(EditBarEnum.Move_Left, R.drawable.collage_edit_move_left,
                        R.string.collage_edit_move_left);
            case Move_Right:
                return new EditBarBean(EditBarEnum.Move_Right, R.drawable.collage_edit_move_right,
                        R.string.collage_edit_move_right);
            case Move_Up:
                return new EditBarBean(EditBarEnum.Move_Up, R.drawable.collage_edit_move_up,
                        R.string.collage_edit_move_up);
            case Move_Down:
                return new EditBarBean(EditBarEnum.Move_Down, R.drawable.collage_edit_move_down,
                        R.string.collage_edit_move_down);
            case Delete:
                return new EditBarBean(EditBarEnum.Delete, R.drawable.collage_edit_delete,
                        R.string.collage_edit_delete);
            default:
                return null;
        }
    }


    private PhotoEditBarManager() {
        initData();
    }

    /**
     * The first call builds the instance, and its constructor fills the list; later calls return
     * the same object.
     */
    public static PhotoEditBarManager getInstance() {
        if (_instance == null) {
            _instance = new PhotoEditBarManager();
        }
        return _instance;
    }

    /**
     * Bean order follows mEditBarOrderList, so reordering that list reorders the toolbar.
     */
    private void initData() {
        mEditBarList = new ArrayList<>();

        mEditBarOrderList.forEach(it -> mEditBarList.add(getEditBarBean(it)));
    }

    public List<EditBarBean> getEditBarList() {
        return mEditBarList;
    }

    //隐藏编辑条上的某个editbar
    public boolean hideEditBar(EditBarEnum name) {
        // Returns false when the button is already hidden.
        if (mEditBarList != null) {
            // Beans are matched by enum name and the first match is removed, so hiding Delete from
            // the full list leaves 13 buttons, and a second call returns false.
            Optional<EditBarBean> removeOpt = mEditBarList.stream().filter(it -> it.name.equals(name)).findFirst();
            if (removeOpt.isPresent()) {
                mEditBarList.remove(removeOpt.get());
                return true;
            }
        }
        return false;
    }

    //显示编辑条上的某个editbar
    public boolean showEditBar(EditBarEnum name) {
        // Returns false at once when every button is already shown, that is, when the list has as
        // many entries as mEditBarOrderList.
        if (mEditBarList != null && mEditBarList.size() != mEditBarOrderList.size()) {
            boolean has = mEditBarList.stream().filter(it -> it.name.equals(name)).findFirst().isPresent();
            if (has) {
                return false;
            }else {
                // Inserts after the shown buttons that come before it in mEditBarOrderList,
                // or appends past the end.
                int insertIndex = (int) mEditBarList.stream().filter(it -> mEditBarOrderList.indexOf(it.name)
                        < mEditBarOrderList.indexOf(name)).count();
                // Worked example: with Swap, Filter and Flip shown, showing Replace counts only
                // Swap as earlier and goes in at index 1; showing Delete counts all three, and
                // since 3 equals the size it is appended.
                if (insertIndex >= mEditBarList.size()) {
                    mEditBarList.add(getEditBarBean(name));
                } else {
                    mEditBarList.add(insertIndex, getEditBarBean(name));
                }
                return true;
            }
        }
        return false;
    }
}
