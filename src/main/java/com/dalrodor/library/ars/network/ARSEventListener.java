/*
 * Notified by ARSNetHelper each time an event is sent, fails or is skipped.
 */
package com.dalrodor.library.ars.network;

public interface ARSEventListener {
    void onSend();
}
