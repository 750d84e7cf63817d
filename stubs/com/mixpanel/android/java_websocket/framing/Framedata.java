package com.mixpanel.android.java_websocket.framing;

/**
 * Stand-in for the websocket library's Framedata, which is not in this repo: the peer passes it on
 * and calls nothing on it.
 */
public interface Framedata
{
}
