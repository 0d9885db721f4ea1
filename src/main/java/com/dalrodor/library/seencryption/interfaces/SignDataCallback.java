/*
 * Passes the result of an asynchronous sign call to the caller.
 */
package com.dalrodor.library.seencryption.interfaces;

public interface SignDataCallback {

    void onDataSign(boolean success, String signedData);
}
