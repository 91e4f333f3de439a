/*
 * Builds the space statistics view: a strip with start and stop toggle buttons above a column
 * holding a throughput line chart and a statistics bar chart, each taking half the height. Each
 * action on the panel fans out to both charts. The buttons start or stop both charts, and
 * setObject resolves a processing unit to its space, or a processing unit instance to its space
 * instance, and passes it on. Clear and visibility changes are forwarded to both charts as well.
 * The chart fields are created in onRender, so the forwarding methods need the panel to have been
 * rendered first.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics.spacestatistics;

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

    /**
     * Last object passed to setObject, compared by equals so the same object is not sent to the
     * charts again; clear sets it back to null.
     */
    private Object _curObject;


    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);
        // BorderLayout puts the 21-pixel-high button strip in the north region and lets the charts
        // container fill the remaining center area.
        setLayout(new BorderLayout());

        //region create buttons
        LayoutContainer buttonsContainer = createButtonsContainer();
        //endregion create buttons

        //region create chart container
        LayoutContainer chartsContainer = new LayoutContainer(new RowLayout(Style.Orientation.VERTICAL));
        //endregion create chart container

        add(buttonsContainer, new BorderLayoutData(Style.LayoutRegion.NORTH, 21));
        add(chartsContainer, new BorderLayoutData(Style.LayoutRegion.CENTER));

        //region create charts items

        _spaceStatisticsBarChartPanel = new SpaceStatisticsBarChartPanel();
        _spaceTpLineChartsPanel = new SpaceTpLineChartsPanel();

        //endregion create charts items

        //region add charts items

        chartsContainer.add(_spaceTpLineChartsPanel, new RowData(1, 0.5));
        chartsContainer.add(_spaceStatisticsBarChartPanel, new RowData(1, 0.5));

        //endregion
    }

    private LayoutContainer createButtonsContainer() {

        //region create toggle buttons

        final Button stopButton = new Button(I18N.CONSTANTS.stopChartRefreshText());
        final Button startButton = new Button(I18N.CONSTANTS.startChartRefreshText());

        // Both buttons get the same three toggler styles, so they look alike and differ only in
        // label and enabled state.
        stopButton.addStyleName("gs-inner-tabs-toggler-first");
        stopButton.addStyleName("gs-inner-tabs-toggler");
        stopButton.addStyleName("gs-inner-tabs-toggler-last");

        startButton.addStyleName("gs-inner-tabs-toggler-first");
        startButton.addStyleName("gs-inner-tabs-toggler");
        startButton.addStyleName("gs-inner-tabs-toggler-last");

        // The buttons begin in the refreshing state, with start disabled and stop enabled; the
        // listeners below keep exactly one of the two enabled.
        startButton.setEnabled(false);

        //endregion create toggle buttons

        //region create buttons container

        final LayoutContainer buttonsContainer = new LayoutContainer();
        buttonsContainer.setBorders(false);
        buttonsContainer.addStyleName("gs-white-background");
        HBoxLayout layout = new HBoxLayout();
        layout.setHBoxLayoutAlign(HBoxLayout.HBoxLayoutAlign.MIDDLE);
        layout.setPack(BoxLayout.BoxLayoutPack.CENTER);
        buttonsContainer.setLayout(layout);

        // Start is added first, with a 7-pixel right margin separating it from stop; both get a
        // 3-pixel top margin inside the 21-pixel strip.
        HBoxLayoutData startButtonLayoutData = new HBoxLayoutData(new Margins(3, 7, 0, 0));
        HBoxLayoutData stopButtonLayoutData = new HBoxLayoutData(new Margins(3, 0, 0, 0));
        buttonsContainer.add(startButton, startButtonLayoutData);
        buttonsContainer.add(stopButton, stopButtonLayoutData);

        //endregion create buttons container

        //region buttons listeners

        startButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce) {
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

        //endregion buttons listeners

        return buttonsContainer;
    }

    protected void stopCharts() {
        _spaceStatisticsBarChartPanel.stop();
        _spaceTpLineChartsPanel.stop();
    }

    protected void startCharts() {
        _spaceStatisticsBarChartPanel.start();
        _spaceTpLineChartsPanel.start();
    }

    @Override
    public void clear() {
        _curObject = null;
        _spaceStatisticsBarChartPanel.clear();
        _spaceTpLineChartsPanel.clear();
    }

    @Override
    public void setObject(Object object) {
        // The object is re-applied only when it differs by equals, and on the first call or after
        // clear any object is accepted. An object of neither handled type, null included, is still
        // stored but leaves the charts' current data sources unchanged.
        if (_curObject == null || !_curObject.equals(object)) {
            _curObject = object;

            //region  set charts server data sources

            if (object instanceof WebProcessingUnit) {
                // A processing unit maps to its whole space, so the charts show space-wide
                // statistics, while an instance maps to its single space instance.
                setSpace(((WebProcessingUnit) object).getSpace());
            } else if (object instanceof WebProcessingUnitInstance) {
                WebProcessingUnitInstance processingUnitInstance = ((WebProcessingUnitInstance) object);
                setSpaceInstance(processingUnitInstance.getSpaceInstance());
            }

            //endregion set charts server data sources

        }
    }

    @Override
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
     * Called by SpaceStatisticsInternalMediator whenever its on-screen flag is set, so both charts
     * get the same visibility.
     */
    public void visibilityOnScreenChanged(boolean visibleOnScreen) {
        _spaceStatisticsBarChartPanel.visibilityOnScreenChanged(visibleOnScreen);
        _spaceTpLineChartsPanel.visibilityOnScreenChanged(visibleOnScreen);
    }

    @Override
    public void disable() {
    }

    @Override
    public void enable() {
    }

}
