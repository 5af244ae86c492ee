/*
 * Dimension resource identifiers for the context menu's maximum width and minimum padding.
 */
package androidx.browser;

public final class R$dimen {
    public static int browser_actions_context_menu_max_width = 2131165305;
    
    public static int browser_actions_context_menu_min_padding = 2131165306;
}
