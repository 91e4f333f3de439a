/*
 * Top-level viewport in a border layout: header and toolbar in the north, MainNavigation in the
 * center, and the status panel in the south. setWebAdmin must be called before render, because
 * onRender passes _webAdmin to every child it creates. A native preview handler republishes each
 * click in the page as a GSMouseClickEvent on the event bus. selectTitleButton lets MainNavigation
 * drive the header's title buttons.
 */
package com.mileren.admin.webui.client.ui.views;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.Viewport;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.mileren.admin.webui.client.Gs_webui;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.events.events.GSMouseClickEvent;
import com.mileren.admin.webui.client.ui.views.status.StatusInfoPanel;
import com.mileren.admin.webui.shared.Constants;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.ToggleButton;

public class MainView extends Viewport implements Constants {
    /**
     * Injected through setWebAdmin and not through the constructor; it stays null if the setter is
     * not called before rendering.
     */
    private WebAdmin _webAdmin;
    private Gs_webui _webui;

    private HeaderPanel _appHeader;
    private HeaderToolBar _headerToolBar;
    private MainNavigation _mainNav;
    private StatusInfoPanel _statusInfoPanel;

    public MainView(Gs_webui webui) {
        _webui = webui;
    }

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);

        Window.setTitle(I18N.DYNAMIC_CONSTANTS.appTitle());

        // The navigation is created first because the header and the toolbar both take it as a
        // constructor argument.
        _mainNav = new MainNavigation(_webui, _webAdmin, this);
        _appHeader = new HeaderPanel(_webui, _webAdmin, _mainNav);
        _headerToolBar = new HeaderToolBar(_webui, _webAdmin, _mainNav);
        _statusInfoPanel = new StatusInfoPanel(_webAdmin);

        setLayout(new BorderLayout());
        
        FlowPanel northPanel = new FlowPanel();
        northPanel.addStyleName("gs-north-panel");

        FlowPanel appHeaderPanel = new FlowPanel();
        appHeaderPanel.add(_appHeader);
        appHeaderPanel.addStyleName("gs-app-header-panel");
        
        FlowPanel headerToolBarPanel = new FlowPanel();
        headerToolBarPanel.add(_headerToolBar);
        headerToolBarPanel.addStyleName("gs-header-toolbar-panel");
        
        northPanel.add(appHeaderPanel);
        northPanel.add(headerToolBarPanel);
        
        // The north region is 82 pixels high and the south region 42.
        add(northPanel, new BorderLayoutData(Style.LayoutRegion.NORTH, 82));
        add(_mainNav, new BorderLayoutData(Style.LayoutRegion.CENTER));
        add(_statusInfoPanel, new BorderLayoutData(Style.LayoutRegion.SOUTH, 42));
        
        // Preview handlers see every native event before it is dispatched, so clicks are published
        // wherever they land.
        Event.addNativePreviewHandler(new Event.NativePreviewHandler() {

            @Override
            public void onPreviewNativeEvent(Event.NativePreviewEvent event) {
                final int eventType = event.getTypeInt();
                // Only ONCLICK is forwarded; all other event types pass through untouched.
                switch (eventType) {
                case Event.ONCLICK:
                    NativeEvent nativeEvent = event.getNativeEvent();
                    EventsUtils.EVENT_BUS.fireEvent(new GSMouseClickEvent(nativeEvent));
                    break;
                }
            }
        });
    }

    public void setWebAdmin(WebAdmin webAdmin) {
        _webAdmin = webAdmin;
    }

    public WebAdmin getWebAdmin() {
        return _webAdmin;
    }

    /**
     * Called from MainNavigation.selectDataGrid to mark the data console's button in the header.
     */
    public void selectTitleButton(ToggleButton titleButton, String tabId) {
        _appHeader.selectTitleButton(titleButton, tabId, true);
    }
}
