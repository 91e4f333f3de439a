/*
 * Holds an instance's container service uid, cluster info and service details, all set once in the
 * constructor, and formats a display name from the cluster info.
 */
package com.mileren.admin.webui.client.admin.pu;

import com.mileren.admin.webui.client.admin.pu.service.WebServiceDetails;
import com.mileren.admin.webui.client.admin.utils.WebClusterInfo;

public class WebProcessingUnitDetails {

    private String _gscServiceUid;
    private WebClusterInfo _clusterInfo;
    private WebServiceDetails[] _serviceDetails;

    public WebProcessingUnitDetails(final String gscServiceUid, final WebClusterInfo clusterInfo, final WebServiceDetails[] details) {
        this._gscServiceUid = gscServiceUid;
        this._clusterInfo = clusterInfo;

        // A null array is replaced by an empty one, so getServiceDetails never returns null.
        if (details != null ) {
            this._serviceDetails = details;
        }
        else {
            this._serviceDetails = new WebServiceDetails[0];
        }
    }

    public String getGscServiceUid() {
        return _gscServiceUid;
    }

    public WebClusterInfo getClusterInfo() {
        return _clusterInfo;
    }

    public WebServiceDetails[] getServiceDetails() {
        return _serviceDetails;
    }

    /**
     * Returns the literal text "null" when there is no cluster info. With backups, a null backup
     * id counts as 0 and is shown one-based: name pu, id 2, backup 1 gives "pu.2 [2]". Without
     * backups it gives "pu [2]".
     */
    public String getPresentationName() {
        String name = "null";
        if( _clusterInfo != null ) {
            name = _clusterInfo.getName();

            Integer id = _clusterInfo.getInstanceId();

            if( _clusterInfo.getNumberOfBackups().intValue() > 0 ) {
                Integer bid = _clusterInfo.getBackupId();
                if ( bid == null ) {
                    bid = 0;
                }

                name += "." + id + " [" + (bid.intValue() + 1 ) +"]";
            } else {
                name += " [" + id + "]";
            }
        }
        return name;
    }


}
