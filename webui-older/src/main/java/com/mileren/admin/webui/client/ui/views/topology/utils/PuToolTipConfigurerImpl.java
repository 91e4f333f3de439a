/*
 * Supplies the localized tooltip text for processing-unit nodes in the topology graph through one
 * shared, eagerly created instance. Each call formats its status and label strings from I18N
 * message templates, and most of them are filled with the service name from the dynamic constants.
 * The per-component labels all come back empty.
 */
package com.mileren.admin.webui.client.ui.views.topology.utils;

import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.graphs.client.dracula.vo.PuToolTipConfigurer;

/**
 * PuToolTipConfigurerImpl implements the PuToolTipConfigurer interface, serves as a singleton class.
 * 
 */
public class PuToolTipConfigurerImpl implements PuToolTipConfigurer {
    /**
     * Created at class load, so getInstance never returns null and needs no locking.
     */
    private static final PuToolTipConfigurer pttci = new PuToolTipConfigurerImpl();
    
    /**
     * Private, so the field above stays the only instance.
     */
    private PuToolTipConfigurerImpl() {}
    
    public static PuToolTipConfigurer getInstance() {
        return pttci;
    }
    
    @Override
    public String getLabelPrefix() {
        return I18N.MESSAGES.nodeToolTipLabelPrefix(I18N.DYNAMIC_CONSTANTS.serviceName());
    }
    
    @Override
    public String getInstancesPrefix() {
        return I18N.MESSAGES.nodeToolTipInstancesPrefix();
    }
    
    @Override
    public String getStatusOk() {
        return I18N.MESSAGES.nodeToolTipStatusOk(I18N.DYNAMIC_CONSTANTS.serviceName());
    }
    
    @Override
    public String getStatusWarn() {
        return I18N.MESSAGES.nodeToolTipStatusWarn(I18N.DYNAMIC_CONSTANTS.serviceName());
    }
    
    @Override
    public String getStatusCritical() {
        return I18N.MESSAGES.nodeToolTipStatusCritical(I18N.DYNAMIC_CONSTANTS.serviceName());
    }
    
    @Override
    public String getStatusWorking() {
        // Unlike the other status messages, the working text and the instances prefix take no
        // service-name argument.
        return I18N.MESSAGES.nodeToolTipStatusWorking();
    }
    
    @Override
    public String getStatusEmpty() {
        return I18N.MESSAGES.nodeToolTipStatusEmpty(I18N.DYNAMIC_CONSTANTS.serviceName());
    }
    
    @Override
    public String getProcessingComponent() {
        // Each component getter here returns an empty string instead of a localized label.
        return "";
    }
    
    @Override
    public String getReplicationComponent() {
        return "";
    }
    
    @Override
    public String getPartitionComponent() {
        return "";
    }
    
    @Override
    public String getPartitionHaComponent() {
        return "";
    }
    
    @Override
    public String getMessagingComponent() {
        return "";
    }
    
    @Override
    public String getWebComponent() {
        return "";
    }
    
    @Override
    public String getElasticComponent() {
        return "";
    }
    
    @Override
    public String getGatewayComponent() {
        return "";
    }

    @Override
    public String getCustomComponent() {
        return "";
    }
    
}
