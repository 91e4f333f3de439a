/*
 * Shows a text template in a modal window, with a properties-mode run-mode editor filling the
 * centre and a centred OK button underneath that hides the window. Callers pass the text to
 * showTemplate. If the editor is attached, the text is written straight into it; otherwise it is
 * deferred to an attach handler. Either way the window is then shown. The window's contents are
 * built in onRender, so the editor only becomes attached once the window has been rendered.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.templates;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.CenterLayout;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.codemirror_gwt.client.ext.RunModePanel;
import com.mileren.codemirror_gwt.client.util.Mode;
import com.mileren.codemirror_gwt.client.util.Style;
import com.google.gwt.event.logical.shared.AttachEvent;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Widget;

public class EventContainerTemplateDialog extends Window {

    private static final int WIDTH = 470;
    private static final int HEIGHT = 220;

    /**
     * A single editor is reused across calls, and each showTemplate call replaces its whole value
     * rather than appending to it.
     */
    private final RunModePanel _editor = new RunModePanel(Mode.PROPERTIES, Style.WhiteSpace.PRE, "gs-runmode-panel");

    /**
     * Holds the attach handler that is still waiting to apply its text, or null when none is
     * pending. The handler checks this before removing itself.
     */
    private HandlerRegistration _attachRegistration;

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);
        setBodyBorder(false);
        setHeadingHtml(I18N.CONSTANTS.templateTitle());
        setWidth(WIDTH);
        setHeight(HEIGHT);
        setLayout(new BorderLayout());
        // The editor in CENTER gets all the space left over after the 35-pixel south strip, so
        // within the 470 by 220 window it takes most of the height.
        add(_editor,new BorderLayoutData(com.extjs.gxt.ui.client.Style.LayoutRegion.CENTER));
        setModal(true);

        Button okButton = new Button(I18N.CONSTANTS.okButton());
        okButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce) {
                // Only hides the window. The editor keeps its text until the next showTemplate
                // call overwrites it.
                hide();
            }
        });
        okButton.setSize(50, 25);

        LayoutContainer closeButtonContainer = new LayoutContainer(new CenterLayout());
        // The south strip is 35 pixels tall and the button is 25, and CenterLayout places the
        // button in the middle of the strip both ways.
        add(closeButtonContainer, new BorderLayoutData(com.extjs.gxt.ui.client.Style.LayoutRegion.SOUTH, 35));
        closeButtonContainer.add((Widget) okButton);
    }

    /**
     * Before the first show() the window is not rendered and the editor is not attached, so the
     * value waits for an attach handler. A pending handler is replaced by a later call, and it is
     * removed once it has applied its text.
     */
    public void showTemplate(final String spaceQueryDetails) {
        if (_editor.isAttached()) {
            _editor.setValue(spaceQueryDetails);
        } else {
            if (_attachRegistration != null) {
                _attachRegistration.removeHandler();
            }
            _attachRegistration = _editor.addAttachHandler(new AttachEvent.Handler() {
                @Override
                public void onAttachOrDetach(AttachEvent event) {
                    // The handler also fires on detach. Only an attach applies the text, so a
                    // detach leaves the handler registered and still waiting.
                    if (event.isAttached()) {
                        _editor.setValue(spaceQueryDetails);
                        if (_attachRegistration != null) {
                            _attachRegistration.removeHandler();
                            _attachRegistration = null;
                        }
                    }
                }
            });
        }
        // Called last so that the handler is already registered when show renders the window and
        // attaches the editor.
        show();
    }
}
