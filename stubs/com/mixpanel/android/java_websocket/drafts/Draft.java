package com.mixpanel.android.java_websocket.drafts;

/**
 * Stand-in for the websocket library's Draft, which is not in this repo: the peer passes it on
 * and calls nothing on it.
 */
public interface Draft
{
}
