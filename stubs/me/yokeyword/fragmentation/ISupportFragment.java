// Stand-in for Fragmentation (me.yokeyword.fragmentation.ISupportFragment), not on Maven Central.
// Written from the app's callers: the type of a fragment handed to a host's start(..); the callers use
// no member of it.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
