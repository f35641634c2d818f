// Stand-in for the state listener type of the outside library whose registry
// registry.ListenerRegistry stands in for (not served here); it declares no members the app calls.
package listeners;

public interface StateListener {
}
