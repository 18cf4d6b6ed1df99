/*
 * Checked exception carrying a message and, through the first constructor, the throwable that
 * caused it.
 */
package com.google.android.gms.dynamite;

import unnamed.ConstructorMarker;

public final class DynamiteModuleException extends Exception {
    public DynamiteModuleException(String message, Throwable cause, ConstructorMarker marker) {
        super(message, cause);
    }

    /**
     * Without a cause here, getCause returns null until initCause is called.
     */
    public DynamiteModuleException(String message, ConstructorMarker marker) {
        super(message);
    }
}
