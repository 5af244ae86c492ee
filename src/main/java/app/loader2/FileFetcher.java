/*
 * Wraps a File as a SimpleResource, passing it unchanged to the superclass.
 */
package app.loader2;

import java.io.File;

import resource.SimpleResource;

public class FileFetcher extends SimpleResource {
    public FileFetcher(File data) {
        super(data);
    }
}
