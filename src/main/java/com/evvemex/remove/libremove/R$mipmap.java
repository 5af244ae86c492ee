/*
 * Holds mipmap image resource identifiers as static int fields, for icons and images that the
 * library's layouts can reference. RemoveView's code refers to none of them by name.
 */
package com.evvemex.remove.libremove;

public final class R$mipmap {
  public static int ic_back = 2131689472;
  
  public static int ic_btn_play = 2131689473;
  
  public static int ic_erase_compare = 2131689474;
  
  public static int ic_erase_redo = 2131689475;
  
  public static int ic_erase_redo_disabled = 2131689476;
  
  public static int ic_erase_undo = 2131689477;
  
  public static int ic_erase_undo_disabled = 2131689478;
  
  public static int ic_tips = 2131689479;
  
  public static int ic_tips_close = 2131689480;
  
  public static int img_erase_tips = 2131689481;
  
  public static int splash_circle = 2131689482;
}
