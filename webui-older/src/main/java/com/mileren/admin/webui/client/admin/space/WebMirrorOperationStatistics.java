/*
 * Immutable value object holding one snapshot of mirror operation counters and throughput figures.
 * Every field is set once in the constructor and read through a getter.
 */
package com.mileren.admin.webui.client.admin.space;

public class WebMirrorOperationStatistics {

    /**
     * Counts are kept as long values, and the constructor does not check that successful, failed,
     * discarded and in-progress counts add up to the total.
     */
    private final  long   _operationsCount;
    private final  long   _successfulOperationsCount;
    private final  long   _failedOperationsCount;
    private final  long   _discardedOperationsCount;
    private final  long   _inProgressOperationsCount;
    /**
     * Throughput values are doubles. Each TP field has a getter of the same name, except
     * successful throughput, which is read through getSuccessfulOperationsThroughput.
     */
    private final  double   _successfulOperationsTP;
    private final  double   _writeOperationsTP;
    private final  double   _updateOperationsTP;
    private final  double   _removeOperationsTP;


    /**
     * Arguments map to fields in declaration order: five longs first, then four doubles. Swapping
     * two arguments of the same type therefore still compiles and silently stores the values in
     * the wrong fields.
     */
    public WebMirrorOperationStatistics(long operationsCount,long successfulOperationsCount,
                                        long failedOperationsCount, long discardedOperationsCount,
                                        long inProgressOperationsCount, double successfulOperationsTP,
                                        double writeOperationsTP, double updateOperationsTP, double removeOperationsTP) {
        this._operationsCount = operationsCount;
        this._successfulOperationsCount = successfulOperationsCount;
        this._failedOperationsCount =  failedOperationsCount;
        this._discardedOperationsCount = discardedOperationsCount;
        this._inProgressOperationsCount = inProgressOperationsCount;
        this._successfulOperationsTP = successfulOperationsTP;
        this._writeOperationsTP = writeOperationsTP;
        this._updateOperationsTP = updateOperationsTP;
        this._removeOperationsTP =    removeOperationsTP;

    }

    public double getWriteOperationsTP() {
        return _writeOperationsTP;
    }
    public double getUpdateOperationsTP() {
        return _updateOperationsTP;
    }
    public double getRemoveOperationsTP() {
        return _removeOperationsTP;
    }
    public long getOperationsCount() {
        return _operationsCount;
    }
    public long getSuccessfulOperationsCount() {
        return _successfulOperationsCount;
    }
    public long getFailedOperationsCount() {
        return _failedOperationsCount;
    }
    public long getDiscardedOperationsCount() {
        return _discardedOperationsCount;
    }
    public long getInProgressOperationsCount() {
        return _inProgressOperationsCount;
    }
    public double getSuccessfulOperationsThroughput() {
        return _successfulOperationsTP;
    }
}
