// Stand-in for the grid's space administration interface: transactions and the objects they lock.
package com.j_spaces.core.admin;

import java.rmi.RemoteException;
import java.util.List;

import com.j_spaces.core.client.TransactionInfo;
import com.j_spaces.core.client.UnderTxnLockedObject;

import net.jini.core.transaction.Transaction;

public interface IInternalRemoteJSpaceAdmin {

    TransactionInfo[] getTransactionsInfo(int type, int status) throws RemoteException;

    List<UnderTxnLockedObject> getLockedObjects(Transaction txn) throws RemoteException;
}
