package org.obvivex.sysutillib.bitmap.output.save;

/** Where a saved picture goes: the shared Pictures folder, or the app's own folder inside it. */
public enum SaveDIR {
    PICTURES, PICTURESAPPDIR
}
