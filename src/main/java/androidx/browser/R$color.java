/*
 * Color resource identifiers held as static int fields; they are not final, so code may reassign
 * them.
 */
package androidx.browser;

public final class R$color {
    public static int browser_actions_bg_grey = 2131099837;
    
    public static int browser_actions_divider_color = 2131099838;
    
    public static int browser_actions_text_color = 2131099839;
    
    public static int browser_actions_title_color = 2131099840;
}
