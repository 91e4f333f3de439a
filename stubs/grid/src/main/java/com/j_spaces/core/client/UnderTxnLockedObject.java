// Stand-in for the grid's description of an object locked by a transaction.
package com.j_spaces.core.client;

public class UnderTxnLockedObject {

    public static final int LOCK_TYPE_READ = 1;
    public static final int LOCK_TYPE_WRITE = 2;

    private final Object uid;
    private final String className;
    private final int lockType;
    private final String operationType;

    public UnderTxnLockedObject(Object uid, String className, int lockType, String operationType) {
        this.uid = uid;
        this.className = className;
        this.lockType = lockType;
        this.operationType = operationType;
    }

    public Object getUid() {
        return uid;
    }

    public String getClassName() {
        return className;
    }

    public int getLockType() {
        return lockType;
    }

    public String getOperationType() {
        return operationType;
    }
}
