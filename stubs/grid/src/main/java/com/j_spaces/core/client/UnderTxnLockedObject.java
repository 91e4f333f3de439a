// Stand-in for the grid's description of an object locked by a transaction (those of the transactions a documents file opens).
package com.j_spaces.core.client;

public interface UnderTxnLockedObject {
    int LOCK_TYPE_READ = 1;
    int LOCK_TYPE_WRITE = 2;

    Object getUid();
    String getClassName();
    int getLockType();
    String getOperationType();
}
