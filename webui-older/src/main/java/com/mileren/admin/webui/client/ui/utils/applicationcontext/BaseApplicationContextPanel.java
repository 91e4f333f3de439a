/*
 * Provides a header combo for choosing which application a view shows, plus a cloud-name label.
 * Rendering builds the header tools and creates an ApplicationContextMediator. Loading then runs a
 * subclass hook before registering the mediator's listeners, so render must come before load. The
 * mediator calls addApplication and removeApplication, which keep the combo selection valid. A
 * user selection masks the panel, records the previous and current values, updates the cloud name
 * and fires the selection event for the observer type. Protected hooks around these steps let
 * subclasses extend them.
 */
package com.mileren.admin.webui.client.ui.utils.applicationcontext;

import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.application.WebApplication;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitType;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.applicationcontext.events.MaskingEvent;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.WindowPanelStyles;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleApplicationSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.topology.events.TopologyApplicationSelectionChangeEvent;
import com.mileren.jquerywidgets.client.sexycombo.SxCombo;
import com.mileren.jquerywidgets.client.sexycombo.events.ComboSelectionListener;
import com.mileren.jquerywidgets.client.sexycombo.util.SxComboSkin;
import com.mileren.jquerywidgets.client.sexycombo.vo.SxComboOptions;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Style;
import com.google.gwt.user.client.Element;

public abstract class BaseApplicationContextPanel extends ViewPanel {

    private final WebAdmin          _webAdmin;
    /**
     * Fixed at construction. It picks the loading message, the suffix of the combo element id and
     * the event type fired on selection.
     */
    private ApplicationContextObserver _observer;

    protected SxCombo               _appComboBox;

    private CloudNameTool           _cloudNameTool;
    private boolean                 _displayCloudName = false;

    /**
     * Both start as empty strings. Each selection moves the current value into the previous one
     * before storing the new value.
     */
    private String                  _prevAppSelection;
    private String                  _currAppSelection;
    private String                  _maskMessageLoading;

    /**
     * Null until onRender runs. onLoad dereferences it, so onLoad relies on render having run
     * first.
     */
    private ApplicationContextMediator   _mediator;

