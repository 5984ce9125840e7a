package com.torridex.commonlib.ui;

/**
 * The screen that owns an AppWallAdapter.
 */
public interface AppWallListener {
}
