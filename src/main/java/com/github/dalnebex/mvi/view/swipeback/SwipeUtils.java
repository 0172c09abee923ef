/*
 * Switches an Activity's window between translucent and opaque by calling hidden Activity members
 * through reflection. Each method looks a member up by name, makes it accessible and invokes it.
 * Every Throwable is caught and dropped, so where a member is missing or has another signature,
 * the call does nothing and the caller gets no signal.
 */
package com.github.dalnebex.mvi.view.swipeback;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Activity Util
 * 
 */
public class SwipeUtils {
	private SwipeUtils() {
	}

	/**
	 * Undoes convertActivityToTranslucent by invoking the no-argument convertFromTranslucent.
	 */
	public static void convertActivityFromTranslucent(Activity activity) {
		try {
			Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
			method.setAccessible(true);
			method.invoke(activity);
		} catch (Throwable t) {
		}
	}

	public static void convertActivityToTranslucent(Activity activity) {
		// API 21 (Lollipop) and later use the two-argument lookup, which also passes
		// ActivityOptions; older levels use the one-argument form.
		if (Build.VERSION.SDK_INT >= 21) {
			convertActivityToTranslucentAfterL(activity);
		} else {
			convertActivityToTranslucentBeforeL(activity);
		}
	}

	public static void convertActivityToTranslucentBeforeL(Activity activity) {
		try {
			Class<?>[] classes = Activity.class.getDeclaredClasses();
			Class<?> translucentConversionListenerClazz = null;
			for (Class<?> clazz : classes) {
				// The nested listener type is found by name because it cannot be referenced
				// directly; if several names match, the last one wins.
				if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
					translucentConversionListenerClazz = clazz;
				}
			}
			Method method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
			method.setAccessible(true);
			// Wrapping the single null in an array makes it read as one null argument rather than
			// as a null varargs array.
			method.invoke(activity, new Object[] {
				null
			});
		} catch (Throwable t) {
		}
	}

	private static void convertActivityToTranslucentAfterL(Activity activity) {
		try {
			Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
			getActivityOptions.setAccessible(true);
			// The activity's own options are read first so they can be handed back to the
			// conversion call.
			Object options = getActivityOptions.invoke(activity);

			Class<?>[] classes = Activity.class.getDeclaredClasses();
			Class<?> translucentConversionListenerClazz = null;
			for (Class<?> clazz : classes) {
				if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
					translucentConversionListenerClazz = clazz;
				}
			}
			Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
			convertToTranslucent.setAccessible(true);
			// Here null is the listener argument, and options is whatever getActivityOptions
			// returned, which may itself be null.
			convertToTranslucent.invoke(activity, null, options);
		} catch (Throwable t) {
		}
	}

}
