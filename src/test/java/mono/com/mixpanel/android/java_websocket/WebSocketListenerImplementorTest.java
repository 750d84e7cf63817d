/*
 * Checks that WebSocketListenerImplementor forwards every listener callback, in order and with its
 * arguments unchanged, to the managed listener that TypeManager makes. It also checks that answers
 * and nulls come back to the caller, that only a peer of the exact class activates a managed peer,
 * and that added references stay alive until cleared. Before each test a factory is registered
 * that builds a recording proxy. The lists it fills are fields, which JUnit Jupiter creates afresh
 * for each test method.
 */
package mono.com.mixpanel.android.java_websocket;

import static org.junit.jupiter.api.Assertions.*;

import com.mixpanel.android.java_websocket.WebSocket;
import com.mixpanel.android.java_websocket.WebSocketListener;
import com.mixpanel.android.java_websocket.drafts.Draft;
import com.mixpanel.android.java_websocket.framing.Framedata;
import com.mixpanel.android.java_websocket.handshake.ClientHandshake;
import com.mixpanel.android.java_websocket.handshake.Handshakedata;
import com.mixpanel.android.java_websocket.handshake.ServerHandshake;
import com.mixpanel.android.java_websocket.handshake.ServerHandshakeBuilder;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import mono.android.TypeManager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WebSocketListenerImplementorTest
{
	/**
	 * Managed listeners the factory made, in order; its size counts activations.
	 */
	final List<Object> managedPeers = new ArrayList<> ();
	/**
	 * Method objects of the calls, index-aligned with calls, so the test can tell which overload
	 * ran.
	 */
	final List<Method> methods = new ArrayList<> ();
	/**
	 * Each call as proxy, method name, then arguments, so a whole sequence can be compared with
	 * one assertEquals.
	 */
	final List<List<Object>> calls = new ArrayList<> ();
	/**
	 * Answers by method name; a missing name gives null.
	 */
	final Map<String, Object> answers = new HashMap<> ();
	/**
	 * One shared socket, so the recorded calls can be compared with the expected lists, which rely
	 * on identity equality.
	 */
	final WebSocket socket = new WebSocket () {};

	/** Registers, as the host does, a managed listener that records each call and gives the set answers. */
	@BeforeEach
	void registerManagedListener ()
	{
		// put replaces the previous test's factory with one that closes over this instance's
		// lists.
		TypeManager.factories.put ("Com.Mixpanel.Android.Java_websocket.IWebSocketListenerImplementor, mixpanel-android", parameters -> {
			Object managed = Proxy.newProxyInstance (WebSocketListener.class.getClassLoader (), new Class<?>[] { WebSocketListener.class }, (proxy, method, args) -> {
				methods.add (method);
				calls.add (new ArrayList<> (List.of (proxy, method.getName ())));
				// The list must be mutable to take the arguments. List.of rejects null elements,
				// so every argument the tests pass is non-null.
				calls.get (calls.size () - 1).addAll (List.of (args));
				return answers.get (method.getName ());
			});
			managedPeers.add (managed);
			return managed;
		});
	}

	@Test
	void everyEventReachesTheManagedListenerUnchanged ()
	{
		WebSocketListener peer = new WebSocketListenerImplementor ();
		ClientHandshake request = new ClientHandshake () {};
		ServerHandshake response = new ServerHandshake () {};
		Handshakedata handshake = new Handshakedata () {};
		Framedata frame = new Framedata () {};
		Exception error = new Exception ();
		// Position 2 and limit 5 show whether the peer passes the same buffer without reading,
		// flipping or copying it; 159 to 161 check this.
		ByteBuffer bytes = ByteBuffer.allocate (8).position (2).limit (5);
		peer.onWebsocketHandshakeSentAsClient (socket, request);
		peer.onWebsocketHandshakeReceivedAsClient (socket, request, response);
		peer.onWebsocketOpen (socket, handshake);
		peer.onWebsocketMessage (socket, "text");
		peer.onWebsocketMessage (socket, bytes);
		peer.onWebsocketMessageFragment (socket, frame);
		peer.onWebsocketPing (socket, frame);
		peer.onWebsocketPong (socket, frame);
		peer.onWebsocketClosing (socket, 1001, "going", true);
		peer.onWebsocketCloseInitiated (socket, 1002, "initiated");
		peer.onWebsocketClose (socket, 1000, "bye", false);
		peer.onWebsocketError (socket, error);
		peer.onWriteDemand (socket);
		Object managed = managedPeers.get (0);
		assertEquals (List.of (
			List.of (managed, "onWebsocketHandshakeSentAsClient", socket, request),
			List.of (managed, "onWebsocketHandshakeReceivedAsClient", socket, request, response),
			List.of (managed, "onWebsocketOpen", socket, handshake),
			List.of (managed, "onWebsocketMessage", socket, "text"),
			List.of (managed, "onWebsocketMessage", socket, bytes),
			List.of (managed, "onWebsocketMessageFragment", socket, frame),
			List.of (managed, "onWebsocketPing", socket, frame),
			List.of (managed, "onWebsocketPong", socket, frame),
			List.of (managed, "onWebsocketClosing", socket, 1001, "going", true),
			List.of (managed, "onWebsocketCloseInitiated", socket, 1002, "initiated"),
			List.of (managed, "onWebsocketClose", socket, 1000, "bye", false),
			List.of (managed, "onWebsocketError", socket, error),
			List.of (managed, "onWriteDemand", socket)), calls);
		// Calls 3 and 4 both record the name onWebsocketMessage, so the parameter types show which
		// overload the proxy received.
		assertEquals (String.class, methods.get (3).getParameterTypes ()[1]);
		assertEquals (ByteBuffer.class, methods.get (4).getParameterTypes ()[1]);
		assertSame (bytes, calls.get (4).get (3));
		assertEquals (2, bytes.position ());
		assertEquals (5, bytes.limit ());
	}

	@Test
	void answersAndNullsComeBackToTheCaller ()
	{
		WebSocketListener peer = new WebSocketListenerImplementor ();
		InetSocketAddress local = InetSocketAddress.createUnresolved ("localhost", 1);
		InetSocketAddress remote = InetSocketAddress.createUnresolved ("localhost", 2);
		ServerHandshakeBuilder builder = new ServerHandshakeBuilder () {};
		Draft draft = new Draft () {};
		ClientHandshake request = new ClientHandshake () {};
		// Each of the four answering methods gets its own value.
		answers.putAll (Map.of ("getFlashPolicy", "<policy/>", "getLocalSocketAddress", local, "getRemoteSocketAddress", remote, "onWebsocketHandshakeReceivedAsServer", builder));
		assertEquals ("<policy/>", peer.getFlashPolicy (socket));
		assertSame (local, peer.getLocalSocketAddress (socket));
		assertSame (remote, peer.getRemoteSocketAddress (socket));
		assertSame (builder, peer.onWebsocketHandshakeReceivedAsServer (socket, draft, request));
		// The fourth call, onWebsocketHandshakeReceivedAsServer, must pass draft and request
		// through in that order.
		assertEquals (List.of (managedPeers.get (0), "onWebsocketHandshakeReceivedAsServer", socket, draft, request), calls.get (3));
		// With no answers the lookup gives null, which must come back as null for each method.
		answers.clear ();
		assertNull (peer.getFlashPolicy (socket));
		assertNull (peer.getLocalSocketAddress (socket));
		assertNull (peer.getRemoteSocketAddress (socket));
		assertNull (peer.onWebsocketHandshakeReceivedAsServer (socket, draft, request));
	}

	@Test
	void onlyAnExactPeerActivatesOneManagedPeer ()
	{
		WebSocketListener peer = new WebSocketListenerImplementor ();
		// Construction alone activates one managed peer.
		assertEquals (1, managedPeers.size ());
		peer.onWriteDemand (socket);
		assertEquals (List.of (List.of (managedPeers.get (0), "onWriteDemand", socket)), calls);
		// The test expects an anonymous subclass, whose class is not exactly
		// WebSocketListenerImplementor, to make no second managed peer.
		new WebSocketListenerImplementor () {};
		assertEquals (1, managedPeers.size ());
	}

	@Test
	void referencesAreHeldUntilCleared ()
	{
		WebSocketListenerImplementor peer = new WebSocketListenerImplementor ();
		// Clearing with nothing held must not fail.
		peer.monodroidClearReferences ();
		Object obj = new Object ();
		WeakReference<Object> reference = new WeakReference<> (obj);
		peer.monodroidAddReference (obj);
		// Drops the local strong reference so only the peer keeps obj reachable.
		obj = null;
		collect (reference);
		assertNotNull (reference.get ());
		peer.monodroidClearReferences ();
		collect (reference);
		assertNull (reference.get ());
	}

	static void collect (WeakReference<Object> reference)
	{
		// System.gc is only a request, so it is tried up to five times and stops once the referent
		// is gone; while the peer holds it, all five run.
		for (int i = 0; i < 5 && reference.get () != null; i++)
			System.gc ();
	}
}
