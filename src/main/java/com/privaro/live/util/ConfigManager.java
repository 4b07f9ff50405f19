package com.privaro.live.util;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;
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

    /**
     * Streams the voice clip at the given URL; a clip that cannot be opened is skipped.
     */
    public void play(String url) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);
        } catch (IOException | IllegalArgumentException e) {
            player.release();
            return;
        }
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(MediaPlayer::release);
        player.prepareAsync();
    }

    public void start() {
    }

    public void remove(String key) {
    }

    public void flush() {
    }
}
