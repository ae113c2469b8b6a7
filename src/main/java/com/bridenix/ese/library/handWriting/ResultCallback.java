/*
 * Single-method callback handed to the save call, receiving a string path.
 */
package com.bridenix.ese.library.handWriting;

public interface ResultCallback {
    public void onResult(String bitmapSavePath);
}
