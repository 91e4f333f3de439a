/*
 * Reports the lookup groups and lookup locators from the SystemInfo singleton as a
 * DiscoveryDetails for the client. The logger is created in init rather than in the constructor,
 * so it is null until init has run; the locator array is converted entry by entry into
 * WebLookupLocator values of host and port.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.client.DiscoveryDetailsService;
import com.mileren.admin.webui.client.admin.discovery.WebLookupLocator;
import com.mileren.admin.webui.shared.DiscoveryDetails;
import com.mileren.logger.GSLogConfigLoader;
import com.mileren.start.SystemInfo;

import javax.servlet.ServletException;

import net.jini.core.discovery.LookupLocator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscoveryDetailsServiceImpl extends GsRemoteServiceServlet implements DiscoveryDetailsService {

    private Logger _loggerCommon;

    @Override
    public void init() throws ServletException
    {
        super.init();
        GSLogConfigLoader.getLoader("webui");
        _loggerCommon = LoggerFactory.getLogger("com.mileren.webui.common");
        _loggerCommon.debug("> DiscoveryDetailsServiceImpl initialized");
    }
    @Override
    public DiscoveryDetails getDiscoveryDetails() {
        DiscoveryDetails discoveryDetails = null;
        // get groups
        String[] groups = getGroups();
        // get locators
        WebLookupLocator[] locators = getLocators();


        // Either array may be null: groups as returned by SystemInfo, locators when none are
        // configured.
        discoveryDetails = new DiscoveryDetails(groups,locators);

        return discoveryDetails;
    }

    private String[] getGroups(){
        // groupsArray is deprecated, so the warning is suppressed on this local declaration only.
        @SuppressWarnings("deprecation")
        final String[] groups = SystemInfo.singleton().lookup().groupsArray();
        return groups;
    }

    private WebLookupLocator[] getLocators(){
        final LookupLocator[] locators = SystemInfo.singleton().lookup().locatorsArray();
        // No locators gives null, not an empty array.
        if(locators == null || locators.length == 0) {
            return null;
        }

        int locatorsSize = locators.length;
        WebLookupLocator[] webLocators = new WebLookupLocator[locatorsSize];
        // Positions are kept, so a null locator leaves a null slot; for example [a, null, b]
        // becomes [webA, null, webB].
        for(int i = 0 ; i< locatorsSize; i++){
            LookupLocator lookupLocator = locators[i];
            if(lookupLocator != null){
                String host = lookupLocator.getHost();
                int port    = lookupLocator.getPort();
                WebLookupLocator webLookupLocator = new WebLookupLocator(host, port);
                webLocators[i] = webLookupLocator;
            }
        }
        return webLocators;
    }
}
