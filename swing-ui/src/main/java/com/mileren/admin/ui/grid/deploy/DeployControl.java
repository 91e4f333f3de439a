/*
 * Runs a four-step wizard dialog that deploys work to a service grid. The user picks a deployment
 * type, fills in an options panel, optionally picks a GSM and verifies the codebase of a
 * descriptor, then watches deployment progress. A CardLayout deck is stepped by currentPanelIndex:
 * performNext validates or prepares the current step before nextPanel advances. Deploy or Update
 * then runs one of three paths: processing unit, data grid template, or a parsed operational
 * string. The static dialog and path fields are shared by every inner panel and listener, and
 * dialog is set only by getDialog.
 */
package com.mileren.admin.ui.grid.deploy;

import com.mileren.admin.cli.Formatter;
import com.mileren.admin.cli.GSMControl;
import com.mileren.admin.ui.DeploymentControl;
import com.mileren.admin.ui.grid.Repository;
import com.mileren.admin.ui.grid.TreeWorker;
import com.mileren.admin.ui.grid.deploy.utils.BeanLevelWrapper;
import com.mileren.admin.ui.grid.deploy.utils.DeploymentHelper;
import com.mileren.admin.ui.util.FilteredFileChooser;
import com.mileren.admin.ui.util.UIHelper;
import com.mileren.grid.gsc.ui.PropertiesTable;
import com.mileren.start.GSJiniSettings;
import com.j_spaces.kernel.JSpaceUtilities;
import com.j_spaces.kernel.PlatformVersion;
import com.j_spaces.tools.spacebrowser.WholeNumberField;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Statement;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jini.rio.core.ClassBundle;
import org.jini.rio.core.OperationalString;
import org.jini.rio.core.OperationalStringManager;
import org.jini.rio.core.ServiceElement;
import org.jini.rio.core.provision.ProvisionManager;
import org.jini.rio.monitor.DeployAdmin;
import org.jini.rio.monitor.ProvisionMonitor;
import org.jini.rio.opstring.OpStringLoader;

/**
 * This class contains the UI for deploying a service grid application.
 */
public class DeployControl extends JPanel implements DeploymentControl {
	
	/**
	 * Used only for FINE-level messages: the descriptor path chosen in the constructor and the
	 * generated space configuration text.
	 */
	private static final Logger _logger = 
		Logger.getLogger("com.mileren.admin.ui");

	/**
	 * Static, so every DeployControl and every inner listener shares it. Message boxes, file
	 * choosers, descriptor editors and wait cursors all use it as their parent, and terminate
	 * disposes it. A second instance calling getDialog replaces it for the first as well.
	 */
	private static JDialog dialog;
	private CardLayout panelDeck;
	private JPanel deployPanel;
	private JButton previous, next, finish, cancel;
	private JCheckBox deploymentOptionsCB = new JCheckBox("Show MileRen 5.2 deployment options");
	/**
	 * Index into panels of the current step. At index 2 the processing unit and data grid modes
	 * show an advanced card instead of panels[2], so the index and the visible card name can
	 * differ.
	 */
	private int currentPanelIndex = 0;
	/**
	 * Card names of the wizard steps, in order. nextPanel disables Next at the last two indexes (2
	 * and 3), so only steps 0 and 1 can move forward with Next.
	 */
	private String[] panels = new String[]{"DeploymentType","OptionSelection","GSMSelector","DeploymentStatus"};
	private DeploymentType deploymentType;
	private OptionSelection optionSelection;
	private GSMSelector gsmSelector;
	private JPanel deploymentStatus;
	/**
	 * Names of deployments that already exist. createDeploymentName uses them to number new space
	 * names, and checkDeployment uses them to switch the finish button to Update.
	 */
	private String[] knownDeployments;
    /**
     * Last directory or file chosen. It starts from user.dir, is replaced by a non-null deployDir
     * in the constructor, and is overwritten with the absolute path of every file picked through
     * FileActionListener. Because it is static, the value carries over between instances.
     */
    static String path;
    /**
     * terminate calls System.exit(0) only when this is true.
     */
    static boolean asAppl = false;
    /**
     * Replaced on each deployment. The deploy paths add it to the status card, and unexport
     * releases its provision listener and clears it.
     */
    DeployProgressPanel progressPanel;
    
    /**
     * The finish button's label switches between DEPLOY and UPDATE. checkDeployment sets UPDATE
     * for a known deployment name, and performDeployment picks deploy or update by comparing the
     * label text, so the label itself carries that state.
     */
    private static final String DEPLOY = "Deploy";
    private static final String DEPLOY_TOOLTIP = "Deploy with selected options";
    private static final String UPDATE = "Update";
    private static final String UPDATE_TOOLTIP = "Update deployment";
		
	/**
	 * Shown by CacheOptions.validateEntries when a ProActive space has no cluster schema selected
	 * but a count above 1.
	 */
	private static final String
		MESSAGE_INSTANCE_COUNT_NOT_CLUSTERED = "Instances count can not be greater than 1 for non-clustered spaces.";
	private static final String
		MESSAGE_TOTAL_INSTANCE_COUNT_NOT_CLUSTERED = "Total instances count can not be greater than 1 for non-clustered spaces.";
	private static final String
		MESSAGE_INSTANCE_AND_TOTAL_INSTANCE_COUNT_NOT_CLUSTERED = "Both Instances count and Total instances count can not be greater than 1 for non-clustered spaces.";
	private static final String 
		CLOSE_DIALOG_TOOLTIP = "Dismiss the dialog";

	static {
        // The second argument is the fallback used when the user.dir property is unset.
        path = System.getProperty("user.dir", ".");
    }

