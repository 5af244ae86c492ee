/*
 * Holds string resource identifiers as static int fields; RemoveView's code reads none of them.
 */
package com.evvemex.remove.libremove;

public final class R$string {
  public static int erase_txt_btn_confirm = 2131886343;
  
  public static int remove_text_network_error_message = 2131886639;
  
  public static int remove_text_server_busy_message = 2131886640;
}
