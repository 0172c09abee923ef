/*
 * handles() tests whether a source is supported under the Options; decode() turns it into a
 * Resource.
 */
package engine;

import resource.Resource;

import java.io.IOException;

public interface ResourceDecoder {
	Resource decode(Object obj, int i, int i2, Options options)
			throws IOException;

	boolean handles(Object obj, Options options)
			throws IOException;
}
