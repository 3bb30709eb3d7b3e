/*
 * Holds an enabled flag, true from construction, for a FloatingViewNew owner.
 */
package com.beldavio.appexpert;

final class FloatingViewState {

	final FloatingViewNew owner;
	public boolean enabled;

	FloatingViewState(FloatingViewNew floatingView) {
		this.owner = floatingView;
		this.enabled = true;
	}
}
