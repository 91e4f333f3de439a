/*
 * Shows a summary of one processing unit: a header label with the unit's name and a two-column
 * table drawn by an XTemplate from the properties of a `PUTreeNode`. `refresh` stores the node,
 * writes derived values into it with `set`, and renders the template over a single HTML widget.
 * The panel listens to processing-unit lifecycle events from construction onward, and to instance
 * events of each unit passed to `refresh`. Those handlers update one node property and then render
 * again. A null `refresh` forgets the node and renders an empty template.
 */
package com.mileren.admin.webui.client.ui.views.processingunits.details;

import com.extjs.gxt.ui.client.core.XTemplate;
import com.extjs.gxt.ui.client.util.Util;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.events.BackupGridServiceManagerChangedEvent;
import com.mileren.admin.webui.client.admin.pu.events.ManagingGridServiceManagerChangedEvent;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitLifecycleEventListener;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.treenodes.BasicTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.PUTreeNode;
import com.mileren.admin.webui.shared.Constants;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProcessingUnitSummaryPanel extends LayoutContainer implements Constants, ProcessingUnitLifecycleEventListener, ProcessingUnitInstanceLifecycleEventListener {

    /**
     * The only element the templates render into; each render replaces its previous content.
     */
    private final HTML templateHtml;
    private final XTemplate emptyTemplate;
    private final XTemplate processingUnitSummaryTemplate;
    /**
     * The node being shown, or null when nothing is. The update helpers write into it without a
     * null check, so every caller tests it first.
     */
    private PUTreeNode _puTreeNode;
    private Label _serviceNameLabel = new Label();
	private final WebAdmin _webAdmin;
	
	public ProcessingUnitSummaryPanel(WebAdmin webAdmin) {

		_webAdmin = webAdmin;
		
		FlowPanel headerPanel = new FlowPanel();
		headerPanel.setWidth("100%");
		headerPanel.addStyleName("gs-side-menu-panel-header");
		headerPanel.add(_serviceNameLabel);
		this.add(headerPanel);

		templateHtml = new HTML();

		// One listener registration for the life of the panel; the handlers below filter events by
		// processing-unit name.
		webAdmin.getProcessingUnits().addProcessingUnitLifecycleListener(this);

		// The empty template is used by `clearTemplate` to blank the table when `refresh` gets
		// null.
		emptyTemplate = XTemplate.create("");
		processingUnitSummaryTemplate = buildProcessingUnitTemplate();

		this.add(templateHtml);
		applyStyles();
	}
	
	private void applyStyles() {
		this.addStyleName("gs-background-color-1");
		_serviceNameLabel.addStyleName("gs-config-panel-header");
	}
	
    private XTemplate buildProcessingUnitTemplate() {
    	
    	// `LinkedHashMap` keeps insertion order, which is the row order of the table. The keys are
    	// localized labels and the values are node property names. If two labels translate to the
    	// same text, the later `put` replaces the value but keeps the earlier position, leaving a
    	// single row.
    	Map<String, String> map = new LinkedHashMap<String, String>();
		map.put(I18N.CONSTANTS.processingUnitSummaryLabelType(), "puType");
		map.put(I18N.CONSTANTS.processingUnitSummaryLabelApplication(), "applicationName");
		map.put(I18N.CONSTANTS.processingUnitSummaryLabelNumberOfInstances(), "numOfInstances");
		map.put(I18N.CONSTANTS.processingUnitSummaryLabelNumberOfBackups(), "numOfBackups");
		map.put(I18N.CONSTANTS.processingUnitSummaryLabelInstancesPerVm(), "numOfInstPerVm");
		map.put(I18N.CONSTANTS.processingUnitSummaryLabelInstancesPerMachine(), "numOfInstPerMachine");
		map.put(I18N.CONSTANTS.processingUnitSummaryLabelStatus(), "status");
		map.put(I18N.CONSTANTS.processingUnitSummaryLabelPlannedInstances(), "plannedInstances");
		map.put(I18N.CONSTANTS.processingUnitSummaryLabelRunningInstances(), "runningInstances");
		map.put(I18N.CONSTANTS.processingUnitSummaryLabelManagingGsm(), "managingGsm");
    	
    	return buildDictionaryTemplate(map);
    }    
    
    /**
     * Builds template from dictionary that matches names to placeholders.
     * (Add new names and placeholders to dictionary when will need new values in template.)
     * 
     * @param nameToPlaceholderDictionary
     * @return
     */
    private XTemplate buildDictionaryTemplate(Map<String, String> nameToPlaceholderDictionary) {
    	
    	// Each entry becomes one row. For example, the label "Status" mapped to "status" gives a
    	// key cell holding "Status" and a value cell holding the placeholder {status}, which the
    	// template fills from the node's status property.
    	StringBuffer sb = new StringBuffer("<table style=\"padding-left:28px;padding-top:26px;\">");
    	for (Map.Entry<String, String> entry : nameToPlaceholderDictionary.entrySet()) {
    		 sb
    		    	.append("<tr>")
    		    		.append("<td class=\"")
    		    			.append("gs-dictionary-key")
    		    		.append("\">")
    		    		.append(entry.getKey())
    		    		.append("</td>")
    		    		.append("<td class=\"")
    		    			.append("gs-dictionary-value")
    		    		.append("\">{")
    		    		.append(entry.getValue())
    		    		.append("}</td>")
    		    	.append("</tr>");
		}
        sb
        	.append("</table>");
    	
    	return XTemplate.create(sb.toString());
    }
	
	/**
	 * `_puTreeNode` is assigned before the update helpers run, because they write into that field
	 * rather than into the parameter.
	 */
	public void refresh(PUTreeNode model) {
		if (model == null) {
			_puTreeNode = null;
			clearTemplate();
			return;
		}
		_puTreeNode = model;
		
		WebProcessingUnit processingUnit = model.getProcessingUnit();
		// Instance added and removed events for this unit now reach this panel, so the
		// running-instances row stays current.
		processingUnit.getProcessingUnitInstances().addProcessingUnitInstanceLifecycleListener(this);
		updateManagingGsm(processingUnit.getManagingGridServiceManager());
		updatePlannedInstances(processingUnit.getPlannedNumberOfInstances());
		updateRunningInstances();
		
		
		String name = model.getName();
		_serviceNameLabel.setText(name);

		// These four values are set only here and no event handler touches them, so they change
		// only on the next `refresh`.
		model.set("numOfInstances", processingUnit.getNumberOfInstances());
		model.set("numOfBackups", processingUnit.getNumberOfBackups());
		model.set("numOfInstPerVm", processingUnit.getMaxInstancesPerVM());
		model.set("numOfInstPerMachine", processingUnit.getMaxInstancesPerMachine());
		overwriteTemplate(model);
	}
	
	private void overwriteTemplate(BasicTreeNode model) {
    	// `Util.getJsObject` exposes the node's properties as a JavaScript object, from which the
    	// template reads values such as {managingGsm} by name.
    	JavaScriptObject jsObjectRef = Util.getJsObject(model);
        overwriteTemplate(processingUnitSummaryTemplate, jsObjectRef);
	}

	private void clearTemplate() {
    	JavaScriptObject jso = JavaScriptObject.createObject();
	    overwriteTemplate(emptyTemplate, jso);
	}
    
    private void overwriteTemplate(final XTemplate template, final JavaScriptObject jsoRef) {
    	template.overwrite(templateHtml.getElement(), jsoRef);
    }

	@Override
	public void processingUnitManagingGridServiceManagerChanged(
			ManagingGridServiceManagerChangedEvent event) {
		// The name comparison drops events about other processing units, since the listener gets
		// events for all of them.
		if (_puTreeNode != null && _puTreeNode.getProcessingUnit().getName().equals(event.getProcessingUnitName())) {
			updateManagingGsm(event.getNewGridServiceManager());
			
			overwriteTemplate(_puTreeNode);
		}
	}

	/**
	 * The table has no row for the backup manager, so this event has nothing to update.
	 */
	@Override
	public void processingUnitBackupGridServiceManagerChanged(
			BackupGridServiceManagerChangedEvent event) {
	}

	@Override
	public void plannedInstancesChanged(String puName, int plannedNumOfInstances) {
		if (_puTreeNode != null && _puTreeNode.getProcessingUnit().getName().equals(puName)) {
			updatePlannedInstances(plannedNumOfInstances);
			overwriteTemplate(_puTreeNode);
		}
	}

	@Override
	public void processingUnitAdded(WebProcessingUnit processingUnit) {
	}

	@Override
	public void processingUnitRemoved(WebProcessingUnit processingUnit, long adminTimestamp) {
	}
	
	/**
	 * @see com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceLifecycleEventListener#processingUnitInstanceAdded(com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance)
	 */
	@Override
	public void processingUnitInstanceAdded(WebProcessingUnitInstance processingUnitInstance) {
		// _puTreeNode is null after refresh is called with null, so it is checked here.
		if (_puTreeNode != null) {
			// Running instances are recounted from the unit's current instances rather than
			// adjusted by one, so the number holds whichever instance was added.
			updateRunningInstances();
			overwriteTemplate(_puTreeNode);
		}
	}

	/**
	 * @see com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceLifecycleEventListener#processingUnitInstanceRemoved(com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance, long)
	 */
	@Override
	public void processingUnitInstanceRemoved(WebProcessingUnitInstance processingUnitInstance, long adminTimestamp) {
		if (_puTreeNode != null) {
			// A removal triggers the same recount as an addition.
			updateRunningInstances();
			overwriteTemplate(_puTreeNode);
		}
	}

	@Override
	public void processingUnitStatusChanged(String puName, String prevStatus,
			String newStatus) {
	
		if (_puTreeNode != null && _puTreeNode.getProcessingUnit().getName().equals(puName)) {
			updateStatus();
			overwriteTemplate(_puTreeNode);
		}
	}
	
	private void updateStatus() {
		// The node recomputes its own status property, which the next render then shows.
		_puTreeNode.updateProcessingUnitStatus();
	}
	
	/**
	 * Produces "name - hostName/hostAddress" for a known manager and the localized not-available
	 * text when it is null.
	 */
	private void updateManagingGsm(WebGSM gsm) {
		StringBuilder stringBuilder = new StringBuilder();
		
		if (gsm != null) {
			stringBuilder.append(gsm.getName());
			stringBuilder.append(" - ");
			stringBuilder.append(gsm.getMachine().getHostName());
			stringBuilder.append("/");
			stringBuilder.append(gsm.getMachine().getHostAddress());
		} else {
			stringBuilder.append(I18N.CONSTANTS.notAvailableLowCase()); 
		}
		
		_puTreeNode.set("managingGsm", stringBuilder.toString());
	}
	
	private void updatePlannedInstances(int plannedNumOfInstances) {
		_puTreeNode.set("plannedInstances", plannedNumOfInstances);
	}
	
	private void updateRunningInstances() {
		// The count is the length of the unit's instance array at call time; for example, three
		// instances give 3.
		_puTreeNode.set("runningInstances", _puTreeNode.getProcessingUnit().getInstances().length);
	}
}
