/*
 * Holds a single dimension resource identifier as a static int field.
 */
package com.evvemex.remove.libremove;

public final class R$dimen {
  public static int androids_api27_config_minScalingSpan = 2131165267;
}
