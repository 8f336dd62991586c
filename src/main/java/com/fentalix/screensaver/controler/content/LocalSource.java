package com.fentalix.screensaver.controler.content;

/**
 * Where a local resource comes from: the app's bundled assets or the downloads on storage.
 */
enum LocalSource {
    assests, sdcard
}
