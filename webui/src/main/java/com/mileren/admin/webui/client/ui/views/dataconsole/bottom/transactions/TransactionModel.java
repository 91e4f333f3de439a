/*
 * Wraps a transaction's details as slider model data for display, keeping the source details
 * object alongside named display properties. The constructor fills the transaction id, type,
 * status, locked object count, start time and lease. It also fills an end time derived from the
 * start time plus the lease. updateTransactionDetails compares a newer details object with the
 * stored one, rewrites only the properties that differ, replaces the stored object and reports
 * whether anything changed.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.transactions;

import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.shared.dataconsole.TransactionDetailsDTO;

import java.util.Date;

public class TransactionModel extends BaseSliderModelData {

    private TransactionDetailsDTO _transactionDetailsDTO;

    /**
     * Constructs a transaction model from the given transaction details.
     */
    public TransactionModel(TransactionDetailsDTO transactionDetailsDTO, Slider slider,
            boolean isCreateNextButton) {
        // The transaction id also serves as the first base class argument.
        super(transactionDetailsDTO.getId(), isCreateNextButton, slider);

        _transactionDetailsDTO = transactionDetailsDTO;

        setTransactionID(_transactionDetailsDTO == null ? "" : _transactionDetailsDTO.getId());
        setTransactionNumOfLockedObjects(_transactionDetailsDTO == null ? null : _transactionDetailsDTO.getNumberOfLockedObjects());
        setTransactionStartTime(_transactionDetailsDTO == null ? null : _transactionDetailsDTO.getStartTime());
        // The end time shown is the start time plus the lease, not the details' own end time.
        setTransactionEndTime(_transactionDetailsDTO == null ? null: _transactionDetailsDTO.getStartTime(),
                                _transactionDetailsDTO == null ? null : _transactionDetailsDTO.getLease());
        setTransactionStatus(_transactionDetailsDTO == null ? "" : _transactionDetailsDTO.getStatus());
        setTransactionLease(_transactionDetailsDTO == null ? null : _transactionDetailsDTO.getLease());
        setTransactionType(_transactionDetailsDTO == null ? "" : _transactionDetailsDTO.getType());

    }

    public String getTransactionId() {
        return _transactionDetailsDTO.getId();
    }

    public String getTransactionType() {
        return _transactionDetailsDTO.getType();
    }

    public String getTransactionStatus() {
        return _transactionDetailsDTO.getStatus();
    }

    /**
     * Compares the fields one by one against the previous details, and isChanged becomes true if
     * any differ. A null argument changes no property and returns false, but it still replaces the
     * stored details.
     */
    public boolean updateTransactionDetails(TransactionDetailsDTO transactionDetailsDTO) {
        boolean isChanged = false;
        if (transactionDetailsDTO != null) {
            String status = transactionDetailsDTO.getStatus();
            long endTime = transactionDetailsDTO.getEndTime();
            long startTime = transactionDetailsDTO.getStartTime();
            int numberOfLockedObjects = transactionDetailsDTO.getNumberOfLockedObjects();
            long lease = transactionDetailsDTO.getLease();
                       
            // Status is an object, so it is compared with Helper.isObjectEquals rather than with
            // !=.
            if (!Helper.isObjectEquals(status, _transactionDetailsDTO.getStatus())) {
                setTransactionStatus(status);
                isChanged = true;

            }

            // The end time is refreshed only when the new end time is positive and differs from
            // the stored one. It is then recomputed from the new start time and lease rather than
            // taken from endTime.
            if (endTime > 0 && endTime != _transactionDetailsDTO.getEndTime()) {
                setTransactionEndTime(startTime, lease);
                isChanged = true;
            }
            
            if (startTime != _transactionDetailsDTO.getStartTime()) {
                setTransactionStartTime(startTime);
                isChanged = true;
            }
            
            if (lease != _transactionDetailsDTO.getLease()) {
                setTransactionLease(lease);
                isChanged = true;
                
            }

            if (numberOfLockedObjects != _transactionDetailsDTO.getNumberOfLockedObjects()) {
                setTransactionNumOfLockedObjects(numberOfLockedObjects);
                isChanged = true;

            }
     
        }

        _transactionDetailsDTO = transactionDetailsDTO;

        return isChanged;
    }

    public TransactionDetailsDTO getTransactionDetailsDTO() {
        return _transactionDetailsDTO;
    }
    
    /**
     * A null start time stores null instead of a Date.
     */
    private void setTransactionStartTime(Long startTime) {
        set("transaction_start_time", (startTime == null ? null : new Date(startTime)));
    }

    /**
     * A lease of zero or less yields no end date; otherwise the date is start plus lease in
     * milliseconds, so 1000 + 5000 gives new Date(6000).
     */
    private void setTransactionEndTime(Long startTime, long lease) {
        set("transaction_end_time", (lease > 0) ? new Date(startTime + lease) : null);
    }


    private void setTransactionNumOfLockedObjects(Integer numOfLockedObjects) {
        set("transaction_num_of_locked_objects", numOfLockedObjects);
    }

    private void setTransactionStatus(String transactionStatus) {
        set("transaction_status", transactionStatus);
    }
    
    /**
     * Negative leases are stored as null, so -1 shows as empty while 0 is kept.
     */
    private void setTransactionLease(Long lease) {
        if (lease != null && lease < 0) {
            lease = null;
        }
        set("transaction_lease", lease);
    }
    
    private void setTransactionType(String transactionType) {
        set("transaction_type", transactionType );
    }

        
    
    private void setTransactionID(String transactionId) {
        set("transaction_id", transactionId);
    }

}
