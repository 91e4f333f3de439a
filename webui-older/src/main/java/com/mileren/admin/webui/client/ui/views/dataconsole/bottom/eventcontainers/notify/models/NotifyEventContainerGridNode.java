/*
 * Fills a grid node for a notify event container from its service details, storing each setting as
 * a named property through the inherited set call. The constructor hands details and monitors to
 * the base class first. It then copies the container settings one by one. The write, update and
 * take flags are folded into one localized text under "notify-operations".
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.notify.models;

import com.mileren.admin.webui.client.admin.events.notify.WebNotifyEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebNotifyEventContainerServiceDetails;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.AbstractEventContainerGridNode;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.notify.NotifyEventContainersViewConstants;

public class NotifyEventContainerGridNode extends AbstractEventContainerGridNode implements NotifyEventContainersViewConstants {

    /**
     * The details argument must be non-null, since its getters are called directly after the super
     * call. Batch size and batch time arrive as Integer objects and are passed to set as given.
     */
    public NotifyEventContainerGridNode(WebNotifyEventContainerServiceDetails eventContainerServiceDetails,
            WebNotifyEventContainerServiceMonitors eventContainerServiceMonitors) {
        super(eventContainerServiceDetails, eventContainerServiceMonitors);
        setPassArray(eventContainerServiceDetails.isPassArrayAsIs());
        setBatchSize(eventContainerServiceDetails.getBatchSize());
        setBatchTime(eventContainerServiceDetails.getBatchTime());
        setCommType(eventContainerServiceDetails.getCommType());
        setFifo(eventContainerServiceDetails.isFifo());
        setPerformTakeOnNotify(eventContainerServiceDetails.isPerformTakeOnNotify());
        setNotifyOperations(eventContainerServiceDetails.isNotifyWrite(), eventContainerServiceDetails.isNotifyUpdate(), eventContainerServiceDetails.isNotifyTake());
    }
    
    private void setPerformTakeOnNotify(boolean performTakeOnNotify) {
        set("is-take-on-notify", performTakeOnNotify);
    }

    private void setFifo(boolean fifo) {
        set("is-fifo", fifo);        
    }

    private void setCommType(String commType) {
        set("comm-type", commType);
    }

    private void setBatchTime(Integer batchTime) {
        set("batch-time", batchTime);
    }

    private void setBatchSize(Integer batchSize) {
        set("batch-size", batchSize);
    }

    private void setPassArray(boolean passArrayAsIs) {
        set("pass-array-as-is", passArrayAsIs);
    }
    
    /**
     * Appends the localized label of each enabled operation in the fixed order write, update,
     * take, with nothing placed between labels. The first branch assigns rather than appends,
     * which gives the same result because the text starts empty. With only update and take
     * enabled, the value is the update label followed by the take label. With all three flags
     * false, the property is the empty string.
     */
    private void setNotifyOperations(boolean isNotifyWrite, boolean isNotifyUpdate, boolean isNotifyTake) {
        String notifyOperationsPresentation = "";
        if (isNotifyWrite) {
            notifyOperationsPresentation = I18N.CONSTANTS.notifyEventContainerOperationNotifyWrite();
        }
        
        if (isNotifyUpdate) {
            notifyOperationsPresentation += I18N.CONSTANTS.notifyEventContainerOperationNotifyUpdate();
        }
        
        if (isNotifyTake) {
            notifyOperationsPresentation += I18N.CONSTANTS.notifyEventContainerOperationNotifyTake();
        }

        set("notify-operations", notifyOperationsPresentation);
    }
}
