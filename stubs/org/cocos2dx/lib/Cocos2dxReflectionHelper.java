// Stand-in for the Cocos2d-x engine's reflection helper (the engine is not rebuilt); it does the real reflection.
package org.cocos2dx.lib;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Cocos2dxReflectionHelper {
    /** The value of a public static field, or null when it is missing. */
    public static <T> T getConstantValue(final Class aClass, final String constantName) {
        try {
            Field field = aClass.getField(constantName);
            return (T) field.get(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }

    /** Calls a public method of instance; null when it is missing or fails. */
    public static <T> T invokeInstanceMethod(final Object instance, final String methodName,
                                             final Class[] parameterTypes, final Object[] parameters) {
        try {
            Method method = instance.getClass().getMethod(methodName, parameterTypes);
            return (T) method.invoke(instance, parameters);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }
}
