/*
 * Shows one grid row per space, keyed by space UID, and keeps those rows current from admin events
 * and asynchronous service replies. fillContent attaches the panel as a space and
 * processing-unit-instance lifecycle listener and requests runtime counts; onBeforeClearContent
 * detaches it again, and clearContent empties the rows. spaceAdded finds the space's processing
 * unit and builds or reuses a cached model, while spaceRemoved drops it and may slide the slider
 * back. Instance events, statistics refreshes, service callbacks and quiesce events all find rows
 * through _spaceModelsMap, which must stay in step with _store.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.slider.nodes;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitType;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnits;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceLifecycleEventListener;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.BasicColumnConfig;
import com.mileren.admin.webui.client.ui.utils.events.events.QuiesceStateChangedEvent;
import com.mileren.admin.webui.client.ui.utils.events.events.QuiesceStateChangedEventHandler;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.models.BaseSliderModelData;
import com.mileren.admin.webui.client.ui.utils.slider.nodes.SliderNode;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.utils.slider.utils.SliderConstants;
import com.mileren.admin.webui.client.ui.views.dataconsole.slider.models.SpaceModelData;
import com.mileren.admin.webui.shared.dataconsole.BaseSpaceRuntimeDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceRuntimeCountsInfoDTO;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Grid node for the spaces level of the data console slider; it is both the listener for admin
 * lifecycle events and the handler for quiesce events.
 */
