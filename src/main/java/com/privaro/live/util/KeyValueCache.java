/*
 * Keeps string pairs in memory in one shared instance that is created on first use; put replaces
 * any earlier value for the same key.
 */
package com.privaro.live.util;

import java.util.HashMap;
import java.util.Map;

public class KeyValueCache {
    private volatile static KeyValueCache instance;
    private Map<String, String> cache = new HashMap<>();

    private KeyValueCache() {
    }

    public static KeyValueCache getInstance() {
        if (instance == null) {
            synchronized (KeyValueCache.class) {
                if (instance == null) {
                    instance = new KeyValueCache();
                }
            }
        }
        return instance;
    }

    /**
     * An unknown key, or a null map, gives null.
     */
    public String get(String key) {
        if (cache != null) {
            return cache.get(key);
        }
        return null;
    }

    public void put(String key, String value) {
        if (cache == null) {
            cache = new HashMap<>();
        }
        cache.put(key, value);
    }
}
