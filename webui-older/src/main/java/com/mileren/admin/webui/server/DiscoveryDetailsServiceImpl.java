/*
 * Builds a DiscoveryDetails for the web client from the Jini group and lookup locator settings
 * read through GSJiniSettings. getDiscoveryDetails calls getGroups and getLocators and packs both
 * results into one object, keeping no state between calls.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.client.DiscoveryDetailsService;
import com.mileren.admin.webui.client.admin.discovery.WebLookupLocator;
import com.mileren.admin.webui.shared.DiscoveryDetails;
import com.mileren.logger.GSLogConfigLoader;
import com.mileren.start.GSJiniSettings;

import java.util.logging.Logger;

import javax.servlet.ServletException;

import net.jini.core.discovery.LookupLocator;

public class DiscoveryDetailsServiceImpl extends GsRemoteServiceServlet
	implements DiscoveryDetailsService {

	private Logger	_loggerCommon;	
	
	@Override
	public void init() throws ServletException {
		super.init();
		GSLogConfigLoader.getLoader("webui");
		_loggerCommon = Logger.getLogger( "com.mileren.webui.common" );
		_loggerCommon.config("> DiscoveryDetailsServiceImpl initialized");
	}

	@Override
	public DiscoveryDetails getDiscoveryDetails() {

		DiscoveryDetails discoveryDetails = null;

		String [] groups = getGroups();
		WebLookupLocator[] locators = getLocators();

		discoveryDetails = new DiscoveryDetails(groups, locators);

		return discoveryDetails;
	}

	private String[] getGroups() {

		String[] groups = GSJiniSettings.getGroups();

		return groups;
	}

	/**
	 * @return the configured lookup locators, or null if there are none
	 */
	private WebLookupLocator[] getLocators() {

		WebLookupLocator[] webLocators = null;

		LookupLocator[] locators = GSJiniSettings.getLocators();

		// Both a null settings array and an empty one give null, so callers never receive an empty
		// locator array.
		if (locators == null) {
			return null;
		}

		int locatorsSize = locators.length;

		if (locatorsSize == 0) {
			return null;
		}

		webLocators = new WebLookupLocator[locatorsSize];

		// A null entry leaves a null slot at the same index, so length and positions follow the
		// source; three locators with a null middle one give three slots with the middle one null.
		for (int i = 0; i < locatorsSize; i++) {

			LookupLocator lookupLocator = locators[i];

			if (lookupLocator != null) {
				String host = lookupLocator.getHost();
				int port = lookupLocator.getPort();
				WebLookupLocator webLookupLocator = 
					new WebLookupLocator(host, port);
				webLocators[i] = webLookupLocator;
			}
		}

		return webLocators;
	}
}