public class SpacesGridPanel
	extends BaseRuntimeDetailsGridPanelNode
	implements SliderConstants , SpaceLifecycleEventListener ,
		ProcessingUnitInstanceLifecycleEventListener , QuiesceStateChangedEventHandler{
	/**
	 * Source of the spaces, processing units and processing unit instances that this panel listens
	 * to and searches.
	 */
	private final WebAdmin _webAdmin;
	/**
	 * Cache of row models by space UID; every handler and callback looks rows up here, so a space
	 * missing from this map is ignored even if the service reports it.
	 */
	private final Map<String /*SPACE UID*/ , SpaceModelData> _spaceModelsMap;

	private Map<BaseSliderModelData , ToggleButton> _toggleButtons = new HashMap<BaseSliderModelData , ToggleButton>();

	public SpacesGridPanel( WebAdmin webAdmin , ContextKey contextKey , Slider slider )
{
		super( contextKey , slider , true );
		_webAdmin = webAdmin;
		_spaceModelsMap = new HashMap<String , SpaceModelData>();

		// Registered at construction rather than in registerAdminListeners, so quiesce updates
		// reach this panel even while its admin listeners are detached.
		EventsUtils.EVENT_BUS.addHandler( QuiesceStateChangedEvent.TYPE , this );
	}

	@Override
	protected List<ColumnConfig> provideColumns()
{
		// Column widths are fractions of the browser width when the columns are built; for 1000 px
		// the name column gets 120 px and actual instances 75 px, and all ten fractions add up to
		// 97 percent.
		int clientWidth = Window.getClientWidth();
		System.out.println(">>>clientWidth="+clientWidth);

		List<ColumnConfig> columns = new ArrayList<ColumnConfig>(  );

		// Each column is hidden unless its id is in _visibleColumnIdSet.
		ColumnConfig config = new BasicColumnConfig("slider_model_name" , I18N.CONSTANTS.spacesGridColSpaceName(),
				( int ) ( clientWidth * 0.12 ), !_visibleColumnIdSet.contains("slider_model_name"));
		columns.add( config );

		config = new BasicColumnConfig("pu_name" , I18N.CONSTANTS.spacesGridColPuName(),
				( int ) (clientWidth * 0.11 ), !_visibleColumnIdSet.contains("pu_name"));
		columns.add( config );

		// Application name is not in the default visible set, so it starts hidden.
		config = new BasicColumnConfig("application_name" , I18N.CONSTANTS.spacesGridColAppName(),
				( int ) (clientWidth * 0.10 ), !_visibleColumnIdSet.contains("application_name"));
		columns.add( config );

		config = new BasicColumnConfig("actual_instances" , I18N.CONSTANTS.spacesGridColActualInstances(),
				( int ) (clientWidth * 0.075), !_visibleColumnIdSet.contains("actual_instances"));
		config.setAlignment( Style.HorizontalAlignment.CENTER );
		columns.add( config );

		config = new BasicColumnConfig("sla" , I18N.CONSTANTS.spacesGridColSla(),
				( int ) (clientWidth * 0.06 ), !_visibleColumnIdSet.contains("sla"));
		config.setAlignment( Style.HorizontalAlignment.CENTER );
		columns.add( config );

		config = new BasicColumnConfig("total_memory" , I18N.CONSTANTS.sliderGridColTotalMemory(),
				( int ) (clientWidth * 0.105), !_visibleColumnIdSet.contains("total_memory"));
		// Total memory shows the model's meter bar widget instead of a plain text value.
		config.setRenderer( getTotalMemoryRenderer() );
		columns.add( config );

		config = new BasicColumnConfig("total_count" , I18N.CONSTANTS.sliderGridColTotalCount(),
				( int ) (clientWidth * 0.10), !_visibleColumnIdSet.contains("total_count"));
		config.setAlignment( Style.HorizontalAlignment.CENTER );
		columns.add( config );

		config = new BasicColumnConfig("notify_template_count" , I18N.CONSTANTS.sliderGridColNotifyTemplateCount(),
				( int ) (clientWidth * 0.10), !_visibleColumnIdSet.contains("notify_template_count"));
		config.setAlignment( Style.HorizontalAlignment.CENTER );
		columns.add( config );

		config = new BasicColumnConfig("number_of_connections" , I18N.CONSTANTS.sliderGridColNumberOfConnections(),
				( int ) (clientWidth * 0.10), !_visibleColumnIdSet.contains("number_of_connections"));
		config.setAlignment( Style.HorizontalAlignment.CENTER );
		columns.add( config );

		config = new BasicColumnConfig("number_of_running_transactions" , I18N.CONSTANTS.sliderGridColNumberOfRunningTransactions(),
				( int ) (clientWidth * 0.10), !_visibleColumnIdSet.contains("number_of_running_transactions"));
		config.setAlignment( Style.HorizontalAlignment.CENTER );
		columns.add( config );

		return columns;
	}

	@Override
	protected String getColumnCookieName()
	{
		return "spaces_columns";
	}

	@Override
	protected void defineDefaultVisibleColumns()
	{
		// Default visible columns are every column except application_name.
		_visibleColumnIdSet.add( "slider_model_name" );
		_visibleColumnIdSet.add( "pu_name" );
		_visibleColumnIdSet.add( "actual_instances" );
		_visibleColumnIdSet.add( "sla" );
		_visibleColumnIdSet.add( "total_memory" );
		_visibleColumnIdSet.add( "total_count" );
		_visibleColumnIdSet.add( "notify_template_count" );
		_visibleColumnIdSet.add( "number_of_connections" );
		_visibleColumnIdSet.add( "number_of_running_transactions" );
	}

	private GridCellRenderer<SpaceModelData> getTotalMemoryRenderer()
	{
		return new GridCellRenderer<SpaceModelData>()
{
			@Override
			public Object render( SpaceModelData model , String property , ColumnData config , int rowIndex , int colIndex ,
								  ListStore<SpaceModelData> store , Grid<SpaceModelData> grid )
{
				// Ignores the property name and cell position and always returns the model's meter
				// bar.
				return model.getMeterBarMemory();
			}
		};
	}

	public WebProcessingUnit getSelectedProcessingUnit()
{
		// Null when no row is selected, so callers must check before using the processing unit.
		SpaceModelData spaceModelModel = ( SpaceModelData ) getSelectedModel();
		return spaceModelModel == null ? null : spaceModelModel.getProcessingUnit();
	}

	@Override
	public void select( String spaceUid )
{
		// Looks the row up by UID; passing false to select replaces any existing selection rather
		// than adding to it.
		SpaceModelData spaceModelData = _spaceModelsMap.get( spaceUid );
		_grid.getSelectionModel().select( spaceModelData , false );
	}

	@Override
	public void fillContent()
{
		// Listeners are attached before counts are requested; the counts callback only updates
		// spaces that are already in the map when it arrives.
		registerAdminListeners();
		updateRuntimeCountsInfo();
	}

	@Override
	public void onBeforeClearContent()
{
		// Listeners are detached before the rows are cleared, so no space event can re-add a row
		// during or after clearing.
		super.onBeforeClearContent();
		unregisterAdminListeners();
	}

	@Override
	public void clearContent()
{
		// Map and store are cleared together so lookups never point at rows that are no longer
		// shown.
		_spaceModelsMap.clear();
		_store.removeAll();
	}

	public void registerAdminListeners()
{
		_webAdmin.getSpaces().addLifecycleListener( this );
		_webAdmin.getProcessingUnitInstances().addProcessingUnitInstanceLifecycleListener( this );
	}

	public void unregisterAdminListeners()
{
		_webAdmin.getSpaces().removeLifecycleListener( this );
		_webAdmin.getProcessingUnitInstances().removeProcessingUnitInstanceLifecycleListener( this );
	}

	@Override
	public void spaceAdded( WebSpace space )
{
		String spaceUid = space.getUid();

		// A space whose processing unit cannot be found is ignored, and so is any space of a
		// mirror processing unit.
		WebProcessingUnit processingUnit = getMatchingProcessingUnit( spaceUid );

		if (processingUnit == null)
			return;

		WebProcessingUnitType type = processingUnit.getType();
		if (type == WebProcessingUnitType.MIRROR)
			return;

		//add space to _spaceModelsMap
		if (!isSpaceDisplayed( space ))
{
			SpaceModelData model = getSpaceModel( processingUnit , space );

			_store.add( model );

			// Only the first row triggers a default selection; later rows leave the user's
			// selection alone.
			if (_store.getCount() == 1)
				setDefaultSelection();
		}
	}

	@Override
	public void spaceRemoved( WebSpace space )
{
		String spaceUid = space.getUid();

		if (_spaceModelsMap.containsKey( spaceUid ))
{
			SpaceModelData model = _spaceModelsMap.remove( spaceUid );

			// If the slider is showing the instances of this space's processing unit, it slides
			// back because that space is gone. If it shows instances of another processing unit,
			// the user's selection is kept. In every other case the default selection is
			// reapplied.
			boolean changeDefaultSelection = true;

			SliderNode currentNode = _slider.getCurrentNode();
			if (currentNode instanceof SpaceInstancesGridPanel)
{
				WebProcessingUnit processingUnit = model.getProcessingUnit();

				SpaceInstancesGridPanel spaceInstancesGridPanel = ( SpaceInstancesGridPanel ) currentNode;
				if (spaceInstancesGridPanel.getProcessingUnit().equals( processingUnit ) )
{
					_slider.slidePrev( getContextKey() );
				}
				else
				{
					changeDefaultSelection = false;
				}
			}

			// The row leaves the store only after any slide back, and after the model has already
			// been removed from the map.
			_store.remove( model );

			if (changeDefaultSelection)
				setDefaultSelection();
		}
	}

	/*
		finds the matching pu that holds space with spaceUid
		returns null if no matching object was found
	 */
	private WebProcessingUnit getMatchingProcessingUnit( String spaceUid )
{
		// Linear scan over all processing units; those with no space are skipped and the first UID
		// match wins.
		WebProcessingUnit matchingPu = null;
		WebProcessingUnits processingUnits = _webAdmin.getProcessingUnits();
		for (WebProcessingUnit processingUnit : processingUnits)
{
			WebSpace localSpace = processingUnit.getSpace();
			if (localSpace != null && localSpace.getUid().equals( spaceUid ) )
{
				matchingPu = processingUnit;
				break;
			}
		}

		return matchingPu;
	}

	private SpaceModelData getSpaceModel( WebProcessingUnit processingUnit , WebSpace space )
{
		String uid = space.getUid();
		// Reuses a cached model so each UID maps to a single model object.
		SpaceModelData model = _spaceModelsMap.get( uid );

		if (model == null)
		{
			model = new SpaceModelData( processingUnit , space , _createNextButtonColumn , _slider );
			_spaceModelsMap.put( uid , model );
		}

		return model;
	}

	private boolean isSpaceDisplayed( WebSpace space )
{
		return _spaceModelsMap.containsKey( space.getUid() );
	}

	@Override
	public void processingUnitInstanceAdded( WebProcessingUnitInstance processingUnitInstance )
{
		//refresh only if this pu has a space that is displayed
		updateActualInstances( processingUnitInstance );
	}

	@Override

	public void processingUnitInstanceRemoved( WebProcessingUnitInstance processingUnitInstance , long adminTimestamp )
{
		updateActualInstances( processingUnitInstance );
	}

	/**
	 * Shared by instance add and remove, since both only need the count re-read.
	 */
	private void updateActualInstances( WebProcessingUnitInstance processingUnitInstance )
{
		WebProcessingUnit processingUnit = processingUnitInstance.getProcessingUnit();

		WebSpace space = processingUnit.getSpace();
		// Processing units without a space have no row to update.
		if (space == null)
			return;
		String spaceUid = space.getUid();

		if (_spaceModelsMap.containsKey( spaceUid ))
{
			SpaceModelData model = _spaceModelsMap.get( spaceUid );

			// The count is read from the processing unit's current instances array rather than
			// adjusted by one, so add and remove events give the same result. For example, three
			// instances give a count of 3.
			int actualInstances = processingUnit.getInstances().length;

			// The row is redrawn only when the model reports that its stored value changed.
			boolean isChanged = model.updateActualInstances( actualInstances );

			if (isChanged)
				updateRow( model );
		}
	}

	@Override
	public void updateStatistics()
{
		// Nothing to refresh when no spaces are shown.
		if (_spaceModelsMap.isEmpty())
			return;

		//update Virtual Machine statistics
		updateVirtualMachineStatistics();
	}

	private void updateVirtualMachineStatistics()
{
		//update statistics only for displayed spaces
		for (SpaceModelData model : _spaceModelsMap.values())
{
			// Each model recomputes its virtual machine totals, and only rows whose values changed
			// are redrawn.
			boolean isChanged = model.updateVMSTotalStatistics();

			if (isChanged)
				updateRow( model );
		}
	}

	@Override
	public void updateRuntimeDetails( boolean loadDataDescriptors , boolean includeOnlySelectedService )
{
		String selectedSpaceUid = null;
		// No request is sent when no spaces are shown or when data descriptors are not wanted.
		if (_spaceModelsMap.size() > 0 && loadDataDescriptors)
		{
			ArrayList<String> spaceNames = new ArrayList<String>(1);

			// first get the selected row
			SpaceModelData selectedSpaceModelData = (SpaceModelData) _grid.getSelectionModel().getSelectedItem();
			if (selectedSpaceModelData!= null)
			{
				selectedSpaceUid = selectedSpaceModelData.getSpaceUid();
				spaceNames.add( selectedSpaceModelData.getSpace().getName() );
			}

			if (includeOnlySelectedService)
			{
				// When only the selected space is wanted and nothing is selected, no request is
				// made.
				if (selectedSpaceUid == null)
					return;

				spaceNames.add( selectedSpaceModelData.getSpace().getName() );
			}
			else
			{
				// get all space names (the map is keyed by uid)
				for (SpaceModelData model : _spaceModelsMap.values())
					spaceNames.add( model.getSpace().getName() );
			}
			_runtimeInfoService.getSpacesRuntimeDetails( spaceNames , selectedSpaceUid , getRuntimeDetailsCallback() );
		}
	}

	@Override
	public void updateRuntimeCountsInfo()
{
		// The counts reply is keyed by space UID and handled by getSpaceRuntimeCountsCallback.
		_runtimeInfoService.getSpacesRuntimeCountsDetails( getSpaceRuntimeCountsCallback() );
	}

	private AsyncCallback<LinkedList<BaseSpaceRuntimeDetailsDTO>> getRuntimeDetailsCallback()
	{
		return new AsyncCallback<LinkedList<BaseSpaceRuntimeDetailsDTO>>()
{
			// Failures are only printed; no row changes.
			public void onFailure( Throwable t ) {t.printStackTrace();}

			@Override
			public void onSuccess( final LinkedList<BaseSpaceRuntimeDetailsDTO>result )
{
				// Handling is deferred until the current browser event finishes, rather than
				// running inside the RPC callback.
				Scheduler.get().scheduleDeferred( new Scheduler.ScheduledCommand()
{
					public void execute()
					{
						handleRuntimeDetailsList( result );
					}
				} );
			}
		};
	}

	private void handleRuntimeDetailsList(List<BaseSpaceRuntimeDetailsDTO> result)
{
		// The selection is read when the reply is handled, not when it was requested, so a
		// selection changed in between is the one matched.
		BaseSliderModelData selectedItem = _grid.getSelectionModel().getSelectedItem();

		BaseSpaceRuntimeDetailsDTO updatedSpaceRuntimeDetailsDTO = null;
		for (BaseSpaceRuntimeDetailsDTO detailsDto : result)
		{
			String spaceUid = detailsDto.getUid();
			SpaceModelData model = _spaceModelsMap.get(spaceUid);

			if (model != null)
			{
				model.setRuntimeDetails(detailsDto);
				// Keeps the first result whose model is the selected row. fireRuntimeChangedEvent
				// receives null when nothing is selected or the selection is not in the result.
				if (updatedSpaceRuntimeDetailsDTO==null && selectedItem != null && selectedItem.equals(model))
				{
					updatedSpaceRuntimeDetailsDTO = detailsDto;
				}
			}
		}
		fireRuntimeChangedEvent( updatedSpaceRuntimeDetailsDTO );
	}

	public AsyncCallback<HashMap<String,SpaceRuntimeCountsInfoDTO>> getSpaceRuntimeCountsCallback()
	{
		return new AsyncCallback<HashMap<String , SpaceRuntimeCountsInfoDTO>>()
{

			public void onFailure( Throwable throwable ) {throwable.printStackTrace();}

			@Override
			public void onSuccess( HashMap<String, SpaceRuntimeCountsInfoDTO> spaceRuntimeCountsInfoDTOMap)
			{
				// Keys are space UIDs; entries for spaces not shown in the grid are skipped.
				Set<Map.Entry<String, SpaceRuntimeCountsInfoDTO>> entries = spaceRuntimeCountsInfoDTOMap.entrySet();
				for (Map.Entry<String, SpaceRuntimeCountsInfoDTO> entry : entries)
				{
					SpaceModelData model = _spaceModelsMap.get(entry.getKey());
					if (model != null)
					{
						// As with the statistics updates, only models that report a change are
						// redrawn.
						boolean isChanged = model.updateRuntimeDetails(entry.getValue());
						if (isChanged)
							updateRow( model );
					}
				}
			}
		};
	}

	@Override
	public void quiesceStateChanged( WebProcessingUnit processingUnit)
{
		// Stops at the first row whose processing unit matches, and only that model's quiesce
		// details are refreshed.
		Collection<SpaceModelData> values = _spaceModelsMap.values();
		for ( SpaceModelData value : values )
{
			if (processingUnit.equals(value.getProcessingUnit()))
{
				value.updateQuiesceDetails();
				break;
			}
		}
	}
}
