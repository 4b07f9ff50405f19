package com.privaro.live.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigManager {

    private volatile static ConfigManager instance;
    private static final Map<String, String> cache = new HashMap<>();
    private Context appContext;
    private MediaPlayer mediaPlayer;
    private TextToSpeech textToSpeech;
    private boolean speechReady;
    private final List<String> pendingSpeech = new ArrayList<>();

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
     * Keeps the application context for speak, ignores baseConfig and returns the shared
     * instance, so calls can chain after getInstance(). start, remove and flush do nothing.
     */
    public ConfigManager init(Context context, BaseConfig baseConfig) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Plays the audio at url, stopping the one that played before.
     */
    public void play(String url) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the text aloud after what is already being read. The speech engine starts on the
     * first call; text given before it is ready is read once it is, and a failed start is tried
     * again on the next call.
     */
    public void speak(String text) {
        if (speechReady) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
            return;
        }
        if (appContext == null) {
            return;
        }
        pendingSpeech.add(text);
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(appContext, status -> {
                speechReady = status == TextToSpeech.SUCCESS;
                if (speechReady) {
                    for (String pending : pendingSpeech) {
                        textToSpeech.speak(pending, TextToSpeech.QUEUE_ADD, null, null);
                    }
                } else {
                    if (textToSpeech != null) {
                        textToSpeech.shutdown();
                    }
                    textToSpeech = null;
                }
                pendingSpeech.clear();
            });
        }
    }

    public void start() {
    }

    public void remove(String key) {
    }

    public void flush() {
    }
}
