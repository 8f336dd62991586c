/*
 * Holds one permission name as a string constant, nested in a permission class.
 */
package com.fentalix.screensaver.xinxin6;

public final class Manifest { 
    public final static class permission {
        public final static String GET_QRCODE_INFO = "com.tencent.mm.permission.GET_QRCODE_INFO";
    }
}
