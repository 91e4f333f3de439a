/*
 * Shows a header label with the selected node's name above an HTML block filled from one of three
 * XTemplates, chosen by node type. All templates are built once in the constructor. Each is a
 * two-column table generated from a map of localized labels to placeholder names, and XTemplate
 * fills it from the model's JavaScript object on refresh. Subclasses can add service rows through
 * builAdditionalServiceTemplate and change row rendering by overriding buildDictionaryTemplate.
 */
package com.mileren.admin.webui.client.ui.views.services.details;

import com.extjs.gxt.ui.client.core.XTemplate;
import com.extjs.gxt.ui.client.util.Util;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.treenodes.BasicTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.HostTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.ServiceTreeNode;
import com.mileren.admin.webui.shared.Constants;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;

import java.util.HashMap;
import java.util.Map;

public class HostsDetailsSummaryPanel extends LayoutContainer
                                            implements Constants {
    
    /**
     * Target element that each refresh overwrites with the rendered template output.
     */
    private HTML templateHtml;

    private XTemplate emptyTemplate;
    private XTemplate hostSummaryTemplate;
    private XTemplate serviceSummaryTemplate;
    
    private Label _serviceNameLabel = new Label();
    
    public HostsDetailsSummaryPanel() {
        super();
        
        FlowPanel headerPanel = new FlowPanel();
        headerPanel.setWidth("100%");
        headerPanel.addStyleName("gs-side-menu-panel-header");
        headerPanel.add(_serviceNameLabel);
        add(headerPanel);
        
        templateHtml = new HTML();
        // Runs inside the constructor, so subclass overrides of the template hooks run before the
        // subclass's own fields are initialized. The shown override uses no instance fields.
        initTemplates();
        add(templateHtml);
        
        applyStyles();
    }
    
    private void applyStyles() {
        _serviceNameLabel.addStyleName("gs-config-panel-header");
    }

    private void initTemplates() {
        emptyTemplate = XTemplate.create("");
        hostSummaryTemplate = buildHostTemplate();
        serviceSummaryTemplate = buildServiceTemplate();
    }
    
    private XTemplate buildHostTemplate() {
        // HashMap iteration order is undefined, so rows are not rendered in the order of these put
        // calls.
        Map<String, String> map = new HashMap<String, String>();
        map.put(I18N.CONSTANTS.hostsSummaryLabelIpAddress(), "ipAddress");
        map.put(I18N.CONSTANTS.hostsSummaryLabelProcessorArchitecture(), "processorArchitecture");
        map.put(I18N.CONSTANTS.hostsSummaryLabelNumberOfProcessors(), "numberOfProcessors");
        map.put(I18N.CONSTANTS.hostsSummaryLabelOperatingSystem(), "operatingSystem");
        map.put(I18N.CONSTANTS.hostsSummaryLabelPhysicalMemory(), "physicalMemory");
        return buildDictionaryTemplate(map);
    }
    
    private XTemplate buildServiceTemplate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put(I18N.CONSTANTS.hostsSummaryLabelJvmVersion(), "jvmVersion");
        map.put(I18N.CONSTANTS.hostsSummaryLabelZones(), "zones");
        map.put(I18N.CONSTANTS.hostsSummaryLabelProcessId(), "pid");
        map.put(I18N.CONSTANTS.hostsSummaryLabelJmxUrl(), "jmxUrl");
        // Subclasses may add further entries here.
        builAdditionalServiceTemplate(map);
        return buildDictionaryTemplate(map);
    }
    
    protected void builAdditionalServiceTemplate(Map<String, String> map) {}

    protected XTemplate buildDictionaryTemplate(Map<String, String> labelsToPlaceholders) {
        StringBuffer sb = new StringBuffer("<table style=\"padding-left:28px;padding-top:26px;\">");
        for (Map.Entry<String, String> entry : labelsToPlaceholders.entrySet()) {
            addRegularRow(sb, entry);
        }
        sb.append("</table>");
        return XTemplate.create(sb.toString());
    }

    /**
     * The label becomes the key cell and the value becomes a brace placeholder. For example, the
     * entry (process-id label, "pid") produces a value cell {pid}, which XTemplate fills from the
     * model's pid property.
     */
    protected void addRegularRow(StringBuffer sb, Map.Entry<String, String> entry) {
        sb.append("<tr>")
        .append("<td class=\"").append("gs-dictionary-key").append("\">").append(entry.getKey()).append("</td>")
        .append("<td class=\"").append("gs-dictionary-value").append("\">{").append(entry.getValue()).append("}</td>")
        .append("</tr>");
    }
    
    /**
     * A null model clears only the table and leaves the previous name in the header. Other node
     * types update the name but clear the table.
     */
    public void refresh(BasicTreeNode model) {
        if (model == null) {
            clearTemplate();
            return;
        }
        String name = model.getName();
        _serviceNameLabel.setText(name);
        // Exposes the model's properties as a JavaScript object so the template placeholders can
        // resolve against them.
        JavaScriptObject jsObjectRef = Util.getJsObject(model);
        if (model instanceof HostTreeNode) {
            overwriteTemplate(hostSummaryTemplate, jsObjectRef);
        } else if (model instanceof ServiceTreeNode) {
            overwriteTemplate(serviceSummaryTemplate, jsObjectRef);
        } else {
            clearTemplate();
        }
    }
    
    private void clearTemplate() {
        // Applying the empty template to a fresh empty object leaves the element with no content.
        overwriteTemplate(emptyTemplate, JavaScriptObject.createObject());
    }

    private void overwriteTemplate(XTemplate template, JavaScriptObject jsoRef) {
        template.overwrite(templateHtml.getElement(), jsoRef);
    }

}
