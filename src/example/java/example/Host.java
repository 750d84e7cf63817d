/*
 * Plays the runtime, by registering the factory that makes the peer's managed listener, and the
 * websocket engine, by firing callbacks at the peer. The factory must be in TypeManager.factories
 * before the peer is constructed, since construction builds the managed proxy from it. Each call
 * then passes through the peer to the proxy handler, which prints it and returns any answer up to
 * main.
 */
package example;

import com.mixpanel.android.java_websocket.WebSocket;
import com.mixpanel.android.java_websocket.WebSocketListener;
import com.mixpanel.android.java_websocket.drafts.Draft;
import com.mixpanel.android.java_websocket.framing.Framedata;
import com.mixpanel.android.java_websocket.handshake.ClientHandshake;
import com.mixpanel.android.java_websocket.handshake.Handshakedata;
import com.mixpanel.android.java_websocket.handshake.ServerHandshake;
import com.mixpanel.android.java_websocket.handshake.ServerHandshakeBuilder;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import mono.android.TypeManager;
import mono.com.mixpanel.android.java_websocket.WebSocketListenerImplementor;

/**
 * The host's part: registers a managed listener that prints each call it gets, calls the peer as
 * a websocket engine would, with each argument as a text and a byte message, and hands it a
 * reference as the runtime's collector would.
 */
public class Host
{
	public static void main (String[] args)
	{
		// Keyed by method name alone; other methods, including the void callbacks, get null from
		// the lookup, as a proxy must return for void.
		Map<String, Object> answers = Map.of (
			"getFlashPolicy", "<cross-domain-policy/>",
			"getLocalSocketAddress", new InetSocketAddress (InetAddress.getLoopbackAddress (), 8887),
			"getRemoteSocketAddress", new InetSocketAddress (InetAddress.getLoopbackAddress (), 50000),
			"onWebsocketHandshakeReceivedAsServer", new ServerHandshakeBuilder () {});
		// The key must equal the managed type name the peer activates with; the constructor
		// parameters are ignored.
		TypeManager.factories.put ("Com.Mixpanel.Android.Java_websocket.IWebSocketListenerImplementor, mixpanel-android", parameters ->
			Proxy.newProxyInstance (Host.class.getClassLoader (), new Class<?>[] { WebSocketListener.class }, (proxy, method, arguments) -> {
				Object answer = answers.get (method.getName ());
				// Buffers are decoded from a duplicate so the peer's buffer keeps its position;
				// the argument hi shows as bytes "hi".
				System.out.println ("managed " + method.getName () + " " + Arrays.toString (Arrays.stream (arguments)
					.map (a -> a instanceof ByteBuffer bytes ? "bytes \"" + StandardCharsets.UTF_8.decode (bytes.duplicate ()) + "\"" : a).toArray ())
					+ (answer == null ? "" : " answers " + answer));
				return answer;
			}));
		WebSocketListenerImplementor peer = new WebSocketListenerImplementor ();
		WebSocketListener listener = peer;
		WebSocket socket = new WebSocket () {};
		ClientHandshake request = new ClientHandshake () {};
		Framedata frame = new Framedata () {};
		listener.onWebsocketHandshakeSentAsClient (socket, request);
		listener.onWebsocketHandshakeReceivedAsClient (socket, request, new ServerHandshake () {});
		listener.onWebsocketOpen (socket, new Handshakedata () {});
		// Each argument is sent twice, as a String and as its UTF-8 bytes, so both
		// onWebsocketMessage overloads run; with no arguments no message is sent.
		for (String arg : args)
		{
			listener.onWebsocketMessage (socket, arg);
			listener.onWebsocketMessage (socket, ByteBuffer.wrap (arg.getBytes (StandardCharsets.UTF_8)));
		}
		listener.onWebsocketPing (socket, frame);
		listener.onWebsocketPong (socket, frame);
		listener.onWebsocketClosing (socket, 1000, "bye", true);
		listener.onWebsocketClose (socket, 1000, "bye", true);
		System.out.println ("flash policy: " + listener.getFlashPolicy (socket));
		System.out.println ("local address: " + listener.getLocalSocketAddress (socket));
		System.out.println ("remote address: " + listener.getRemoteSocketAddress (socket));
		System.out.println ("server handshake: " + listener.onWebsocketHandshakeReceivedAsServer (socket, new Draft () {}, request));
		// The peer holds the object until the clear below, as the runtime's collector would
		// arrange.
		peer.monodroidAddReference (new Object ());
		peer.monodroidClearReferences ();
	}
}
