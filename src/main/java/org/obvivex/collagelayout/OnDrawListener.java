/*
 * Callback interface with one method, onFinish, which takes no arguments and returns nothing.
 */
package org.obvivex.collagelayout;

public interface OnDrawListener {
    void onFinish();
}
