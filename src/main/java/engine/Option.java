/*
 * A named option with a default value and a hook that writes its value into a cache-key digest.
 * Identity rests on the key string alone: equals and hashCode ignore value and updater, so two
 * options with the same key act as the same map key. The key's UTF-8 bytes are computed on first
 * use, cached, and handed to the updater along with the value.
 */
package engine;

import util.ObjectUtil;

import java.security.MessageDigest;

public final class Option {

	public interface CacheKeyUpdater {
		void update(byte[] bArr, Object obj, MessageDigest messageDigest);
	}

	/**
	 * Adds nothing to the digest, so an option built without its own updater leaves the cache key
	 * unchanged.
	 */
	public static final CacheKeyUpdater EMPTY_UPDATER = new CacheKeyUpdater() {
		@Override
		public void update(byte[] bArr, Object obj, MessageDigest messageDigest) {
		}
	};

	public final String key;
	public final Object value;
	public final CacheKeyUpdater updater;

	/**
	 * Volatile so bytes cached by one thread are seen by others; a race just computes equal bytes
	 * twice.
	 */
	public volatile byte[] encodedKeyBytes;

	public Option(String str, Object obj, CacheKeyUpdater cacheKeyUpdater) {
		this.key = ObjectUtil.checkNotEmpty(str);
		this.value = obj;
		this.updater = (CacheKeyUpdater) ObjectUtil.checkNotNull(cacheKeyUpdater);
	}

	public static Option of(String str, Object obj, CacheKeyUpdater cacheKeyUpdater) {
		return new Option(str, obj, cacheKeyUpdater);
	}

	public static CacheKeyUpdater getEmptyUpdater() {
		return EMPTY_UPDATER;
	}

	/**
	 * A key-only option whose default value is null.
	 */
	public static Option ofKey(String str) {
		return new Option(str, null, getEmptyUpdater());
	}

	public static Option of(String str, Object obj) {
		return new Option(str, obj, getEmptyUpdater());
	}

	public Object getValue() {
		return this.value;
	}

	public final byte[] getKeyBytes() {
		if (this.encodedKeyBytes == null) {
			this.encodedKeyBytes = this.key.getBytes(Key.CHARSET);
		}
		return this.encodedKeyBytes;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Option) {
			return key.equals(((Option) obj).key);
		}
		return false;
	}

	/**
	 * The value passed here, not the stored default, is what reaches the digest.
	 */
	public void update(Object obj, MessageDigest messageDigest) {
		this.updater.update(getKeyBytes(), obj, messageDigest);
	}

	@Override
	public int hashCode() {
		return this.key.hashCode();
	}

	@Override
	public String toString() {
		return "Option{key='" + this.key + '\'' + '}';
	}
}
