/*
 * Calls a method by name on an object through reflection, with each argument's declared parameter
 * type supplied next to its value.
 */
package app.ui.util;

import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public abstract class ReflectUtils {

    /**
     * The type must match the declared parameter exactly, for example int.class rather than
     * Integer.class for an int parameter.
     */
    public final static class MethodParam {
        public final Object value;
        public final Class type;

        public MethodParam(Object value, Class type) {
            this.value = value;
            this.type = type;
        }

        public Object getValue() {
            return this.value;
        }

        public Class getType() {
            return this.type;
        }
    }

    public static void invokeMethod(final Object obj, final String methodName, final MethodParam... methodParams) {
        if (obj != null) {
            try {
                // A null array, as when null is passed in place of the varargs, selects a method
                // with no parameters.
                Class<?>[] types = methodParams == null ? new Class<?>[0] : new Class<?>[methodParams.length];
                Object[] values = methodParams == null ? new Object[0] : new Object[methodParams.length];

                if (methodParams != null) {
                    for (int i = 0, len = types.length; i < len; i++) {
                        types[i] = methodParams[i].getType();
                        values[i] = methodParams[i].getValue();
                    }
                }

                // Only methods declared by the object's own runtime class are found, not inherited
                // ones; setAccessible lets private ones be called.
                final Method method = obj.getClass().getDeclaredMethod(methodName, types);
                method.setAccessible(true);
                // The return value is discarded, and any exception from the lookup or the call is
                // caught and ignored.
                method.invoke(obj, values);
            } catch (Exception ex) {

            }
        }
    }

}
