/*
 * Shows four network and environment settings (home directory, host name, RMI registry port and
 * JMX service URL) as rows of a key/value configuration grid. Every constructor ends in the
 * private init, either directly or through this(...). That init creates one row model per setting
 * with an empty value, binds the store to the grid and adds the rows once. The public init(DTO,
 * boolean) later writes values into those same row objects and has the store refresh them, so the
 * four row fields are the state the two methods share.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration.grids;

import com.extjs.gxt.ui.client.store.ListStore;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.stores.GSListStore;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration.ConfigurationModelData;
import com.mileren.admin.webui.shared.dataconsole.configurations.NetworkAndEnvironmentConfigDTO;

import java.util.ArrayList;
import java.util.List;

public class NetworkAndEnvironmentConfigurationGrid
        extends ConfigurationGrid {

    /**
     * Bound to this grid in init and never replaced, so later refreshes update the existing rows
     * in place rather than re-adding them.
     */
    private ListStore<ConfigurationModelData> _listStore;

    /**
     * Kept as fields so the public init can set values on the rows already in the store instead of
     * rebuilding it.
     */
    private ConfigurationModelData _homeDirectoryModelData;
    private ConfigurationModelData _hostNameModelData;
    private ConfigurationModelData _rmiRegistryPortModelData;
    private ConfigurationModelData _jmxServiceUrlModelData;

    public NetworkAndEnvironmentConfigurationGrid(String keyStyleName, String valueStyleName, boolean applyNewGridStyle) {
        // Uses fixed key and value column widths of 40 and 60.
        this(40, 60, keyStyleName, valueStyleName, applyNewGridStyle);
    }

    public NetworkAndEnvironmentConfigurationGrid(int keyColumnWidth, int valueColumnWidth, boolean applyNewGridStyle) {
        super("gs-config-network-and-environment", keyColumnWidth, valueColumnWidth, applyNewGridStyle);
        init();
    }

    public NetworkAndEnvironmentConfigurationGrid(int keyColumnWidth, int valueColumnWidth, String keyStyleName, String valueStyleName, boolean applyNewGridStyle) {
        super("gs-config-network-and-environment", keyColumnWidth, valueColumnWidth, keyStyleName, valueStyleName, applyNewGridStyle);
        init();
    }

    private void init() {
        _listStore = new GSListStore<ConfigurationModelData>(this, MainNavigationView.DATA_CONSOLE);

        // Each row starts with an empty value, which stays shown until the public init supplies
        // one.
        _homeDirectoryModelData = new ConfigurationModelData("homeDirectory", I18N.CONSTANTS.confHomeDirectory(), "", I18N.CONSTANTS.confHomeDirectoryTooltip(), null);
        _hostNameModelData = new ConfigurationModelData("hostName", I18N.CONSTANTS.confHostName(), "", I18N.CONSTANTS.confHostNameTooltip(), null);
        _rmiRegistryPortModelData = new ConfigurationModelData("rmiRegistryPort", I18N.CONSTANTS.confRmiRegistryPort(), "", I18N.CONSTANTS.confRmiRegistryPortTooltip(), null);
        _jmxServiceUrlModelData = new ConfigurationModelData("jmxServiceUrl", I18N.CONSTANTS.confJmxServiceUrl(), "", I18N.CONSTANTS.confJmxServiceUrlTooltip(), null);

        setStore(_listStore);

        // The order of the adds below fixes the order of the rows in the grid.
        List<ConfigurationModelData> stateModelDataList = new ArrayList<ConfigurationModelData>(5);
        stateModelDataList.add(_homeDirectoryModelData);
        stateModelDataList.add(_hostNameModelData);
        stateModelDataList.add(_rmiRegistryPortModelData);
        stateModelDataList.add(_jmxServiceUrlModelData);

        _listStore.add(stateModelDataList);
    }

    public void init(NetworkAndEnvironmentConfigDTO networkAndEnvironmentConfigDTO, boolean isSpaceInstanceSelected) {
        // When no space instance is selected, every row shows the lowercase not-available text and
        // the DTO is never read, because a ternary evaluates only the chosen branch; the DTO may
        // then be null.
        _homeDirectoryModelData.setValue(isSpaceInstanceSelected ? networkAndEnvironmentConfigDTO.getHomeDirectory() : I18N.CONSTANTS.notAvailableLowCase());
        _hostNameModelData.setValue(isSpaceInstanceSelected ? networkAndEnvironmentConfigDTO.getHostName() : I18N.CONSTANTS.notAvailableLowCase());
        _rmiRegistryPortModelData.setValue(isSpaceInstanceSelected ? networkAndEnvironmentConfigDTO.getRmiRegistryPort() : I18N.CONSTANTS.notAvailableLowCase());
        _jmxServiceUrlModelData.setValue(isSpaceInstanceSelected ? networkAndEnvironmentConfigDTO.getJmxServiceUrl() : I18N.CONSTANTS.notAvailableLowCase());

        // The values were changed on the row objects directly, so each row is passed to update to
        // make the store notice the change, and commitChanges then commits the pending record
        // changes.
        _listStore.update(_homeDirectoryModelData);
        _listStore.update(_hostNameModelData);
        _listStore.update(_rmiRegistryPortModelData);
        _listStore.update(_jmxServiceUrlModelData);

        _listStore.commitChanges();
    }
}
