/*
 * Holds one remoting service's plain details plus the remote services it exports, each pairing a
 * bean id with a service interface name.
 */
package com.mileren.admin.webui.client.admin.pu.servicedetails;

import com.mileren.admin.webui.client.admin.pu.service.WebPlainServiceDetails;

/**
 * The remoting service of a PU instance and the remote services (bean id and class) it exports.
 */
public class WebRemotingServiceDetails extends WebPlainServiceDetails {

    public static class RemoteService {
        private final String _beanId;
        private final String _serviceInterface;

        public RemoteService(String beanId, String serviceInterface) {
            _beanId = beanId;
            _serviceInterface = serviceInterface;
        }

        public String getBeanId() {
            return _beanId;
        }

        public String getServiceInterface() {
            return _serviceInterface;
        }
    }

    private final RemoteService[] _remoteServices;

    /**
     * The parameters begin with description and longDescription rather than id, so positional
     * callers must follow this order; the array is stored as given.
     */
    public WebRemotingServiceDetails(String description, String longDescription, String serviceSubType, String id,
            String serviceType, RemoteService[] remoteServices) {
        super(id, serviceType, serviceSubType, description, longDescription);
        _remoteServices = remoteServices;
    }

    /**
     * Returns the stored array itself, so changes made through it show in this object.
     */
    public RemoteService[] getRemoteServices() {
        return _remoteServices;
    }
}
