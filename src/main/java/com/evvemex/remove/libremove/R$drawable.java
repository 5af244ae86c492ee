/*
 * Holds drawable resource identifiers as static int fields, one per drawable that the library's
 * layouts and code can reference. RemoveView's code refers to none of them by name.
 */
package com.evvemex.remove.libremove;

public final class R$drawable {
  public static int remove_btn_compare_selector = 2131232328;
  
  public static int remove_btn_confirm_ad = 2131232329;
  
  public static int remove_btn_confirm_no_ad = 2131232330;
  
  public static int remove_btn_redo_selector = 2131232331;
  
  public static int remove_btn_undo_selector = 2131232332;
  
  public static int remove_indicator_bg = 2131232333;
  
  public static int remove_paint_size = 2131232334;
  
  public static int remove_seekbar_progress_color = 2131232335;
  
  public static int remove_seekbar_thumb = 2131232336;
}
