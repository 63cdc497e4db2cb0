/*
 * Single-method callback that signals some operation has finished.
 */
package com.brirevio.util;

public interface CommonCallback {
    void onFinish();
}
