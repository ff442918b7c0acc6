package com.lb.library;

/**
 * Class lookups by name.
 */
public final class ClassUtils {

    private ClassUtils() {
    }

    /**
     * True when the named class is parent or extends or implements it. An unknown name gives
     * false.
     */
    public static boolean isSubclassOf(String className, Class<?> parent) {
        try {
            return parent.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
