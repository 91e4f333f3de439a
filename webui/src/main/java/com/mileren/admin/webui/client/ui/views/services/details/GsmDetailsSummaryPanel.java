/*
 * Adds a manager REST URL row to the inherited service template and renders that row as a link
 * that opens in a new browser window, while the other rows keep the plain key/value form.
 */
package com.mileren.admin.webui.client.ui.views.services.details;

import com.extjs.gxt.ui.client.core.XTemplate;
import com.mileren.admin.webui.client.ui.i18n.I18N;

import java.util.Map;

public class GsmDetailsSummaryPanel extends HostsDetailsSummaryPanel {

    @Override
    protected void builAdditionalServiceTemplate(Map<String, String> map) {
        map.put(I18N.CONSTANTS.managerRestUrl(), "restUrl");
    }
    
    @Override
    protected XTemplate buildDictionaryTemplate(Map<String, String> labelsToPlaceholders) {
        StringBuffer sb = new StringBuffer("<table style=\"padding-left:28px;padding-top:26px;\">");
        for (Map.Entry<String, String> entry : labelsToPlaceholders.entrySet()) {
            // The URL row is recognized by comparing label text, so this key must equal the one
            // put into the map by builAdditionalServiceTemplate.
            if (entry.getKey().equals(I18N.CONSTANTS.managerRestUrl())) {
                addRowWithUrl(sb, entry);
            }
            else {
                addRegularRow(sb, entry);
            }
        }
        sb.append("</table>");
        return XTemplate.create(sb.toString());
    }

    /**
     * The placeholder is written twice, once as the href and once as the link text, so a restUrl
     * entry yields {restUrl} in both places.
     */
    private void addRowWithUrl(StringBuffer sb, Map.Entry<String, String> entry) {
        sb.append("<tr>")
        .append("<td class=\"").append("gs-dictionary-key").append("\">").append(entry.getKey()).append("</td>")
        .append("<td class=\"").append("gs-dictionary-value").append("\">")
        .append("<a href=\"{").append(entry.getValue()).append("}\"")
        .append(" target=\"_blank\" ")
        .append(">{")
        .append(entry.getValue())
        .append("}</a>")
        .append("</td>")
        .append("</tr>");
    }
}
