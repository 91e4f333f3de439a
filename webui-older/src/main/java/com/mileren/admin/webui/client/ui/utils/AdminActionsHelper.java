/*
 * Static helpers for processing-unit actions started from the UI: finding the processing units to
 * act on, and sending undeploy and restart requests to the admin service asynchronously. A restart
 * is first confirmed in a message box, and the service call is made only inside the confirmation
 * listener. Failures of either call show an alert box; successes are only printed to standard
 * output.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.application.WebApplication;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnits;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.google.gwt.user.client.rpc.AsyncCallback;

public class AdminActionsHelper {

    /**
     * A null application name selects every processing unit the admin holds. A name with no
     * matching application returns null rather than an empty collection.
     */
    public static WebProcessingUnits getAplicationProcessingUnits(WebAdmin webAdmin, String applicationName) {
        WebProcessingUnits processingUnits = null;

		if (applicationName != null) {
			WebApplication application = webAdmin.getApplications().getApplication(applicationName);
			if (application != null) {
				processingUnits = application.getProcessingUnits();
			}
		} else {
			processingUnits = webAdmin.getProcessingUnits();
		}

		return processingUnits;
    }


	/**
	 * The call is fire-and-forget. A failure is shown to the user in an alert.
	 */
	public static void undeployProcessingUnitAsync(final WebAdmin webAdmin, final String puName) {
		webAdmin.getAdminService().undeploy(puName, new AsyncCallback<Void>() {
			public void onSuccess(Void result) {
				System.out.println("Undeploy succeded");
			}
			public void onFailure(Throwable caught) {
				MessageBox.alert("Undeploy Failed", "Failed to undeploy <B>" + puName + "</B>: " + caught.getMessage(), null);
			}
		});
	}


	public static void restartProcessingUnitInstance(final WebAdmin webAdmin,
                        final WebProcessingUnitInstance processingUnitInstance,
                        boolean useSimpleName) {

		// The chosen name appears only in the prompt; the request itself identifies the instance
		// and its container by UID.
		String puInstanceName = useSimpleName
											? processingUnitInstance.getInstanceSimpleName()
											: processingUnitInstance.getInstanceName();
		Listener<MessageBoxEvent> l = new Listener<MessageBoxEvent>() {
			public void handleEvent(MessageBoxEvent ce) {
				Button btn = ce.getButtonClicked();

				// The reply is matched on the button text, ignoring case; any other button closes
				// the dialog and no request is sent.
				if (btn.getText().equalsIgnoreCase("yes")) {
					// These UIDs are read when the user confirms, not when the dialog opens.
					final String puInstanceUid = processingUnitInstance.getUid();
					final WebGSC gridServiceContainer = processingUnitInstance.getGridServiceContainer();
					final String gscUid = gridServiceContainer.getUid();

					webAdmin.getAdminService().restartProcessingUnitInstance(webAdmin.getClientid(), gscUid, puInstanceUid,
							new AsyncCallback<Void>() {
										public void onSuccess(Void result) {
											System.out.println("Restart succeded");
										}
										public void onFailure(Throwable caught) {
											// The failure alert names the instance by UID, not by
											// the name shown in the prompt.
											MessageBox.alert("Restart Failed", "Failed to restart <B>" + puInstanceUid + "</B>: " + caught.getMessage(), null);
										}
					});
				}
			}
		};

		// Returns at once; any restart happens later from the listener.
		MessageBox.confirm("Restart Confirmation",
						   "Are you sure you want to restart <B><FONT color=\"blue\">" + puInstanceName + "</FONT></B> " + I18N.DYNAMIC_CONSTANTS.serviceInstanceName().toLowerCase() + "?", l);
	}
}
