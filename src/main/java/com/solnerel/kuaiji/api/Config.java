/*
 * Holds one compile-time flag, DEBUG, which is fixed at false.
 */
package com.solnerel.kuaiji.api;

public final class Config {
	public static final boolean DEBUG = false;
}
