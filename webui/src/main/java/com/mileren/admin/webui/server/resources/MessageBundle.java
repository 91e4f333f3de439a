package com.mileren.admin.webui.server.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * <p>
 * The messages class is responsible to hold message key string and translate
 * them into the real message.
 * Messages are stored in a property file and loaded when the class is initialized.
 * 
 */
public class MessageBundle {

    private static Logger LOGGER = LoggerFactory.getLogger("com.mileren.common.resourceloader");

	//Error messages
	public static final String MESSAGE_UNSUPPORTED_METHOD_KEY = "message.unsupported.method";
	public static final String MESSAGE_NOT_AVAILABLE_KEY = "message.notavailable";
    public static final String MESSAGE_MORE_THAN_ONE_BEAN_DEFINED = "message.more.than.one.bean";
	/**
	 * Private resource bundle object for messages.
	 */
	private static ResourceBundle _bundle;
	
	/** Load resources. */
	static {
		
		// Load message bundle
		try {									
			// Loads the messages bundle for that package from the classpath, using the default
			// locale.
			_bundle = ResourceBundle.getBundle("com.mileren.admin.webui.server.resources.messages");
		} catch (MissingResourceException e) {
			// A missing bundle is only logged, so class loading still succeeds and _bundle stays
			// null.
			if (LOGGER.isErrorEnabled())
                LOGGER.error(e.toString(), e);
		}
	}

    /**
     * Gets a message by the specified message key.
     * @param messageKey The message key.
     */
    public static String getMessage(String messageKey) {

        // Throws MissingResourceException for an unknown key.
        return _bundle.getString(messageKey);
    }

}
