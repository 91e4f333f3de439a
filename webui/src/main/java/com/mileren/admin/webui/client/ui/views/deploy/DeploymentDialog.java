/*
 * Builds an abstract two-step deployment wizard window. Step one holds a subclass-supplied name
 * section, the login and cluster fieldsets and a grid of GSMs to choose from; step two holds the
 * advanced deployment panel, and a card layout swaps between them. Next validates and advances.
 * Deploy, or Enter in a field, validates and asks the server whether the processing unit name is
 * already deployed; if it is not, the wizard buttons are locked and the subclass onDeploy takes
 * over. The subclass stores the deployed name and calls displayDeploymentProgress, which polls on
 * a timer that hiding the window stops.
 */
package com.mileren.admin.webui.client.ui.views.deploy;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.KeyboardEvents;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.event.WindowEvent;
import com.extjs.gxt.ui.client.event.WindowListener;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.util.Padding;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.ProgressBar;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormButtonBinding;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.layout.BoxLayout;
import com.extjs.gxt.ui.client.widget.layout.CardLayout;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.HBoxLayout;
import com.extjs.gxt.ui.client.widget.layout.HBoxLayoutData;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.mileren.admin.webui.client.AdminService;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.views.deploy.advanced.AdvancedDeploymentPanel;
import com.mileren.admin.webui.client.ui.views.deploy.components.ClusterInfoFieldSet;
import com.mileren.admin.webui.client.ui.views.deploy.components.GSMColumnModel;
import com.mileren.admin.webui.client.ui.views.deploy.components.GSMGrid;
import com.mileren.admin.webui.client.ui.views.deploy.components.UserLoginDetailsFieldSet;
import com.mileren.admin.webui.shared.DeploymentProgressStatus;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;

@SuppressWarnings("deprecation")
abstract public class DeploymentDialog extends Window implements DeploymentConstants {

    /**
     * Read once from WebAdmin at construction and passed to the progress, listener-removal and
     * subclass deploy service calls.
     */
    protected long _clientId;
    protected WebAdmin _webAdmin;
    protected FormData _formData;
    protected FormPanel _formPanel;
    protected ProgressBar _progressBar;

    protected Button _deployButton;

    protected Button _nextButton;
    protected Button _prevButton;
    protected Button _cancelButton;

    protected UserLoginDetailsFieldSet _userLoginDetailsFieldSet;
    protected ClusterInfoFieldSet _clusterInfoFieldSet;
    protected GSMGrid _gsmGrid;

    /**
     * Null until a subclass's deploy call succeeds. While it is null, hiding the dialog makes no
     * server call; once set, it names the unit whose progress is polled.
     */
    protected String _deployedProcessingUnitName;
    /**
     * Null before polling starts and after it is cancelled, which the null checks before each
     * cancel rely on.
     */
    private Timer _fetchDeploymentStatusTimer;
    private boolean _isSync2BackupSelectedByDefault;
    private CardLayout _cardLayout;
    private LayoutContainer _deploymentPanelStep1;
    private LayoutContainer _deploymentPanelStep2;
    /**
     * Moved by Prev and Next, and read by handleWizardButtonsState and onDeployAdvanced.
     */
    protected short _curStep = DEPLOYMENT_FIRST_STEP;
    /**
     * Kept as one final instance because the confirmation callback must remove and re-add this
     * exact listener object.
     */
    private final WindowHideListener _windowHideListener;

    protected AdvancedDeploymentPanel _advancedDeploymentPanel;
    private FormButtonBinding _formButtonBinding;

    /**
     * The GSM grid is built here, before rendering, at 522 by 80 pixels and is placed on the step
     * one form later. Escape and the close tool both hide the window, so both pass through the
     * before-hide confirmation.
     */
    public DeploymentDialog(WebAdmin webAdmin, boolean isSync2BackupSelectedByDefault) {
        super();
        _clientId = webAdmin.getClientId();

        _webAdmin = webAdmin;
        _isSync2BackupSelectedByDefault = isSync2BackupSelectedByDefault;
        _gsmGrid = new GSMGrid(_webAdmin, new GSMColumnModel(), 522, 80);
        setClosable(true);
        setOnEsc(true);
        setResizable(false);
        _windowHideListener = new WindowHideListener(this);

    }

