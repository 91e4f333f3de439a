/*
 * Takes selection changes over template grid items and shows the chosen template's query in the
 * editor. When the editor is not attached yet, a single attach handler holds the text and sets it
 * once the editor attaches.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localview.templates;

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

/**
 * Shows the selected template's query text in properties mode.
 */
public class TemplatePropertiesPanel extends LayoutContainer implements
		Listener<SelectionChangedEvent<TemplateGridModel>> {
	
	private final RunModePanel _editor = new RunModePanel(Mode.PROPERTIES, Style.WhiteSpace.PRE,"gs-runmode-panel");
	
	/**
	 * Registration of the attach handler still waiting to set text, or null when none is pending.
	 * At most one is kept, so only the latest selection reaches the editor.
	 */
	private HandlerRegistration _pendingAttach;
	
	public TemplatePropertiesPanel() {
		setLayout(new FitLayout());
		add(_editor, new FitData(4));
	}
	
	@Override
	public void handleEvent(SelectionChangedEvent<TemplateGridModel> event) {
		
		TemplateGridModel selectedItem = event.getSelectedItem();
		String text = null;
		// An empty selection clears the editor.
		if (selectedItem == null) {
			text = "";
		}
		else {
			text = selectedItem.getQuery();
		}
		
		// The editor can only take a value once it is attached.
		final String finalTxt = text;
		if (_editor.isAttached()) {
			_editor.setValue(text);
		}
		else {
			// Dropping the earlier handler means that if two rows are selected before attach, only
			// the second row's query is shown.
			if (_pendingAttach != null) {
				_pendingAttach.removeHandler();
			}
			_pendingAttach = _editor.addAttachHandler(new AttachEvent.Handler() {

				@Override
				public void onAttachOrDetach(AttachEvent event) {
					if (event.isAttached()) {
						// The handler removes itself on its first attach, so a later detach and
						// re-attach does not restore stale text.
						if (_pendingAttach != null) {
							_pendingAttach.removeHandler();
							_pendingAttach = null;
						}
						_editor.setValue(finalTxt);
					}
				}
			});
		}
		
	}

}
