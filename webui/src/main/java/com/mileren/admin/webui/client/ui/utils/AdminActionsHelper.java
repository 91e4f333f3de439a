/*
 * Static helpers that run admin operations on processing units, their instances and space
 * instances through asynchronous GWT RPC services, then report the outcome in the UI. Each
 * operation sends one request and handles the reply in an AsyncCallback. Failures go to an alert,
 * a result dialog or a progress dialog that the caller passes in. On success, quiesce and
 * unquiesce update the unit's token and quiesce details, refresh its tree node icon and fire a
 * QuiesceStateChangedEvent on the shared event bus, in that order. Restart asks for confirmation
 * first and sends its request only after the user confirms.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.mileren.admin.webui.client.AdminService;
import com.mileren.admin.webui.client.AdminSpaceDemoteService;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.application.WebApplication;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnits;
import com.mileren.admin.webui.client.admin.quiesce.WebQuiesceDetails;
import com.mileren.admin.webui.client.admin.quiesce.WebQuiesceState;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.treenodes.PUTreeNode;
import com.mileren.admin.webui.client.ui.utils.events.events.QuiesceStateChangedEvent;
import com.mileren.admin.webui.client.ui.views.DemoteProgressDialog;
import com.mileren.admin.webui.client.ui.views.QuiesceProgressDialog;
import com.mileren.admin.webui.client.ui.views.UnquiesceFailedResultDialog;
import com.mileren.admin.webui.client.ui.views.processingunits.ProcessingUnitsTreePanel;
import com.mileren.admin.webui.shared.demote.DemoteResultDTO;
import com.mileren.admin.webui.shared.quiesce.QuiesceResultDTO;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Arrays;

public class AdminActionsHelper {

    /**
     * Uses the named application's units when a name is given, and the admin's full set when the
     * name is null. Returns null when a name is given but no application has it, so callers must
     * handle a null result.
     */
    public static WebProcessingUnits getAplicationProcessingUnits(WebAdmin webAdmin, String applicationName) {
        WebProcessingUnits processingUnits = null;
        //select an application if needed
        if (applicationName != null) {

            final WebApplication application = webAdmin.getApplications().getApplication(applicationName);
            if (application != null) {
                processingUnits = application.getProcessingUnits();
            }
        } else {
            processingUnits = webAdmin.getProcessingUnits();

        }
        return processingUnits;
    }

    /**
     * Sends the request and returns at once. Success is only logged to the console; failure prints
     * the stack trace and shows an alert naming the unit.
     */
    public static void undeployProcessingUnitAsync(final String puName) {
        AdminService.App.getInstance().undeploy(puName, new AsyncCallback<Void>() {
            public void onSuccess(Void result) {
                System.out.println("Undeploy succeeded");
            }

            public void onFailure(Throwable caught) {
                caught.printStackTrace();
                MessageBox.alert("Undeploy Failed", "Undeploy of " + puName + " failed: " + caught.getMessage(), null);
            }
        });
    }

    /**
     * Sends the unquiesce request with an empty description; the reply is an array of failure
     * messages.
     */
    public static void unquiesceProcessingUnitAsync(final WebProcessingUnit processingUnit, final ProcessingUnitsTreePanel processingUnitsTreePanel, final PUTreeNode puTreeNode) {
        final String puName = processingUnit.getName();
        AdminService.App.getInstance().unquiesce(puName, "", new AsyncCallback<String[]>() {
            public void onSuccess(String[] failedMsgs) {
                // Any non-null array, even an empty one, is treated as a refusal and shown in a
                // dialog; only null counts as success.
                if (failedMsgs != null) {
                    System.out.println("Unquiesce failed due:" + Arrays.toString(failedMsgs));
                    final UnquiesceFailedResultDialog dialog = new UnquiesceFailedResultDialog();
                    dialog.displayQuiesceFailedMessage(failedMsgs);
                    dialog.show();

                } else {
                    System.out.println("Unquiesce succeeded");
                    // The token and details are reset before the icon refresh and the event, so
                    // the state goes back to UNQUIESCED with an empty description first.
                    processingUnit.setQuiesceToken(null);

                    WebQuiesceDetails quiesceDetails = new WebQuiesceDetails("", WebQuiesceState.UNQUIESCED);
                    processingUnit.setQuiesceDetails(quiesceDetails);
                    //refresh pu node icon
                    processingUnitsTreePanel.updatePuQuiesceState(puTreeNode);
                    // Notifies other handlers on the shared bus that this unit's quiesce state
                    // changed.
                    EventsUtils.EVENT_BUS.fireEvent(new QuiesceStateChangedEvent(processingUnit));
                }
            }

            // Call failures reuse the same dialog, wrapping the exception message as a one-entry
            // array.
            public void onFailure(Throwable caught) {
                caught.printStackTrace();
                final UnquiesceFailedResultDialog dialog = new UnquiesceFailedResultDialog();
                dialog.displayQuiesceFailedMessage(new String[]{caught.getMessage()});
                dialog.show();
            }
        });
    }

    /**
     * Sends the quiesce request with the user's description. Every reply path ends in one of the
     * progress dialog's stop-progress calls.
     */
    public static void quiesceProcessingUnitAsync(final WebProcessingUnit processingUnit, final String description, final ProcessingUnitsTreePanel processingUnitsTreePanel, final PUTreeNode puTreeNode, final QuiesceProgressDialog quiesceProgressDialog) {
        final String puName = processingUnit.getName();
        AdminService.App.getInstance().quiesce(puName, description, new AsyncCallback<QuiesceResultDTO>() {

            public void onSuccess(QuiesceResultDTO quiesceResult) {

                String[] failedMessages = quiesceResult.getFailedMessages();
                if (failedMessages != null) {
                    System.out.println("Quiesce failed due:" + Arrays.toString(failedMessages));
                    quiesceProgressDialog.displayQuiesceFailedMessageAndStopProgress(failedMessages);

                } else {
                    // With no failure messages, the unit is marked QUIESCED and the token is
                    // stored even when isSucceeded is false; the flag only changes what the dialog
                    // displays.
                    boolean succeeded = quiesceResult.isSucceeded();
                    String token = quiesceResult.getToken();
                    System.out.println("Quiesce succeeded:" + succeeded);

                    quiesceProgressDialog.displayQuiesceResultAndStopProgress(succeeded, token);
                    processingUnit.setQuiesceToken(token);

                    // The user's description is kept in the unit's quiesce details.
                    WebQuiesceDetails quiesceDetails = new WebQuiesceDetails(description, WebQuiesceState.QUIESCED);
                    processingUnit.setQuiesceDetails(quiesceDetails);
                    //refresh pu node icon
                    processingUnitsTreePanel.updatePuQuiesceState(puTreeNode);
                    EventsUtils.EVENT_BUS.fireEvent(new QuiesceStateChangedEvent(processingUnit));

                }
            }


            public void onFailure(Throwable caught) {
                caught.printStackTrace();
                quiesceProgressDialog.displayQuiesceFailedMessageAndStopProgress(new String[]{caught.getMessage()});
            }
        });
    }


    /**
     * useSimpleName picks which instance name the confirmation text shows. The restart request is
     * sent from the listener only after the user answers.
     */
    public static void restartProcessingUnitInstance(final WebAdmin webAdmin, final WebProcessingUnitInstance processingUnitInstance, boolean useSimpleName) {
        String puInstanceName = useSimpleName ? processingUnitInstance.getInstanceSimpleName() : processingUnitInstance.getInstanceName();

        Listener<MessageBoxEvent> listener = new Listener<MessageBoxEvent>() {
            public void handleEvent(MessageBoxEvent ce) {
                Button btn = ce.getButtonClicked();
                // The clicked button's text is compared with "yes" ignoring case; any other button
                // does nothing.
                if (btn.getHtml().equalsIgnoreCase("yes")) {

                    // The uids are read when the user confirms, not when the box is built.
                    final String puInstanceUid = processingUnitInstance.getUid();
                    final WebGSC gridServiceContainer = processingUnitInstance.getGridServiceContainer();
                    final String gscUid = gridServiceContainer.getUid();

                    // The request names the container and the instance by uid, together with the
                    // admin's client id.
                    AdminService.App.getInstance().restartProcessingUnitInstance(webAdmin.getClientId(), gscUid, puInstanceUid, new AsyncCallback<Void>() {
                        public void onSuccess(Void result) {
                            System.out.println("Restart succeded");

                        }

                        public void onFailure(Throwable caught) {
                            caught.printStackTrace();
                            MessageBox.alert("Restart Failed", "Restart failed: " + caught.getMessage(), null);
                        }
                    });
                }
            }
        };
        // confirm returns at once and the listener runs later. The instance name is shown in bold
        // blue HTML, followed by the localized service-instance term in lower case.
        MessageBox.confirm("Restart Confirmation", "Are you sure you want to restart <B><FONT color=\"blue\">" + puInstanceName +
                "</FONT></B> " + I18N.DYNAMIC_CONSTANTS.serviceInstanceName().toLowerCase() + "?", listener);
    }

    /**
     * Sends a demote request for the instance within its space, with the given timeout, and
     * reports the outcome through the caller's progress dialog.
     */
    public static void demoteSpaceInstanceAsync(final long clientId, final WebSpaceInstance spaceInstance, int timeoutInSeconds, final DemoteProgressDialog demoteProgressDialog) {

        final String spaceInstanceUid = spaceInstance.getUid();
        final String spaceUid = spaceInstance.getSpace().getUid();

        AdminSpaceDemoteService.App.getInstance().demoteSpaceInstance(clientId, spaceUid, spaceInstanceUid, timeoutInSeconds, new AsyncCallback<DemoteResultDTO>() {

            public void onFailure(Throwable throwable) {
                // Failures are logged through ConsoleJS and shown as a single-message array.
                ConsoleJS.log("---onFailure=" + throwable.toString());
                demoteProgressDialog.displayDemoteFailedMessageAndStopProgress(new String[]{throwable.getMessage()});
            }

            public void onSuccess(DemoteResultDTO demoteResult) {
                // A result that did not succeed updates the dialog only when it carries failure
                // messages.
                if (demoteResult.isSucceeded()) {
                    demoteProgressDialog.displayDemoteSucceedResultAndStopProgress();
                } else {
                    String[] failedMessages = demoteResult.getFailedMessages();
                    if (failedMessages != null) {
                        demoteProgressDialog.displayDemoteFailedMessageAndStopProgress(failedMessages);
                    }
                }


            }
        });
    }
}
