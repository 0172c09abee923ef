/*
 * Map from Option to chosen value that also serves as a cache Key. get() falls back to the
 * option's own default when the option was never set, and updateDigest has each option write its
 * key bytes and value into the digest in map order.
 */
package engine;

import androidx.collection.ArrayMap;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {

	public final ArrayMap<Option, Object> values = new CachedHashCodeArrayMap();

	public static void update(Option option, Object obj, MessageDigest messageDigest) {
		option.update(obj, messageDigest);
	}

	@Override
	public void updateDigest(MessageDigest messageDigest) {
		for (int i = 0; i < this.values.size(); i++) {
			update((Option) this.values.keyAt(i), this.values.valueAt(i), messageDigest);
		}
	}

	/**
	 * containsKey is checked first so an option explicitly set to null returns null rather than
	 * its default.
	 */
	public Object get(Option option) {
		if (this.values.containsKey(option)) {
			return this.values.get(option);
		}
		return option.getValue();
	}

	/**
	 * Entries from the other Options replace any with an equal key here.
	 */
	public void putAll(Options options) {
		this.values.putAll(options.values);
	}

	public Options set(Option option, Object obj) {
		this.values.put(option, obj);
		return this;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Options) {
			return this.values.equals(((Options) obj).values);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return this.values.hashCode();
	}

	@Override
	public String toString() {
		return "Options{values=" + this.values + '}';
	}
}
