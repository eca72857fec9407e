/*
 * Reports a non-null value together with a float progress and a finished flag.
 */
package com.lordaren.push.callback;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface ProgressCallback<S> {
    void onProgress(@NonNull S success, float progress, boolean finished);
}
