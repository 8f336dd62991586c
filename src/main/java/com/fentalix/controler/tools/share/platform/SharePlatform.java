package com.fentalix.controler.tools.share.platform;

/**
 * Where content is shared to; DEFAULT is the system's own send chooser.
 */
public enum SharePlatform {
    DEFAULT
}
