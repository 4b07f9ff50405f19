package com.privaro.live.util;

import androidx.core.content.FileProvider;

/**
 * A second FileProvider subclass for another manifest entry; no added behaviour.
 */
public class MyFileProvider1 extends FileProvider {
}
