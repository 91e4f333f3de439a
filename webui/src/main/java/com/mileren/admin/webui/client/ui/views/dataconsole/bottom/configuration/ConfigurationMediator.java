/*
 * Turns a selected processing unit, space or space instance into a configuration request and hands
 * the reply to the panel. setObject picks the target space or space instance. Each setter records
 * its target as the current selection and nulls the other one. The asynchronous callback fills the
 * panel only if that same object is still selected, so late replies for an earlier selection are
 * dropped. The panel reads getSpaceInstance back to tell whether it shows one instance or a whole
 * space.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.configuration;

import com.mileren.admin.webui.client.AdminService;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.shared.dataconsole.SpaceConfigDTO;
import com.google.gwt.user.client.rpc.AsyncCallback;

public class ConfigurationMediator implements GSBasicMediator {

	private Object _curObject;
	private WebSpace _curSpace;
	private WebSpaceInstance _curSpaceInstance;
	private ConfigurationPanel _configurationPanel;

	public ConfigurationMediator(final ConfigurationPanel configurationPanel) {

		_configurationPanel = configurationPanel;

	}

	/**
	 * A null object clears the state and the panel, and an object equal to the current one is
	 * ignored. A type outside the four handled ones becomes the current object but leaves the
	 * previous space and the panel content in place.
	 */
	public void setObject(final Object object) {

		if (object == null) {
			_curObject = null;
			_curSpace = null;
			_curSpaceInstance = null;

			_configurationPanel.clear();
		}

		if (_curObject == null || !_curObject.equals(object)) {

			_curObject = object;

			if (object instanceof WebProcessingUnit) {
				setSpace(((WebProcessingUnit)object).getSpace());

			} else if (object instanceof WebSpace) {
				setSpace((WebSpace)object);

			} else if (object instanceof WebProcessingUnitInstance) {
				setSpaceInstance(((WebProcessingUnitInstance)object).getSpaceInstance());

			} else if (object instanceof WebSpaceInstance) {
				setSpaceInstance((WebSpaceInstance)object);
			}
		}
	}

	private void setSpace(final WebSpace space) {

		_curSpace = space;
		// Nulling the instance makes the callbacks of a pending instance request fail their
		// identity check, and it tells the panel that a whole space is shown.
		_curSpaceInstance = null;

		AdminService.App.getInstance().getSpaceConfiguration(space.getUid(), new AsyncCallback<SpaceConfigDTO>(){

			// A failure is printed, and the panel is cleared if this space is still the selected one.
			public void onFailure(final Throwable throwable) {
				throwable.printStackTrace();
				if (_curSpace == space) {
					_configurationPanel.clear();
				}
			}

			public void onSuccess(final SpaceConfigDTO spaceConfigDTO) {
				if (_curSpace == space) {
					initConfiguration(spaceConfigDTO);
				}
			}

		});
	}

	private void setSpaceInstance(final WebSpaceInstance spaceInstance) {

		_curSpaceInstance = spaceInstance;
		_curSpace = null;

		AdminService.App.getInstance().getSpaceInstanceConfiguration(spaceInstance.getSpace().getUid(), spaceInstance.getUid(), new AsyncCallback<SpaceConfigDTO>(){

			public void onFailure(final Throwable throwable) {
				throwable.printStackTrace();
				if (_curSpaceInstance == spaceInstance) {
					_configurationPanel.clear();
				}
			}

			public void onSuccess(final SpaceConfigDTO spaceConfigDTO) {
				if (_curSpaceInstance == spaceInstance) {
					initConfiguration(spaceConfigDTO);
				}
			}

		});
	}

	private void initConfiguration(final SpaceConfigDTO spaceConfigDTO) {
		_configurationPanel.initConfiguration(spaceConfigDTO);
	}

	WebSpace getSpace() {
		return _curSpace;
	}

	WebSpaceInstance getSpaceInstance() {
		return _curSpaceInstance;
	}
}
