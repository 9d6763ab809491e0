package androidx.fragment.app;

/**
 * A node that ActionRunnable kind 4 dispatches to a ListenerRegistry chain.
 */
public class ListenerNode {
}
