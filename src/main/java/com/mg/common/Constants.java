package com.mg.common;

/**
 * Fixed values shared by the browser classes.
 */
public final class Constants {

	/**
	 * The user agent the web view switches to once a page has finished: a mobile browser's, so
	 * sites send their mobile pages.
	 */
	public static final String USER_AGENT = "Mozilla/5.0 (Linux; U; Android 4.4; en-us) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";

	/**
	 * Search URL used when the GeneralSearchUrl preference is not set. The one %s takes the search
	 * terms.
	 */
	public static final String DEFAULT_SEARCH_URL = "https://www.google.com/search?ie=UTF-8&q=%s";

	/**
	 * No instances; the class only holds constants.
	 */
	private Constants() {
	}
}
