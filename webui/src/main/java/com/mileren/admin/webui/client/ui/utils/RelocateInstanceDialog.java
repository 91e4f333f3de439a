/*
 * Modal dialog that lets the user move one processing unit instance to another grid service
 * container. It subscribes to container lifecycle events, so the grid store fills through gscAdded
 * and shrinks through gscRemoved, with the instance's current container left out. Double-clicking
 * a row, or pressing Select with a row chosen, leads to performRelocation. That method asks for
 * confirmation and only then hides the dialog and calls the admin service asynchronously. The
 * outcome is reported through an alert on failure or a timed info popup on success.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.InfoConfig;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridSelectionModel;
import com.extjs.gxt.ui.client.widget.grid.GridView;
import com.extjs.gxt.ui.client.widget.grid.GridViewConfig;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.mileren.admin.webui.client.AdminService;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.gsc.listeners.GSCLifecycleEventListener;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.grid.GsGrid;
import com.mileren.admin.webui.client.ui.utils.stores.GSListStore;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelocateInstanceDialog extends Dialog implements GSCLifecycleEventListener {

    private ListStore<GSCModel> _store;

    private final WebAdmin _webAdmin;
    /**
     * Keyed by container UID so gscRemoved can find the exact model object that was added to the
     * store; the excluded source container never enters it.
     */
    private Map<String, GSCModel> _gscModelsMap = new HashMap<String, GSCModel>();
    private final WebProcessingUnitInstance _processingUnitInstance;
    /**
     * Captured once at construction, so later moves of the instance do not change which container
     * is hidden from the list.
     */
    private final String _sourceGscUid;

    public RelocateInstanceDialog( WebAdmin webAdmin, WebProcessingUnitInstance processingUnitInstance ) {

        _webAdmin = webAdmin;
        _processingUnitInstance = processingUnitInstance;
        _sourceGscUid = processingUnitInstance.getGSCUid();

        // init registers this dialog as a listener whose callbacks use _sourceGscUid and
        // _webAdmin, so those fields must be set before it runs.
        init();
    }


    private ColumnModel createColumnModel() {

        List<ColumnConfig> allColumns = createAllColumns();
        return new GSColumnModel(allColumns);

    }

    /**
     * The column ids name, hostName and hostAddress must match the property keys GSCModel sets;
     * the auto-expand column chosen in init refers to name.
     */
    private List<ColumnConfig> createAllColumns() {


        ColumnConfig nameColumn = new ColumnConfig("name", I18N.CONSTANTS.serviceName(), 65);
        nameColumn.setAlignment(Style.HorizontalAlignment.CENTER);
        nameColumn.setRenderer(SimpleQTipGridCellRenderer.getInstance());

        ColumnConfig hostNameColumn = new ColumnConfig("hostName", I18N.CONSTANTS.gsmTableHeadingHostName(), 65);
        hostNameColumn.setAlignment(Style.HorizontalAlignment.CENTER);
        hostNameColumn.setRenderer(SimpleQTipGridCellRenderer.getInstance());

        ColumnConfig hostAddressColumn = new ColumnConfig("hostAddress", I18N.CONSTANTS.gsmTableHeadingHostAddress(), 60);
        hostAddressColumn.setRenderer(SimpleQTipGridCellRenderer.getInstance());


        // Copied into an ArrayList so the returned list can grow, unlike the fixed-size
        // Arrays.asList view.
        List<ColumnConfig> columnList = new ArrayList<ColumnConfig>(Arrays.asList(nameColumn, hostNameColumn, hostAddressColumn));

        return columnList;
    }


    /**
     * Nothing is sent until the confirmation is answered; both arguments are final because the
     * anonymous listener and callback capture them.
     */
    private void performRelocation( final WebProcessingUnitInstance processingUnitInstance, final GSCModel  selModel ) {

        Listener<MessageBoxEvent> l = new Listener<MessageBoxEvent>() {
            public void handleEvent(MessageBoxEvent ce) {


                Button btn = ce.getButtonClicked();

                // The answer is recognised by the clicked button's text, compared with yes
                // ignoring case; any other button does nothing.
                if ( btn.getHtml().equalsIgnoreCase( "yes" ) ) {

                    if ( processingUnitInstance != null && selModel != null ) {

                        // Hidden before the asynchronous call is made, so the failure alert or
                        // success message arrives after the dialog has closed.
                        RelocateInstanceDialog.this.hide();

                        String processingUnitInstanceUid = processingUnitInstance.getUid();
                        String gscUid = selModel.getUid();


                        AdminService.App.getInstance().
                                relocateProcessingUnitInstance( processingUnitInstanceUid, gscUid, new AsyncCallback<Void>() {
                                    @Override
                                    public void onFailure(Throwable throwable) {
                                        // A failure is printed and shown to the user.
                                        System.out.println( "relocation failed" );
                                        MessageBox.alert( "", "relocation failed", null );
                                    }

                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        System.out.println( "relocation started" );
                                        // Success only means the relocation has started; the
                                        // message names the instance, the target container and its
                                        // host.
                                        RelocateInstanceDialog.this.showMessage( "", I18N.MESSAGES.relocationStarted( processingUnitInstance.getInstanceSimpleName(), selModel.getName(), selModel.getHostName() ) );
                                    }
                                } );
                    }
                }
            }
        };


        // The source container and machine feed only the confirmation text; the target's name and
        // host come from selModel.
        WebGSC sourceGsc = processingUnitInstance.getGridServiceContainer();


        MessageBox.confirm( I18N.CONSTANTS.relocationConfirmation(),
                I18N.MESSAGES.relocationConfirmation( processingUnitInstance.getInstanceSimpleName(), sourceGsc.getName(), processingUnitInstance.getMachine().getHostName(), selModel.getName(), selModel.getHostName() )
                ,
                l );

    }

    public void showMessage( String title, String body ) {
        InfoConfig config = new InfoConfig( title, body );
        // The popup stays for 4500 milliseconds and is placed 10 pixels right of and below the
        // dialog's top-left corner.
        config.display = 4500;
        GsInfo.display( config, getAbsoluteLeft() + 10, getAbsoluteTop() + 10);
    }

    public void init() {

        setBodyBorder( false );

        setHeadingHtml( "" );
        setWidth( 320 );
        setHeight( 375 );
        // Clears the default buttons so that only the Select and Close buttons added below appear.
        setButtons( "" );
        setModal( true );

        BorderLayout layout = new BorderLayout();
        
        setLayout( layout );

        _store = new GSListStore<GSCModel>( this, MainNavigationView.SERVICES );

        final Grid<GSCModel> grid = new GsGrid<GSCModel>( _store, createColumnModel() );

        GridSelectionModel<GSCModel> selectionModel = grid.getSelectionModel();
        // Single selection means the Select button acts on at most one container.
        selectionModel.setSelectionMode( Style.SelectionMode.SINGLE );

        grid.setAutoExpandColumn( "name" );
        grid.setId( "gs-relocation-grid" );

        GridView view = grid.getView();
        // Rows are styled by RelocationGridViewConfig, which highlights every other row.
        view.setViewConfig( new RelocationGridViewConfig() );

        view.setShowDirtyCells( false );
        view.setAutoFill( true );

        new GSQuickTip( grid );

        add( grid, new BorderLayoutData( Style.LayoutRegion.CENTER ) );


        // A double-click acts on the clicked row's own model, whatever the selection model
        // currently holds.
        grid.addListener( Events.RowDoubleClick, new Listener<GridEvent<GSCModel>>() {
            @Override
            public void handleEvent( GridEvent<GSCModel> be ) {

                GSCModel selModel = be.getModel();

                if ( selModel != null ) {

                    performRelocation( _processingUnitInstance, selModel );
                }

            }
        } );


        Button selectButton  = new Button( I18N.CONSTANTS.relocationSelectBtn() );
        Button closeButton = new Button(  I18N.CONSTANTS.relocationCloseBtn() );

        selectButton.addSelectionListener( new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected( ButtonEvent buttonEvent ) {

                GSCModel selModel = grid.getSelectionModel().getSelectedItem();

                if ( selModel != null ) {
                    performRelocation( _processingUnitInstance, selModel );
                }

            }
        } );


        closeButton.addSelectionListener( new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected( ButtonEvent buttonEvent ) {

                RelocateInstanceDialog.this.hide();

            }
        } );

        addButton( selectButton );
        addButton( closeButton );

        // Registered last, after _store exists, because gscAdded pushes each new container
        // straight into the store.
        _webAdmin.getGridServiceContainers().addGSCLifecycleListener( this );

    }


    @Override
    public void gscAdded( WebGSC gsc ) {

        GSCModel gscModel = new GSCModel( gsc );

        // We do not add the GSC which the selected pu-instance is currently running on to the store.
        if ( !_sourceGscUid.equals( gsc.getUid() ) ) {

            // The map and the store receive the same object, so the model found later by UID is
            // the one the store holds.
            _gscModelsMap.put( gsc.getUid(), gscModel );

            _store.add( gscModel );
        }
    }

    @Override
    public void gscRemoved( WebGSC gsc ) {

        // For the source container, or for any UID never added, the lookup returns null and the
        // store is left untouched.
        GSCModel removedGSCModel = _gscModelsMap.remove( gsc.getUid() );

        // Remove the instance that was actually added to the store
        if ( removedGSCModel != null ) {
            _store.remove( removedGSCModel );
        }

    }


    private static class RelocationGridViewConfig extends GridViewConfig {


        @Override
        public String getRowStyle( ModelData model, int rowIndex, ListStore<ModelData> ds ) {

            StringBuilder styleStringBuilder = new StringBuilder( "gs-text-content-1" );

            // Odd row indexes add the highlight class; e.g. row 3 yields gs-text-content-1
            // x-grid-highlight-color gs-physical-grid-row-, while row 2 gets only the first and
            // last classes.
            if ( ( rowIndex & 1 ) == 1 ) {

                styleStringBuilder.append( " " );
                styleStringBuilder.append( "x-grid-highlight-color" );

            }

            styleStringBuilder.append( " " );
            styleStringBuilder.append( "gs-physical-grid-row-" );

            return styleStringBuilder.toString();
        }


    }


    /**
     * Grid row for one container: the UID is kept in a plain field for relocation and map lookup,
     * while the displayed values are stored as model properties under the column ids.
     */
    static class GSCModel extends BaseModel {

        private String _uid;

        /**
         * The no-argument constructor leaves the UID and all properties unset.
         */
        public GSCModel() {
        }

        public GSCModel( WebGSC gsc ) {

            _uid = gsc.getUid();
            String name = gsc.getName();
            // The container's machine must be non-null because its host name and address are read
            // at once.
            WebMachine machine = gsc.getMachine();

            set( "name", name );
            set( "hostName", machine.getHostName() );
            set( "hostAddress", machine.getHostAddress() );

        }

        public String getUid() {
            return _uid;
        }

        public String getName() {
            return ((String)get( "name" ));
        }

        public String getHostName() {
            return ((String)get( "hostName" ));
        }

    }

}
