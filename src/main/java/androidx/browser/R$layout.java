/*
 * Layout resource identifiers for a menu page and for a single row.
 */
package androidx.browser;

public final class R$layout {
    public static int browser_actions_context_menu_page = 2131492935;
    
    public static int browser_actions_context_menu_row = 2131492936;
}
