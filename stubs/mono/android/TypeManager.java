package mono.android;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Stand-in for the runtime's type manager, which is not in this repo: it creates the managed peer
 * of a Java peer and keeps it for Runtime to call.
 */
public class TypeManager
{
	/**
	 * What the host registers: for each managed type name, a factory that takes the constructor's
	 * parameters and makes the managed peer.
	 */
	public static final Map<String, Function<Object[], Object>> factories = new ConcurrentHashMap<> ();

	static final Map<Object, Object> peers = Collections.synchronizedMap (new WeakHashMap<> ());

	/**
	 * Ignores signature, which the runtime uses to choose the constructor.
	 */
	public static void Activate (String typeName, String signature, Object instance, Object[] parameters)
	{
		peers.put (instance, factories.get (typeName).apply (parameters));
	}
}
