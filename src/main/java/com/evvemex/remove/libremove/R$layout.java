/*
 * Holds layout resource identifiers; RemoveView inflates remove_layout_view into itself.
 */
package com.evvemex.remove.libremove;

public final class R$layout {
  public static int remove_layout_view = 2131493230;
  
  public static int remove_lib_activity = 2131493231;
  
  public static int remove_lib_fragment = 2131493232;
}
