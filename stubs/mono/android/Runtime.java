package mono.android;

import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for the runtime's registration, which is not in this repo. The natives of a peer are
 * bound by runtime.c, beside this file, with JNI RegisterNatives; each one calls invoke below.
 */
public class Runtime
{
	static
	{
		System.loadLibrary ("monostub");
	}

	/**
	 * Binds, for each line "java name:JNI signature:connector:managed invoker type" of methods,
	 * the native of type with that name and signature. A line that matches no native throws.
	 */
	public static void register (String managedType, Class<?> type, String methods)
	{
		// managedType and the connector and invoker fields are ignored here; the runtime's
		// register uses them.
		methods.lines ().map (line -> line.split (":")).forEach (parts -> bind (type, parts[0], parts[1]));
	}

	private static native void bind (Class<?> type, String name, String signature);

	/**
	 * Calls, on the managed peer of peer, the method named as the native without its n_ prefix,
	 * with the same parameter types. Its answer is returned and what it throws is thrown.
	 */
	static Object invoke (Object peer, String name, String signature, Object[] args) throws Throwable
	{
		Object managed = TypeManager.peers.get (peer);
		Class<?>[] types = MethodType.fromMethodDescriptorString (signature, peer.getClass ().getClassLoader ()).parameterArray ();
		Method method = managed.getClass ().getMethod (name.substring (2), types);
		method.setAccessible (true);
		try
		{
			return method.invoke (managed, args);
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause ();
		}
	}
}
