/*
 * Holds the uri and mode arguments of the file-descriptor command, filled from the invoke payload.
 */
package com.plugin.fs;

import app.tauri.annotation.InvokeArg;

import unnamed.RuntimeChecks;

@InvokeArg
public final class GetFileDescriptorArgs {
    public String uri;
    public String mode;

    /**
     * An unset value throws through RuntimeChecks, so this getter returns a value or throws and
     * never returns null.
     */
    public final String getMode() {
        String str = this.mode;
        if (str != null) {
            return str;
        }

        RuntimeChecks.throwUninitializedProperty("mode");
        throw null;
    }
    public final String getUri() {
        String str = this.uri;
        if (str != null) {
            return str;
        }

        RuntimeChecks.throwUninitializedProperty("uri");
        throw null;
    }

    /**
     * getClass rejects null at once, so a field, once set, is never cleared back to null.
     */
    public final void setMode(String str) {
        str.getClass();
        this.mode = str;
    }
    public final void setUri(String str) {
        str.getClass();
        this.uri = str;
    }
}
