/*
 * Bridges the Java WebSocketListener callback interface to a managed .NET implementation run by
 * the Mono for Android runtime. A static initializer registers the class's native method table
 * with mono.android.Runtime before any instance exists. The constructor then asks the TypeManager
 * to attach the managed counterpart. Every listener callback is a one-line forwarder to a private
 * native method whose body lives in that managed code, so all results and side effects come from
 * there. A small reference list lets the runtime keep Java objects reachable on behalf of this
 * peer.
 */
package mono.com.mixpanel.android.java_websocket;

/**
 * Implements IGCUserPeer so the Mono runtime can pin Java objects to this instance through
 * monodroidAddReference and release them through monodroidClearReferences.
 */
public class WebSocketListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.mixpanel.android.java_websocket.WebSocketListener
{
	/**
	 * Method table handed to the runtime at class load. Each newline-terminated entry holds the
	 * native Java method name, its JNI signature, the managed handler getter that supplies the
	 * implementation, and the managed type and assembly that own that getter.
	 */
	public static final String __md_methods;
	static {
		// The two n_onWebsocketMessage entries share a name but differ in JNI signature (String
		// versus ByteBuffer) and in handler, which lets the runtime bind each overload separately.
		// The trailing empty string only closes the concatenation.
		__md_methods = 
			"n_getFlashPolicy:(Lcom/mixpanel/android/java_websocket/WebSocket;)Ljava/lang/String;:GetGetFlashPolicy_Lcom_mixpanel_android_java_websocket_WebSocket_Handler:Com.Mixpanel.Android.Java_websocket.IWebSocketListenerInvoker, mixpanel-android\n" +
			"n_getLocalSocketAddress:(Lcom/mixpanel/android/java_websocket/WebSocket;)Ljava/net/InetSocketAddress;:GetGetLocalSocketAddress_Lcom_mixpanel_android_java_websocket_WebSocket_Handler:Com.Mixpanel.Android.Java_websocket.IWebSocketListenerInvoker, mixpanel-android\n" +
			"n_getRemoteSocketAddress:(Lcom/mixpanel/android/java_websocket/WebSocket;)Ljava/net/InetSocketAddress;:GetGetRemoteSocketAddress_Lcom_mixpanel_android_java_websocket_WebSocket_Handler:Com.Mixpanel.Android.Java_websocket.IWebSocketListenerInvoker, mixpanel-android\n" +
			"n_onWebsocketClose:(Lcom/mixpanel/android/java_websocket/WebSocket;ILjava/lang/String;Z)V:GetOnWebsocketClose_Lcom_mixpanel_android_java_websocket_WebSocket_ILjava_lang_String_ZHandler:Com.Mixpanel.Android.Java_websocket.IWebSocketListenerInvoker, mixpanel-android\n" +
			"n_onWebsocketCloseInitiated:(Lcom/mixpanel/android/java_websocket/WebSocket;ILjava/lang/String;)V:GetOnWebsocketCloseInitiated_Lcom_mixpanel_android_java_websocket_WebSocket_ILjava_lang_String_Handler:Com.Mixpanel.Android.Java_websocket.IWebSocketListenerInvoker, mixpanel-android\n" +
			"n_onWebsocketClosing:(Lcom/mixpanel/android/java_websocket/WebSocket;ILjava/lang/String;Z)V:GetOnWebsocketClosing_Lcom_mixpanel_android_java_websocket_WebSocket_ILjava_lang_String_ZHandler:Com.Mixpanel.Android.Java_websocket.IWebSocketListenerInvoker, mixpanel-android\n" +
			"n_onWebsocketError:(Lcom/mixpanel/android/java_websocket/WebSocket;Ljava/lang/Exception;)V:GetOnWebsocketError_Lcom_mixpanel_android_java_websocket_WebSocket_Ljava_lang_Exception_Handler:Com.Mixpanel.Android.Java_websocket.IWebSocketListenerInvoker, mixpanel-android\n" +
			"n_onWebsocketHandshakeReceivedAsClient:(Lcom/mixpanel/android/java_websocket/WebSocket;Lcom/mixpanel/android/java_websocket/handshake/ClientHandshake;Lcom/mixpanel/android/java_websocket/handshake/ServerHandshake;)V:GetOnWebsocketHandshakeReceivedAsClient_Lcom_mixpanel_android_java_websocket_WebSocket_Lcom_mixpanel_android_java_websocket_handshake_ClientHandshake_Lcom_mixpanel_android_java_websocket_handshake_ServerHandshake_Handler:Com.Mixpanel.Android.Java_websocket.IWebSocketListenerInvoker, mixpanel-android\n" +
			"n_onWebsocketHandshakeReceivedAsServer:(Lcom/mixpanel/android/java_websocket/WebSocket;Lcom/mixpanel/android/java_websocket/drafts/Draft;Lcom/mixpanel/android/java_websocket/handshake/ClientHandshake;)Lcom/mixpanel/android/java_websocket/handshake/ServerHandshakeBuilder;:GetOnWebsocketHandshakeReceivedAsServer_Lcom_mixpanel_android_java_websocket_WebSocket_Lcom_mixpanel_android_java_websocket_drafts_Draft_Lcom_mixpanel_android_java_websocket_handshake_ClientHandshake_Handler:Com.Mixpanel.Android.Java_websocket.IWebSocketListenerInvoker, mixpanel-android\n" +
			"n_onWebsocketHandshakeSentAsClient:(Lcom/mixpanel/android/java_websocket/WebSocket;Lcom/mixpanel/android/java_websocket/handshake/ClientHandshake;)V:GetOnWebsocketHandshakeSentAsClient_Lcom_mixpanel_android_java_websocket_WebSocket_Lcom_mixpanel_android_java_websocket_handshake_ClientHandshake_Handler:Com.Mixpanel.Android.Java_websocket.IWebSocketListenerInvoker, mixpanel-android\n" +
			"n_onWebsocketMessage:(Lcom/mixpanel/android/java_websocket/WebSocket;Ljava/lang/String;)V:GetOnWebsocketMessage_Lcom_mixpanel_android_java_websocket_WebSocket_Ljava_lang_String_Handler:Com.Mixpanel.Android.Java_websocket.IWebSocketListenerInvoker, mixpanel-android\n" +
			"n_onWebsocketMessage:(Lcom/mixpanel/android/java_websocket/WebSocket;Ljava/nio/ByteBuffer;)V:GetOnWebsocketMessageByteBuffer_Lcom_mixpanel_android_java_websocket_WebSocket_Ljava_nio_ByteBuffer_Handler:Com.Mixpanel.Android.Java_websocket.IWebSocketListenerInvoker, mixpanel-android\n" +
			"n_onWebsocketMessageFragment:(Lcom/mixpanel/android/java_websocket/WebSocket;Lcom/mixpanel/android/java_websocket/framing/Framedata;)V:GetOnWebsocketMessageFragment_Lcom_mixpanel_android_java_websocket_WebSocket_Lcom_mixpanel_android_java_websocket_framing_Framedata_Handler:Com.Mixpanel.Android.Java_websocket.IWebSocketListenerInvoker, mixpanel-android\n" +
			"n_onWebsocketOpen:(Lcom/mixpanel/android/java_websocket/WebSocket;Lcom/mixpanel/android/java_websocket/handshake/Handshakedata;)V:GetOnWebsocketOpen_Lcom_mixpanel_android_java_websocket_WebSocket_Lcom_mixpanel_android_java_websocket_handshake_Handshakedata_Handler:Com.Mixpanel.Android.Java_websocket.IWebSocketListenerInvoker, mixpanel-android\n" +
			"n_onWebsocketPing:(Lcom/mixpanel/android/java_websocket/WebSocket;Lcom/mixpanel/android/java_websocket/framing/Framedata;)V:GetOnWebsocketPing_Lcom_mixpanel_android_java_websocket_WebSocket_Lcom_mixpanel_android_java_websocket_framing_Framedata_Handler:Com.Mixpanel.Android.Java_websocket.IWebSocketListenerInvoker, mixpanel-android\n" +
			"n_onWebsocketPong:(Lcom/mixpanel/android/java_websocket/WebSocket;Lcom/mixpanel/android/java_websocket/framing/Framedata;)V:GetOnWebsocketPong_Lcom_mixpanel_android_java_websocket_WebSocket_Lcom_mixpanel_android_java_websocket_framing_Framedata_Handler:Com.Mixpanel.Android.Java_websocket.IWebSocketListenerInvoker, mixpanel-android\n" +
			"n_onWriteDemand:(Lcom/mixpanel/android/java_websocket/WebSocket;)V:GetOnWriteDemand_Lcom_mixpanel_android_java_websocket_WebSocket_Handler:Com.Mixpanel.Android.Java_websocket.IWebSocketListenerInvoker, mixpanel-android\n" +
			"";
		// Registration runs once, when the class is loaded, and must come before any call to an n_
		// native; until then those natives have no bound implementation. The first argument names
		// the managed type that this Java class stands in for.
		mono.android.Runtime.register ("Com.Mixpanel.Android.Java_websocket.IWebSocketListenerImplementor, mixpanel-android", WebSocketListenerImplementor.class, __md_methods);
	}
	
