// Stand-in for the grid's internal space proxy: reads by uid, index changes and the container behind it.
package com.mileren.internal.client.spaceproxy;

import java.rmi.RemoteException;

import com.j_spaces.core.IJSpace;
import com.j_spaces.core.admin.IJSpaceContainerAdmin;
import com.mileren.async.AsyncFutureListener;
import com.mileren.internal.client.QueryResultTypeInternal;
import com.mileren.metadata.index.AddTypeIndexesResult;
import com.mileren.metadata.index.SpaceIndex;

import net.jini.core.entry.UnusableEntryException;
import net.jini.core.transaction.Transaction;
import net.jini.core.transaction.TransactionException;

public interface ISpaceProxy extends IJSpace {

    Object readByUid(String uid, Transaction txn, int modifiers, QueryResultTypeInternal resultType, boolean returnPacket)
            throws RemoteException, UnusableEntryException, TransactionException, InterruptedException;

    void asyncAddIndexes(String typeName, SpaceIndex[] indexes, AsyncFutureListener<AddTypeIndexesResult> listener)
            throws RemoteException;

    IJSpaceContainerAdmin getContainer();
}
