/*
 * Turns the configuration of one notify event container into a grid row, storing each field under
 * the key that the notify grid panel's column reads. All values are set once in the constructor
 * and come from the service details; the monitors argument is not read. With no update override in
 * this class, these cells change only when a new node is built.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.notify.models;

import com.mileren.admin.webui.client.admin.events.notify.WebNotifyEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebNotifyEventContainerServiceDetails;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.AbstractEventContainerGridNode;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.notify.NotifyEventContainersViewConstants;

public class NotifyEventContainerGridNode extends
        AbstractEventContainerGridNode implements NotifyEventContainersViewConstants {

    public NotifyEventContainerGridNode(
            WebNotifyEventContainerServiceDetails eventContainerServiceDetails,
            WebNotifyEventContainerServiceMonitors eventContainerServiceMonitors) {
        // The base constructor runs first with the same details, so the keys set below are added
        // after anything the base class stores.
        super(eventContainerServiceDetails);
        setPassArray(eventContainerServiceDetails.isPassArrayAsIs());
        setBatchSize(eventContainerServiceDetails.getBatchSize());
        setBatchTime(eventContainerServiceDetails.getBatchTime());
        setCommType(eventContainerServiceDetails.getCommType());
        setFifo(eventContainerServiceDetails.isFifo());
        setPerformTakeOnNotify(eventContainerServiceDetails
                .isPerformTakeOnNotify());
        setNotifyOperations(eventContainerServiceDetails.isNotifyWrite(),
                eventContainerServiceDetails.isNotifyUpdate(),
                eventContainerServiceDetails.isNotifyTake());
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

    /**
     * batch-time and batch-size take Integer rather than int, so a null from the details reaches
     * the model as null instead of failing on unboxing.
     */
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
     * Joins the labels of the enabled operations in a fixed order, write, then update, then take,
     * with nothing added between them. For example, write false, update true and take true store
     * the update label followed directly by the take label. With only write true, just the write
     * label is stored.
     */
    private void setNotifyOperations(boolean isNotifyWrite,
            boolean isNotifyUpdate, boolean isNotifyTake) {
        String notifyOperationsPresentation = "";
        if (isNotifyWrite)
            notifyOperationsPresentation = I18N.CONSTANTS
                    .notifyEventContainerOperationNotifyWrite();
        if (isNotifyUpdate)
            notifyOperationsPresentation = notifyOperationsPresentation
                    + I18N.CONSTANTS
                            .notifyEventContainerOperationNotifyUpdate();
        if (isNotifyTake)
            notifyOperationsPresentation = notifyOperationsPresentation
                    + I18N.CONSTANTS
                            .notifyEventContainerOperationNotifyTake();
        set("notify-operations", notifyOperationsPresentation);
    }
}
