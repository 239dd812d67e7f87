/*
 * Holds an empty marker interface, Callback, that has no methods.
 */
package com.zaltatro.common.player.core;

public abstract class PlayerCallbacks {
	public interface Callback {
	}
	
}
