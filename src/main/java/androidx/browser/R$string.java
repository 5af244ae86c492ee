/*
 * String resource identifiers for a copy toast and three fallback menu item labels, kept as static
 * ints.
 */
package androidx.browser;

public final class R$string {
    public static int copy_toast_msg = 2131886247;
    
    public static int fallback_menu_item_copy_link = 2131886357;
    
    public static int fallback_menu_item_open_in_browser = 2131886358;
    
    public static int fallback_menu_item_share_link = 2131886359;
}
