package com.mileren.admin.webui.shared.statistics.servicemonitors;

/**
 * The readings of a PU instance's remoting service.
 */
public class RemotingServiceMonitorsDTO extends PlainServiceMonitorsDTO {

    public RemotingServiceMonitorsDTO() {
    }
}
