/*
 * View identifiers, kept as static int fields, that code passes to view lookups to find the
 * header, item icon, item text and list views.
 */
package androidx.browser;

public final class R$id {
    public static int browser_actions_header_text = 2131296528;
    
    public static int browser_actions_menu_item_icon = 2131296529;
    
    public static int browser_actions_menu_item_text = 2131296530;
    
    public static int browser_actions_menu_items = 2131296531;
    
    public static int browser_actions_menu_view = 2131296532;
}
