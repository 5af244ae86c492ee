/*
 * Base Glide resource wrapping one object passed through GlUtils.checkNotNull. Its size is
 * reported as 1 whatever the object, recycling does nothing, and the resource class is the
 * object's runtime class.
 */
package image.resource;

import util.GlUtils;

import com.bumptech.glide.load.engine.Resource;

public abstract class ObjectResource implements Resource {
    protected final Object data;

    public ObjectResource(Object obj) {
        this.data = GlUtils.checkNotNull(obj);
    }

    @Override
    public final Object get() {
        return this.data;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
    }

    @Override
    public Class getResourceClass() {
        return this.data.getClass();
    }
}
