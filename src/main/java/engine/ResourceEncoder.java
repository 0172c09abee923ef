package engine;

import com.bumptech.glide.load.EncodeStrategy;

/**
 * A FileEncoder that also reports its EncodeStrategy for given Options.
 */
public interface ResourceEncoder extends FileEncoder {
	EncodeStrategy getEncodeStrategy(Options options);
}
