package com.mixpanel.android.java_websocket;

/**
 * Stand-in for the websocket library's WebSocket, which is not in this repo: the peer passes it on
 * and calls nothing on it.
 */
public interface WebSocket
{
}
