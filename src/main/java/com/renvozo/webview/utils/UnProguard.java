package com.renvozo.webview.utils;

/**
 * Marker for classes whose members are read by name (JSON models, script parameters) and must
 * keep their names.
 */
public interface UnProguard {
}
