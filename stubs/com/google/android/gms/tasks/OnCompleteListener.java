package com.google.android.gms.tasks;

/**
 * Part of the stand-in for Google Play services' tasks (see Task).
 */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
