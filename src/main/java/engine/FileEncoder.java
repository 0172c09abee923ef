/*
 * Contract for writing an object to a file under the given Options, reporting success as a
 * boolean.
 */
package engine;

import java.io.File;

public interface FileEncoder {
	boolean encode(Object obj, File file, Options options);
}
