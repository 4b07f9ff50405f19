package com.privaro.live.util;

import androidx.core.content.FileProvider;

/**
 * A separate FileProvider subclass, so it can have its own manifest entry and authority; no added
 * behaviour.
 */
public class MyFileProvider extends FileProvider {
}
