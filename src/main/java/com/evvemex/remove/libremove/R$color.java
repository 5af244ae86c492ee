/*
 * Holds Android color resource identifiers as static int fields. RemoveView reads erase_fill_color
 * through R.color to set the color of the brush that paints removal masks.
 */
package com.evvemex.remove.libremove;

public final class R$color {
  public static int black = 2131099790;
  
  public static int erase_bottom_bg_color = 2131100112;
  
  public static int erase_fill_color = 2131100113;
  
  public static int erase_main_bg_color = 2131100114;
  
  public static int erase_mask_bg_color = 2131100115;
  
  public static int erase_progressbar_bg_color = 2131100116;
  
  public static int erase_progressbar_color = 2131100117;
  
  public static int erase_tips_bg_color = 2131100118;
  
  public static int erase_top_bg_color = 2131100119;
  
  public static int white = 2131101136;
}
