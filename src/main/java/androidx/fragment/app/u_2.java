package androidx.fragment.app;

/**
 * A node that ActionRunnable kind 4 hands to a listener chain.
 */
public final class u_2 {
}
