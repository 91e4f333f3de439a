/*
 * Shows a space's configuration as titled sections laid out in a row or a column: general, memory
 * management, network and environment, and an optional blob store section. The constructor fixes
 * the grid sizing and the size fractions for both section layouts according to the orientation.
 * onRender builds the section panels and adds them without the blob store section, and the
 * mediator then calls initConfiguration with each reply. That method rebuilds the layout only when
 * the blob store section must appear or vanish, and then fills the grids.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.MainHeadingPanelStyles;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.ViewPanelStyles;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration.grids.BlobStoreConfigurationGrid;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration.grids.GeneralConfigurationGrid;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration.grids.MemoryManagementConfigurationGrid;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration.grids.NetworkAndEnvironmentConfigurationGrid;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.ConfigurationViewPanel;
import com.mileren.admin.webui.shared.dataconsole.SpaceConfigDTO;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Widget;

public class ConfigurationPanel extends LayoutContainer implements ConfigurationConstants, GSBasicComponentActions {

	private final GeneralConfigurationGrid _generalConfigurationGrid;
	private final MemoryManagementConfigurationGrid _memMemoryManagementConfigurationGrid;
	private final NetworkAndEnvironmentConfigurationGrid _networkAndEnvironmentConfigurationGrid;
	private final BlobStoreConfigurationGrid _blobStoreConfigurationGrid;

	private ViewPanel _blobStoreConfViewPanel;
	private ViewPanel _generalConfViewPanel;
	private ViewPanel _memoryManagementConfViewPanel;
	private ViewPanel _networkAndEnvironmentConfViewPanel;

	private ConfigurationMediator _mediator;
	private boolean _displayBlobStoreSection;

	private RowData layoutDataBSDisplayedGeneral;
	private RowData layoutDataBSDisplayedMemory;
	private RowData layoutDataBSDisplayedNetwork;
	private RowData layoutDataBSDisplayedBlobStore;
	private RowData layoutDataBSHiddenGeneral;
	private RowData layoutDataBSHiddenMemory;
	private RowData layoutDataBSHiddenNetwork;
	private Style.Orientation _orientation;

	private final ViewPanelStyles _groupTitleStyle;

	public ConfigurationPanel() {
		this(Style.Orientation.HORIZONTAL, MainHeadingPanelStyles.getInstance());
	}

	public ConfigurationPanel(final Style.Orientation orientation, final ViewPanelStyles groupTitleStyle) {
		_orientation = orientation;
		_groupTitleStyle = groupTitleStyle;
		// Horizontally, widths are fractions of the row: with the blob store shown,
		// 0.20+0.22+0.33+0.25 = 1.0, and with it hidden, 0.31+0.31+0.38 = 1.0. Only the last panel
		// in each layout has no right margin.
		if (orientation == Style.Orientation.HORIZONTAL) {
			final boolean applyNewGridStyle = false;
			this._generalConfigurationGrid = new GeneralConfigurationGrid(120, 170, applyNewGridStyle);
			this._memMemoryManagementConfigurationGrid = new MemoryManagementConfigurationGrid(200, 90, applyNewGridStyle);
			this._networkAndEnvironmentConfigurationGrid = new NetworkAndEnvironmentConfigurationGrid(85, 205, applyNewGridStyle);
			this._blobStoreConfigurationGrid = new BlobStoreConfigurationGrid(130, 160, applyNewGridStyle);
			Margins rightMargin = new Margins(0, 6, 0, 0);
			layoutDataBSDisplayedGeneral = new RowData(0.20, 1.0, rightMargin);
			layoutDataBSDisplayedMemory = new RowData(0.22, 1.0, rightMargin);
			layoutDataBSDisplayedNetwork = new RowData(0.33, 1.0, rightMargin);
			layoutDataBSDisplayedBlobStore = new RowData(0.25, 1.0);
			layoutDataBSHiddenGeneral = new RowData(0.31, 1.0, rightMargin);
			layoutDataBSHiddenMemory = new RowData(0.31, 1.0);
			layoutDataBSHiddenNetwork = new RowData(0.38, 1.0, rightMargin);
		} else {
			// Vertically, each section spans the full width and gets a fraction of the height,
			// with a bottom margin on most sections.
			final boolean applyNewGridStyle = true;
			this._generalConfigurationGrid = new GeneralConfigurationGrid("gs-dictionary-key", "gs-dictionary-value", applyNewGridStyle);
			this._memMemoryManagementConfigurationGrid = new MemoryManagementConfigurationGrid("gs-dictionary-key", "gs-dictionary-value", applyNewGridStyle);
			this._networkAndEnvironmentConfigurationGrid = new NetworkAndEnvironmentConfigurationGrid("gs-dictionary-key", "gs-dictionary-value", applyNewGridStyle);
			this._blobStoreConfigurationGrid = new BlobStoreConfigurationGrid("gs-dictionary-key", "gs-dictionary-value", applyNewGridStyle);
			Margins bottomMargin = new Margins(0, 0, 6, 0);
			layoutDataBSDisplayedGeneral = new RowData(1.0, 0.20, bottomMargin);
			layoutDataBSDisplayedMemory = new RowData(1.0, 0.24, bottomMargin);
			layoutDataBSDisplayedNetwork = new RowData(1.0, 0.20);
			layoutDataBSDisplayedBlobStore = new RowData(1.0, 0.25, bottomMargin);
			layoutDataBSHiddenGeneral = new RowData(1.0, 0.28, bottomMargin);
			layoutDataBSHiddenMemory = new RowData(1.0, 0.48, bottomMargin);
			layoutDataBSHiddenNetwork = new RowData(1.0, 0.24);
		}
	}

	@Override
	protected void onRender(Element target, int index) {
		super.onRender(target, index);

		addStyleName("gs-app-background");
		addStyleName("gs-menu-space-configuration-panel");
		// The layout direction follows the orientation given to the constructor, so the RowData
		// fractions set there apply along that axis.
		final RowLayout rowLayout = new RowLayout(_orientation);
		setLayout(rowLayout);

		_generalConfViewPanel = new ConfigurationViewPanel(I18N.CONSTANTS.confGeneral(), _groupTitleStyle);
		_memoryManagementConfViewPanel = new ConfigurationViewPanel(I18N.CONSTANTS.confMemoryManagement(), _groupTitleStyle);
		_networkAndEnvironmentConfViewPanel = new ConfigurationViewPanel(I18N.CONSTANTS.confNetworkAndEnvironment(), _groupTitleStyle);
		_blobStoreConfViewPanel = new ConfigurationViewPanel(I18N.CONSTANTS.confBlobStore(), _groupTitleStyle);

		_generalConfViewPanel.add((Widget) _generalConfigurationGrid);
		_memoryManagementConfViewPanel.add((Widget) _memMemoryManagementConfigurationGrid);
		_networkAndEnvironmentConfViewPanel.add((Widget) _networkAndEnvironmentConfigurationGrid);
		_blobStoreConfViewPanel.add((Widget) _blobStoreConfigurationGrid);

		// Starting with the blob store section hidden means initConfiguration rebuilds the layout
		// when the first reply has eviction policy 3.
		_displayBlobStoreSection = false;
		addAllPanels(_displayBlobStoreSection);
	}

	/**
	 * Adds the section panels in display order with the layout data for the chosen variant. In the
	 * hidden variant, network and environment sits between general and memory management.
	 */
	private void addAllPanels(final boolean isBlobStoreDisplayed) {
		if (isBlobStoreDisplayed) {
			add(_generalConfViewPanel, layoutDataBSDisplayedGeneral);
			add(_memoryManagementConfViewPanel, layoutDataBSDisplayedMemory);
			add(_networkAndEnvironmentConfViewPanel, layoutDataBSDisplayedNetwork);
			add(_blobStoreConfViewPanel, layoutDataBSDisplayedBlobStore);
		} else {
			add(_generalConfViewPanel, layoutDataBSHiddenGeneral);
			add(_networkAndEnvironmentConfViewPanel, layoutDataBSHiddenNetwork);
			add(_memoryManagementConfViewPanel, layoutDataBSHiddenMemory);

		}
	}

	public void setMediator(final ConfigurationMediator mediator) {
		_mediator = mediator;
	}

	/**
	 * Selection goes through the mediator, which pushes data via initConfiguration, so this method
	 * and refresh do nothing here.
	 */
	public void setObject(final Object object) {
	}

	public void refresh() {
	}

	/**
	 * Clears all four grids, including the blob store grid even when its section is not displayed.
	 */
	public void clear() {
		_generalConfigurationGrid.clear();
		_memMemoryManagementConfigurationGrid.clear();
		_networkAndEnvironmentConfigurationGrid.clear();
		_blobStoreConfigurationGrid.clear();
	}

	public GSBasicMediator getMediator() {
		return _mediator;
	}

	/**
	 * Precondition: setMediator has been called, since the mediator is read for the instance flag,
	 * and the section panels from onRender exist for a relayout. Example: if policy 0 follows
	 * policy 3, the flag flips, all panels are removed, and the three-panel layout is added and
	 * laid out again.
	 */
	public void initConfiguration(final SpaceConfigDTO spaceConfigDTO) {
		int evictionPolicy = spaceConfigDTO.getMemoryManagementConfigDTO().getEvictionPolicy();
		getEvictionPolicyName(evictionPolicy);
		// eviction policy 3 is the blob store
		boolean displayBlobStoreSection = evictionPolicy == 3;

		// Comparing with the current flag avoids removing and re-adding the panels on every reply
		// with the same policy.
		if (displayBlobStoreSection != _displayBlobStoreSection) {
			removeAll();
			addAllPanels(displayBlobStoreSection);
			layout(true);
			_displayBlobStoreSection = displayBlobStoreSection;
		}

		_generalConfigurationGrid.init(spaceConfigDTO.getGeneralConfigDTO());
		_memMemoryManagementConfigurationGrid.init(spaceConfigDTO.getMemoryManagementConfigDTO());
		// The boolean tells the network and blob store grids whether a single space instance, not
		// a whole space, is shown.
		_networkAndEnvironmentConfigurationGrid.init(spaceConfigDTO.getNetworkAndEnvironmentConfigDTO(), _mediator.getSpaceInstance() != null);

		// The blob store grid is refreshed only while its section is shown, so it may keep older
		// data while hidden.
		if (displayBlobStoreSection) {
			_blobStoreConfigurationGrid.init(spaceConfigDTO.getBlobStoreProperties(), (_mediator.getSpaceInstance() != null));
		}
	}

	/**
	 * Maps the numeric eviction policy to a display name: 0 gives "LRU", 3 gives "Blob Store", and
	 * any value outside 0 to 3 gives an empty string, never null.
	 */
	public static String getEvictionPolicyName(int evictionPolicy) {
		String retValue = null;
		switch (evictionPolicy) {
		case 0:
			retValue = "LRU";
			break;
		case 1:
			retValue = "All In Cache";
			break;
		case 2:
			retValue = "Custom";
			break;
		case 3:
			retValue = "Blob Store";
			break;
		default:
			retValue = "";
		}
		return retValue;
	}
}
