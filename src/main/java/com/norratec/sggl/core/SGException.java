/*
 * Checked exception with a message, thrown and caught by the graph-loading calls here.
 */
package com.norratec.sggl.core;

public class SGException extends Exception{

    public SGException(String string) {
        super(string);
    }
}
