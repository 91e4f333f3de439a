/*
 * Shows the query text of the selected template row in a code panel in properties mode that fills
 * the container. Grid selection events arrive through handleEvent. If the editor is not yet
 * attached, the text is held by an attach handler and applied once attachment happens.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localview.templates;

import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.FitData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.codemirror_gwt.client.ext.RunModePanel;
import com.mileren.codemirror_gwt.client.util.Mode;
import com.mileren.codemirror_gwt.client.util.Style;
import com.google.gwt.event.logical.shared.AttachEvent;
import com.google.gwt.event.shared.HandlerRegistration;

public class TemplatePropertiesPanel extends LayoutContainer implements Listener<SelectionChangedEvent<TemplateGridModel>>{

    private final RunModePanel _editor;

    private HandlerRegistration _attachReg;

    public TemplatePropertiesPanel(){
        _editor = new RunModePanel(Mode.PROPERTIES, Style.WhiteSpace.PRE, "gs-runmode-panel");
        setLayout(new FitLayout());
        add(_editor, new FitData(4));
    }

    /**
     * A cleared selection empties the editor rather than keeping the previous query.
     */
    public void handleEvent(SelectionChangedEvent<TemplateGridModel> event) {
        final TemplateGridModel selectedItem = event.getSelectedItem();
        String text = null;
        if (selectedItem == null){
            text = "";
        }else{
            text = selectedItem.getQuery();
        }
        // The anonymous handler below needs a final copy of the text.
        final String finalTxt = text;
        // Drops a handler still waiting from an earlier selection, so stale text cannot overwrite
        // this one when the editor attaches.
        if (_attachReg != null){
            _attachReg.removeHandler();
            _attachReg = null;
        }
        if (_editor.isAttached()){
            _editor.setValue(text);
        }else{
            // Defers setValue until the editor is attached. The handler stays registered until the
            // next selection event removes it.
            _attachReg = _editor.addAttachHandler(new AttachEvent.Handler() {
                public void onAttachOrDetach(AttachEvent event) {
                    if (event.isAttached()){
                        _editor.setValue(finalTxt);
                    }
                }
            });

        }
    }

}
