/*
 * One-method callback interface; tokenError takes no arguments and returns nothing.
 */
package com.dalrodor.library.net.listener;

public interface DeviceNetErrorCall {

	/**
	 * 失败提示
	 */
	public abstract void tokenError();
}
