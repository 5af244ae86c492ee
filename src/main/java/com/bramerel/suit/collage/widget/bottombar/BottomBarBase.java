/*
 * An empty abstract class with no fields or methods.
 */
package com.bramerel.suit.collage.widget.bottombar;

public abstract class BottomBarBase {
}
