/*
 * Keeps one process-wide container in a static field and sends static lookups to it, so setting or
 * clearing that field switches every caller at once.
 */
package net.sf.zaldano.core;

/**
 * Base of the engine's container, which holds the components of the engine by type.
 */
public abstract class ContainerBase {
	/**
	 * The installed container, or null while none is installed.
	 */
	protected static ContainerBase container;

	/**
	 * Returns what the installed container holds for the type, or null while no container is
	 * installed.
	 */
	public static <T> T getComponent(Class<T> type) {
		return container == null ? null : container.lookup(type);
	}

	/**
	 * Returns the component this container holds for the type, or null if it holds none.
	 */
	protected abstract <T> T lookup(Class<T> type);
}