    public BaseApplicationContextPanel(WebAdmin webAdmin, ApplicationContextObserver observer) {
        super(null, WindowPanelStyles.getInstance());

        _webAdmin       = webAdmin;
        _observer       = observer;

        _currAppSelection = "";
        _prevAppSelection = "";

        switch (observer) {
        case TOPOLOGY:
            _maskMessageLoading = I18N.CONSTANTS.maskApplicationMapLoading();
            break;

        case DATA_CONSOLE:
            _maskMessageLoading = I18N.CONSTANTS.maskDataGridSliderLoading();
            break;

        // Only reached for a constant other than the two handled above; such a constant gets an
        // empty loading message.
        default:
            _maskMessageLoading = "";
            break;
        }
    }

    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);
        setStyleName("gs-window-app-context");
        buildToolBox();
        // Its constructor immediately applies the empty mask to this panel. Its listeners are
        // registered only later, in onLoad.
        _mediator = new ApplicationContextMediator(_webAdmin, this);
    }

    private void buildToolBox() {
        Helper.stretchToolBox(this, 20, null, null);
        getHeader().getElement().getStyle().setOverflow(Style.Overflow.VISIBLE);
        createAppLabelTool();
        createAppComboTool();
        createCloudNameTool();
    }

    private void createAppLabelTool() {
        Label appComboLabel = new Label(I18N.CONSTANTS.applicationContextComboboxLabel());
        appComboLabel.addStyleName("gs-app-context-combo-label");
        getHeader().addTool(appComboLabel);
    }

    private void createAppComboTool() {
        // Appending the observer name gives each observer type a distinct combo id.
        _appComboBox = new SxCombo("gs-application-combo-" + _observer.name(),
                new SxComboOptions()
                        .autoFill(true)
                        .emptyText(I18N.CONSTANTS.appComboEmpty())
                        .skin(SxComboSkin.PLAIN));

        _appComboBox.addComboSelectionListener(createSelectionChangedListener());
        LayoutContainer appComboContainer = new LayoutContainer();
        appComboContainer.add(_appComboBox);
        getHeader().addTool(appComboContainer);
    }

    private void createCloudNameTool() {
        _cloudNameTool = new CloudNameTool();
        _cloudNameTool.hide();
        getHeader().addTool(_cloudNameTool);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        beforeLifecycleEventsRegistration();
        _mediator.registerListeners();
    }

    protected void beforeLifecycleEventsRegistration() {
        // do nothing by default
    }

    private ComboSelectionListener createSelectionChangedListener() {

        ComboSelectionListener listener = new ComboSelectionListener() {

            @Override
            public void onSelect(String value) {
                handleSelectionChanged(value);
            }
        };

        return listener;
    }

    private void handleSelectionChanged(final String selection) {
        try {
            // The loading mask is scheduled rather than applied directly. The matching unmask sits
            // in finally and is scheduled deferred, so it is queued even if a hook or an event
            // handler throws.
            Scheduler.get().scheduleEntry(new Scheduler.ScheduledCommand() {
                public void execute() {
                    maskPanel(MaskingEvent.MaskType.LOADING, _maskMessageLoading);
                }
            });

            beforeApplicationSelectionChanged(selection);

            _prevAppSelection = _currAppSelection;
            _currAppSelection = selection;
            // The unassigned-services label maps to a null application name. For example,
            // selecting that entry hides the cloud name and fires the event with null; any other
            // label passes through unchanged.
            String applicationName = selection.equals(I18N.CONSTANTS.unassignedServices()) ? null : selection;

            handleCloudNameLabelUpdate(applicationName);

            switch (_observer) {
            case TOPOLOGY:
                EventsUtils.EVENT_BUS.fireEvent(new TopologyApplicationSelectionChangeEvent(applicationName));
                break;
            case DATA_CONSOLE:
                EventsUtils.EVENT_BUS.fireEvent(new DataConsoleApplicationSelectionChangeEvent(applicationName));
                break;
            default:
                break;
            }

            // The hooks receive the raw combo labels, not the null-mapped application name.
            afterApplicationSelectionChanged(_prevAppSelection, _currAppSelection);

        } finally {
            Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
                public void execute() {
                    unmaskPanel(MaskingEvent.MaskType.LOADING);
                }
            });
        }
    }

    protected void beforeApplicationSelectionChanged(String selection) {
        // do nothing by default
    }

    protected void afterApplicationSelectionChanged(String prevSelection, String currSelection) {
        // do nothing by default
    }

    public void addApplication(String appName) {
        updateAppComboAdd(appName);
        afterComboApplicationAdded();
    }

    public void removeApplication(String appName) {
        // Must run before the item is removed, because it needs the item's index to choose a
        // neighbour.
        beforeComboApplicationRemoved(appName);
        updateAppComboRemove(appName);
        afterComboApplicationRemoved();
    }

    private void updateAppComboAdd(String appName) {
        _appComboBox.add(appName);
    }

    private void updateAppComboRemove(String appName) {
        _appComboBox.remove(appName);
    }

    private void beforeComboApplicationRemoved(String appName) {
        if (!_appComboBox.getSelected().equals(appName)) {
            // the removed application is not selected, so return
            return;
        }

        if (_appComboBox.getCount() < 2) {
            // only one application exists (will be removed), so return
            return;
        }

        // Picks the previous item, or the next one when the first item is removed. With items [a,
        // b, c], removing a selected b selects a, and removing a selected a selects b.
        int selectionIndex = 0;
        int currentItemIndex = _appComboBox.indexOf(appName);

        if (currentItemIndex > 0) {
            selectionIndex = currentItemIndex - 1;
        } else if (currentItemIndex == 0) {
            selectionIndex = 1;
        }

        performManualSelection(selectionIndex);
    }

    protected void afterComboApplicationAdded() {
        // A combo that goes from empty to one item selects that item automatically.
        if (_appComboBox.getCount() == 1) {
            performManualSelection(0);
        }
    }

    private void afterComboApplicationRemoved() {
        int itemsCount = _appComboBox.getCount();
        if (itemsCount != 0) {
            // items remain, so keep the current selection
            return;
        }
        _appComboBox.setSelected("");
    }

    protected void performManualSelection(int index) {
        String item = _appComboBox.getItem(index);
        performManualSelection(item);
    }

    protected void performManualSelection(String item) {
        _appComboBox.setSelected(item);
    }

    private void handleCloudNameLabelUpdate(String applicationName){
    	updateCloudName(applicationName);
    }

    private void updateCloudName(String applicationName){
    	if (applicationName == null || applicationName.isEmpty()){
    		displayCloudName(false);
    		return;
    	}

    	// Only reached for a non-null, non-empty name, that is, a real application rather than the
    	// unassigned entry or a cleared selection.
    	WebApplication application = _webAdmin.getApplications().getApplication(applicationName);
    	// Expects the admin model to hold an application under this name, since the lookup result
    	// is dereferenced directly.
    	WebProcessingUnit[] processingUnits = application.getProcessingUnits().getProcessingUnits();
    	updateCloudName(processingUnits);
    }

    private void updateCloudName(WebProcessingUnit[] processingUnits){
    	// Reset first so that a name shown for a previously selected application does not carry
    	// over.
    	setDisplayCloudName(false);

    	// Since the Cloud Name is displayed per application,
    	// only the first Universal PU in the PU list of the application is checked,
    	// and its Cloud Name is displayed if it is valid.
    	for (WebProcessingUnit pu : processingUnits) {
    		if (pu.getType().equals(WebProcessingUnitType.UNIVERSAL)){
    			String cloudName = pu.getCloudName();
    			if (cloudName != null && !cloudName.trim().isEmpty()){
    				_cloudNameTool.setCloudName(cloudName);
    				setDisplayCloudName(true);
    			}
    			// Stops at the first universal unit even when its cloud name is blank. With units
    			// [non-universal, universal with a blank name, universal with a name], nothing is
    			// shown.
    			break;
    		}
    	}

    	displayCloudName(isDisplayCloudName());
    }

    private void displayCloudName(boolean show) {
		if (show) {
			// show is called only when the tool is hidden, while hide is called whatever the
			// current state.
			if (!_cloudNameTool.isVisible()) {
				_cloudNameTool.show();
			}
		} else {
			_cloudNameTool.hide();
		}
	}

	public boolean isDisplayCloudName() {
		return _displayCloudName;
	}

	public void setDisplayCloudName(boolean displayCloudName) {
		_displayCloudName = displayCloudName;
	}

	/**
	 * Masks the panel and announces it with this panel as source and the given type, so listeners
	 * can tell an empty mask from a loading one.
	 */
	protected void maskPanel(MaskingEvent.MaskType maskType, String maskMessage) {
        Helper.mask(this, maskMessage);
        fireMaskingEvent(true, maskType);
    }

    protected void unmaskPanel(MaskingEvent.MaskType maskType) {
        Helper.unmask(this);
        fireMaskingEvent(false, maskType);
    }

    private void fireMaskingEvent(boolean masking, MaskingEvent.MaskType maskType) {
        EventsUtils.EVENT_BUS.fireEvent(new MaskingEvent(masking, this, maskType));
    }
}
