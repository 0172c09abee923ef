/*
 * Chains several Transformations into one, applying them in the given order so each output feeds
 * the next, and writes all of them into a digest in that same order. Equality and hash code follow
 * the ordered list, so the same transformations in another order count as different.
 */
package engine;

import resource.Resource;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class MultiTransformation implements Transformation {
	public final Collection<? extends Transformation> transformations;

	/**
	 * An empty argument list is rejected, so transform always runs at least one step.
	 */
	public MultiTransformation(Transformation... transformationArr) {
		if (transformationArr.length == 0) {
			throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
		}
		this.transformations = Arrays.asList(transformationArr);
	}

	@Override
	public void updateDigest(MessageDigest messageDigest) {
		Iterator<? extends Transformation> it = transformations.iterator();
		while (it.hasNext()) {
			it.next().updateDigest(messageDigest);
		}
	}

	@Override
	public Resource transform(Context context, Resource resource, int i, int i2) {
		Iterator<? extends Transformation> it = transformations.iterator();
		Resource resource3 = resource;
		while (it.hasNext()) {
			Resource resource4 = it.next().transform(context, resource3, i, i2);
			// Recycle intermediate results that are neither the input nor the next output
			if (!(resource3 == null || resource3.equals(resource) || resource3.equals(resource4))) {
				resource3.recycle();
			}
			resource3 = resource4;
		}
		return resource3;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof MultiTransformation)) {
			return false;
		}
		return this.transformations.equals(((MultiTransformation) obj).transformations);
	}

	@Override
	public int hashCode() {
		return this.transformations.hashCode();
	}
}
