package com.mixpanel.android.java_websocket;

import com.mixpanel.android.java_websocket.drafts.Draft;
import com.mixpanel.android.java_websocket.framing.Framedata;
import com.mixpanel.android.java_websocket.handshake.ClientHandshake;
import com.mixpanel.android.java_websocket.handshake.Handshakedata;
import com.mixpanel.android.java_websocket.handshake.ServerHandshake;
import com.mixpanel.android.java_websocket.handshake.ServerHandshakeBuilder;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

/**
 * Stand-in for the websocket library's listener interface, which is not in this repo: the
 * callbacks that its engine makes, as the peer implements them.
 */
public interface WebSocketListener
{
	String getFlashPolicy (WebSocket socket);
	InetSocketAddress getLocalSocketAddress (WebSocket socket);
	InetSocketAddress getRemoteSocketAddress (WebSocket socket);
	void onWebsocketClose (WebSocket socket, int code, String reason, boolean remote);
	void onWebsocketCloseInitiated (WebSocket socket, int code, String reason);
	void onWebsocketClosing (WebSocket socket, int code, String reason, boolean remote);
	void onWebsocketError (WebSocket socket, Exception error);
	void onWebsocketHandshakeReceivedAsClient (WebSocket socket, ClientHandshake request, ServerHandshake response);
	/**
	 * This stub declares no checked exception here; the library's listener declares
	 * InvalidDataException on this method, getFlashPolicy and
	 * onWebsocketHandshakeReceivedAsClient.
	 */
	ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer (WebSocket socket, Draft draft, ClientHandshake request);
	void onWebsocketHandshakeSentAsClient (WebSocket socket, ClientHandshake request);
	void onWebsocketMessage (WebSocket socket, String message);
	void onWebsocketMessage (WebSocket socket, ByteBuffer bytes);
	void onWebsocketMessageFragment (WebSocket socket, Framedata frame);
	void onWebsocketOpen (WebSocket socket, Handshakedata handshake);
	void onWebsocketPing (WebSocket socket, Framedata frame);
	void onWebsocketPong (WebSocket socket, Framedata frame);
	void onWriteDemand (WebSocket socket);
}
