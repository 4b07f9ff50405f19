package com.privaro.live.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ConfigManager {

    private volatile static ConfigManager instance;
    private static final Map<String, String> cache = new HashMap<>();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Ignores both arguments and returns the shared instance, so calls can chain after
     * getInstance(). start, remove and flush do nothing.
     */
    public ConfigManager init(Context context, BaseConfig baseConfig) {
        return instance;
    }

    public void start() {
    }

    public void remove(String key) {
    }

    public void flush() {
    }
}
