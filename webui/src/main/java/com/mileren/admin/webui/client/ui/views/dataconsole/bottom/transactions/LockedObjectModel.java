/*
 * Wraps one locked-object row of a transaction as slider model data so the locked objects grid can
 * show it. The constructor keys the model by the locked object UID and copies four row values into
 * named properties. Those property keys match the column ids the panel defines. The UID property
 * is the one read back, both by the panel's UID-to-model map and by the inspection double-click.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.transactions;

import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.shared.dataconsole.TransactionLockedObjectsResultRow;

public class LockedObjectModel extends BaseSliderModelData {
    private TransactionLockedObjectsResultRow _transactionLockedObjectsResultRow;

    /**
     * Constructs a locked object model from a locked objects result row.
     *
     * @param transactionLockedObjectsResultRow the row holding the locked object details
     */
    public LockedObjectModel(TransactionLockedObjectsResultRow transactionLockedObjectsResultRow, Slider slider,
            boolean isCreateNextButton) {
        // The locked object UID goes to the base class as its first argument, as well as into its
        // own property below.
        super(transactionLockedObjectsResultRow.getLockedObjectUid(), isCreateNextButton, slider);
        setClassName(transactionLockedObjectsResultRow.getClassName());
        setLockedObjectUid(transactionLockedObjectsResultRow.getLockedObjectUid());
        setLockType(transactionLockedObjectsResultRow.getLockType());
        setOperationType(transactionLockedObjectsResultRow.getOperationType());
    }

    /**
     * Reads the value stored by setLockedObjectUid and turns it into text with toString.
     */
    public String getLockedObjectUid() {
        return get("transaction_locked_object_uid").toString();
    }

    private void setLockType(String lockType) {
        set("transaction_locked_object_lock_type", lockType);
    }

    private void setLockedObjectUid(String lockedObjectUid) {
        set("transaction_locked_object_uid", lockedObjectUid);
    }

    private void setClassName(String className) {
        set("transaction_locked_object_class_name", className);
    }

    public void setOperationType(String operationType) {
        set("transaction_locked_object_operation_type", operationType);
    }
}
