/*
 * Keys write their identity into a MessageDigest and define equality; key strings use CHARSET,
 * UTF-8.
 */
package engine;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Key {
	Charset CHARSET = Charset.forName("UTF-8");

	void updateDigest(MessageDigest messageDigest);

	@Override
	boolean equals(Object o);

	@Override
	int hashCode();

}
