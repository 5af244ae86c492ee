/*
 * Reads a list counting from its end: offset 1 gives the last element, and valid offsets run from
 * 1 to size.
 */
package app.animation;

import java.util.ArrayList;

public abstract class ListUtils {
    public static Object getFromEnd(final ArrayList list, final int offset) {
        return list.get(list.size() - offset);
    }
}
