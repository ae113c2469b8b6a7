/*
 * Reports a save result: a message on success, or a bare error.
 */
package com.bridenix.ese.library.image;

public interface MessageCallback {

    void onSuccess(String msg);

    void onError();

}
