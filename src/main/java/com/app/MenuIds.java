package com.app;

/**
 * Ids of the menu resources.
 *
 */
public final class MenuIds {
	
	/**
	 * This is the only menu id. It is inlined into callers at compile time.
	 */
	public static final int actionbar_menu = 2131689472;
}
