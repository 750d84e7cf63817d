package mono.android;

/**
 * Stand-in for the runtime's interface of Java peers, which is not in this repo: the runtime's
 * garbage collector hands a peer the objects that it must keep, and later lets them go.
 */
public interface IGCUserPeer
{
	void monodroidAddReference (Object obj);
	void monodroidClearReferences ();
}
