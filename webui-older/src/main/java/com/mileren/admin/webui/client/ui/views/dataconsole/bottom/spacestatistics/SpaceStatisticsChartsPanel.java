/*
 * Pairs the throughput line charts and the operations bar chart under a small start/stop toolbar,
 * each chart taking half of the height. setObject turns a selected processing unit or processing
 * unit instance into a space or space instance and hands it to both child panels. clear, start,
 * stop and visibility changes are forwarded to both children as well. The children are created in
 * onRender, so every forwarding method needs the panel to be rendered first.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.spacestatistics;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.BoxLayout;
import com.extjs.gxt.ui.client.widget.layout.HBoxLayout;
import com.extjs.gxt.ui.client.widget.layout.HBoxLayoutData;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.google.gwt.user.client.Element;

public class SpaceStatisticsChartsPanel extends LayoutContainer implements GSBasicComponentActions {

    private SpaceTpLineChartsPanel _spaceTpLineChartsPanel;
    private SpaceStatisticsBarChartPanel _spaceStatisticsBarChartPanel;
    private Object _curObject;

    @Override
    protected void onRender(Element target, int index) {
        super.onRender(target, index);
        setLayout(new BorderLayout());

        LayoutContainer toolbar = createButtonsContainer();
        LayoutContainer splitPaneContainer = new LayoutContainer(new RowLayout(Style.Orientation.VERTICAL));

        // The toolbar gets a fixed 21-pixel north region; the chart column fills the rest.
        add(toolbar, new BorderLayoutData(Style.LayoutRegion.NORTH, 21));
        add(splitPaneContainer, new BorderLayoutData(Style.LayoutRegion.CENTER));

        _spaceTpLineChartsPanel = new SpaceTpLineChartsPanel();
        _spaceStatisticsBarChartPanel = new SpaceStatisticsBarChartPanel();

        // RowData(1, 0.5): full width and half of the height for each chart.
        splitPaneContainer.add(_spaceTpLineChartsPanel, new RowData(1, 0.5));
        splitPaneContainer.add(_spaceStatisticsBarChartPanel, new RowData(1, 0.5));
    }

    private LayoutContainer createButtonsContainer() {
        final com.extjs.gxt.ui.client.widget.button.Button stopButton = new com.extjs.gxt.ui.client.widget.button.Button(I18N.CONSTANTS.stopChartRefreshText());
        final Button startButton = new Button(I18N.CONSTANTS.startChartRefreshText());

        stopButton.addStyleName("gs-inner-tabs-toggler-first");
        stopButton.addStyleName("gs-inner-tabs-toggler");
        stopButton.addStyleName("gs-inner-tabs-toggler-last");

        startButton.addStyleName("gs-inner-tabs-toggler-first");
        startButton.addStyleName("gs-inner-tabs-toggler");
        startButton.addStyleName("gs-inner-tabs-toggler-last");

        // Start begins disabled and each click swaps the two buttons, so only one of them is
        // enabled at a time.
        startButton.setEnabled(false);

        LayoutContainer togglerTabPanelContainer = new LayoutContainer();
        togglerTabPanelContainer.setBorders(false);
        togglerTabPanelContainer.addStyleName("gs-white-background");
        HBoxLayout layout = new HBoxLayout();
        layout.setHBoxLayoutAlign(HBoxLayout.HBoxLayoutAlign.MIDDLE);
        layout.setPack(BoxLayout.BoxLayoutPack.CENTER);
        togglerTabPanelContainer.setLayout(layout);


        // The right margin of 7 leaves a gap between the start and stop buttons.
        HBoxLayoutData startButtonLayoutData = new HBoxLayoutData(new Margins(3, 7, 0, 0));
        HBoxLayoutData stopButtonLayoutData = new HBoxLayoutData(new Margins(3, 0, 0, 0));
        togglerTabPanelContainer.add(startButton, startButtonLayoutData);
        togglerTabPanelContainer.add(stopButton, stopButtonLayoutData);

        startButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce) {
                // The button states flip before the charts re-register.
                startButton.setEnabled(false);
                stopButton.setEnabled(true);
                startCharts();

            }
        });
        stopButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce) {
                stopButton.setEnabled(false);
                startButton.setEnabled(true);
                stopCharts();
            }
        });

        return togglerTabPanelContainer;
    }


    /*
        when not interested in refresh
    */

    protected void stopCharts() {
        _spaceStatisticsBarChartPanel.stop();
        _spaceTpLineChartsPanel.stop();
    }

    /*
        when interested again in refresh
    */

    protected void startCharts() {
        _spaceStatisticsBarChartPanel.start();
        _spaceTpLineChartsPanel.start();
    }


    public void clear() {
        // Resetting the current object lets the next setObject with the same object apply it again
        // instead of being skipped as a repeat.
        _curObject = null;
        _spaceStatisticsBarChartPanel.clear();
        _spaceTpLineChartsPanel.clear();
    }

    public void setObject(Object object) {
        // Selecting the object already shown is ignored, so the charts keep their listeners and
        // data. Any other object, even one of an unhandled type, replaces _curObject, but only the
        // two processing unit types change the charts.
        if (_curObject == null || !_curObject.equals(object)) {
            _curObject = object;
            if (object instanceof WebProcessingUnit) {
                // A processing unit is shown through its space's aggregated statistics.
                setSpace(((WebProcessingUnit) object).getSpace());
            } else if (object instanceof WebProcessingUnitInstance) {
                WebProcessingUnitInstance processingUnitInstance = (WebProcessingUnitInstance) object;
                // An instance is shown through its own space instance; the child panels filter
                // events for it from the owning space.
                setSpaceInstance(processingUnitInstance.getSpaceInstance());
            }
        }
    }

    /**
     * Does nothing; the charts update from listener events.
     */
    public void refresh() {
    }

    @Override
    public GSBasicMediator getMediator() {
        return null;
    }

    private void setSpace(WebSpace space) {
        _spaceStatisticsBarChartPanel.setSpace(space);
        _spaceTpLineChartsPanel.setSpace(space);
    }

    private void setSpaceInstance(WebSpaceInstance spaceInstance) {
        _spaceStatisticsBarChartPanel.setSpaceInstance(spaceInstance);
        _spaceTpLineChartsPanel.setSpaceInstance(spaceInstance);

    }

    /**
     * The same visibility is passed to both children, and each redraws on becoming visible.
     */
    public void visibilityOnScreenChanged(boolean visibleOnScreen) {
        _spaceStatisticsBarChartPanel.visibilityOnScreenChanged(visibleOnScreen);
        _spaceTpLineChartsPanel.visibilityOnScreenChanged(visibleOnScreen);
    }

    public void disable() {

    }

    public void enable() {

    }
}
