/*
 * Declares an empty abstract class with no fields or methods of its own.
 */
package com.bramerel.suit.collage.httpdata;

public abstract class  BaseHttpData {

}
