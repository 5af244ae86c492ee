/*
 * An empty abstract class that declares no fields or methods.
 */
package com.miribex.styleshape.activity;

public abstract class AbstractShapeBase {
}
