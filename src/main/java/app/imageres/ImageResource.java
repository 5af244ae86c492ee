/*
 * Abstract WBImageRes subtype that adds no members of its own.
 */
package app.imageres;

import org.obvivex.sysresource.resource.WBImageRes;

public abstract class ImageResource extends WBImageRes {
}
