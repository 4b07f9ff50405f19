/*
 * Empty abstract type with no members; ConfigManager.init accepts one and ignores it.
 */
package com.privaro.live.util;

public abstract class BaseConfig {
}
