/*
 * One-method callback interface; onKeyError takes no arguments and returns nothing.
 */
package com.dalrodor.library.net.listener;

public interface OnKeyError {

	public abstract void onKeyError();
}
