/*
 * Serializable value carrying one progress report for a dump operation: the stage name, a progress
 * value and the uid of the service the report concerns. The two constants name the generating and
 * downloading stages. The no-argument constructor leaves every field null or zero.
 */
package com.mileren.admin.webui.client.admin.utils;

import java.io.Serializable;

public class ProgressDetailsInfo implements Serializable {

    private String _stageName;
    private double _progressValue;
    private String _serviceUid;

    public static final String GENERATING_STAGE = "Generating dump";
    public static final String DOWNLOADING_STAGE = "Downloading dump";
    
    public ProgressDetailsInfo() {
        // Empty.
    }
    
    public ProgressDetailsInfo(final String stageName, final double progressValue, final String serviceUid) {
        _stageName = stageName;
        _progressValue = progressValue;
        _serviceUid = serviceUid;
    }
    
    public String getStageName() {
        return _stageName;
    }

    public double getProgressValue() {
        return _progressValue;
    }
    
    public String getServiceUid() {
        return _serviceUid;
    }
    
    @Override
    public String toString() {
        return "ProgressDetailsInfo, stageName=" + _stageName + 
                ", progressValue=" + _progressValue + 
                ", uid=" + _serviceUid;
    }
}
