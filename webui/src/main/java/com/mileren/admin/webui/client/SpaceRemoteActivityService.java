/*
 * Declares the GWT RPC calls for remote activity monitoring of a space: switching monitoring on or
 * off, asking whether it is on, and fetching inbound and outbound activity summaries for a space
 * plus per-instance details chosen by instance uid. App holds one async proxy, created with
 * GWT.create and configured by Helper.setRpcRequestBuilder in a static initializer.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.ClientLocationDTO;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.InboundSpaceRemoteActivitiesDTO;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.OutboundMethodMonitoringDTO;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.OutboundSpaceRemoteActivitiesDTO;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

import java.util.ArrayList;

@RemoteServiceRelativePath("rpc/spaceRemoteActivityService")
public interface SpaceRemoteActivityService extends RemoteService {

    void setSpaceRemoteActivityMonitoringEnabled( String spaceName, boolean enabled);
    boolean isSpacesRemoteActivityEnabled(String spaceName);

    /* INBOUND */
    InboundSpaceRemoteActivitiesDTO getSpaceInboundRemoteActivities( String spaceName );
    /**
     * The concrete ArrayList in the signature limits the list types GWT RPC must generate
     * serializers for.
     */
    ArrayList<ClientLocationDTO> getSpaceInstanceInboundRemoteTrackingDetails( String spaceName, String instanceUid );

    /*OUTBOUND*/
    OutboundSpaceRemoteActivitiesDTO getSpaceOutboundRemoteActivities( String spaceName );
    ArrayList<OutboundMethodMonitoringDTO> getSpaceOutboundRemoteTrackingDetails( String spaceName, String instanceUid );

    /**
     * Member classes of an interface are implicitly public and static, so App is reachable as
     * SpaceRemoteActivityService.App like the other services.
     */
    class App {
        private static final SpaceRemoteActivityServiceAsync instance = (SpaceRemoteActivityServiceAsync) GWT.create(
                SpaceRemoteActivityService.class
        );

        static {
            Helper.setRpcRequestBuilder((ServiceDefTarget) instance);
        }

        public static SpaceRemoteActivityServiceAsync getInstance() {
            return instance;
        }
    }
}
