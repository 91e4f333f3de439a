/*
 * Loads the messages resource bundle once, when the class initializes, for the default locale, and
 * hands out its strings by key. The key constants name the entries that other code looks up.
 */
package com.mileren.admin.webui.server.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides translated message according to locale.
 *
 */

public class MessageBundle {

	private static Logger LOGGER = Logger
			.getLogger("com.mileren.common.resourceloader");

	public static final String MESSAGE_UNSUPPORTED_METHOD_KEY = "message.unsupported.method";
	public static final String MESSAGE_NOT_AVAILABLE_KEY = "message.notavailable";
	public static final String MESSAGE_MORE_THAN_ONE_BEAN_DEFINED = "message.more.than.one.bean";

	private static ResourceBundle _bundle;
	
	static {
		// A missing bundle is only logged, so _bundle stays null and every later getMessage call
		// throws NullPointerException.
		try {
			_bundle = ResourceBundle.getBundle("com.mileren.admin.webui.server.resources.messages");
		} catch (MissingResourceException e) {
		    if (LOGGER.isLoggable(Level.SEVERE)) {
		        LOGGER.log(Level.SEVERE, e.toString(), e);
		    }
		}
	}

	/**
	 * 
	 * @param messageKey
	 * @return translated message for the locale, or its default value.
	 */
	public static String getMessage(String messageKey) {
		// getString throws MissingResourceException for a key found neither in this bundle nor in
		// its parents.
		return _bundle.getString(messageKey);
	}
}
