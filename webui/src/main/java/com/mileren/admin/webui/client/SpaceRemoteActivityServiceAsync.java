/*
 * Async counterpart of SpaceRemoteActivityService, with each call taking the same arguments and
 * ending in an AsyncCallback for its result.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.shared.dataconsole.remoteactivity.ClientLocationDTO;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.InboundSpaceRemoteActivitiesDTO;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.OutboundMethodMonitoringDTO;
import com.mileren.admin.webui.shared.dataconsole.remoteactivity.OutboundSpaceRemoteActivitiesDTO;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;

public interface SpaceRemoteActivityServiceAsync {

    /**
     * A void server method maps to AsyncCallback<Void>, whose onSuccess receives null.
     */
    void setSpaceRemoteActivityMonitoringEnabled( String spaceName, boolean enabled, AsyncCallback<Void> async );
    /**
     * The primitive boolean result is delivered boxed, as Boolean.
     */
    void isSpacesRemoteActivityEnabled(String spaceName, AsyncCallback<Boolean> async);

    /* INBOUND */
    void getSpaceInboundRemoteActivities( String spaceName, AsyncCallback<InboundSpaceRemoteActivitiesDTO> async );
    /**
     * Lists arrive as the same ArrayList types the synchronous interface declares.
     */
    void getSpaceInstanceInboundRemoteTrackingDetails( String spaceName, String instanceUid, AsyncCallback<ArrayList<ClientLocationDTO>> async );

    /*OUTBOUND*/
    void getSpaceOutboundRemoteActivities( String spaceName, AsyncCallback<OutboundSpaceRemoteActivitiesDTO> async );
    void getSpaceOutboundRemoteTrackingDetails( String spaceName, String instanceUid, AsyncCallback<ArrayList<OutboundMethodMonitoringDTO>> async );
}
