/*
 * A base Resource that wraps one object: get returns it, getResourceClass reports its runtime
 * class, and the size is always 1.
 */
package image.core;

import resource.Resource;

import util.ObjectUtil;

public abstract class WrappedResource implements Resource {
    public final Object value;

    public WrappedResource(Object obj) {
        this.value = ObjectUtil.checkNotNull(obj);
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public Class getResourceClass() {
        return this.value.getClass();
    }

    @Override
    public final Object get() {
        return this.value;
    }

    /**
     * Does nothing, so the wrapped object is left alone when the resource is recycled.
     */
    @Override
    public void recycle() {
    }
}
