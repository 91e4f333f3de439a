/*
 * Shows the service details of the processing unit instance picked in the topology view as a
 * grouped two-column name/value grid. onRender builds the store, columns and grouping view, then
 * subscribes to instance selection events on the shared event bus. Each selection event clears the
 * store and refills it with one row per attribute of each of the instance's service details. Rows
 * are grouped by service type description plus details id, and the group header shows that type,
 * the id and the row count.
 */
package com.mileren.admin.webui.client.ui.views.topology.detailspanel;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridGroupRenderer;
import com.extjs.gxt.ui.client.widget.grid.GroupColumnData;
import com.extjs.gxt.ui.client.widget.grid.GroupingView;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.service.WebServiceDetails;
import com.mileren.admin.webui.client.admin.utils.ServiceDetailsType;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.GSURLGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.stores.GSGroupingStore;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.topology.events.PuInstanceSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.topology.events.PuInstanceSelectionChangeEventHandler;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DPServiceDetailsGridPanel extends LayoutContainer implements GSBasicComponentActions, PuInstanceSelectionChangeEventHandler {

    /**
     * Created in onRender, so it is null until the panel is rendered; clearGrid guards for that
     * case.
     */
    private GSGroupingStore<ServiceDetailWrapper> _store;

    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);

        // Grouping on group_name, which setProcessingUnitInstance builds as description plus id,
        // gives one collapsible group per service-details object.
        _store = new GSGroupingStore<ServiceDetailWrapper>(this, MainNavigationView.TOPOLOGY);
        _store.groupBy("group_name");

        ColumnConfig nameColumn =
            new ColumnConfig(ServiceDetailWrapper.NAME, I18N.CONSTANTS.serviceDetailsGridColHeaderName(), 20);
        ColumnConfig valueColumn =
            new ColumnConfig(ServiceDetailWrapper.VALUE, I18N.CONSTANTS.serviceDetailsGridColHeaderValue(), 20);

        nameColumn.setRenderer(new GSBasicGridCellRenderer("gs-text-content-2"));
        valueColumn.setRenderer(new GSURLGridCellRenderer(true));

        List<ColumnConfig> config = new ArrayList<ColumnConfig>();

        config.add(nameColumn);
        config.add(valueColumn);

        ColumnModel cm = new ColumnModel(config);

        GroupingView view = new GroupingView();
        // The grouping key is not a column here anyway, and the group header already carries the
        // type and id.
        view.setShowGroupedColumn(false);
        view.setForceFit(true);

        view.setGroupRenderer(new GridGroupRenderer() {

            public String render(GroupColumnData data) {
                // Chooses the singular label only for a group of exactly one row, so three rows
                // render as "(3 items)".
                String l = data.models.size() == 1 ? I18N.CONSTANTS.item() : I18N.CONSTANTS.items();
                // Every row in a group shares the same type description and details id, so the
                // first model is enough to label the whole group.
                ServiceDetailWrapper serviceDetailWrapper = (ServiceDetailWrapper)data.models.get(0);
                String id = serviceDetailWrapper.getServiceDetailsId();
                String serviceTypeDecr = serviceDetailWrapper.getServiceType();
                StringBuilder strBuilder = new StringBuilder();

                // For type "T" and id "7" with two rows the header reads T, then 7 in bold, then
                // "(2 items)", all inside the outer span.
                strBuilder.append("<SPAN class='gs-text-menu-1'>");
                strBuilder.append(serviceTypeDecr);
                strBuilder.append(" ");
                strBuilder.append("<SPAN class='gs-text-11-bold-style'>");
                strBuilder.append(id);
                strBuilder.append("</SPAN>");
                strBuilder.append(" (");
                strBuilder.append(data.models.size());
                strBuilder.append(" ");
                strBuilder.append(l);
                strBuilder.append(")");
                strBuilder.append("</SPAN>");

                return strBuilder.toString();
            }
        });

        Grid<ServiceDetailWrapper> grid = new Grid<ServiceDetailWrapper>(_store, cm);

        grid.setView(view);
        grid.setBorders(true);
        // Group headers already name each block of rows, so column headers are hidden.
        grid.setHideHeaders(true);
        grid.addStyleName("gs-border-1");

        // Passing false turns text selection back on, so names and values can be copied from the
        // grid.
        grid.disableTextSelection(false);

        setLayout(new FitLayout());
        add(grid);

        // Registered only after _store exists, because the selection handler adds to the store
        // without a null check.
        EventsUtils.EVENT_BUS.addHandler(PuInstanceSelectionChangeEvent.TYPE, this);
    }

    /**
     * Flattens one attribute of one service-details object into a grid row; type and id are copied
     * onto every row so the group renderer can read them.
     */
    private static class ServiceDetailWrapper extends BaseModel {

        protected static final String NAME = "name";
        protected static final String VALUE = "value";
        protected static final String SERVICE_DETAILS_ID = "id";
        protected static final String SERVICE_TYPE = "service_type";
        protected static final String GROUP_NAME = "group_name";

        public ServiceDetailWrapper(String name, String value, String serviceType,
                String serviceDetailsId, String groupName) {
            set(SERVICE_DETAILS_ID, serviceDetailsId);
            set(NAME, name);
            set(VALUE, value);
            set(SERVICE_TYPE, serviceType);
            set(GROUP_NAME, groupName);
        }

        public String getServiceDetailsId() {
            return get(SERVICE_DETAILS_ID);
        }

        public String getServiceType() {
            return get(SERVICE_TYPE);
        }
    }

    public void setObject(Object object) {
    }

    public void refresh() {
    }

    public void clear() {
    }

    /**
     * Before onRender runs there is no store, so a selection event or clear at that point is
     * ignored.
     */
    private void clearGrid() {
        if (_store != null) {
            _store.removeAll();
        }
    }

    /**
     * Replaces the whole grid content: the store is emptied first, and a null instance leaves it
     * empty.
     */
    private void setProcessingUnitInstance(WebProcessingUnitInstance processingUnitInstance) {
        clearGrid();

        if (processingUnitInstance != null) {
            WebServiceDetails[] serviceDetilsArray = processingUnitInstance.getServiceDetails();
            List<ServiceDetailWrapper> wrappersList = new ArrayList<ServiceDetailWrapper>();

            for (WebServiceDetails serviceDetails : serviceDetilsArray) {
                String serviceTypeStr = serviceDetails.getServiceType();
                // Enum valueOf throws IllegalArgumentException when the type string matches no
                // constant name, which aborts the rest of this rebuild.
                ServiceDetailsType serviceDetailsType = ServiceDetailsType.valueOf(serviceTypeStr);
                String serviceSubType = serviceDetails.getServiceSubType();
                String serviceDetailsId = serviceDetails.getId();
                Map<String, Object> attributes = serviceDetails.getAttributes();
                // Computed once per service-details object and reused for every attribute row,
                // both as displayed type and as the prefix of the group key.
                String serviceTypeDescr =
                    Helper.getServiceDetailsTypeDescription(serviceDetailsType, serviceSubType, attributes);
                Set<Map.Entry<String, Object>> entrySet = attributes.entrySet();

                for (Iterator<Map.Entry<String, Object>> iterator = entrySet.iterator(); iterator.hasNext();) {
                    Map.Entry<String, Object> entry = iterator.next();
                    Object value = entry.getValue();
                    // Null attribute values are shown as empty text rather than the string "null".
                    String propValue = value == null ? "" : value.toString();

                    // The group key is description and id joined with no separator, e.g. "T" and
                    // "7" give "T7", so two objects with the same type and id would share a group.
                    wrappersList.add(new ServiceDetailWrapper(entry.getKey(), propValue,
                        serviceTypeDescr, serviceDetailsId, serviceTypeDescr + serviceDetailsId));
                }
            }

            // All rows are added in one call after the loops, so the grid is filled once per
            // selection.
            _store.add(wrappersList);
        }

        if (_store.getCount() == 0) {
            _store.removeAll();
        }
    }

    /**
     * Handler for the bus subscription made in onRender; each event fully replaces what the grid
     * shows.
     */
    public void puInstanceSelected(PuInstanceSelectionChangeEvent event) {
        setProcessingUnitInstance(event.getPuInstance());
    }

    public GSBasicMediator getMediator() {
        // no need
        return null;
    }
}
