package com.mixpanel.android.java_websocket.handshake;

/**
 * Stand-in for the websocket library's ClientHandshake, which is not in this repo: the peer passes it on
 * and calls nothing on it.
 */
public interface ClientHandshake
{
}
