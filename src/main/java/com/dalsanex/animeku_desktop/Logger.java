/*
 * Joins the given strings with "/" through TextUtils.join; an empty argument list returns before
 * joining.
 */
package com.dalsanex.animeku_desktop;

import android.text.TextUtils;

public final class Logger {
    public static final class Companion {
        public static void joinPath(String... strArr) {
            if (strArr.length == 0) {
                return;
            }
            TextUtils.join("/", strArr);
        }
    }
}
