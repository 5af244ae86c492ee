/*
 * Holds view identifiers as static int fields, used to find views inside the inflated layout.
 * RemoveView passes them through its findView helper to reach the doodle surface, the undo, redo,
 * compare, close and tips buttons, the confirm and tips layouts, the progress overlay, the size
 * seek bar and the size indicator. Some ids here, such as layout_root or remove_view, are never
 * looked up in that class.
 */
package com.evvemex.remove.libremove;

public final class R$id {
  public static int btn_close = 2131296559;
  
  public static int btn_compare = 2131296561;
  
  public static int btn_redo = 2131296606;
  
  public static int btn_tips = 2131296615;
  
  public static int btn_undo = 2131296616;
  
  public static int doodle_view = 2131296788;
  
  public static int erase_btn_confirm_ad = 2131296887;
  
  public static int erase_btn_confirm_no_ad = 2131296888;
  
  public static int erase_btn_tips_close = 2131296889;
  
  public static int erase_layout_confirm = 2131296890;
  
  public static int erase_layout_tips = 2131296891;
  
  public static int erase_layout_toolbar = 2131296892;
  
  public static int erase_paint_size = 2131296893;
  
  public static int erase_tips_image = 2131296894;
  
  public static int erase_txt_watch_ad = 2131296895;
  
  public static int layout_erase_progressbar = 2131297291;
  
  public static int layout_root = 2131297300;
  
  public static int layout_topBar = 2131297304;
  
  public static int parent_view = 2131297771;
  
  public static int remove_view = 2131297859;
  
  public static int seekbar_paint_size = 2131297938;
}
