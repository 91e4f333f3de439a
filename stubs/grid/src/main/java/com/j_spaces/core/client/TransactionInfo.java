// Stand-in for the grid's description of one open transaction in a space.
package com.j_spaces.core.client;

import net.jini.core.transaction.Transaction;

public class TransactionInfo {

    private final Object txnId;
    private final Transaction transaction;
    private final int type;
    private final int status;
    private final long startTime;
    private final long lease;
    private final int numberOfLockedObjects;

    public TransactionInfo(Object txnId, Transaction transaction, int type, int status, long startTime, long lease,
            int numberOfLockedObjects) {
        this.txnId = txnId;
        this.transaction = transaction;
        this.type = type;
        this.status = status;
        this.startTime = startTime;
        this.lease = lease;
        this.numberOfLockedObjects = numberOfLockedObjects;
    }

    public Object getTxnId() {
        return txnId;
    }

    public Transaction getTrasaction() {
        return transaction;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getLease() {
        return lease;
    }

    public int getNumberOfLockedObjects() {
        return numberOfLockedObjects;
    }
}
