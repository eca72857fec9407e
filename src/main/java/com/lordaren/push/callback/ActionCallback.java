/*
 * Generic callback that reports success or failure, each with a non-null value of type S.
 */
package com.lordaren.push.callback;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface ActionCallback<S> {
    void onSuccess(@NonNull S success);

    void onFailure(@NonNull S t);
}
