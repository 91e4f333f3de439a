/*
 * Side container that hosts the details tabs and routes colour-selection events from the event bus
 * into them. The tabs are built at render time from the comparison type and tab types given to the
 * constructor. The comparison type also decides whether machine or processing unit instance
 * selection events are listened for. Each selection switches to the comparison charts tab and adds
 * or removes a wrapper carrying the event's colour.
 */
package com.mileren.admin.webui.client.ui.views.topology.detailspanel;

import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.MachineWrapper;
import com.mileren.admin.webui.client.ui.utils.PuInstanceWrapper;
import com.mileren.admin.webui.client.ui.views.topology.events.MachineColorSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.topology.events.MachineColorSelectionEventHandler;
import com.mileren.admin.webui.client.ui.views.topology.events.PuInstanceColorSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.topology.events.PuInstanceColorSelectionChangeEventHandler;
import com.google.gwt.user.client.Element;

public class DetailsPanel extends LayoutContainer
implements MachineColorSelectionEventHandler, PuInstanceColorSelectionChangeEventHandler {

    private WebAdmin _webAdmin;
    private DetailsPanelTabs _tabs;
    private DetailsPanelTabs.ComparisonType _comparisonType;
    private DetailsPanelTabs.DetailsPanelTabType[] _detailsPanelTabTypes;

    private DetailsPanel(WebAdmin webadmin, DetailsPanelTabs.ComparisonType comparisonType) {
        this._webAdmin = webadmin;
        this._comparisonType = comparisonType;
    }

    public DetailsPanel(WebAdmin webadmin, DetailsPanelTabs.ComparisonType comparisonType, DetailsPanelTabs.DetailsPanelTabType ... detailsPanelTabTypes) {
        this(webadmin, comparisonType);
        // Kept until onRender, where the tabs are created with them.
        this._detailsPanelTabTypes = detailsPanelTabTypes;
    }

    @Override
    protected void onRender(Element target, int index) {
        super.onRender(target, index);

        setLayout(new FitLayout());
        setId("gs-side-panel-details");
        addStyleName("gs-container-1 gs-rounded-corners-5px");
        addStyleName("gs-padding-7");

        // Tabs exist only after render, so every method below that uses them needs onRender to
        // have run first.
        _tabs = new DetailsPanelTabs(_webAdmin, _comparisonType,_detailsPanelTabTypes);

        add(_tabs);

        // Registers for one event type only: machine selections for PHYSICAL, instance selections
        // for LOGICAL, none for any other type.
        switch (_comparisonType) {
	        case PHYSICAL : EventsUtils.EVENT_BUS.addHandler(MachineColorSelectionChangeEvent.TYPE , this);
	        break;
	        case LOGICAL : EventsUtils.EVENT_BUS.addHandler(PuInstanceColorSelectionChangeEvent.TYPE , this);
	        break;
	        default:
	        break;
        }        
    }


    /**
     * Method that support more specific name of selecting node.
     * @param nodeId
     */
    public void nodeSelected(final String nodeId) {
        // Looks the node id up as a processing unit name and hands the result to the tabs.
        _tabs.setObject(_webAdmin.getProcessingUnits().getProcessingUnit(nodeId));
    }

    /**
     * Resets the tabs' object first, then clears the content of every tab.
     */
    public void selectionCleared() {
        _tabs.setObject(null);
        _tabs.clearAllTabs();
    }

    public DetailsPanelTabs getDetailsPanelTabs() {
        return _tabs;
    }

    public void updateView() {
        _tabs.recalculateTabs();
    }

    public void recalculateTabs() {
        _tabs.recalculateTabs();
    }

	@Override
	public void machineSelected(MachineColorSelectionChangeEvent event) {
		// Brings the comparison charts tab forward before applying the change, for both selection
		// and deselection.
		_tabs.setSelectionById("gs-tab-item-comparison-charts");

		MachineWrapper machineWrapper = new MachineWrapper(event.getMachine(), event.getColor());

		if (event.isSelected()) _tabs.addMachine(machineWrapper);
		else 					_tabs.removeMachine(machineWrapper);
	}

	@Override
	public void puInstanceSelected(PuInstanceColorSelectionChangeEvent event) {
		// The wrapper pairs the instance with its selection colour; removal uses a newly built
		// wrapper too.
		PuInstanceWrapper puInstance = new PuInstanceWrapper(event.getPuInstance(), event.getColor());

		_tabs.setSelectionById("gs-tab-item-comparison-charts");
		if (event.isSelected()) _tabs.addProcessingUnitInstance(puInstance);
		else					_tabs.removeProcessingUnitInstance(puInstance);
	}
	
	public void visibilityOnScreenChanged(boolean visibleOnScreen) {
		_tabs.visibilityOnScreenChanged(visibleOnScreen);
	}
}
