/*
 * Describes a gateway sink by its local space URL, whether it requires bootstrap on startup, and
 * the array of source gateways, each wrapped as a source holding only its name.
 */
package com.mileren.admin.webui.client.admin.gateway;

/**
 *
 * Represents a gateway sink, including its sources.
 *
 */
public class WebGatewaySink {

    private final String _localSpaceUrl;
    private boolean _requiresBootstrapOnStartup;
    private final WebGatewaySinkSource[] _gatewaySinkSources;

    public WebGatewaySink( String localSpaceUrl, boolean requiresBootstrapOnStartup, WebGatewaySinkSource[] gatewaySinkSources ){
        this._gatewaySinkSources = gatewaySinkSources;
        this._requiresBootstrapOnStartup = requiresBootstrapOnStartup;
        this._localSpaceUrl = localSpaceUrl;
    }

    public WebGatewaySinkSource[] getSources(){
        // Returns the constructor's array itself, not a copy.
        return _gatewaySinkSources;
    }

    public boolean requiresBootstrapOnStartup(){
        return _requiresBootstrapOnStartup;
    }

    public String getLocalSpaceUrl() {
        return _localSpaceUrl;
    }

    /**
     * Each source carries only the source gateway name, fixed at construction.
     */
    public static class WebGatewaySinkSource{
        private final String _sourceGatewayName;

        public WebGatewaySinkSource(String sourceGatewayName) {
            this._sourceGatewayName = sourceGatewayName;
        }

        public String getSourceGatewayName() {
            return _sourceGatewayName;
        }

        @Override
        public String toString() {
            // For a source named east this gives "WebGatewaySinkSource, source [east]".
            return "WebGatewaySinkSource, source [" + _sourceGatewayName + "]";
        }
    }
}
