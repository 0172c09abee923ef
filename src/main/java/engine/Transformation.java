package engine;

import resource.Resource;

import android.content.Context;

/**
 * A Key that maps one Resource to another within a Context.
 */
public interface Transformation extends Key {
	Resource transform(Context context, Resource resource, int i, int i2);
}
