/*
 * Window that shows the log of one service in a LogsPanel, either one handed in by the caller or
 * one created on first render. The caller sets a ServiceLogsConfig before showing the window. Each
 * show passes the service's identity to the panel, waiting for the panel's attach event if it is
 * not yet in the page, and each hide stops the panel's fetching. detachLogsPanel and
 * attachLogsPanel move the same panel out of and back into the window's center region.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.CenterLayout;
import com.mileren.admin.webui.client.ui.views.topology.bottom.logs.LogsPanel;
import com.mileren.admin.webui.shared.ServiceType;
import com.google.gwt.event.logical.shared.AttachEvent;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Widget;

public class ServiceLogsWindow extends Window {


    private static final int DEFAULT_DIALOG_WIDTH = 750;
    private static final int DEFAULT_DIALOG_HEIGHT = 520;

    /**
     * Passed to LogsPanel only when the window has to create its own panel.
     */
    private long _clientId;
    private ServiceLogsConfig _serviceLogsConfig;
    private LogsPanel _logsPanel;
    /**
     * Handler that setService left waiting for the panel's attach event, or null when none is
     * pending.
     */
    private HandlerRegistration _attachRegistration;


    public ServiceLogsWindow( long clientId ) {
        _clientId = clientId;
    }

    public ServiceLogsWindow( long clientId, LogsPanel logsPanel ) {
        this( clientId );
        this._logsPanel = logsPanel;
    }


    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);

        // The heading is set only here, during rendering, so a config supplied after the first
        // render does not change it.
        if ( isConfigValid() ) {
            setHeadingHtml( _serviceLogsConfig.getServiceName() + " [" + _serviceLogsConfig.getHostName()  + "]  log" );
        }

        setLayout( new BorderLayout() );

        // Created lazily, so after the one-argument constructor _logsPanel stays null until
        // render; onHide checks for that case.
        if ( _logsPanel == null ) {
            _logsPanel = new LogsPanel( _clientId );
        }

        attachLogsPanel();

        Button closeButton = new Button( "Close" );

        closeButton.addSelectionListener( new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                ServiceLogsWindow.this.hide();
            }
        } );
        closeButton.setSize(50, 25);

        LayoutContainer closeButtonContainer = new LayoutContainer( new CenterLayout() );
        closeButtonContainer.add( (Widget) closeButton );
        closeButtonContainer.addStyleName( "gs-app-background" );

        // The south region, fixed at 35 pixels, holds the centered Close button while the log
        // panel fills the center.
        add( closeButtonContainer, new BorderLayoutData( Style.LayoutRegion.SOUTH, 35 ) );

        addStyleName( "logs-maximize-window" );
        addStyleName( "gs-background-color-1" );

    }



    /**
     * Removes the panel from this window but keeps the reference, so attachLogsPanel can put the
     * same panel back.
     */
    public void detachLogsPanel() {
        remove( _logsPanel );
    }

    public void attachLogsPanel() {
        add( _logsPanel, new BorderLayoutData( Style.LayoutRegion.CENTER ) );
    }


    /**
     * Dereferences _logsPanel without a null check, so the panel must exist by the time the window
     * is shown.
     */
    private void setService() {


        // An invalid config only prints an error and leaves the panel on whatever service it
        // already had.
        if ( !isConfigValid() ) {
            System.err.println( "service logs config must not be null and must be filled with data" );
            return;
        }

        final String serviceUid = _serviceLogsConfig.getServiceUid();
        final ServiceType serviceType = _serviceLogsConfig.getServiceType();
        final String serviceName = _serviceLogsConfig.getServiceName();
        final String vmUid = _serviceLogsConfig.getVmUid();


        // If the panel isn't attached yet, the service is applied on its attach event instead.
        // That handler is removed once it has applied the service, or when a later show replaces it.
        if ( _attachRegistration != null ) {
            _attachRegistration.removeHandler();
            _attachRegistration = null;
        }
        // The four values captured above are what the panel receives, so changing the config after
        // this call does not affect a pending handler.
        if ( _logsPanel.isAttached() ) {
            _logsPanel.setService(serviceUid, serviceType, serviceName, vmUid );
        }
        else {
            _attachRegistration = _logsPanel.addAttachHandler( new AttachEvent.Handler() {
                @Override
                public void onAttachOrDetach(AttachEvent event) {
                    System.out.println( "--- ATTACH EVENT, attached=" + event.isAttached() );
                    // Detach events are ignored, so the handler keeps waiting until the panel is
                    // actually attached.
                    if ( event.isAttached() ) {
                        _logsPanel.setService(serviceUid, serviceType, serviceName, vmUid );
                        if ( _attachRegistration != null ) {
                            _attachRegistration.removeHandler();
                            _attachRegistration = null;
                        }
                    }
                }
            } );
        }

    }

    @Override
    protected void onShow() {
        super.onShow();

        setService();
    }

    @Override
    protected void onHide() {
        super.onHide();

        if ( _logsPanel != null ) {
            // Null until first render, so a hide before any render skips stopping the fetch.
            _logsPanel.cancelFetching();
        }

    }

    private boolean isConfigValid() {
        return _serviceLogsConfig != null && _serviceLogsConfig.isValid();
    }

    public void setServiceLogsConfig( ServiceLogsConfig serviceLogsConfig ) {
        this._serviceLogsConfig = serviceLogsConfig;
    }


    public void setDefaultSize() {
        setSize( DEFAULT_DIALOG_WIDTH, DEFAULT_DIALOG_HEIGHT );
    }

    public void setMaximizedSize() {
        // Leaves a 56-pixel margin in each dimension of the browser client area; e.g. a 1280 by
        // 800 area gives a 1224 by 744 window.
        setSize( com.google.gwt.user.client.Window.getClientWidth() - 56, com.google.gwt.user.client.Window.getClientHeight() - 56 );
    }


    /**
     * Fluent holder: each setter returns this so the calls can be chained.
     */
    public static class ServiceLogsConfig {
        private ServiceType serviceType;
        private String serviceUid;
        private String vmUid;
        private String serviceName;
        private String hostName;

        public boolean isValid() {
            // vmUid is not checked, so a config without it still counts as valid and its null is
            // passed on to the panel.
            return serviceType != null && serviceUid != null && serviceName != null && hostName != null;
        }

        public ServiceType getServiceType() {
            return serviceType;
        }

        public ServiceLogsConfig setServiceType( ServiceType serviceType ) {
            this.serviceType = serviceType;
            return this;
        }

        public String getServiceUid() {
            return serviceUid;
        }

        public ServiceLogsConfig setServiceUid( String serviceUid ) {
            this.serviceUid = serviceUid;
            return this;
        }

        public String getServiceName() {
            return serviceName;
        }

        public ServiceLogsConfig setServiceName( String serviceName ) {
            this.serviceName = serviceName;
            return this;
        }

        public ServiceLogsConfig setHostName( String hostName ) {
            this.hostName = hostName;
            return this;
        }

        public String getHostName() {
            return hostName;
        }

        public ServiceLogsConfig setVmUid( String vmUid ) {
            this.vmUid = vmUid;
            return this;
        }

        public String getVmUid() {
            return vmUid;
        }
    }


}
