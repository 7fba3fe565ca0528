/*
 * Keeps one lazily created instance per class, built through its no-argument constructor. Later
 * calls for the same class return that instance, and a class that cannot be built raises
 * IllegalStateException.
 */
package com.weltaria.common.managers;

import java.util.HashMap;
import java.util.Map;

/**
 * 各个管理器的单例入口
 */
public class DBTClient {

    private static final Map<Class<?>, Object> managers = new HashMap<>();

    public static synchronized <T> T getManager(Class<T> cls) {
        Object manager = managers.get(cls);
        if (manager == null) {
            try {
                manager = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + cls.getName(), e);
            }
            managers.put(cls, manager);
        }
        return cls.cast(manager);
    }
}
