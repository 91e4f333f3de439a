/*
 * Polls installation command-line output every two seconds and hands it to the progress panel, but
 * only while the panel reports itself visible and an InstallationDetails entry exists in the GXT
 * Registry under "installation.progress.details". The constructor starts a repeating GWT Timer,
 * and no reference to it is kept here. Each tick checks those two conditions and then issues the
 * REST call. A successful reply updates the panel's text and heading, while a failed call masks
 * the panel with an error and clears it.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.cli;

import com.extjs.gxt.ui.client.Registry;
import com.mileren.admin.webui.client.rest.RestImpl;
import com.mileren.admin.webui.client.rest.dto.CliOutputRestResponse;
import com.mileren.admin.webui.client.rest.err.RestClientException;
import com.mileren.admin.webui.client.rest.util.RestCallback;
import com.mileren.admin.webui.client.ui.utils.registry.dto.InstallationDetails;
import com.google.gwt.user.client.Timer;

/**
 * 
 * Mediator for the installation progress panel
 *
 */
public class InstallationProgressMediator {

	private static final int CLI_OUTPUT_REFRESH_INTERVAL_MILLIS = 2000;

	private final InstallationProgressPanel installationProgressPanel;

	public InstallationProgressMediator(InstallationProgressPanel installationProgressPanel) {
		this.installationProgressPanel = installationProgressPanel;

		new Timer() {

			@Override
			public void run() {

				if (installationProgressPanel.isVisibleOnScreen()) {

					// When no installation has been stored under this key, the tick does nothing,
					// so the panel keeps whatever it last showed.
					InstallationDetails installationDetails = Registry.get("installation.progress.details");
					if (installationDetails != null) {

						callGetInstallOutput(installationDetails);
					}
				}
			}
		}.scheduleRepeating(CLI_OUTPUT_REFRESH_INTERVAL_MILLIS);
	}

	public void callGetInstallOutput(final InstallationDetails installationDetails) {

		RestImpl.get().getInstallOutput(installationDetails.getUniqueInstallId(), new RestCallback<CliOutputRestResponse>() {

			@Override
			public void onSuccess(CliOutputRestResponse cliOutputRestResponse) {

				installationProgressPanel.update(cliOutputRestResponse.rawOutput(), installationDetails.getRecipePath());
			}

			@Override
			public void onFailure(RestClientException e) {

				installationProgressPanel.clear(/*error*/true);
			}
		});
	}

}
