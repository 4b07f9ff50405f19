// Stand-in for MobSDK (com.mob.OperationCallback), which no registry serves.
package com.mob;

/** Told how a MobSDK operation ended. */
public abstract class OperationCallback<T> {
    public void onComplete(T data) {
    }

    public void onFailure(Throwable t) {
    }
}