    /**
     * The order matters. Buttons must exist before createForm binds Deploy and Next to form
     * validity, and the form must be finished before step one receives it. The advanced panel gets
     * the dialog height minus 65, which is 450 pixels at the default 515.
     */
    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);
        setBodyBorder(false);

        addStyleName("gs-deployment-dialog");

        setHeadingHtml(I18N.CONSTANTS.deploymentDialogHeading());
        setWidth(DIALOG_WIDTH);
        setHeight(getDialogHeight());

        createButtons();
        LayoutContainer buttonsPanel = createButtonPanel();

        EnterKeyListener enterKeyListener = new EnterKeyListener();
        createForm(enterKeyListener);

        _cardLayout = new CardLayout();
        LayoutContainer cardPanel = new LayoutContainer(_cardLayout);
        _deploymentPanelStep1 = new LayoutContainer();
        _deploymentPanelStep2 = new LayoutContainer();
        cardPanel.add(_deploymentPanelStep1);
        cardPanel.add(_deploymentPanelStep2);
        _cardLayout.setActiveItem(_deploymentPanelStep1);

        _advancedDeploymentPanel = new AdvancedDeploymentPanel(_webAdmin, _formData, enterKeyListener, getDialogHeight() - 65);
        _deploymentPanelStep1.add(_formPanel);
        _deploymentPanelStep2.add(_advancedDeploymentPanel);

        _progressBar = new ProgressBar();

        // The card panel takes all leftover height. The progress bar and the button row keep their
        // natural heights, and the bar is inset 11 pixels on each side.
        setLayout(new RowLayout(Style.Orientation.VERTICAL));
        add(cardPanel, new RowData(1, 1, new Margins(0)));
        add(_progressBar, new RowData(1, -1, new Margins(0, 11, 0, 11)));
        add(buttonsPanel, new RowData(1, -1, new Margins(0)));

        // Once a deployment has started, hiding the dialog deregisters the server-side instance
        // listener. The polling timer is stopped whether or not that call succeeds.
        addWindowListener(new WindowListener() {
            public void windowHide(WindowEvent we) {
                if (_deployedProcessingUnitName != null) {
                    AdminService.App.getInstance().removeProcessingUnitInstanceAddedListener(_clientId, _deployedProcessingUnitName, new AsyncCallback<Void>() {
                        public void onSuccess(Void result) {
                            if(_fetchDeploymentStatusTimer != null) {
                                _fetchDeploymentStatusTimer.cancel();
                                _fetchDeploymentStatusTimer = null;
                            }
                        }

                        public void onFailure(Throwable caught) {
                            if(_fetchDeploymentStatusTimer != null) {
                                _fetchDeploymentStatusTimer.cancel();
                                _fetchDeploymentStatusTimer = null;
                            }
                        }
                    });
                }
            }
        });
        // Runs before every hide, so leaving before a deployment has started asks for confirmation
        // first.
        addListener(Events.BeforeHide, _windowHideListener);

    }



    /**
     * Subclasses can override this to change both the window height and the advanced panel height
     * derived from it.
     */
    protected int getDialogHeight() {
        return DIALOG_HEIGHT;
    }

    private class WindowHideListener implements Listener<WindowEvent> {

        private final Window window;

        public WindowHideListener(Window window) {
            this.window = window;
        }

        /**
         * The Cancel label changes to Close only once a deployment has been handed to onDeploy.
         * Until then the hide is cancelled and a Yes/No box asks the user. On Yes, the listener is
         * removed for one hide and then re-added, so this programmatic hide does not ask again.
         * Once the label reads Close, the hide goes through unasked.
         */
        public void handleEvent(WindowEvent evt) {

            if(!_cancelButton.getHtml().equals(I18N.CONSTANTS.closeButton())) {
                Listener<MessageBoxEvent> callback = new Listener<MessageBoxEvent>(){
                        public void handleEvent(MessageBoxEvent ce) {
                            Button btn = ce.getButtonClicked();
                            if (btn != null && Dialog.YES.equals(btn.getItemId())) {
                                window.removeListener(Events.BeforeHide, _windowHideListener);
                                window.hide();
                                window.addListener(Events.BeforeHide, _windowHideListener);

                            }

                        }
                    };
                evt.setCancelled(true);
                MessageBox.confirm(
                        I18N.CONSTANTS.deploymentCloseConfirmationTitle(),
                        I18N.CONSTANTS.deploymentCloseConfirmationMessage(),
                        callback);
                        return;
            }

        }
    }

    /** Polls the deployment progress every 500 ms. */
    private void startFetchingDeploymentStatus() {
        _fetchDeploymentStatusTimer = new Timer() {
            public void run() {
                displayDeploymentProgress(false);
            }
        };
        _fetchDeploymentStatusTimer.scheduleRepeating(500);
    }

    /**
     * Polls the server for the deployed processing unit's progress. The first successful call
     * starts a 500 ms repeating timer. Later polls stop it once deployed equals planned and
     * planned is above zero. If the first call fails, the timer is started all the same.
     */
    protected void displayDeploymentProgress(final boolean isInitialCall) {
        AdminService.App.getInstance().getDeploymentProgressStatus(_clientId, _deployedProcessingUnitName, new AsyncCallback<DeploymentProgressStatus>() {

            public void onSuccess(DeploymentProgressStatus deploymentProgressStatus) {
                // These stay at -1 when the server returns no status. The two are then equal, but
                // planned is not above zero, so a non-initial poll keeps the timer running.
                int numOfDeployedInstances = -1;
                int numOfPlannedInstances  = -1;
                if(deploymentProgressStatus != null) {
                    numOfDeployedInstances = deploymentProgressStatus.getNumOfDeployedInstances();
                    numOfPlannedInstances  = deploymentProgressStatus.getNumOfPlannedInstances();

                    String progressBarText = null;
                    // For example, 3 of 4 gives 0.75 and the text "3 out of 4 instances deployed",
                    // while 4 of 4 gives 1.0 and the completed message.
                    if(numOfDeployedInstances == numOfPlannedInstances) {
                        progressBarText = "Deployment of " + numOfPlannedInstances + " instances completed successfully";
                    }
                    else {
                        progressBarText = numOfDeployedInstances + " out of " + numOfPlannedInstances + " instances deployed";
                    }

                    _progressBar.updateProgress(((float)numOfDeployedInstances)/numOfPlannedInstances, progressBarText);
                }

                // The initial call starts the timer even when the unit is already complete; a
                // later poll then stops it.
                if(isInitialCall) {
                    startFetchingDeploymentStatus();

                }
                else if(numOfDeployedInstances == numOfPlannedInstances && numOfPlannedInstances > 0 && _fetchDeploymentStatusTimer != null) {
                    _fetchDeploymentStatusTimer.cancel();
                    _fetchDeploymentStatusTimer = null;
                }

            }

            // A failed later poll changes nothing, and the timer tries again on its next run.
            public void onFailure(Throwable caught) {
                if(isInitialCall) {
                    startFetchingDeploymentStatus();
                }
            }
        });


    }

    /**
     * Subclass hooks run in this order: defineAdditionalFormProperties runs before the button
     * binding exists, then createDeploymentNameTopSection runs. The name fields therefore sit
     * above the login details, cluster info, GSM label and grid.
     */
    private void createForm(EnterKeyListener enterKeyListener) {
        // This anchor spec makes each field 7 pixels narrower than the form.
        _formData = new FormData("-7");

        _formPanel = new FormPanel();
        _formPanel.setWidth(FORM_WIDTH);
        _formPanel.setHeaderVisible(false);
        _formPanel.setLabelWidth(175);

        defineAdditionalFormProperties();

        // Checks form validity every 250 ms and enables bound buttons only while the form is
        // valid. Deploy therefore stays disabled until required fields, such as a subclass's name
        // field, are valid.
        _formButtonBinding = new FormButtonBinding(_formPanel);
        _formButtonBinding.setInterval(250);

        _formButtonBinding.addButton(_deployButton);

        createDeploymentNameTopSection(enterKeyListener);

        _userLoginDetailsFieldSet = new UserLoginDetailsFieldSet(enterKeyListener, _formData);

        _clusterInfoFieldSet = new ClusterInfoFieldSet(enterKeyListener, _formData, _isSync2BackupSelectedByDefault);

        _userLoginDetailsFieldSet.setHeight(105);
        _formPanel.add(_userLoginDetailsFieldSet);
        _formPanel.add(_clusterInfoFieldSet);

        _gsmGrid.setId("gsm_grid");
        _gsmGrid.disableTextSelection(false);

        Label label = new Label(I18N.CONSTANTS.selectDeploymentGSM());
        label.addStyleName("gs-basic-label");
        _formPanel.add(label, _formData);

        _formPanel.add(_gsmGrid);

        // The wizard is on step one here, so this binds Next to form validity and disables Prev.
        handleWizardButtonsState();

    }

    /**
     * Centres the buttons in one row in the order Previous, Next, Deploy, Cancel, with 5 pixels of
     * padding and a 5 pixel gap after each button.
     */
    private LayoutContainer createButtonPanel() {
        LayoutContainer c = new LayoutContainer();

        HBoxLayout layout = new HBoxLayout();

        layout.setPadding(new Padding(5));
        layout.setHBoxLayoutAlign(HBoxLayout.HBoxLayoutAlign.MIDDLE);
        layout.setPack(BoxLayout.BoxLayoutPack.CENTER);

        c.setLayout(layout);

        HBoxLayoutData layoutData = new HBoxLayoutData(new Margins(0, 5, 0, 0));

        c.add(_prevButton, layoutData);
        c.add(_nextButton, layoutData);
        c.add(_deployButton, layoutData);
        c.add(_cancelButton, layoutData);

        return c;
    }

    private void createButtons() {
        _deployButton = new Button(I18N.CONSTANTS.deploymentDeployButton());
        _deployButton.setId("deployButton");
        _deployButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            public void componentSelected(ButtonEvent ce) {
                if (_deployButton.isEnabled()) {
                    performValidationAndDeployment();
                }
                else {
                    setVisible(false);
                }
            }
        });

        _prevButton = new Button(I18N.CONSTANTS.deploymentPreviousButton());
        _prevButton.setId("prevButton");
        _prevButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            public void componentSelected(ButtonEvent ce) {
                // Going back to step one re-binds Next and disables Prev before the first card is
                // shown again.
                if (_prevButton.isEnabled()) {
                    _curStep--;
                    handleWizardButtonsState();
                    if (_curStep == DEPLOYMENT_FIRST_STEP) {
                        _cardLayout.setActiveItem(_deploymentPanelStep1);
                    }
                }
            }
        });

        _nextButton = new Button(I18N.CONSTANTS.deploymentNextButton());
        _nextButton.setId("nextButton");
        _nextButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            public void componentSelected(ButtonEvent ce) {
                // Validation runs before the step changes. An empty grid, no GSM selected or
                // failing cluster info keeps the wizard on step one.
                if ( _nextButton.isEnabled() && checkDataValidation()) {
                    _curStep++;
                    handleWizardButtonsState();
                    if (_curStep == DEPLOYMENT_SECOND_STEP) {
                        _cardLayout.setActiveItem(_deploymentPanelStep2);
                    }
                }
            }
        });


        _cancelButton = new Button(I18N.CONSTANTS.cancelButton());
        _cancelButton.setId("cancelButton");
        _cancelButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            public void componentSelected(ButtonEvent ce) {
                setVisible(false);
            }
        });
        final int buttonWidth = 70;
        _prevButton.setSize(buttonWidth, buttonHeight);
        _nextButton.setSize(buttonWidth, buttonHeight);
        _deployButton.setSize(buttonWidth, buttonHeight);
        _cancelButton.setSize(buttonWidth, buttonHeight);
    }

    /**
     * Checks, in order, that the GSM grid has rows, that one row is selected, and that the cluster
     * fieldset validates. The first failure returns false, with an alert for either grid check.
     */
    protected boolean checkDataValidation() {
        int gsmGridSize = _gsmGrid.getStore().getCount();
        if (gsmGridSize == 0) {
            MessageBox.alert(
                    "Validation", "There are no Grid Service Manager for deployment, please run one", null);
                    return false;
        }
        if(_gsmGrid.getSelectionModel().getSelectedItem() == null) {
            MessageBox.alert(
                    "Validation", "There are no selected Grid Service Manager for deployment, please select one", null);
                    return false;
        }
        if(!_clusterInfoFieldSet.checkDataValidation()) {
            return false;
        }
        return true;
    }

    /**
     * Put additional form properties.
     */
    abstract protected void defineAdditionalFormProperties() ;
    /**
     * Called only after validation passes and the server reports the name as not deployed, with
     * the wizard buttons already locked and Cancel relabelled Close.
     */
    abstract protected void onDeploy();

    /**
     * Its fields come first on the step one form and receive the Enter listener.
     */
    abstract protected void createDeploymentNameTopSection(EnterKeyListener enterKeyListener);
    /**
     * Returns the name of the PU to deploy.
     */

    abstract protected String getProcessingUnitName();

    /**
     * Attached to form fields so that Enter deploys just as the Deploy button does, but only while
     * Deploy is enabled. Once a deployment starts, Deploy is disabled and Enter does nothing.
     */
    public class EnterKeyListener extends KeyListener {
        public void componentKeyPress(ComponentEvent event) {
            if (event.getKeyCode() == KeyboardEvents.Enter.getEventCode()
                    && _deployButton.isEnabled()) {
                performValidationAndDeployment();
            }
        }
    }

    /**
     * Nothing is sent if no GSM is selected or the subclass returns a null name. Only a false
     * answer from the server starts the deployment. Before that, Deploy and Next are unbound from
     * form validity and disabled, so later validity polls cannot re-enable them. Cancel also
     * becomes Close, which turns off the close confirmation.
     */
    private void performValidationAndDeployment() {
        if (checkDataValidation()) {

            final String gsmUid = _gsmGrid.getSelectedGsmUid();
            final String processingUnitName = getProcessingUnitName();
            if(gsmUid != null && processingUnitName != null) {
                AdminService.App.getInstance().isProcessingUnitDeployed(gsmUid, processingUnitName, new AsyncCallback<Boolean>() {

                    public void onFailure(Throwable caught) {
                        MessageBox.alert("Error", "Could not check whether the Processing Unit is already deployed: " + caught.getMessage(), null);
                    }

                    public void onSuccess(Boolean result) {
                        if(!result) {
                            _cancelButton.setText(I18N.CONSTANTS.closeButton());
                            _formButtonBinding.removeButton(_deployButton);
                            _deployButton.setEnabled(false);
                            _prevButton.setEnabled(false);
                            _formButtonBinding.removeButton(_nextButton);
                            _nextButton.setEnabled(false);
                            onDeploy();
                        }
                        else {
                            MessageBox.info("Validation", "A Processing Unit named <FONT color=\"blue\">" + processingUnitName + "</FONT> is already deployed, please choose a different name.", null);

                        }
                    }
                });
            }

        }
    }

    /**
     * The advanced panel is prepared and its form submitted only on step two; from step one it is
     * left untouched.
     */
    protected void onDeployAdvanced() {
        if(_curStep == DEPLOYMENT_SECOND_STEP) {
            _advancedDeploymentPanel.onDeploy();
            _advancedDeploymentPanel.submitForm();
        }
    }

    /**
     * Step one puts Next under form binding and disables Prev. Step two removes Next from the
     * binding before disabling it, because otherwise the binding's next poll could enable it
     * again. Any other step value changes nothing.
     */
    private void handleWizardButtonsState() {
        switch (_curStep) {
            case DEPLOYMENT_FIRST_STEP:
                _formButtonBinding.addButton(_nextButton);
                _prevButton.setEnabled(false);
                break;
            case DEPLOYMENT_SECOND_STEP:
                _formButtonBinding.removeButton(_nextButton);
                _nextButton.setEnabled(false);
                _prevButton.setEnabled(true);
                break;

            default:
                break;
        }
    }
}