	/**
	 * creates a composite displaying options to deploy different types of
	 * deployment options
	 */
	public DeployControl(String[] knownDeployments, String deployDir, ImageIcon bannerIcon) {
		// Builds the logo, the card deck with all wizard steps, and the Previous, Next, Deploy and
		// Cancel buttons. Deploy starts disabled until a later step enables it.
		super();
		// A null list becomes an empty array, so the loops in createDeploymentName and
		// checkDeployment can always iterate it.
		if(knownDeployments == null) {
			knownDeployments = new String[0];
		}
		this.knownDeployments = knownDeployments;
		this.setLayout(new BorderLayout());
		// A null deployDir keeps the static path as it was, which may come from an earlier
		// instance.
		if(deployDir != null) {
			path = deployDir;
		}
		if(_logger.isLoggable(Level.FINE)) {
			_logger.fine("Set Deployment Descriptor path to " + path);
		}
		JPanel base = new JPanel(new BorderLayout(8,8));
		base.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEtchedBorder(),
			BorderFactory.createEmptyBorder(8, 8, 8, 8)));
		
		// logo panel
		JPanel logoPanel = new JPanel();
		logoPanel.setBackground(new Color(153, 153, 204));
		logoPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		JLabel logoLabel = new JLabel(bannerIcon);
		logoPanel.add(logoLabel);
		
		panelDeck = new CardLayout(8, 8);
		deployPanel = new JPanel(panelDeck);
		deployPanel.setBorder(BorderFactory.createEtchedBorder());
		
		// OptionSelection must exist before the deck is filled, because its two advanced panels
		// are added to the deck directly under its name constants.
		deploymentType = new DeploymentType();
		optionSelection = new OptionSelection(deployDir);
		gsmSelector = new GSMSelector();
		deploymentStatus = new JPanel(new BorderLayout());
		
		// Each step is registered under its name in panels, and the two advanced panels under
		// OptionSelection's constants, so nextPanel and the Previous button can show any of them
		// by name.
		deployPanel.add(panels[0], deploymentType);
		deployPanel.add(panels[1], optionSelection);
		deployPanel.add(panels[2], gsmSelector);
		deployPanel.add(panels[3], deploymentStatus);
		deployPanel.add(optionSelection.ADVANCED_DATA_GRID_DEPLOYMENT, optionSelection.advancedDataGridDeploymentPanel);
		deployPanel.add(optionSelection.ADVANCED_PU_DEPLOYMENT, optionSelection.advancedPUDeploymentPanel);
		panelDeck.addLayoutComponent(deploymentType, panels[0]);
		panelDeck.addLayoutComponent(optionSelection, panels[1]);
		panelDeck.addLayoutComponent(gsmSelector, panels[2]);
		panelDeck.addLayoutComponent(deploymentStatus, panels[3]);

		JPanel buttons = new JPanel();
		previous = new JButton("< Previous");
		previous.setEnabled(false);
		previous.setToolTipText("Go back to the previous deployment options panel");
		// Going back shows panels[currentPanelIndex] by name, so stepping back from an advanced
		// card lands on the OptionSelection card. The label is reset to Deploy because
		// checkDeployment decides Update again on the next pass.
		previous.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				currentPanelIndex--;
				panelDeck.show(deployPanel, panels[currentPanelIndex]);
				if(currentPanelIndex == 0) {
					previous.setEnabled(false);
				}
				next.setEnabled(true);
				if(finish.getText().equals(DeployControl.UPDATE)){
					finish.setText(DeployControl.DEPLOY);
					finish.setToolTipText(DeployControl.DEPLOY_TOOLTIP);
				}
				
				// For processing units and data grids, Deploy stays usable on any step after the
				// first, and the matching advanced panel is cleared, so advanced entries are
				// discarded on every step back. From the first step, Deploy is disabled.
				if ((deploymentType.isDeployProcessingUnit() || deploymentType.isDeployDataGrid()) && currentPanelIndex != 0){
					finish.setEnabled(true);
                    if ( deploymentType.isDeployProcessingUnit() )
                        optionSelection.advancedPUDeploymentPanel.clear();
                    else
                    if ( deploymentType.isDeployDataGrid() )
                        optionSelection.advancedDataGridDeploymentPanel.clear();
	  		} else
	  		    finish.setEnabled(false);
			}
		});
		next = new JButton("Next >");
		next.setToolTipText("Go to the next deployment options panel");
		next.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				performNext();
			}
		});
		// Disabled until performNext or checkDeployment enables it; its label also decides between
		// deploy and update.
		finish = new JButton(DEPLOY);
		finish.setToolTipText(DEPLOY_TOOLTIP);
		finish.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				performDeployment();
			}
		});
		finish.setEnabled(false);
		cancel = new JButton("Cancel");
		cancel.setToolTipText("Cancel Deployment");
		// The same button is relabelled Close once a deployment starts; in both cases it releases
		// the progress listener and disposes the dialog.
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				terminate();
			}
		});
		
		buttons.add(previous);
		buttons.add(next);
		buttons.add(finish);
		buttons.add(cancel);
		
		base.add(logoPanel, BorderLayout.WEST);
		base.add(deployPanel, BorderLayout.CENTER);
		base.add(buttons, BorderLayout.SOUTH);
		this.add(base, BorderLayout.CENTER);
	}
	
	/**
	 * Prepares or validates the current step, then calls nextPanel. Any validation failure returns
	 * early and leaves the wizard where it is. From step 0 it loads the options panel for the
	 * chosen type. From step 1 it validates that panel and, for descriptor and space types, parses
	 * and checks the descriptor before the GSM step is shown.
	 */
	private void performNext() {
		previous.setEnabled(true);
		if(currentPanelIndex == 0) {
			// load up the selected panel for the 2nd 
			// step of deployment
			if(deploymentType.deployCache()) {
				// Both space types share the CacheOptions panel; configure relabels it for the
				// fault-tolerant partitioned variant.
				optionSelection.useCacheOption();
			} else if(deploymentType.isDeployProcessingUnit()) {
                // When the platform edition constant equals "EDG", the user must acknowledge this
                // warning before the processing unit options appear.
                if ( PlatformVersion.EDITION.equals("EDG") )
                    JOptionPane.showMessageDialog(dialog,
                                                  "By clicking OK you agree to use this feature for evaluation purposes only.",
                                                  "Warning", JOptionPane.WARNING_MESSAGE);
                optionSelection.useProcessingUnitOption();
                // The GSM list is filled and Deploy is enabled at once, so a processing unit can
                // be deployed straight from step 1 without visiting the advanced card.
                optionSelection.puDeploymentPanel.addGSMs();
                next.setEnabled(true);
                finish.setEnabled(true);
            } else if(deploymentType.isDeployDataGrid()) {
                optionSelection.useDataGridOption();
                optionSelection.dataGridDeploymentPanel.addGSMs();
                next.setEnabled(true);
                finish.setEnabled(true);
            } else {
				// Reached only when none of the space, processing unit or data grid options is
				// selected, which leaves the descriptor option.
				optionSelection.useDescriptorOption();
			}
		} else if(currentPanelIndex == 1) {
			if(deploymentType.isDeployProcessingUnit()) {
                if (!optionSelection.puDeploymentPanel.validateEntries()) {
		            // dont advance to next panel
                    return;
                }
                finish.setEnabled(true);
            }
            else if(deploymentType.isDeployDataGrid()) {
                if (!optionSelection.dataGridDeploymentPanel.validateEntries()) {
		            // dont advance to next panel
                    return;
                }
                finish.setEnabled(true);
            }
            else {
			    // On this branch the loaded component was set by useCacheOption or
			    // useDescriptorOption; both panel types implement DeploymentConfigurator.
			    DeploymentConfigurator comp = (DeploymentConfigurator)
				optionSelection.getLoadedComponent();
                if(!comp.validateEntries()) {
                    return;
                }
                try {
                    // For a space, getDeploymentDescriptor writes a generated descriptor to a
                    // temporary file, or returns the cached edited one, and getOverride is null.
                    // checkDeployment then parses the descriptor and enables or disables Deploy
                    // depending on whether the codebase checks out.
                    String deployDesc = comp.getDeploymentDescriptor();
                    String override = comp.getOverride();
                    gsmSelector.setDeploymentContext(deployDesc, override);
                    gsmSelector.checkDeployment();
                } catch(Exception e) {
                    // The cause, when present, is shown instead of the wrapping exception, because
                    // it usually carries the real message.
                    Throwable t = e;
                    if(e.getCause() != null) {
                        t = e.getCause();
                    }
                    UIHelper.showError(t, dialog);
                    return;
                }
            }
		} 
		nextPanel();
	}

	/**
	 * Dispatches by deployment type. The descriptor path uses the operational string parsed by
	 * checkDeployment and the GSM selected in the GSM table, so checkDeployment must have
	 * succeeded first. A new deploy runs on its own thread and shows progress on the status card.
	 * An update runs on the calling thread, and its result goes to the GSM panel's label.
	 */
	private void performDeployment() {
        if ( deploymentType.isDeployProcessingUnit()) {
            performPUDeployment(); // this is for PUs
            return;
        }

        if ( deploymentType.isDeployDataGrid()) {
			performDataGridDeployment(); // this is for template data grid
            return;
        }

        final DeployAdmin deployAdmin = gsmSelector.getDeployAdmin();
		final OperationalString opstring = gsmSelector.getDeployment();
        // The progress panel is created and added to the status card before the card is shown, so
        // it is in place when provisioning events arrive.
        progressPanel = new DeployProgressPanel(opstring);
        deploymentStatus.add(progressPanel, BorderLayout.CENTER);
        previous.setEnabled(false);
		finish.setEnabled(false);
		cancel.setText("Close");
        cancel.setToolTipText(CLOSE_DIALOG_TOOLTIP);
        if(finish.getText().equals(DEPLOY)) {
			nextPanel();
			// The deploy call blocks until it returns, so it runs off the event thread. A
			// non-empty error map is shown as Deployment Errors, and exceptions are shown by their
			// cause.
			new Thread() {
				public void run() {
					try {
						Map errorMap = deployAdmin.deploy(opstring, progressPanel.getServiceProvisionListener());
                        if(!errorMap.isEmpty()) {
                            UIHelper.showError(errorMap, "Deployment Errors", dialog);
                        }
					} catch(Exception e) {
						e.printStackTrace();
						Throwable t = e;
						if(e.getCause() != null) {
							t = e.getCause();
						}
						UIHelper.showError(t, dialog);
					}
				}
			}.start();
		} else {
			// No panel change happens on the update path, so the outcome is written into the GSM
			// panel's status label, which is still the visible card.
			try {
				OperationalStringManager opmon = deployAdmin.getOperationalStringManager(opstring.getName());
				Map errorMap = opmon.updateOperationalString(opstring);
                if(!errorMap.isEmpty()) {
                    gsmSelector.codebaseChecksOut.setText(
					    "<html>" 
					    + "Update for deployment descriptor <font color=blue>"
					    + opstring.getName() +  " "
					    + "</font>"
					    + "has <font color=red>errors</font>"
					    + "</html>");
                    UIHelper.showError(errorMap, "Update Errors", dialog);
                } else {
                    gsmSelector.codebaseChecksOut.setText(
                        "<html>"
                        + "Update for deployment descriptor <font color=blue>"
                        + opstring.getName() + " "
                        + "</font>"
                        + "successful"
                        + "</html>");
                }                     
			} catch(Exception e) {
				gsmSelector.codebaseChecksOut.setText(
					"<html>" 
					+ "Update for deployment descriptor <font color=blue>"
					+ opstring.getName() +  " "
					+ "</font>"
					+ "has <font color=red>errors</font>"
					+ "</html>");
				e.printStackTrace();
				Throwable t = e;
				if(e.getCause() != null) {
					t = e.getCause();
				}
				UIHelper.showError(t, dialog);
			}
		}
	}
	
	/**
	 * Reads the processing unit panel and the advanced panel, turns them into a command-line style
	 * argument array, deploys it through deployPU, then moves to the status card. For example,
	 * bean parameters, override name "pu2", primary "2", backup "1" and schema
	 * "partitioned-sync2backup" give: bean parameters, -override-name pu2, -cluster
	 * total_members=2,1 schema=partitioned-sync2backup, then the unit name last.
	 */
	private void performPUDeployment() {
		if(!optionSelection.puDeploymentPanel.validateEntries()) {
			return;
		}
		String puName = null;
		try {
			previous.setEnabled(false);
			finish.setEnabled(false);
			dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// updateData on the advanced panel runs only when its card is the one showing (index
			// 2). From step 1, the wrappers list is read as it stands.
			if ( currentPanelIndex == 2 )
                optionSelection.advancedPUDeploymentPanel.updateData();

            //create the bean level parameter list
            List<BeanLevelWrapper> beanLevelWrapperslist = optionSelection.advancedPUDeploymentPanel.getWrappersList();
            // Bean-level parameters are placed first in the argument array, ahead of all option
            // flags.
            List<String> beanLevelParametersList = createBeanLevelParametersList(beanLevelWrapperslist);

			puName = optionSelection.puDeploymentPanel.getProcessingUnitName();
			String overridePUName  = optionSelection.puDeploymentPanel.getOverrideProcessingUnitName();
			String clusterSchemaName   = optionSelection.puDeploymentPanel.getClusterSchemaName().trim();
			String primaryInstancesCount = optionSelection.puDeploymentPanel.getNumberOfClusterInstances();
			String backupInstancesCount = optionSelection.puDeploymentPanel.getNumberOfBackupClusterInstances();
			String slaConfigFilePath = optionSelection.advancedPUDeploymentPanel.getSLAConfigFilePath();
           
            List<String> argsList = new ArrayList<String>(beanLevelParametersList);
			
			if ( !JSpaceUtilities.isEmpty (overridePUName)) {
				argsList.add ("-override-name");
				argsList.add (overridePUName);
			}
			// -cluster is added if any one of the three fields is non-empty, and each sub-argument
			// is added only when its own field is set. A backup count of "0" is left out, so
			// primary "3" with backup "0" gives total_members=3.
			if ( clusterSchemaName.length() > 0 || primaryInstancesCount.length() > 0 || backupInstancesCount.length() > 0 ) {
				argsList.add ("-cluster");
				if ( primaryInstancesCount.length() > 0 ) {
					String totalMembers = primaryInstancesCount;
					if (backupInstancesCount.length() > 0 && !backupInstancesCount.equals( String.valueOf( 0 ) ) ) {
						totalMembers +=  ("," + backupInstancesCount);
					}
					argsList.add ( "total_members=" + totalMembers);
				}
				if ( clusterSchemaName.length() > 0 )
					argsList.add ("schema=" + clusterSchemaName);
			}
			
			String maxInstancesPerMachine = optionSelection.puDeploymentPanel.getMaximumInstancesPerMachine();
			// Each per-machine and per-VM limit is added only when the panel returns a non-null
			// value.
			if(maxInstancesPerMachine != null){
				argsList.add("-max-instances-per-machine");
				argsList.add(maxInstancesPerMachine);
			}
			
			String maxInstancesPerVM = optionSelection.puDeploymentPanel.getMaximumInstancesPerVM();
			if(maxInstancesPerVM != null){
				argsList.add("-max-instances-per-vm");
				argsList.add(maxInstancesPerVM);
			}
			
			if ( slaConfigFilePath.length() > 0 ) {
				argsList.add ("-sla");
				argsList.add (slaConfigFilePath);
			}
			// The unit name must come last, after all flags, as the single positional argument.
			argsList.add(puName);
			
            String[] argv = new String[argsList.size()];
            argsList.toArray(argv);

			// The GSM chosen inside the processing unit panel is used here, not the GSM table of
			// the descriptor path.
			final DeployAdmin deployAdmin = optionSelection.puDeploymentPanel.getSelectedDeployAdmin();

            // deployPU assigns progressPanel before returning, and the next line depends on that
            // to show it.
            deployPU (deployAdmin, argv);

			deploymentStatus.add(progressPanel, BorderLayout.CENTER);
			cancel.setText("Close");
            cancel.setToolTipText(CLOSE_DIALOG_TOOLTIP);
			// From step 1 this advances twice: first to index 2, then, because 2 < 3, to the
			// status card at index 3. From the advanced card (index 2) a single call reaches index
			// 3, and the check stops a second call.
			nextPanel();
			if (currentPanelIndex < panels.length-1)
				nextPanel();
		} catch(Exception e) {
			gsmSelector.codebaseChecksOut.setText(
				"<html>" 
                + "<font color=red>Errors</font>"
                +"</html>"
                + "during deployment Processing Unit <font color=blue>"+puName
                + "</font>"
                + "</html>");
			e.printStackTrace();
			Throwable t = e;
			if(e.getCause() != null) {
				t = e.getCause();
			}
			UIHelper.showError(t, dialog);
        	previous.setEnabled(true);
			finish.setEnabled(true);
		} finally {
		    dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Loads the deployer class by name, so its absence surfaces as an exception to the caller's
     * handler. Statement objects call setGroups with the discovery groups and setDeployAdmin with
     * the chosen GSM. Reflection then calls buildOperationalString(String[]) to build the
     * operational string. Deployment itself continues on a new thread, and this method returns
     * once that thread starts.
     */
    private void deployPU ( final DeployAdmin deployAdmin, String[] argv) throws Exception {
        Class deployerClass = Class.forName("org.openspaces.pu.container.servicegrid.deploy.Deploy");
        Object deployer = deployerClass.newInstance();
        Statement setGroups = new Statement(deployer, "setGroups", new Object[] {GSJiniSettings.getGroups()});
        setGroups.execute();
        Statement setDeployAdmin = new Statement(deployer, "setDeployAdmin", new Object[] {deployAdmin});
        setDeployAdmin.execute();

        Class[] paramTypes = new Class[1];
        Class stringArray = stringArrayClass;
        // String[].class is looked up once and kept in the static field for later calls.
        if (stringArray == null) { // cache the class object
            stringArray =  new String[0].getClass();
            stringArrayClass = stringArray;
        }
        paramTypes[0] = stringArray;
        Method method = deployerClass.getMethod("buildOperationalString", paramTypes);
        final OperationalString operationalString =
                (OperationalString)method.invoke(deployer, new  Object[] {argv} );
        // Assigned to the shared field rather than returned; performPUDeployment and
        // performDataGridDeployment read it right after this call.
        progressPanel = new DeployProgressPanel(operationalString);

        new Thread() {
            public void run() {
                try {
                    Map errorMap = deployAdmin.deploy(operationalString, progressPanel.getServiceProvisionListener());

                    if(!errorMap.isEmpty()) {
                        UIHelper.showError(errorMap, "Deployment Errors", dialog);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    Throwable t = e;
                    if(e.getCause() != null) {
                        t = e.getCause();
                    }
                    UIHelper.showError(t, dialog);
                }
            }
        }.start();
    }

	static Class stringArrayClass;  // cached String[] class used for the reflective method lookup

	/**
	 * Same flow as the processing unit path, but the positional argument is always the datagrid
	 * template. The grid name becomes -override-name, placed after the -sla option. Properties
	 * from the advanced data grid panel are folded into the bean-level wrappers. updateData on the
	 * data grid panel runs on every call, whichever step is showing.
	 */
	private void performDataGridDeployment() {
		if(!optionSelection.dataGridDeploymentPanel.validateEntries()) {
            return;
		}
		String puName = "templates/datagrid";
		try {
			previous.setEnabled(false);
			finish.setEnabled(false);
			dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			optionSelection.dataGridDeploymentPanel.updateData();
			String clusterSchemaName   = optionSelection.dataGridDeploymentPanel.getClusterSchemaName().trim();
			String primaryInstancesCount = optionSelection.dataGridDeploymentPanel.getNumberOfClusterInstances();
			String backupInstancesCount = optionSelection.dataGridDeploymentPanel.getNumberOfBackupClusterInstances();
			String slaConfigFilePath = optionSelection.advancedDataGridDeploymentPanel.getSLAConfigFilePath();
			// These properties are passed to getWrappersList, so they reach the deployer as
			// bean-level -properties arguments.
			Properties properties = optionSelection.advancedDataGridDeploymentPanel.getProperties();
			//create the bean level parameter list
			List<BeanLevelWrapper> beanLevelWrapperslist = optionSelection.dataGridDeploymentPanel.getWrappersList(properties);
			List<String> beanLevelParametersList = createBeanLevelParametersList(beanLevelWrapperslist);
			
            List<String> argsList = new ArrayList<String>(beanLevelParametersList);
            boolean isBackupsMembersDefined = false;
			// Builds the same -cluster arguments as the processing unit path. For example, primary
			// "2" with backup "1" gives total_members=2,1, and backup "0" or an empty backup gives
			// total_members=2.
			if ( clusterSchemaName.length() > 0 || primaryInstancesCount.length() > 0 || backupInstancesCount.length() > 0 ) {
				argsList.add ("-cluster");
				if ( primaryInstancesCount.length() > 0 ) {
					String totalMembers = primaryInstancesCount;
					if (backupInstancesCount.length() > 0 && !backupInstancesCount.equals( String.valueOf( 0 ) ) ) {
						totalMembers +=  ("," + backupInstancesCount);
                        isBackupsMembersDefined = true;
                    }
					argsList.add ( "total_members=" + totalMembers);
				}
				if ( clusterSchemaName.length() > 0 )
					argsList.add ("schema=" + clusterSchemaName);
			}
			String maxInstancesPerMachine = optionSelection.dataGridDeploymentPanel.getMaximumInstancesPerMachine();
			if(maxInstancesPerMachine != null){
				argsList.add("-max-instances-per-machine");
				argsList.add(maxInstancesPerMachine);
			}
			String maxInstancesPerVM = optionSelection.dataGridDeploymentPanel.getMaximumInstancesPerVM();
			if(maxInstancesPerVM != null){
				argsList.add("-max-instances-per-vm");
				argsList.add(maxInstancesPerVM);
			}
			if ( slaConfigFilePath.length() > 0 ) {
				argsList.add ("-sla");
				argsList.add (slaConfigFilePath);
			}
			String dataGridName = optionSelection.dataGridDeploymentPanel.getDataGridName();
			if ( !JSpaceUtilities.isEmpty (dataGridName)) {
				argsList.add ("-override-name");
				argsList.add (dataGridName);
			}

			// The template path is added last, after all flags, as the positional argument.
			argsList.add("templates/datagrid");
			
            String[] argv = new String[argsList.size()];
            argsList.toArray(argv);

			final DeployAdmin deployAdmin = optionSelection.dataGridDeploymentPanel.getSelectedDeployAdmin();

            deployPU (deployAdmin, argv);

			deploymentStatus.add(progressPanel, BorderLayout.CENTER);
			cancel.setText("Close");
            cancel.setToolTipText(CLOSE_DIALOG_TOOLTIP);
			// As in the processing unit path, the second nextPanel call runs only when the first
			// has not yet reached the status card.
			nextPanel();
			if (currentPanelIndex < panels.length-1)
				nextPanel();
		} catch(Exception e) {
			gsmSelector.codebaseChecksOut.setText( "<html>" + "<font color=red>Errors</font>" +"</html>" + "during deployment Processing Unit <font color=blue>"+"templates/datagrid" + "</font></html>");
			e.printStackTrace();
			Throwable t = e;
			if(e.getCause() != null) {
				t = e.getCause();
			}
			UIHelper.showError(t, dialog);
        	previous.setEnabled(true);
			finish.setEnabled(true);
		} finally {
		    dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    private List<String> createBeanLevelParametersList(List<BeanLevelWrapper> beanLevelWrapperslist) {
        List<String> parameters = new ArrayList<String>(10);
        for (BeanLevelWrapper levelWrapper : beanLevelWrapperslist) {
            String beanName = levelWrapper.getBeanName();
            Properties properties = levelWrapper.getProperties();
            if (properties.size()> 0) {
                // A bean name that is blank after trimming drops that wrapper's properties, even
                // when some are set.
                if (beanName.trim().length() <= 0)
                    continue;    // don't use properties for undefined bean
                parameters.add("-properties");
                if (!levelWrapper.isContext())
                    parameters.add(beanName);

                Iterator iterator = properties.entrySet().iterator();
                int count = 0;
                // The initial capacity is only a sizing hint; the buffer grows as needed.
                StringBuffer stringBuilder = new StringBuffer(properties.size() *4);
                while (iterator.hasNext()) {
                    // each element is a Map.Entry holding a key-value pair
                    Map.Entry<String, String> mapEntry = (Map.Entry)iterator.next();
                    String key = mapEntry.getKey();
                    String value = mapEntry.getValue();
                    if (count == 0){
                        stringBuilder.append("embed://");
                   }
                    count++;
                    stringBuilder.append(key);
                    stringBuilder.append("=");
                    stringBuilder.append(value);
                    stringBuilder.append(";");
                }
                parameters.add(stringBuilder.toString());
            }
        }
        return parameters;
    }


	/**
	 * Returns the shared static path, which after a file choice is that file's absolute path, not
	 * its directory.
	 */
	public String getLastSelectedPath() {
		return path;
	}
	
	/**
	 * Advances one step. Next is disabled at the last two indexes and is re-enabled only by the
	 * Previous button. At index 2, the processing unit and data grid modes show their advanced
	 * card by its own name; every other case shows panels[currentPanelIndex].
	 */
	void nextPanel() {
		currentPanelIndex ++;
		if(currentPanelIndex == panels.length-1 || 
			currentPanelIndex == panels.length-2) {
			next.setEnabled(false);
		}
		
		if(currentPanelIndex == 2 && deploymentType.isDeployProcessingUnit())
			panelDeck.show(deployPanel, OptionSelection.ADVANCED_PU_DEPLOYMENT);
		else if(currentPanelIndex == 2 && deploymentType.isDeployDataGrid())
			panelDeck.show(deployPanel, OptionSelection.ADVANCED_DATA_GRID_DEPLOYMENT);
		else
			panelDeck.show(deployPanel, panels[currentPanelIndex]);
	}
	
	/**
	 * Stores the new dialog in the shared static field that every other dialog call uses, and
	 * centres it at a fixed size. pack runs first, but setSize then overrides the packed size. On
	 * a 1920x1080 screen the location is (960-285, 540-235) = (675, 305).
	 */
	public JDialog getDialog(JFrame frame, String title, boolean modal) {
		dialog = new JDialog(frame, title, modal);
		dialog.getContentPane().add(this);
		int width = 570, height = 470;
		dialog.pack();
		dialog.setSize(width, height);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int widthLoc = screenSize.width/2 - width/2;
		int heightLoc = screenSize.height/2 - height/2;
        dialog.setLocation( widthLoc, heightLoc );
		return dialog;
	}
	
	/**
	 * Configures an OpStringLoader before parsing. Discovery groups are set only if non-null. The
	 * codebase and service overrides are set only if non-empty. The default export jar is always
	 * set. A null descriptor parses the bundled cache-deploy-desc.xml classpath resource. Only the
	 * first parsed operational string is returned, and getting none at all raises
	 * IllegalArgumentException with all three inputs in the message.
	 */
	public OperationalString loadDeployment(String descriptor, 
											String overrideLocation,
											String codeserver) 
	throws Exception {
		OpStringLoader opStringLoader = new OpStringLoader(getClass().getClassLoader());
		String[] groups = GSJiniSettings.getGroups();
		if ( groups != null)
			opStringLoader.setDefaultGroups(groups);
		if(codeserver != null && codeserver.length() > 0) {
			opStringLoader.setCodebaseOverride(codeserver);
		}
		opStringLoader.setDefaultExportJars(new String[]{"gs-dl.jar"});
		if(overrideLocation != null && overrideLocation.length() > 0) {
			opStringLoader.setServiceOverride(overrideLocation);
		}
		OperationalString[] opStrings = null;
		try {
		    // The wait cursor is reset in finally, so a parse exception still restores the default
		    // cursor before it propagates.
		    dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			if(descriptor == null) {
				ClassLoader cl = getClass().getClassLoader();
				URL cacheURL = cl.getResource("cache-deploy-desc.xml");
				opStrings = opStringLoader.parseOperationalString(cacheURL);
			} else {
				opStrings = opStringLoader.parseOperationalString(descriptor);
			}
		} finally {
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
		if(opStrings == null || opStrings.length == 0) { 
			throw new IllegalArgumentException(
				"Failed to deploy descriptor [" + descriptor + "]" 
				+ " with override location ["+ overrideLocation +"]"
				+ " and codeserver [" + codeserver +"]"
				+ ", is your deployment descriptor correct?");
		}
		return opStrings[0];
	}
	/**
	 * Deploys on the caller's thread with no provision listener or progress panel. Any exception
	 * is shown in an error dialog instead of being thrown.
	 */
	public void doDeploy(OperationalString opString, DeployAdmin deployAdmin) {
		try {
			deployAdmin.deploy(opString);
		} catch(Exception e) {
			UIHelper.showError(e, "Deploying application");
		}
	}
	
	/**
	 * The first wizard step. The five radio buttons share one ButtonGroup, so at most one is
	 * selected, and the processing unit button is selected from the start. The two space options
	 * and the descriptor option stay hidden until the deployment options checkbox is ticked.
	 */
	private class DeploymentType extends JPanel {
		private JRadioButton deployDescRadioButton;
		private JRadioButton cacheRadioButton;
		private JRadioButton partitionedBackupCacheRadioButton;
		private JRadioButton puDeploymentRadioButton;
		private JRadioButton dataGridDeploymentRadioButton;
		
		private DeploymentType() {
			this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			this.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
			JLabel deploymentLabel =
				new JLabel("<html><font color=060132><u>Select the type of deployment</u></font></html>");

			cacheRadioButton = new JRadioButton();
			cacheRadioButton.setText("A ProActive Space");
			partitionedBackupCacheRadioButton = new JRadioButton();
			partitionedBackupCacheRadioButton.setText("A Fault Tolerant Partitioned Space");
			deployDescRadioButton = new JRadioButton();
			deployDescRadioButton.setText("<html>An application, as defined<br>by a deployment descriptor</html>");
			puDeploymentRadioButton = new JRadioButton();
			puDeploymentRadioButton.setText("SBA Application - Processing Unit");
			puDeploymentRadioButton.setToolTipText("Deploy a Processing Unit that includes spaces and other application services to the Service Grid");
			dataGridDeploymentRadioButton = new JRadioButton();
			dataGridDeploymentRadioButton.setText("Enterprise Data Grid");
			dataGridDeploymentRadioButton.setToolTipText("Deploy a data grid in one of several possible topologies");
			ButtonGroup group = new ButtonGroup();
			group.add(cacheRadioButton);
			group.add(partitionedBackupCacheRadioButton);
			group.add(deployDescRadioButton);
			group.add(puDeploymentRadioButton);
			group.add(dataGridDeploymentRadioButton);
			puDeploymentRadioButton.setSelected(true);  //to make it default

			
			this.add(deploymentLabel);
            this.add(Box.createVerticalStrut(12));
			this.add(puDeploymentRadioButton);
            this.add(Box.createVerticalStrut(8));
			this.add(dataGridDeploymentRadioButton);
            this.add(Box.createVerticalStrut(8));
			this.add(cacheRadioButton);
            this.add(Box.createVerticalStrut(8));
			this.add(partitionedBackupCacheRadioButton);
			this.add(Box.createVerticalStrut(8));
            this.add(deployDescRadioButton);
            this.add(Box.createVerticalGlue());
			this.add(deploymentOptionsCB);
            this.add(Box.createVerticalStrut(5));
			// Hiding the extra options while one of them is selected moves the selection to the
			// processing unit button, so a hidden choice never drives the wizard.
			deploymentOptionsCB.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent event) {
					boolean isSelected = deploymentOptionsCB.isSelected();
					cacheRadioButton.setVisible(isSelected);
					partitionedBackupCacheRadioButton.setVisible(isSelected);
					deployDescRadioButton.setVisible(isSelected);
					if(!isSelected && 
					   (cacheRadioButton.isSelected() || 
						partitionedBackupCacheRadioButton.isSelected() ||
					    deployDescRadioButton.isSelected())) {
						puDeploymentRadioButton.setSelected(true);
					}
				}
			});
			cacheRadioButton.setVisible(false);
			partitionedBackupCacheRadioButton.setVisible(false);
			deployDescRadioButton.setVisible(false);
		}
		
		
		/**
		 * True for either space variant; isPartitionedBackupCache tells the two apart for
		 * CacheOptions.configure.
		 */
		boolean deployCache() {
			return cacheRadioButton.isSelected() || 
				   partitionedBackupCacheRadioButton.isSelected();
		}
		
		boolean isPartitionedBackupCache() {
			return partitionedBackupCacheRadioButton.isSelected();
		}
		
		boolean isProActiveCache() {
			return cacheRadioButton.isSelected();
		}

		boolean isDeployProcessingUnit () {
			return puDeploymentRadioButton.isSelected();
        }

		boolean isDeployDataGrid () {
			return dataGridDeploymentRadioButton.isSelected();
        }
    }
	
	/**
	 * Passed to the processing unit and data grid panels, where pressing Enter starts
	 * performDeployment directly.
	 */
	public class DeployKeyListener extends KeyAdapter {
		public void keyReleased(KeyEvent e) {
			if(e.getKeyCode() == KeyEvent.VK_ENTER) {
				performDeployment();
			}
		}
	}
	
	/**
	 * Holds one option panel at a time in its centre and records it in loadedComponent. It also
	 * owns the two advanced panels, which are shown as separate deck cards rather than inside this
	 * panel.
	 */
	private class OptionSelection extends JPanel {
		DescriptorLoader descriptorLoader;
		CacheOptions cacheOptions;
		PUDeploymentPanel puDeploymentPanel;
		DataGridDeploymentPanel dataGridDeploymentPanel;
		AdvancedDataGridDeploymentPanel advancedDataGridDeploymentPanel;
		AdvancedPUDeploymentPanel   advancedPUDeploymentPanel;
		JPanel loadedComponent;
		static final String ADVANCED_DATA_GRID_DEPLOYMENT = "Advanced_DataGrid_Panel";
		static final String ADVANCED_PU_DEPLOYMENT = "Advanced_PU_Panel";
		private OptionSelection(String deployDir) {
			this.setLayout(new BorderLayout());
			cacheOptions = new CacheOptions();
			descriptorLoader = new DescriptorLoader();
			DeployKeyListener deployKeyListener = new DeployKeyListener();
			puDeploymentPanel = new PUDeploymentPanel(DeployControl.this, deployKeyListener);
			dataGridDeploymentPanel = new DataGridDeploymentPanel(DeployControl.this, deployDir, deployKeyListener);
			advancedDataGridDeploymentPanel = new AdvancedDataGridDeploymentPanel(deployDir);
			advancedPUDeploymentPanel = new AdvancedPUDeploymentPanel(deployDir);
		}
		
		/**
		 * Removes the previous panel only when it is of another type; adding the same component
		 * again just re-parents it. invalidate and repaint make the swap visible. configure runs
		 * on each call, so names and labels follow the current space variant.
		 */
		void useCacheOption() {
			if(loadedComponent != null && 
			   !(loadedComponent instanceof CacheOptions)) {
				this.remove(loadedComponent);
			}
			cacheOptions.configure(deploymentType.isPartitionedBackupCache());
			this.add(cacheOptions, BorderLayout.CENTER);
			loadedComponent = cacheOptions;
			this.invalidate();
			this.repaint();
		}
		
		/**
		 * Same swap pattern as useCacheOption, but the descriptor loader keeps its fields between
		 * visits.
		 */
		void useDescriptorOption() {
			if(loadedComponent != null && 
			   !(loadedComponent instanceof DescriptorLoader)) {
				this.remove(loadedComponent);
			}
			this.add(descriptorLoader, BorderLayout.CENTER);
			loadedComponent = descriptorLoader;
			this.invalidate();
			this.repaint();
		}

		/**
		 * Same swap pattern, for the processing unit panel; performNext fills its GSM list after
		 * this call.
		 */
		void useProcessingUnitOption() {
			if(loadedComponent != null && !(loadedComponent instanceof PUDeploymentPanel)) {
				this.remove(loadedComponent);
			}
			this.add(puDeploymentPanel, BorderLayout.CENTER);
			loadedComponent = puDeploymentPanel;
			this.invalidate();
			this.repaint();
		}

 		/**
 		 * Same swap pattern, for the data grid panel; performNext fills its GSM list after this
 		 * call.
 		 */
 		void useDataGridOption() {
  			if(loadedComponent != null && !(loadedComponent instanceof DataGridDeploymentPanel)) {
  				this.remove(loadedComponent);
  			}
			this.add(dataGridDeploymentPanel, BorderLayout.CENTER);
			loadedComponent = dataGridDeploymentPanel;
			this.invalidate();
			this.repaint();
		}

		JPanel getLoadedComponent() {
			return loadedComponent;
		}
	}
	
	/**
	 * Collects a descriptor path and an optional override path. Each field has Browse and Edit
	 * buttons, and Edit is enabled only while its field holds text.
	 */
	private class DescriptorLoader extends JPanel 
	implements DeploymentConfigurator {
		JTextField deploymentDescField, overrideField;
		private DescriptorLoader() {
			this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			this.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

			// FOR THE DEPLOYMENT DESCRIPTOR
			deploymentDescField = new JTextField();
			deploymentDescField.setPreferredSize(new Dimension(Integer.MAX_VALUE, 24));
			deploymentDescField.setMaximumSize(new Dimension(Integer.MAX_VALUE, 24));
			JButton editDD = new JButton("Edit ...");
			editDD.setEnabled(false);
			// The true flag is passed on to the descriptor editor for the descriptor field, while
			// the override field's editor gets false.
			editDD.addActionListener(new EditActionListener(deploymentDescField, true));
			deploymentDescField.getDocument().addDocumentListener(new TextFieldListener(deploymentDescField, editDD));
			JLabel descriptorLabel = new JLabel("Select a Deployment Descriptor");
			JButton loadDeployDesc = new JButton("Browse ...");
			descriptorLabel.setLabelFor(loadDeployDesc);
			loadDeployDesc.addActionListener(
				new FileActionListener(deploymentDescField, "Select Deployment Descriptor Document"));
			JPanel descriptorRow = new JPanel();
			descriptorRow.setLayout(new BoxLayout(descriptorRow, BoxLayout.X_AXIS));
			descriptorRow.add(descriptorLabel);
			descriptorRow.add(Box.createHorizontalStrut(8));
			descriptorRow.add(loadDeployDesc);
			descriptorRow.add(Box.createHorizontalStrut(8));
			descriptorRow.add(editDD);
			descriptorRow.add(Box.createHorizontalGlue());
			descriptorRow.setPreferredSize(new Dimension(Integer.MAX_VALUE, 30));
			descriptorRow.setMaximumSize(new Dimension(Integer.MAX_VALUE, 30));


			JLabel overrideLabel = new JLabel("Select Configuration Override");
			overrideField = new JTextField();
			overrideField.setPreferredSize(new Dimension(Integer.MAX_VALUE, 24));
			overrideField.setMaximumSize(new Dimension(Integer.MAX_VALUE, 24));
			JButton loadOverride = new JButton("Browse ...");
			JButton editOR = new JButton("Edit ...");
			editOR.setEnabled(false);
			editOR.addActionListener(new EditActionListener(overrideField, false));
			overrideField.getDocument().addDocumentListener(new TextFieldListener(overrideField, editOR));
			overrideLabel.setLabelFor(loadOverride);
			loadOverride.addActionListener(
				new FileActionListener(overrideField, "Select Configuration Override"));
			JPanel overrideRow = new JPanel();
			overrideRow.setLayout(new BoxLayout(overrideRow, BoxLayout.X_AXIS));
			overrideRow.add(overrideLabel);
			overrideRow.add(Box.createHorizontalStrut(8));
			overrideRow.add(loadOverride);
			overrideRow.add(Box.createHorizontalStrut(8));
			overrideRow.add(editOR);
			overrideRow.add(Box.createHorizontalGlue());
			overrideRow.setPreferredSize(new Dimension(Integer.MAX_VALUE, 30));
			overrideRow.setMaximumSize(new Dimension(Integer.MAX_VALUE, 30));


			JPanel overrideContainer = new JPanel();
			overrideContainer.setLayout(new BorderLayout());
			overrideContainer.setBorder(BorderFactory.createEtchedBorder());
			overrideContainer.add(overrideRow, BorderLayout.NORTH);
			overrideContainer.add(overrideField, BorderLayout.CENTER);

			this.add(descriptorRow);
			this.add(Box.createVerticalStrut(8));
			this.add(deploymentDescField);
			this.add(Box.createVerticalStrut(16));
			this.add(overrideRow);
			this.add(Box.createVerticalStrut(8));
			this.add(overrideField);
			this.add(Box.createVerticalGlue());  // assure all compos pushed together, vertically
		}
		
		public String getDeploymentDescriptor() 
		throws IOException {
			return deploymentDescField.getText();
		}

		public String getOverride() {
			return overrideField.getText();
		}
		
		/**
		 * Requires a non-empty path naming something that exists on disk. Each failure shows its
		 * own error message and returns false, which keeps performNext on the current step.
		 */
		public boolean validateEntries() {
			String deployDesc = deploymentDescField.getText();
			
			if(deployDesc.length() == 0) {
				JOptionPane.showMessageDialog(dialog, 
					"You must choose a Deployment Descriptor", 
					"Deployment Descriptor Selection Error", 
					JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			File dd = new File(deployDesc);
			if(!dd.exists()) {
				JOptionPane.showMessageDialog(dialog, 
					"The entry [" + deployDesc + "] is "
					+ "not a "
					+ "valid file, please provide a "
					+ "deployment descriptor file to "
					+ "deploy", 
					"Deployment Descriptor Selection Error", 
					JOptionPane.ERROR_MESSAGE);
				return false;
			}
			return true;
		}
	}
	
	/**
	 * Enables its button on any insertion, and disables it only when a removal leaves the field
	 * empty. changedUpdate stays empty because plain-text documents raise no attribute changes.
	 */
	class TextFieldListener implements DocumentListener {
		JTextField textField;
		JButton button;
		
		TextFieldListener(JTextField textField, JButton button) {
			this.textField = textField;
			this.button = button;
		}
		
		public void changedUpdate(DocumentEvent e) {
			//nothing to do here for plain text
		}
		
		public void insertUpdate(DocumentEvent e) {
			button.setEnabled(true);
		}
		
		public void removeUpdate(DocumentEvent e) {
			if(textField.getText().length() == 0) {
				button.setEnabled(false);
			}
		}
	}
	
	/**
	 * Opens the descriptor editor for the path in a text field, after checking the path; when the
	 * editor closes, it writes the editor's result back into the field.
	 */
	class EditActionListener implements ActionListener {
		JTextField textField;
		boolean validate;
		
		EditActionListener(JTextField textField, boolean validate) {
			this.textField = textField;
			this.validate = validate;
		}
		
		public void actionPerformed(ActionEvent e) {
			String desc = textField.getText();
			// ok need to determine whether or not the entry is valid
			File file = new File(desc);
			// The checks run in order and each one that fails overwrites failure, so the last
			// failing check is the one reported. A missing "a.txt" fails both the exists and the
			// XML checks, and is reported as not an XML file.
			String failure = null;
			if(!file.exists()) {
				failure = "The provided entry does not exist.";
			}
			if(file.isDirectory()) {
				failure = "The provided entry is a directory.";
			}
			if(!desc.endsWith(".xml")) {
				failure = "The provided entry is not an XML file.";
			}
			if(failure != null) {
				JOptionPane.showMessageDialog(dialog, 
					"<html>" 
					+ "Cannot edit <font color=blue>" 
					+ desc + "</font><br>" + failure + "<br>"
					+ "Please provide a valid file"
					+ "</html>", 
					"Configuration Selection Error", 
					JOptionPane.ERROR_MESSAGE);
			} else {
				DeployDescriptorEditor d = 
					new DeployDescriptorEditor(validate, true);
				d.setSaveDir(path);
				// The editor dialog is modal, so setVisible blocks until it closes; only then is
				// the field replaced with getXMLDocument.
				JDialog editor = d.getDialog(dialog, "Configuration", true, desc);
				editor.setVisible(true);
				textField.setText(d.getXMLDocument());
			}
		}
	}
			
	/**
	 * Static, but it reads the outer static dialog and path. The file chooser is built once, on
	 * the first click, from those values as they stand then. The two-argument constructor filters
	 * on .xml and writes full canonical paths.
	 */
	static class FileActionListener implements ActionListener {
		JComponent comp;
		String title;
		String extension;
		boolean fullPath = true;
		private FilteredFileChooser xmlChooser;
		
		FileActionListener(JComponent comp, String title) {
			this(comp, title, ".xml", true);
		}
		
		FileActionListener(JComponent comp, String title, 
						   String extension, boolean fullPath) {
			this.comp = comp;
			this.title = title;
			this.extension = extension;
			this.fullPath = fullPath;
		}
		
		public void actionPerformed(ActionEvent e) {
			if ( xmlChooser == null )
        		xmlChooser =
		            new FilteredFileChooser(dialog,
						                    new File(path),
						                    title,
						                    "OK",
						                    extension);
            File file = xmlChooser.getFile();
			// A null file means the chooser returned no selection, and nothing changes.
			if ( file == null ) return;
            path = file.getAbsolutePath();
            
			try {
				if(comp instanceof JTextField) {
					if(fullPath) {
						((JTextField)comp).setText(file.getCanonicalPath());
					} else {
						((JTextField)comp).setText(file.getName());
					}
				} else if(comp instanceof JList) {
					// A JList target must use a DefaultListModel, or this cast throws
					// ClassCastException. The chosen entry is appended, not set.
					DefaultListModel model = (DefaultListModel)((JList)comp).getModel();
					if(fullPath) {
						model.addElement(file.getCanonicalPath());	
					} else {
						model.addElement(file.getName());
					}
				}
			} catch(IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Options panel for both space variants. It generates a deployment descriptor from the name,
	 * counts, schema, cluster choice and property table. currentWorkingDescriptor caches the path
	 * produced by the Advanced editor. Any edit to the name, the counts, the schema or the cluster
	 * box clears it, so the next request regenerates the descriptor.
	 */
	private class CacheOptions extends JPanel 
	implements DeploymentConfigurator {
		
		/**
		 * Keys added by the + button start with this prefix. genDeploymentConfig adds its schema,
		 * cluster_schema, spaceName and total_members keys under it, and validateEntries rejects a
		 * key equal to the bare prefix.
		 */
		final static String SPACE_PROPERTY_PREFIX = "gs.space.url.arg.";
		
		PropertiesTable propTable;
		JTextField cacheDeploymentName, 
				   totalCacheInstances,
				   initialCacheInstances;
		JComboBox schemaBox,
				  clusterBox;
		JTextField cacheNameField;
		JLabel cacheNameLabel, instanceLabel, totalInstanceLabel, clusterLabel, spacePropsLabel;
	    /**
	     * Used as the cluster schema for the partitioned variant, whatever the cluster box holds.
	     */
	    String PARTITIONED_BACKUP = "partitioned-sync2backup";
	    String PRO_ACTIVE_SPACE = "ProActiveSpace";
        String FAULT_TOLERANT_SPACE = "FaultTolerantPartition";
		boolean partitionedBackupCache = false;
        /**
         * The first entry is a single space. It trims to empty, which validateEntries reads as not
         * clustered, and its length of 1 makes genDeploymentConfig leave out cluster_schema.
         */
        String[] clusterOptions = {" ",
                                   "sync_replicated",
                                   "async_replicated",
                                   "partitioned",
                                   "ownership-replicated"};
		JButton advanced;
		String currentWorkingDescriptor;
		
		/**
		 * The space name is rejected if it contains any of these characters; the error message
		 * lists them all.
		 */
		char[] INVALID_CHARACTERS = new char[] {'>','<',',','\"', '\'','&','\\',' ','!','@','#','$','%','^','*','~','+',')','('};
        
        String INVALID_CHARACTERS_MESSAGE = "Space name cannot contain a space (\" \") or<br>any of the following characters:";
		
        String INVALID_DIGITS_MESSAGE = "Space name cannot start with a number";
        private FilteredFileChooser propertiesFileChooser;
    	
		private CacheOptions() {
			super();
			this.setLayout(new BorderLayout(8, 8));
			JPanel cacheOptionPanel = new JPanel();
			cacheOptionPanel.setLayout(new BoxLayout(cacheOptionPanel, BoxLayout.Y_AXIS));
			spacePropsLabel = new JLabel("Additional Properties for the ProActive Space");
			Properties props = new Properties();
			propTable = new PropertiesTable(props, true, new Color(230, 230, 230));
			
			Vector<String> schemaOptionsVector = DeploymentHelper.getAllSpaceSchemas();
			schemaBox = new JComboBox(schemaOptionsVector);
            clusterBox = new JComboBox(clusterOptions);
            clusterBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    clearWorkingDescriptor();
                }
            });
			// The initial selection is made before the listener is attached, so it clears nothing.
			schemaBox.setSelectedIndex(0);
			schemaBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent evt) {
					clearWorkingDescriptor();
				}
			});
			JPanel entryPanel = makeEntryPanel(schemaBox, clusterBox);
			cacheOptionPanel.add(spacePropsLabel);
			cacheOptionPanel.add(Box.createVerticalStrut(4));
			cacheOptionPanel.add(propTable);
			JPanel buttonPanel = new JPanel();
			buttonPanel.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
			JButton add = new JButton("+");
			add.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					propTable.addMapping(SPACE_PROPERTY_PREFIX, "");
				}
			});
			add.setToolTipText("Add a Property");
			JButton remove = new JButton("-");
			remove.setToolTipText("Remove a Property");
			remove.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					propTable.removeSelectedRow();
				}
			});

			JButton loadProps = new JButton("Load Properties ...");
			loadProps.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
                    // The chooser is created on first use and reused, starting from path as it was
                    // then. The stream is closed in finally, and a failure to close is ignored.
                    if ( propertiesFileChooser == null )
                        propertiesFileChooser =
                            new FilteredFileChooser(dialog,
				                                    new File(path),
				                                    "Select Properties file",
				                                    "Load",
				                                    ".properties");
					File propsFile = propertiesFileChooser.getFile();
                    if ( propsFile == null ) return;
					Properties properties = new Properties();
					FileInputStream in = null;
					try {
						in = new FileInputStream(propsFile.getCanonicalPath());
						properties.load(in);
						propTable.setProperties(properties);
					} catch(IOException e) {
						e.printStackTrace();
						UIHelper.showError(e, dialog);
					} finally {
						if(in != null) {
							try {
								in.close();
							} catch(IOException ignore) {
								//ignore this
							}
						}
					}
				}
			});
			loadProps.setToolTipText("Load Properties for the Space from a properties file");
			
			advanced = new JButton("Advanced ...");
			advanced.setToolTipText("Advanced configuration options for the deployment");
			// Validates first, then opens the descriptor editor seeded with the generated or
			// cached descriptor. On OK it copies the name, counts and schemas back. For the
			// partitioned variant, the editor's minimum minus one becomes the backup count:
			// minimum "2" gives backups "1", and the partition count fills the total field.
			advanced.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					if(!validateEntries()) {
						return;
					}
					try {
						DeployDescriptorEditor d = 
							new DeployDescriptorEditor();
						d.setSaveDir(path);
						JDialog editor = d.getDialog(
							dialog, "Deployment Descriptor Generator", 
							true, genDeploymentConfig());
						editor.setVisible(true);
						if(d.getOption() == DeployDescriptorEditor.CANCEL) {
						}
						if(d.getOption() == DeployDescriptorEditor.OK) {
							// ok, just update this object with changes
							// particularly with name and min and max
							cacheDeploymentName.setText(d.getDeploymentName());
							if(partitionedBackupCache) {
								// A non-numeric minimum throws NumberFormatException, which the
								// surrounding catch shows as an error.
								int min = Integer.valueOf(d.getMinimum());
								min--;
								initialCacheInstances.setText(Integer.toString(min));
								totalCacheInstances.setText(d.getPartitionCount());
							} else {
								initialCacheInstances.setText(d.getMinimum());
								totalCacheInstances.setText(d.getMaximum());
							}
							String sSchema = d.getSpaceSchema();
							if ( (sSchema != null)) {
								schemaBox.setSelectedItem(sSchema);
                            }
                            String cSchema = d.getClusterSchema();
							// The cluster schema is copied back only while the cluster box is
							// visible, which is true only for the ProActive variant.
							if ( (cSchema != null) && clusterBox.isVisible()) {
                                clusterBox.setSelectedItem(cSchema);
                            }
                            // Set last on purpose: the setText and setSelectedItem calls above
                            // fire listeners that clear the cached descriptor, so storing it
                            // earlier would lose it.
                            currentWorkingDescriptor = d.getXMLDocument();
						}
					} catch(Exception e) {
						UIHelper.showError(e, "Creating deployment descriptor");
					}
				}
			});
			
			buttonPanel.add(add);
			buttonPanel.add(remove);
			buttonPanel.add(loadProps);
			buttonPanel.add(advanced);
			this.add(entryPanel, BorderLayout.NORTH);
			this.add(cacheOptionPanel, BorderLayout.CENTER);
			this.add(buttonPanel, BorderLayout.SOUTH);
		}
		
		void clearWorkingDescriptor() {
			currentWorkingDescriptor = null;
		}
		
		/**
		 * Regenerates the deployment and space names on each call. Switching between variants
		 * resets both counts to "1" and drops the cached descriptor, because the two fields change
		 * meaning. The partitioned variant reads them as backups and partitions, and hides the
		 * cluster box.
		 */
		void configure(boolean forPartitionedBackup) {
			String name = createDeploymentName(forPartitionedBackup);
			cacheDeploymentName.setText(name);
			cacheNameField.setText(createSpaceName(name));
			if(forPartitionedBackup) {
				if(!partitionedBackupCache) {
					// clear the max and min if need be
					initialCacheInstances.setText("1");
					totalCacheInstances.setText("1");
					clearWorkingDescriptor();
				}
				partitionedBackupCache = true;
				spacePropsLabel.setText("Additional Properties for the Fault Tolerant Partitioned Space");
				instanceLabel.setText("Number of backups");
				totalInstanceLabel.setText("Number of partitions");
				clusterLabel.setVisible(false);
                clusterBox.setVisible(false);
			} else {
				if(partitionedBackupCache) {
					// clear the max and min if need be
					initialCacheInstances.setText("1");
					totalCacheInstances.setText("1");
					clearWorkingDescriptor();
				}
				partitionedBackupCache = false;
				spacePropsLabel.setText("Additional Properties for the ProActive Space");
				instanceLabel.setText("Initial instances");
				totalInstanceLabel.setText("Total instances");
				clusterLabel.setVisible(true);
                clusterBox.setVisible(true);
			}
		}
		
		/**
		 * Picks an unused name from the base name and knownDeployments. Entries that start with
		 * the base mark it as used, and the number after the first dash, taken from the last such
		 * entry in array order that has one, is increased by one. {"ProActiveSpace",
		 * "ProActiveSpace-2"} gives "ProActiveSpace-3", and {"ProActiveSpace"} alone gives
		 * "ProActiveSpace-1".
		 */
		String createDeploymentName(boolean forPartitionedBackup) {
			boolean cacheHasBeenDeployed = false;
			int extension = 0;
			String deploymentName = PRO_ACTIVE_SPACE;
			if(forPartitionedBackup) {
				deploymentName = FAULT_TOLERANT_SPACE;
			}
			for(int i = 0; i < knownDeployments.length; i++) {
				if(knownDeployments[i].startsWith(deploymentName)) {
					cacheHasBeenDeployed = true;
					String[] split = knownDeployments[i].split("-");
					if(split.length > 1) {
						try {
							extension = Integer.parseInt(split[1]);
						} catch(NumberFormatException ignore) {
							//ignore this
						}
					}
				}
			}
			if(cacheHasBeenDeployed) {
				deploymentName += ("-" + (extension + 1));
			}
			return deploymentName;
		}
		
		/**
		 * Copies the dash suffix onto "Space": "ProActiveSpace-3" gives "Space-3", and a name with
		 * no dash gives "Space".
		 */
		String createSpaceName(String deploymentName) {
			String spaceName = "Space";
			int ndx = deploymentName.indexOf("-");
			if(ndx != -1) {
				spaceName += deploymentName.substring(ndx);
			}
			return spaceName;
		}
		
		/**
		 * Lays out label and field pairs in a GridBagLayout, with labels in column 0 and fields in
		 * column 3 across rows 0 to 5. Pressing Enter in the name field advances the wizard only
		 * while Next is enabled. The shared document listener clears the cached descriptor when
		 * the name or either count is edited.
		 */
		JPanel makeEntryPanel (final JComboBox schemaBox, final JComboBox clusterBox) {
			cacheDeploymentName = new JTextField();
			cacheDeploymentName.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER && next.isEnabled()) {
						performNext();
					}
				}
			});
			initialCacheInstances = new WholeNumberField(true);
			totalCacheInstances = new WholeNumberField(true);
			initialCacheInstances.setText("1");
			totalCacheInstances.setText("1");
			cacheNameField = new JTextField();
			cacheNameLabel = new JLabel();
			DocumentListener dListener = new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					clearWorkingDescriptor();
				}
				public void removeUpdate(DocumentEvent e) {
					clearWorkingDescriptor();
				}
				public void changedUpdate(DocumentEvent e) {
					clearWorkingDescriptor();
				}
			};
			cacheDeploymentName.getDocument().addDocumentListener(dListener);
			initialCacheInstances.getDocument().addDocumentListener(dListener);
			totalCacheInstances.getDocument().addDocumentListener(dListener); 

			JPanel panel = new JPanel();
			JLabel deploymentNameLabel =new JLabel();
			instanceLabel = new JLabel();
			totalInstanceLabel = new JLabel();
			JLabel schemaLabel = new JLabel();
			clusterLabel = new JLabel();
			panel.setLayout(new GridBagLayout());

			deploymentNameLabel.setText("Deployment name");
			GridBagConstraints gridBagConstraints;

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0,8,4,8);
			panel.add(deploymentNameLabel, gridBagConstraints);

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.ipadx = 4;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			// Only the name field has a non-zero weightx, so column 3 takes all the spare width
			// when the panel grows.
			gridBagConstraints.weightx = 0.1;
			gridBagConstraints.insets = new Insets(0,0,8,8);
			panel.add(cacheDeploymentName, gridBagConstraints);

			cacheNameLabel.setText("Space name");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0,8,4,8);
			panel.add(cacheNameLabel, gridBagConstraints);

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0,0,8,8);
			panel.add(cacheNameField, gridBagConstraints);


			totalInstanceLabel.setText("Total instances");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0,8,4,8);
			panel.add(totalInstanceLabel, gridBagConstraints);

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0,0,8,8);
			panel.add(totalCacheInstances, gridBagConstraints);

			instanceLabel.setText("Initial instances");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0,8,4,8);
			panel.add(instanceLabel, gridBagConstraints);

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0,0,8,8);
			panel.add(initialCacheInstances, gridBagConstraints);
			
			schemaLabel.setText("Space schema");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 4;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0,8,4,8);
			panel.add(schemaLabel, gridBagConstraints);
			                  
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = 4;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0,0,8,8);
			panel.add(schemaBox, gridBagConstraints);

			clusterLabel.setText("Cluster schema");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 5;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0,8,4,8);
			panel.add(clusterLabel, gridBagConstraints);

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = 5;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0,0,8,8);
			panel.add(clusterBox, gridBagConstraints);

			return panel;
		}
				
		// writes the generated deployment descriptor to a temporary file
		// and returns its path, unless an edited descriptor is cached
		String genDeploymentConfig() throws IOException {
			// A descriptor cached by the Advanced editor is returned unchanged, skipping
			// generation.
			if(currentWorkingDescriptor != null) {
				return currentWorkingDescriptor;
			}
			String maintain = initialCacheInstances.getText();
			String maxServices = totalCacheInstances.getText();
			Properties props = propTable.getProperties();
			// A schema the user entered in the table takes precedence; the combo box value is used
			// only when the key is absent.
			if(props.getProperty(SPACE_PROPERTY_PREFIX + "schema") == null) {
				final String key = SPACE_PROPERTY_PREFIX + "schema";
				final String value = (String)schemaBox.getSelectedItem();
				props.setProperty(key, value);
			}
            String clusterSchema = (String)clusterBox.getSelectedItem();
            if(partitionedBackupCache) {
                clusterSchema = PARTITIONED_BACKUP;
            }
			// cluster_schema is added only if the table lacks it and the choice is longer than one
			// character, which leaves out the blank first option.
			if(props.getProperty(SPACE_PROPERTY_PREFIX + "cluster_schema") == null&&
                    clusterSchema.length()>1) {
				final String key = SPACE_PROPERTY_PREFIX + "cluster_schema";
				props.setProperty(key, clusterSchema);
            }
			String content = null;
			String cacheName = cacheNameField.getText();
			String fileName = "space-";
			if(partitionedBackupCache) {
				fileName = "partitoned-backup-";
				props.setProperty(SPACE_PROPERTY_PREFIX + "spaceName", cacheName);
				// total_members is partitions then backups: a total of "4" and a backup count of
				// "1" give "4,1".
				props.setProperty(SPACE_PROPERTY_PREFIX + "total_members", 
					maxServices + "," + maintain);
				content = OverrideGenerator.createPartionedDeployment(
					cacheDeploymentName.getText(), cacheName, maxServices, 
					maintain, props);
			} else {
				content = OverrideGenerator.create(
					cacheDeploymentName.getText(), cacheName, maxServices, 
					maintain, props);
			}
			if(_logger.isLoggable(Level.FINE)) {
				_logger.fine("Deployment configuration: " + content);
			}
			
			// The file name begins with the variant prefix and the current time, and the file is
			// deleted when the JVM exits. The content is written as UTF-8, and the canonical path
			// is returned as the descriptor location.
			File deploymentConfigFile = 
				File.createTempFile(
							fileName + System.currentTimeMillis(), ".xml");
			deploymentConfigFile.deleteOnExit();
			BufferedWriter out = new BufferedWriter(
				new OutputStreamWriter(new FileOutputStream(deploymentConfigFile), "UTF-8")); 
			try {
				out.write(content);
			} finally {
				out.close();	
			}
			return deploymentConfigFile.getCanonicalPath();
		}
		
		boolean isPartitionedBackupCache() {
			return partitionedBackupCache;
		}

		public String getDeploymentDescriptor() 
		throws IOException {
			return genDeploymentConfig();
		}

		public String getOverride() {
			return null;
		}
		
		String getTypeName() {
			return partitionedBackupCache ? FAULT_TOLERANT_SPACE : PRO_ACTIVE_SPACE;
		}
		
		/**
		 * Checks run in a fixed order, and the first failure shows one error and returns false.
		 * Both counts must parse and be above zero. The ProActive variant also needs total ≥
		 * initial. With no cluster schema, neither count may exceed 1: initial 1 and total 2 gives
		 * the total-instances message. A clustered ProActive space needs a total above 1. Each
		 * property needs a full key and a non-empty value.
		 */
		public boolean validateEntries() {
			if(cacheDeploymentName.getText().length() == 0) {
				JOptionPane.showMessageDialog(DeployControl.dialog, 
					"The " + getTypeName() + " deployment must "
					+ "have a name", 
					getTypeName() + " Deployment Error", 
					JOptionPane.ERROR_MESSAGE);
				return false;
			}
			String cacheName = cacheNameField.getText();
			if(cacheName.length() == 0) {
				showError("<html>You must provide a name for the space</html>");
				return false;
			}
			String invalidChar = null;
			for(int i = 0; i < INVALID_CHARACTERS.length; i++) {
				if(cacheName.indexOf(INVALID_CHARACTERS[i]) != -1) {
					invalidChar = String.valueOf(INVALID_CHARACTERS[i]);
					break;
				}
			}
			if(invalidChar != null) {
				showError(
					"<html>" 
					+ INVALID_CHARACTERS_MESSAGE
					+ "<br>"
					+ "<strong><font color=blue>"
					+ String.valueOf(INVALID_CHARACTERS)
					+ "</font></strong>"
					+ "</html>");
				return false;
			}
			// Rejects a space name whose first character is a digit.
			String[] numbers = new String[]{"0","1","2","3","4","5","6","7","8","9"};
			for(int i = 0; i < numbers.length; i++) {
				if(cacheName.startsWith(numbers[i])) {
					showError(
						"<html>" + INVALID_DIGITS_MESSAGE + "</html>");
					return false;
				}
			}
			String sMaintain = initialCacheInstances.getText();
			int maintain = 0;
			try {
				maintain = Integer.parseInt(sMaintain);
			} catch(NumberFormatException e) {
				showError("<html>"
					+ "Invalid number [<strong><font color=red>"
					+ sMaintain + "</font></strong>] "
					+ "for the Initial instances count"
					+"</html>");
				return false;
			}
			// A fault-tolerant space needs at least one backup; this gives a clearer message than
			// the general greater-than-zero check further down.
			if(partitionedBackupCache && maintain == 0) {
				showError(
					"<html>"
					+ "Invalid backup count for a Fault Tolerant Space,"
					+ "<br>"
					+ "the number of backups must be greater than zero."
					+ "</html>");
				return false;
			}
			String sMaxServices = totalCacheInstances.getText();
			int maxServices = 0;
			try {
				maxServices = Integer.parseInt(sMaxServices);
			} catch(NumberFormatException e) {
				showError("<html>"
					+ "Invalid number [<strong><font color=red>"
					+ sMaxServices + "</font></strong>] "
					+ "for the Total instances count"
					+"</html>");
				return false;
			}
			if(maintain <= 0) {
				showError("<html>"
					+ "Invalid number for <font color=blue>"
					+ instanceLabel.getText() + "</font> "
					+ "["
					+"<strong><font color=red>" 
					+ maintain + "</font></strong>" 
					+ "] "
					+ "must be greater than zero"
					+"</html>");
				return false;
			}
			if(maxServices <= 0) {
				showError("<html>"
					+ "Invalid number for <font color=blue>"
					+ totalInstanceLabel.getText() + "</font> "
					+ "["
					+"<strong><font color=red>" 
					+ maxServices + "</font></strong>" 
					+ "] "
					+ "must be greater than zero"
					+"</html>");
				return false;
			}
			if(maxServices < maintain && !partitionedBackupCache) {
				showError(
					"<html>"
					+ "Invalid settings : <br>" 
					+ "[<strong><font color=red>" 
					+ maxServices + "</font></strong>] "
					+ "cannot be less then "
					+ "["
					+"<strong><font color=red>" 
					+ maintain + "</font></strong>] "
					+"</html>");
				return false;
			}
			String clusterString = clusterBox.getSelectedItem().toString().trim();
			boolean isClustered = clusterString.length() != 0;
				
			// Applies only to an unclustered ProActive space. Both counts above 1 gives the
			// combined message; otherwise the single count above 1 is named.
			if (!isClustered  && !partitionedBackupCache) {
				if ((maintain > 1) && (maxServices > 1)) {
					showError("<html>" + MESSAGE_INSTANCE_AND_TOTAL_INSTANCE_COUNT_NOT_CLUSTERED + "</html>");
					return false;
				}
				else {
					if (maintain > 1) {
						showError("<html>" + MESSAGE_INSTANCE_COUNT_NOT_CLUSTERED + "</html>");
						return false;
					}
					else 
					if (maxServices > 1) {
						showError("<html>" + MESSAGE_TOTAL_INSTANCE_COUNT_NOT_CLUSTERED + "</html>");
						return false;
					}
				}
			}
			if (isClustered && (maxServices == 1) && deploymentType.isProActiveCache()) {
				showError("<html>" + "Total instances count must be greater than 1 for clustered spaces." +"</html>");
				return false;
			}
			// check properties
			boolean valid = true;
			// Stops at the first bad property. A key equal to the bare prefix, or any empty value,
			// makes the panel invalid.
			Properties props = propTable.getProperties();
			Enumeration keys = props.keys();
			while(keys.hasMoreElements()) {
				final String key = (String)keys.nextElement();
				if(key.equals(SPACE_PROPERTY_PREFIX)) {
					showError("<html>" 
						+ "Incomplete property name, the<br>" 
						+"suffix [<font color=blue>"
						+ key + "</font>] "
						+ "must<br>" 
						+ "be a full qualified property name"
						+"</html>");
					valid = false;
					break;
				}
				if(!key.startsWith(SPACE_PROPERTY_PREFIX)) {
				}
				String value = props.getProperty(key);
				if(value.length() == 0) {
					showError("<html>Specify a value for the<br>"
						+"[<font color=blue>"
						+ key + "</font>] key"
						+ "<br>" 
						+"or remove it</html>");
					valid = false;
					break;
				}
			}
			return valid;
		}
		
		void showError(String text) {
			JOptionPane.showMessageDialog(DeployControl.dialog, 
				text, getTypeName() + " Options Error", 
				JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * The GSM step of the descriptor path. It lists the available GSMs, parses the descriptor into
	 * deployment, and checks that every export jar can be reached. If the check fails, it offers a
	 * codebase field and a Verify button to retry with another code server.
	 */
	private class GSMSelector extends JPanel {
		GSMTable gsmTable;
		JLabel codebaseChecksOut;
		JButton verify;
		JTextField codebaseField;
		
		OperationalString deployment;
		String spaceNameOverride, deployDescriptor, 
			   overrideLocation, codeserverOverride;
		final static String SPACE_IFACE = "net.jini.space.JavaSpace";
		
		private GSMSelector() {
			this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			this.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
			JLabel gsmLabel = new JLabel("Select a Grid Service Manager (GSM) for deployment");
			gsmTable = new GSMTable();
			gsmTable.addMouseListener(new MouseHandler(gsmTable));
			JScrollPane gsmScrollPane = new JScrollPane(gsmTable);
			gsmScrollPane.setPreferredSize(new Dimension(Integer.MAX_VALUE, 100));
			gsmScrollPane.setMaximumSize(new Dimension(Integer.MAX_VALUE, 100));
			codebaseChecksOut = new JLabel();
			codebaseField = new JTextField();
			codebaseField.setPreferredSize(new Dimension(Integer.MAX_VALUE, 25));
			codebaseField.setMaximumSize(new Dimension(Integer.MAX_VALUE, 25));
			verify = new JButton("Verify");
			// Verify passes the typed address to loadDeployment as the codebase override and
			// reruns the whole check.
			verify.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						codeserverOverride = codebaseField.getText();
						checkDeployment();
					} catch(Exception e) {
						Throwable t = e;
						if(e.getCause() != null) {
							t = e.getCause();
						}
						UIHelper.showError(
							t, "Verifying loaded Deployment Descriptor");
					}
				}
			});
			this.add(gsmLabel);
			this.add(Box.createVerticalStrut(8));
			this.add(gsmScrollPane);
			this.add(Box.createVerticalStrut(8));
			this.add(codebaseChecksOut);
			this.add(Box.createVerticalStrut(8));
			this.add(codebaseField);
			this.add(Box.createVerticalStrut(8));
			this.add(verify);
			this.add(Box.createVerticalGlue());
		}
		
		/**
		 * Stores the parsed inputs and refills the GSM table. codeserverOverride is not reset
		 * here, so an address entered earlier through Verify still applies.
		 */
		void setDeploymentContext(String deployDescriptor, 
			String overrideLocation) {
			this.deployDescriptor = deployDescriptor;
			this.overrideLocation = overrideLocation;
			gsmSelector.addGSMs();
		}
		
		/**
		 * Parses the descriptor, then checks each export jar of each service. A file URL must
		 * exist, either at its own path or in one of the system lib directories. An http URL fails
		 * when httpdWarning returns true. Failing URLs are collected once each into an HTML list.
		 * On success, a name found in knownDeployments selects the primary GSM, trims the table to
		 * it, and relabels Deploy as Update. On failure, Deploy is disabled and the codebase field
		 * and Verify button appear.
		 */
		void checkDeployment() throws Exception {
			deployment = loadDeployment(deployDescriptor, overrideLocation, codeserverOverride);
			boolean ok = true; 
			ServiceElement[] elems = deployment.getServices();
            StringBuffer failed = new StringBuffer();
			for(int i = 0; i < elems.length; i++) {
				ClassBundle[] exportBundles = elems[i].getExportBundles();
				for(int j = 0; j < exportBundles.length; j++) {
					try {
						URL[] exports = exportBundles[j].getJARs();
						for(int k = 0; k < exports.length; k++) {
							if(exports[k].toExternalForm().startsWith("file")) {
								// check whether the file exists, either at its own
								// location or in the system lib directories
								File f = null;
								// the file is built differently on 1.4 JVMs
								String jvmVersion = System.getProperty("java.version");
								// On a JVM whose version string contains "1.4", the file is built
								// from the raw URL text; otherwise it goes through URI, which
								// decodes percent escapes such as %20.
								if (jvmVersion.indexOf("1.4")!=-1){
									f = new File(exports[k].toExternalForm());
								}
								else{
									f = new File(new URI(exports[k].toString()));
								}
								if(!f.exists() && !checkSystemDirs(f.getName())) {
									// The buffer is searched before appending, so a jar shared by
									// several services is listed only once. A line break goes in
									// front of every entry after the first.
									if(failed.lastIndexOf(exports[k].toExternalForm()) == -1) {
										if(!ok) {
											failed.append("<br>");
										}
										failed.append(exports[k].toExternalForm());
										ok = false;
									}
								}
							} else if(exports[k].toExternalForm().startsWith("http")) {
								if(GSMControl.httpdWarning(exports[k].toExternalForm())) {
									if(failed.lastIndexOf(exports[k].toExternalForm()) == -1) {
										if(!ok) {
											failed.append("<br>");
										}
										failed.append(exports[k].toExternalForm());
										ok = false;
									}
								}
							}
						}
					} catch (MalformedURLException e) {
						// getJARs could not form URLs for this bundle, so all of its jar names are
						// listed as failures instead.
						ok = false;
						String[] names = exportBundles[j].getJARNames();
						for(int k = 0; k < names.length; k++) {
							if(k > 0) {
								failed.append("<br>");
							}
							failed.append(names[k]);
						}
					}
				}
			}
			if(ok) {
				boolean update = false;
				for(int i = 0; i < knownDeployments.length; i++) {
					if(knownDeployments[i].equals(deployment.getName())) {
						update = true;
						break;
					}
				}
				if(update) {
					// select the primary GSM that manages this application
					TreeWorker.OpStringHolder osh = 
						Repository.getInstance().getOperationalStringManager(deployment.getName());
					ProvisionManager mon = osh.getPrimaryProvisioner();
					gsmTable.selectMonitor((ProvisionMonitor)mon);
					gsmTable.trimUnSelected();
					finish.setText(UPDATE);
					finish.setToolTipText(UPDATE_TOOLTIP);
					codebaseChecksOut.setText(
						"<html>" 
						+ "Codebase for deployment descriptor <font color=blue>"
						+ deployment.getName() +  " "
						+ "</font>"
						+ "checks out.<br><br>"
						+ "<u>This application is already "
						+ "deployed</u>, select "
						+ "<b>Update</b> "
						+ "to update the deployment."
						+ "</html>");
				} else {
					codebaseChecksOut.setText(
						"<html>" 
						+ "Codebase for deployment descriptor <font color=blue>"
						+ deployment.getName() +  " "
						+ "</font>"
						+ "checks out"
						+ "</html>");
				}
				finish.setEnabled(true);
				codebaseField.setVisible(false);
				verify.setVisible(false);
			} else {
				codebaseChecksOut.setText(
					"<html>" 
					+ "Codebase for deployment descriptor <font color=blue>"
					+ deployment.getName() +  " "
					+ "</font>"
					+ "is "
					+ "<font color=red>invalid</font>, "
					+ "the following resource(s) "
					+ "cannot be loaded"
					+ "</font><br><br>"
					+ failed.toString() + "<br><br>"
					+ "Select a GSM's codebase or "
					+ "enter an alternate address :"
					+ "</html>");
				finish.setEnabled(false);
				codebaseField.setVisible(true);
				verify.setVisible(true);
			}
		}
		
		/**
		 * Looks in the directory named by com.mileren.grid.lib first, then in
		 * com.mileren.lib. If a property is unset, java.io.File treats the name as relative to
		 * the working directory.
		 */
		boolean checkSystemDirs(String filename) {
			boolean found = false;
			//check properties to determine location of dirs.
			String sgLib = System.getProperty("com.mileren.grid.lib");
			File f = new File(sgLib, filename);
			if(!f.exists()) {
				String gsLib = System.getProperty("com.mileren.lib");
				f = new File(gsLib, filename);
				found = f.exists();
			} else {
				found = true;
			}
			return found;
		}
		
		/**
		 * Clears and refills the table from the repository's provision monitors. When at least one
		 * exists, the first row is selected and its export codebase is placed in the codebase
		 * field; with none, the table stays empty and unselected.
		 */
		void addGSMs() {
			gsmTable.clear();
			Repository.ProvisionMonitorHolder[] pmh = 
				Repository.getInstance().getProvisionMonitorHolders();
			for(int i = 0; i < pmh.length; i++) {
				gsmTable.addItem(pmh[i].getServiceItem());
			}
			if(pmh.length > 0) {
				gsmTable.setRowSelectionInterval(0, 0);
				codebaseField.setText(Formatter.getExportCodebase(gsmTable.getProvisionMonitor(0)));
			}
		}
		
		OperationalString getDeployment() {
			return deployment;
		}
		
		/**
		 * Reads the selected table row at call time, so changing the selection before Deploy
		 * changes the target.
		 */
		DeployAdmin getDeployAdmin() {
			return gsmTable.getSelectedDeployAdmin();
		}
	}
        
	/**
	 * listens for when a new gsm is selected
	 */		
	private class MouseHandler extends MouseAdapter {
		GSMTable table;
		
		private MouseHandler(GSMTable table) {
			this.table = table;
		}
		
		/**
		 * Clicks that leave no row selected are ignored; otherwise the codebase field is refilled
		 * from the selected GSM.
		 */
		public void mouseClicked(MouseEvent e) {
			int row = table.getSelectedRow();
			if(row < 0) {
				return;
			}
			gsmSelector.codebaseField.setText(
                    Formatter.getExportCodebase(table.getProvisionMonitor(row)));
		}
	}

    /**
     * Releases the progress panel's provision listener and clears the reference, so later calls do
     * nothing.
     */
    public void unexport() {
        if (progressPanel != null) {
            progressPanel.ungetServiceProvisionListener();
            progressPanel = null;
        }
    }

    /**
     * The listener is released before the dialog is disposed. The JVM exits only when asAppl is
     * set.
     */
    public void terminate() {
        unexport ();
        dialog.dispose();
        if (asAppl)
            System.exit(0);
    }

}