	/**
	 * Creates the Java half of the peer. The managed half is activated here only when the object's
	 * runtime class is exactly this class.
	 */
	public WebSocketListenerImplementor ()
	{
		super ();
		// A subclass fails this check and is left to activate its own managed type, so the peer is
		// not activated twice. The empty signature string and empty argument array select the
		// managed parameterless constructor.
		if (getClass () == WebSocketListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Mixpanel.Android.Java_websocket.IWebSocketListenerImplementor, mixpanel-android", "", this, new java.lang.Object[] {  });
	}
	
	/**
	 * Returns whatever string the managed implementation produces for the socket; no value is
	 * computed on the Java side.
	 */
	public java.lang.String getFlashPolicy (com.mixpanel.android.java_websocket.WebSocket socket)
	{
		return n_getFlashPolicy (socket);
	}
	
	private native java.lang.String n_getFlashPolicy (com.mixpanel.android.java_websocket.WebSocket socket);
	
	/**
	 * Both address lookups delegate to managed code, which decides which InetSocketAddress to
	 * report for the given socket.
	 */
	public java.net.InetSocketAddress getLocalSocketAddress (com.mixpanel.android.java_websocket.WebSocket socket)
	{
		return n_getLocalSocketAddress (socket);
	}
	
	private native java.net.InetSocketAddress n_getLocalSocketAddress (com.mixpanel.android.java_websocket.WebSocket socket);
	
	public java.net.InetSocketAddress getRemoteSocketAddress (com.mixpanel.android.java_websocket.WebSocket socket)
	{
		return n_getRemoteSocketAddress (socket);
	}
	
	private native java.net.InetSocketAddress n_getRemoteSocketAddress (com.mixpanel.android.java_websocket.WebSocket socket);
	
	/**
	 * Passes the close code, reason text and boolean flag through unchanged. The Java side keeps
	 * no connection state, so any tracking of open or closed sockets has to live in the managed
	 * handler.
	 */
	public void onWebsocketClose (com.mixpanel.android.java_websocket.WebSocket socket, int code, java.lang.String reason, boolean remote)
	{
		n_onWebsocketClose (socket, code, reason, remote);
	}
	
	private native void n_onWebsocketClose (com.mixpanel.android.java_websocket.WebSocket socket, int code, java.lang.String reason, boolean remote);
	
	public void onWebsocketCloseInitiated (com.mixpanel.android.java_websocket.WebSocket socket, int code, java.lang.String reason)
	{
		n_onWebsocketCloseInitiated (socket, code, reason);
	}
	
	private native void n_onWebsocketCloseInitiated (com.mixpanel.android.java_websocket.WebSocket socket, int code, java.lang.String reason);
	
	/**
	 * Same four-argument shape as onWebsocketClose, but it is bound to its own native entry and
	 * handler, so the managed side can tell the two events apart.
	 */
	public void onWebsocketClosing (com.mixpanel.android.java_websocket.WebSocket socket, int code, java.lang.String reason, boolean remote)
	{
		n_onWebsocketClosing (socket, code, reason, remote);
	}
	
	private native void n_onWebsocketClosing (com.mixpanel.android.java_websocket.WebSocket socket, int code, java.lang.String reason, boolean remote);
	
	public void onWebsocketError (com.mixpanel.android.java_websocket.WebSocket socket, java.lang.Exception error)
	{
		n_onWebsocketError (socket, error);
	}
	
	private native void n_onWebsocketError (com.mixpanel.android.java_websocket.WebSocket socket, java.lang.Exception error);
	
	public void onWebsocketHandshakeReceivedAsClient (com.mixpanel.android.java_websocket.WebSocket socket, com.mixpanel.android.java_websocket.handshake.ClientHandshake request, com.mixpanel.android.java_websocket.handshake.ServerHandshake response)
	{
		n_onWebsocketHandshakeReceivedAsClient (socket, request, response);
	}
	
	private native void n_onWebsocketHandshakeReceivedAsClient (com.mixpanel.android.java_websocket.WebSocket socket, com.mixpanel.android.java_websocket.handshake.ClientHandshake request, com.mixpanel.android.java_websocket.handshake.ServerHandshake response);
	
	/**
	 * The only callback apart from the three getters that returns a value. The
	 * ServerHandshakeBuilder comes from the managed handler and is handed straight back to the
	 * caller without inspection.
	 */
	public com.mixpanel.android.java_websocket.handshake.ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer (com.mixpanel.android.java_websocket.WebSocket socket, com.mixpanel.android.java_websocket.drafts.Draft draft, com.mixpanel.android.java_websocket.handshake.ClientHandshake request)
	{
		return n_onWebsocketHandshakeReceivedAsServer (socket, draft, request);
	}
	
	private native com.mixpanel.android.java_websocket.handshake.ServerHandshakeBuilder n_onWebsocketHandshakeReceivedAsServer (com.mixpanel.android.java_websocket.WebSocket socket, com.mixpanel.android.java_websocket.drafts.Draft draft, com.mixpanel.android.java_websocket.handshake.ClientHandshake request);
	
	public void onWebsocketHandshakeSentAsClient (com.mixpanel.android.java_websocket.WebSocket socket, com.mixpanel.android.java_websocket.handshake.ClientHandshake request)
	{
		n_onWebsocketHandshakeSentAsClient (socket, request);
	}
	
	private native void n_onWebsocketHandshakeSentAsClient (com.mixpanel.android.java_websocket.WebSocket socket, com.mixpanel.android.java_websocket.handshake.ClientHandshake request);
	
	/**
	 * Text overload; its native counterpart is bound through the String entry in __md_methods.
	 */
	public void onWebsocketMessage (com.mixpanel.android.java_websocket.WebSocket socket, java.lang.String message)
	{
		n_onWebsocketMessage (socket, message);
	}
	
	private native void n_onWebsocketMessage (com.mixpanel.android.java_websocket.WebSocket socket, java.lang.String message);
	
	/**
	 * Binary overload, bound through the ByteBuffer entry. The same buffer object the caller
	 * passed is what reaches the managed side.
	 */
	public void onWebsocketMessage (com.mixpanel.android.java_websocket.WebSocket socket, java.nio.ByteBuffer bytes)
	{
		n_onWebsocketMessage (socket, bytes);
	}
	
	private native void n_onWebsocketMessage (com.mixpanel.android.java_websocket.WebSocket socket, java.nio.ByteBuffer bytes);
	
	/**
	 * Fragment, ping and pong callbacks all take a Framedata and forward it unchanged; each has
	 * its own table entry and handler.
	 */
	public void onWebsocketMessageFragment (com.mixpanel.android.java_websocket.WebSocket socket, com.mixpanel.android.java_websocket.framing.Framedata frame)
	{
		n_onWebsocketMessageFragment (socket, frame);
	}
	
	private native void n_onWebsocketMessageFragment (com.mixpanel.android.java_websocket.WebSocket socket, com.mixpanel.android.java_websocket.framing.Framedata frame);
	
	public void onWebsocketOpen (com.mixpanel.android.java_websocket.WebSocket socket, com.mixpanel.android.java_websocket.handshake.Handshakedata handshake)
	{
		n_onWebsocketOpen (socket, handshake);
	}
	
	private native void n_onWebsocketOpen (com.mixpanel.android.java_websocket.WebSocket socket, com.mixpanel.android.java_websocket.handshake.Handshakedata handshake);
	
	public void onWebsocketPing (com.mixpanel.android.java_websocket.WebSocket socket, com.mixpanel.android.java_websocket.framing.Framedata frame)
	{
		n_onWebsocketPing (socket, frame);
	}
	
	private native void n_onWebsocketPing (com.mixpanel.android.java_websocket.WebSocket socket, com.mixpanel.android.java_websocket.framing.Framedata frame);
	
	public void onWebsocketPong (com.mixpanel.android.java_websocket.WebSocket socket, com.mixpanel.android.java_websocket.framing.Framedata frame)
	{
		n_onWebsocketPong (socket, frame);
	}
	
	private native void n_onWebsocketPong (com.mixpanel.android.java_websocket.WebSocket socket, com.mixpanel.android.java_websocket.framing.Framedata frame);
	
	/**
	 * Forwards only the socket, as the other callbacks do; any reaction to the write demand
	 * happens in managed code.
	 */
	public void onWriteDemand (com.mixpanel.android.java_websocket.WebSocket socket)
	{
		n_onWriteDemand (socket);
	}
	
	private native void n_onWriteDemand (com.mixpanel.android.java_websocket.WebSocket socket);
	
	/**
	 * Created lazily on the first added reference, so a peer that never pins anything holds no
	 * list.
	 */
	private java.util.ArrayList refList;
	/**
	 * Appends without checking for duplicates, so an object added twice is held twice until the
	 * list is cleared.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	/**
	 * Empties the list but keeps the ArrayList for reuse, and does nothing if no reference was
	 * ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
