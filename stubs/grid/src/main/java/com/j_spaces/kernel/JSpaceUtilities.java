// Stand-in for the grid's space utilities: names of spaces, transactions and locks, and property lists.
package com.j_spaces.kernel;

import java.util.Properties;

import com.j_spaces.core.client.UnderTxnLockedObject;

import net.jini.core.transaction.server.TransactionConstants;

public class JSpaceUtilities {

    public static final int TRANSACTION_TYPE_LOCAL = 1;
    public static final int TRANSACTION_TYPE_DISTRIBUTED = 2;

    /** "container:space", the name a space instance has inside its container. */
    public static String createFullSpaceName(String containerName, String spaceName) {
        return containerName + ":" + spaceName;
    }

    public static String getTransactionTypeName(int type) {
        switch (type) {
        case TRANSACTION_TYPE_LOCAL:
            return "LOCAL";
        case TRANSACTION_TYPE_DISTRIBUTED:
            return "DISTRIBUTED";
        default:
            return "UNKNOWN";
        }
    }

    public static String getTransactionStatusName(int status) {
        switch (status) {
        case TransactionConstants.ACTIVE:
            return "ACTIVE";
        case TransactionConstants.VOTING:
            return "VOTING";
        case TransactionConstants.PREPARED:
            return "PREPARED";
        case TransactionConstants.NOTCHANGED:
            return "NOTCHANGED";
        case TransactionConstants.COMMITTED:
            return "COMMITTED";
        case TransactionConstants.ABORTED:
            return "ABORTED";
        default:
            return "UNKNOWN";
        }
    }

    public static String getTransactionLockTypeName(UnderTxnLockedObject lockedObject) {
        return lockedObject.getLockType() == UnderTxnLockedObject.LOCK_TYPE_WRITE ? "WRITE" : "READ";
    }

    public static String getTransactionLockOperationTypeName(UnderTxnLockedObject lockedObject) {
        return lockedObject.getOperationType();
    }

    /**
     * Parses "key=value" pairs separated by commas or semicolons; null for a null or blank
     * parameter.
     */
    public static Properties parsePropertiesParam(String param) {
        if (isEmpty(param, true)) {
            return null;
        }
        Properties properties = new Properties();
        for (String pair : param.split("[,;]")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                properties.setProperty(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return properties;
    }

    public static boolean isEmpty(String str) {
        return isEmpty(str, false);
    }

    public static boolean isEmpty(String str, boolean trim) {
        return str == null || (trim ? str.trim() : str).length() == 0;
    }
}
