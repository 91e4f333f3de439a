/*
 * Shows a modal Swing dialog where the user names a filter and enters application criteria
 * (service, implementation, interface, application name) and system criteria (operating system, a
 * host location read as IP or host name, and CPU, memory and disk space thresholds in a
 * three-column table). Calling setVisible(true) clears every input before showing, while
 * modifyFilter fills the inputs from an existing GSCComplexFilter and shows the dialog without
 * clearing. OK commits any open table edit, checks the name and then the criteria, builds a
 * GSCComplexFilter and hides the dialog; Cancel or closing the window sets the result to null.
 * Because the dialog is modal, the caller's show call returns only once it is hidden, and
 * getFilter and isApplyFilter then report the outcome.
 */
package com.mileren.admin.ui.grid.gsc;

import static com.mileren.admin.ui.Constants.COMMON_FONT;

import com.mileren.admin.ui.MainUI;
import com.mileren.admin.ui.grid.gsc.filters.GSCApplicationFilter;
import com.mileren.admin.ui.grid.gsc.filters.GSCComplexFilter;
import com.mileren.admin.ui.grid.gsc.filters.GSCSystemFilter;
import com.mileren.admin.ui.grid.gsc.utils.TypePlainDocument;
import com.mileren.admin.ui.grid.gsc.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GSCFilterDefinitionDialog extends JDialog implements ActionListener {
    private JButton okButton;
    private JButton cancelButton;
    private JTextField osTextField;
    private JTextField hostLocationTextField;
    private JTextField serviceTextField;
    private JTextField serviceInterfaceTypeTextField;
    private JTextField serviceImplementationTypeTextField;
    private JTextField applNameTextField;
    private JTextField filterNameTextField;
    private JCheckBox applyFilterCB;

    private JRadioButton ipRB;
    private JRadioButton hostNameRB;
    /**
     * Putting both radio buttons in this group makes choosing one clear the other, so exactly one
     * tells okButtonPressed how to read the host location text.
     */
    private ButtonGroup rbGroup = new ButtonGroup(); // ipRB / hostNameRB

    private UtilizationTableModel utilizationTableModel;
    private JTable utilizationTable;
    /**
     * Serves as the cell editor of utilization column 1, so an operator can only be picked from
     * Utils.COMPARISON_TYPES and not typed freely.
     */
    private JComboBox opTypesCombo = new JComboBox(Utils.COMPARISON_TYPES);

    private MainUI mainUI;

    private static final int leftMargin = 3;
    private static final int rightMargin = 3;
    /**
     * setTextFieldsSize applies these three sizes to every text field; the 20-pixel maximum height
     * stops BoxLayout from stretching a field vertically, while the 1500-pixel maximum width lets
     * it grow with the dialog.
     */
    private static final Dimension textFieldSize = new Dimension(250, 20);
    private static final Dimension minimalTextFieldSize = new Dimension(5, 1);
    private static final Dimension maximumTextFieldSize = new Dimension(1500, 20);

    /**
     * Holds the result that getFilter returns. okButtonPressed replaces it, Cancel and window
     * closing set it to null, and reset leaves it unchanged.
     */
    private GSCComplexFilter definedGSCComplexFilter;
    /**
     * Holds the filter passed to modifyFilter so the duplicate-name check can skip it; reset
     * clears it, so a plain setVisible(true) treats every existing name as taken.
     */
    private GSCComplexFilter modifiedGSCComplexFilter;

    public GSCFilterDefinitionDialog(MainUI mainUI) {
        super(mainUI, "Filter Definition", true);
        this.mainUI = mainUI;
        // init must run before anything calls setVisible(true), because reset dereferences the
        // fields, radio buttons, check box and table that the create methods build.
        init();
        this.setSize(700, 294);
    }

    /**
     * Both buttons register this dialog as their listener, so the event source is the only way to
     * tell them apart; any other source is ignored.
     */
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == okButton)
            okButtonPressed();
        else if (src == cancelButton)
            this.cancelButtonPressed();
    }

    /**
     * Runs validation in a fixed order: the name first, then the criteria. On the first failure it
     * shows a warning and returns, so the dialog stays open and the previous result is left as it
     * was.
     */
    private void okButtonPressed() {
//        prepare for edit loss data in table
        if (utilizationTable.getCellEditor() != null )
            utilizationTable.getCellEditor().stopCellEditing();

        String filterName = filterNameTextField.getText();
        if (!isFilterNameValid(filterName))
            return;

        if (!isValidData())
            return;

        String osName = osTextField.getText();
        String hostLocation = hostLocationTextField.getText();
        String hostName = null;
        String hostIP = null;

        if (ipRB.isSelected()) {
            hostIP = hostLocation;
        }
        else {
            hostName = hostLocation;
        }

        String diskSpaceCompareOperation = utilizationTableModel.getDiskSpaceCompareOperation();
        Double diskSpaceVal = utilizationTableModel.getDiskSpaceVal();
        String memoryCompareOperation = utilizationTableModel.getMemoryCompareOperation();
        Double memoryVal = utilizationTableModel.getMemoryVal();
        String cpuCompareOperation = utilizationTableModel.getCPUCompareOperation();
        Double cpuVal = utilizationTableModel.getCPUVal();

        GSCSystemFilter newCybernodeSystemFilter = new GSCSystemFilter(hostName, hostIP, osName, diskSpaceVal, memoryVal,
                cpuVal, diskSpaceCompareOperation, memoryCompareOperation, cpuCompareOperation);

        String serviceName = serviceTextField.getText();
        String serviceImplementationType = serviceImplementationTypeTextField.getText();
        String serviceInterfaceType = serviceInterfaceTypeTextField.getText();
        String applName = applNameTextField.getText();

        GSCApplicationFilter newCybernodeApplFilter = new GSCApplicationFilter(serviceName, serviceImplementationType,
                serviceInterfaceType, applName);

        // The name, the application part and the system part are combined into the result. Hiding
        // the modal dialog next returns control to the code that showed it, which then reads
        // getFilter.
        definedGSCComplexFilter = new GSCComplexFilter(filterName, false, newCybernodeApplFilter, newCybernodeSystemFilter);
        this.setVisible(false);
    }

    private final String validationMessageTitle = "Validation";
    /**
     * The message is built as validationMessage1 + label + validationMessage2; for the memory row
     * it reads "Please complete filter criteria for 'Memory'."
     */
    private final String validationMessage1 = "Please complete filter criteria for '";
    private final String validationMessage2 = "'.";

    /**
     * Each utilization row must have both an operator and a value, or neither. Rows are checked in
     * the order CPU, memory, disk space, and only the first incomplete row is reported; for
     * example, a CPU operator with no value warns about 'CPU' and returns false before memory is
     * looked at.
     */
    private boolean isValidData() {
        String cpuCompareOperation = utilizationTableModel.getCPUCompareOperation();
        Double cpuVal = utilizationTableModel.getCPUVal();
        // This case is an operator left blank while a number was entered.
        if (Utils.isEmpty(cpuCompareOperation, true) && cpuVal != null) {
            JOptionPane.showMessageDialog(this, validationMessage1 + "CPU" + validationMessage2
                    , validationMessageTitle, JOptionPane.WARNING_MESSAGE);
            return false;
        }

       // This is the reverse case: an operator was chosen but the value cell is null.
       if (!Utils.isEmpty(cpuCompareOperation, true) && cpuVal == null) {
            JOptionPane.showMessageDialog(this, validationMessage1 + "CPU" + validationMessage2
                    , validationMessageTitle, JOptionPane.WARNING_MESSAGE);
            return false;
        }


        String memoryCompareOperation = utilizationTableModel.getMemoryCompareOperation();
        Double memoryVal = utilizationTableModel.getMemoryVal();

        if (Utils.isEmpty(memoryCompareOperation, true) && memoryVal != null) {
            JOptionPane.showMessageDialog(this, validationMessage1 + "Memory" + validationMessage2
                    , validationMessageTitle, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (!Utils.isEmpty(memoryCompareOperation, true) && memoryVal == null) {
            JOptionPane.showMessageDialog(this, validationMessage1 + "Memory" + validationMessage2
                    , validationMessageTitle, JOptionPane.WARNING_MESSAGE);
            return false;
        }

        String diskSpaceCompareOperation = utilizationTableModel.getDiskSpaceCompareOperation();
        Double diskSpaceVal = utilizationTableModel.getDiskSpaceVal();

        if (Utils.isEmpty(diskSpaceCompareOperation, true) && diskSpaceVal != null) {
            JOptionPane.showMessageDialog(this, validationMessage1 + "Disk space" + validationMessage2
                    , validationMessageTitle, JOptionPane.WARNING_MESSAGE);
            return false;
        }        

        if (!Utils.isEmpty(diskSpaceCompareOperation, true) && diskSpaceVal == null) {
            JOptionPane.showMessageDialog(this, validationMessage1 + "Disk space" + validationMessage2
                    , validationMessageTitle, JOptionPane.WARNING_MESSAGE);
            return false;
        }

        String osName = osTextField.getText();
        String hostLocation = hostLocationTextField.getText();

        String serviceName = serviceTextField.getText();
        String serviceImplementationType = serviceImplementationTypeTextField.getText();
        String serviceInterfaceType = serviceInterfaceTypeTextField.getText();
        String applName = applNameTextField.getText();

        // This check is reached only when every row is complete or empty. It rejects a filter
        // whose criteria are all blank; the filter name does not count toward it, so a filter
        // needs at least one real criterion besides its name.
        if (Utils.isEmpty(osName, true) && Utils.isEmpty(hostLocation, true)
                && Utils.isEmpty(cpuCompareOperation, true) && cpuVal == null
                && Utils.isEmpty(memoryCompareOperation, true) && memoryVal == null
                && Utils.isEmpty(diskSpaceCompareOperation, true) && diskSpaceVal == null        
                && Utils.isEmpty(serviceName, true) && Utils.isEmpty(serviceImplementationType, true)
                && Utils.isEmpty(serviceInterfaceType, true) && Utils.isEmpty(applName, true)) {

            JOptionPane.showMessageDialog(this, "Please define at least one filter criteria.",
                validationMessageTitle, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Rejects an empty name, and any name whose toString() matches an existing filter from
     * mainUI.getAllDefinedFilters(), unless that match is the filter being modified. This lets an
     * edited filter keep its own name while a new one cannot copy it.
     */
    private boolean isFilterNameValid(String filterName) {
        if (Utils.isEmpty(filterName)) {
            JOptionPane.showMessageDialog(this, "Filter name can not be empty. Please define valid name.",
                    validationMessageTitle, JOptionPane.WARNING_MESSAGE);
            return false;
        }

        List allDefinedFilters = mainUI.getAllDefinedFilters();
        GSCComplexFilter gscComplexFilter;
        // The list size is read once before the loop, and each element is cast to
        // GSCComplexFilter, so every entry the main UI returns must be of that type.
        for(int i = 0, listSize = allDefinedFilters.size(); i < listSize; i++) {
            gscComplexFilter = (GSCComplexFilter)allDefinedFilters.get(i);
            if (gscComplexFilter.toString().equals(filterName) && !gscComplexFilter.equals(modifiedGSCComplexFilter)) { // name already exists
                JOptionPane.showMessageDialog(this, "Filter with this name already exists.\nPlease provide another name.",
                        validationMessageTitle, JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * Setting the result to null is how the caller tells a cancel from a confirmed filter;
     * isApplyFilter is not cleared and still returns the check box state.
     */
    private void cancelButtonPressed() {
        definedGSCComplexFilter = null;
        this.setVisible(false);
    }

    /**
     * Gives the filter built by the last OK press, or null after Cancel or closing the window.
     * Read it after the modal show call has returned.
     */
    public GSCComplexFilter getFilter() {
        return definedGSCComplexFilter;
    }    

    private void init() {
        // On windowClosing the result is cleared, just as with Cancel.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancelButtonPressed();
            }
        });

        // The name row goes to the north, the application and system criteria with the apply check
        // box to the center, and the buttons to the south. The center region takes any extra
        // height when the dialog is resized.
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout());
        Box topBox = createTopBox();
        Box fieldsBox = createFieldsBox();        
        Box buttonsBox = createButtonsBox();
        contentPane.add(topBox, BorderLayout.NORTH);
        contentPane.add(fieldsBox, BorderLayout.CENTER);
        contentPane.add(buttonsBox, BorderLayout.SOUTH);
    }

    private Box createTopBox() {
        Box nameBox = new Box(BoxLayout.X_AXIS);
        filterNameTextField = new JTextField();
        JLabel filterNameLabel = new JLabel("Name:");

        filterNameLabel.setFont(COMMON_FONT);

        nameBox.add(Box.createHorizontalStrut(leftMargin));
        nameBox.add(filterNameLabel);
        nameBox.add(Box.createHorizontalStrut(5));
        nameBox.add(filterNameTextField);
        nameBox.add(Box.createHorizontalStrut(rightMargin));
        Box topBox = new Box(BoxLayout.Y_AXIS);
        topBox.add(Box.createVerticalStrut(5));
        topBox.add(nameBox);
        topBox.add(Box.createVerticalStrut(5));

        return topBox;
    }

    private Box createFieldsBox() {
        Box fieldsVerticalBox = new Box(BoxLayout.Y_AXIS);

        // Horizontal glue on both sides keeps the application and system panels centred as a pair
        // when the dialog is wider than they need.
        Box fieldsBox = new Box(BoxLayout.X_AXIS);
        Box applBox = createApplicationBox();
        Box systemBox = createSystemBox();

        applBox.setBorder(BorderFactory.createTitledBorder("Application"));
        systemBox.setBorder(BorderFactory.createTitledBorder("System"));        

        fieldsBox.add(Box.createHorizontalGlue());
        fieldsBox.add(applBox);
        fieldsBox.add(Box.createHorizontalStrut(5));
        fieldsBox.add(systemBox);
        fieldsBox.add(Box.createHorizontalGlue());

        Box applyBox = createApplyBox();

        fieldsVerticalBox.add(fieldsBox);
        fieldsVerticalBox.add(applyBox);

        return fieldsVerticalBox;
    }


    /**
     * Showing the dialog always calls reset first, so each new definition starts empty.
     * modifyFilter calls super.setVisible directly to skip this step and keep the values it has
     * just loaded.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            reset();
        }
        super.setVisible(visible);
    }

    /**
     * The inputs are filled from the given filter, the filter is remembered for the duplicate-name
     * check, and the dialog is shown without reset. The call blocks until OK, Cancel or closing
     * hides the dialog.
     */
    public void modifyFilter(GSCComplexFilter gscComplexFilter) {
        modifiedGSCComplexFilter = gscComplexFilter;
        GSCApplicationFilter gscApplicationFilter = gscComplexFilter.getGSCApplicationFilter();
        GSCSystemFilter gscSystemFilter = gscComplexFilter.getGSCSystemFilter();

        initApplicationPanel(gscApplicationFilter);
        initSystemPanel(gscSystemFilter);

        filterNameTextField.setText(gscComplexFilter.getFilterName());
        applyFilterCB.setSelected(true);
        super.setVisible(true);
    }

    /**
     * A null system filter leaves all system inputs as they were. Otherwise a non-null host
     * address selects IP and fills the field with the address; if not, Host Name is selected and
     * the field gets the host name.
     */
    private void initSystemPanel(GSCSystemFilter gscSystemFilter) {
        if (gscSystemFilter == null)
            return;

        osTextField.setText(gscSystemFilter.getOsName());
        String hostAddress = gscSystemFilter.getHostAddress();
        String hostName = gscSystemFilter.getHostName();

        if (hostAddress != null) {
            ipRB.setSelected(true);
            hostLocationTextField.setText(hostAddress);
        }
        else {
            hostNameRB.setSelected(true);            
            hostLocationTextField.setText(hostName);
        }

        // The model loads the operator and value of each utilization row from the system filter.
        utilizationTableModel.initTableModel(gscSystemFilter);
    }

    /**
     * Returns right away on a null application filter. The implementation and interface types go
     * through toString(), and a null type becomes an empty field.
     */
    private void initApplicationPanel(GSCApplicationFilter gscApplicationFilter) {
        if (gscApplicationFilter == null)
            return;

        serviceTextField.setText((gscApplicationFilter == null) ? "" : gscApplicationFilter.getServiceName());
        serviceImplementationTypeTextField.setText(
                (gscApplicationFilter == null || gscApplicationFilter.getServiceImplementationType() == null) ?
                        "" : gscApplicationFilter.getServiceImplementationType().toString());

        serviceInterfaceTypeTextField.setText(
                (gscApplicationFilter == null || gscApplicationFilter.getServiceInterfaceType() == null) ?
                        "" : gscApplicationFilter.getServiceInterfaceType().toString());

        applNameTextField.setText((gscApplicationFilter == null) ? "" : gscApplicationFilter.getApplName());
    }

    /**
     * Puts every input back to the state for a new filter: apply checked, all text empty, Host
     * Name selected and the utilization table cleared. definedGSCComplexFilter is not touched
     * here.
     */
    private void reset() {
        modifiedGSCComplexFilter = null;
        applyFilterCB.setSelected(true); // default is apply
        serviceTextField.setText("");
        serviceImplementationTypeTextField.setText("");
        serviceInterfaceTypeTextField.setText("");
        applNameTextField.setText("");

        osTextField.setText("");
        // This overrides the IP default set in createSystemBox, so each freshly shown dialog reads
        // the host location as a host name.
        rbGroup.setSelected(hostNameRB.getModel(), true);
        filterNameTextField.setText("");
        hostLocationTextField.setText("");
        // Any open editor is stopped before the model is reset. Otherwise its value could be
        // committed later into the row that was just cleared.
        if (utilizationTable.getCellEditor() != null ) {
            utilizationTable.getCellEditor().stopCellEditing();
        }       
        utilizationTableModel.reset();
    }

    private Box createApplyBox() {
        applyFilterCB = new JCheckBox("Apply filter definition after closing dialog");
        applyFilterCB.setFont(COMMON_FONT);
        applyFilterCB.setMnemonic('A');
        Box applyBox = new Box(BoxLayout.X_AXIS);
        applyBox.add(applyFilterCB);
        applyBox.add(Box.createHorizontalGlue());
        return applyBox;
    }

    /**
     * Tells the caller whether to apply the filter once the dialog closes. reset and modifyFilter
     * both check the box, so it is false only when the user unchecks it.
     */
    public boolean isApplyFilter() {
        return applyFilterCB.isSelected();
    }

    /**
     * Builds four label and field rows stacked vertically. The struts after the labels shrink as
     * the labels get longer (55 after "Service:", 5 after "Application Name:") so the text fields
     * start near the same horizontal position.
     */
    private Box createApplicationBox() {
        JLabel serviceLabel = new JLabel("Service:");
        JLabel interfaceLabel = new JLabel("Interface:");
        JLabel implementationLabel = new JLabel("Implementation:");
        JLabel applNameLabel = new JLabel("Application Name:");

        serviceTextField = new JTextField();
        serviceImplementationTypeTextField = new JTextField();
        serviceInterfaceTypeTextField = new JTextField();
        applNameTextField = new JTextField();

        setTextFieldsSize(serviceTextField);
        setTextFieldsSize(serviceImplementationTypeTextField);
        setTextFieldsSize(serviceInterfaceTypeTextField);
        setTextFieldsSize(applNameTextField);

        serviceLabel.setFont(COMMON_FONT);
        implementationLabel.setFont(COMMON_FONT);
        interfaceLabel.setFont(COMMON_FONT);
        applNameLabel.setFont(COMMON_FONT);

        serviceTextField.setFont(COMMON_FONT);
        serviceInterfaceTypeTextField.setFont(COMMON_FONT);
        serviceImplementationTypeTextField.setFont(COMMON_FONT);
        applNameTextField.setFont(COMMON_FONT);

        Box serviceBox = new Box(BoxLayout.X_AXIS);
        serviceBox.add(Box.createHorizontalStrut(leftMargin));
        serviceBox.add(serviceLabel);
        serviceBox.add(Box.createHorizontalStrut(55));
        serviceBox.add(serviceTextField);
        serviceBox.add(Box.createHorizontalStrut(rightMargin));

        Box implementationBox = new Box(BoxLayout.X_AXIS);        
        implementationBox.add(Box.createHorizontalStrut(leftMargin));
        implementationBox.add(implementationLabel);
        implementationBox.add(Box.createHorizontalStrut(16));
        implementationBox.add(serviceImplementationTypeTextField);
        implementationBox.add(Box.createHorizontalStrut(rightMargin));

        Box interfaceBox = new Box(BoxLayout.X_AXIS);
        interfaceBox.add(Box.createHorizontalStrut(leftMargin));
        interfaceBox.add(interfaceLabel);
        interfaceBox.add(Box.createHorizontalStrut(49));
        interfaceBox.add(serviceInterfaceTypeTextField);
        interfaceBox.add(Box.createHorizontalStrut(rightMargin));

        Box applNameBox = new Box(BoxLayout.X_AXIS);
        applNameBox.add(Box.createHorizontalStrut(leftMargin));
        applNameBox.add(applNameLabel);
        applNameBox.add(Box.createHorizontalStrut(5));
        applNameBox.add(applNameTextField);
        applNameBox.add(Box.createHorizontalStrut(rightMargin));

        Box applBox = new Box(BoxLayout.Y_AXIS);
        applBox.add(Box.createVerticalStrut(5));
        applBox.add(serviceBox);
        applBox.add(Box.createVerticalStrut(5));
        applBox.add(implementationBox);
        applBox.add(Box.createVerticalStrut(5));
        applBox.add(interfaceBox);
        applBox.add(Box.createVerticalStrut(5));
        applBox.add(applNameBox);
        applBox.add(Box.createVerticalStrut(37));
        
        return applBox;
    }

    /**
     * Gives a field a preferred width of 250, lets it shrink to 5 by 1, and caps it at 1500 by 20,
     * so in a box it widens but keeps one line of height.
     */
    private void setTextFieldsSize(JTextField textField) {
        textField.setPreferredSize(textFieldSize);
        textField.setMinimumSize(minimalTextFieldSize);
        textField.setMaximumSize(maximumTextFieldSize);
    }

    /**
     * Builds the utilization table, operating system row, host location row and IP / Host Name
     * radio row. It also assigns the fields and radio buttons that okButtonPressed, reset and
     * initSystemPanel read.
     */
    private Box createSystemBox() {
        JLabel utilizationLabel = new JLabel("Utilization:");
        JLabel osLabel = new JLabel("Operating System:");
        JLabel hostLocatonLabel = new JLabel("Host Location:");
        JTable createUtilizationTable = createUtilizationTable();

        osTextField = new JTextField();
        hostLocationTextField = new JTextField();

        setTextFieldsSize(osTextField);
        setTextFieldsSize(hostLocationTextField);

        // IP starts selected here, but reset switches to Host Name every time the dialog is shown
        // through setVisible(true).
        ipRB = new JRadioButton("IP", true);
        hostNameRB = new JRadioButton("Host Name", false);
        rbGroup.add(ipRB);
        rbGroup.add(hostNameRB);

        utilizationLabel.setFont(COMMON_FONT);
        osLabel.setFont(COMMON_FONT);
        hostLocatonLabel.setFont(COMMON_FONT);


        ipRB.setFont(COMMON_FONT);
        hostNameRB.setFont(COMMON_FONT);
        osTextField.setFont(COMMON_FONT);
        hostLocationTextField.setFont(COMMON_FONT);
        createUtilizationTable.setFont(COMMON_FONT);


        Box utilizationBox = new Box(BoxLayout.X_AXIS);
        Box osBox = new Box(BoxLayout.X_AXIS);
        Box hostLocationBox = new Box(BoxLayout.X_AXIS);
        Box hostLocationRBBox = new Box(BoxLayout.X_AXIS);

        JScrollPane utilizationTableScrollPane = new JScrollPane(createUtilizationTable);
        // The scroll pane keeps a fixed height of 72 pixels for the three utilization rows and can
        // only widen.
        utilizationTableScrollPane.setPreferredSize(new Dimension(300, 72));
        utilizationTableScrollPane.setMaximumSize(new Dimension(1500, 72));

        utilizationBox.add(Box.createHorizontalStrut(leftMargin));
        utilizationBox.add(utilizationLabel);
        utilizationBox.add(Box.createHorizontalStrut(5));
        utilizationBox.add(utilizationTableScrollPane);
        utilizationBox.add(Box.createHorizontalStrut(rightMargin));

        osBox.add(Box.createHorizontalStrut(leftMargin));
        osBox.add(osLabel);
        osBox.add(Box.createHorizontalStrut(6));
        osBox.add(osTextField);
        osBox.add(Box.createHorizontalStrut(rightMargin));

        hostLocationBox.add(Box.createHorizontalStrut(leftMargin));
        hostLocationBox.add(hostLocatonLabel);
        hostLocationBox.add(Box.createHorizontalStrut(25));
        hostLocationBox.add(hostLocationTextField);
        hostLocationBox.add(Box.createHorizontalStrut(rightMargin));

        hostLocationRBBox.add(Box.createHorizontalStrut(95));        
        hostLocationRBBox.add(ipRB);
        hostLocationRBBox.add(Box.createHorizontalStrut(5));        
        hostLocationRBBox.add(hostNameRB);
        hostLocationRBBox.add(Box.createHorizontalGlue());       


        Box systemBox = new Box(BoxLayout.Y_AXIS);
        systemBox.add(Box.createVerticalStrut(5));
        systemBox.add(utilizationBox);
        systemBox.add(Box.createVerticalStrut(7));
        systemBox.add(osBox);
        systemBox.add(Box.createVerticalStrut(5));
        systemBox.add(hostLocationBox);
        systemBox.add(Box.createVerticalStrut(1));
        systemBox.add((hostLocationRBBox));        
        // Vertical glue at the bottom takes spare height, so the rows stay packed at the top of
        // the System panel.
        systemBox.add(Box.createVerticalGlue());        

        return systemBox;
    }


    private Box createButtonsBox() {
        okButton = new JButton("OK");
        cancelButton = new JButton("Cancel");


        okButton.setMnemonic('O');
        cancelButton.setMnemonic('C');

        okButton.setFont(COMMON_FONT);
        cancelButton.setFont(COMMON_FONT);

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        Box horizontalBox = new Box(BoxLayout.X_AXIS);
        horizontalBox.add(Box.createHorizontalGlue());
        horizontalBox.add(okButton);
        horizontalBox.add(Box.createHorizontalStrut(15));
        horizontalBox.add(cancelButton);
        horizontalBox.add(Box.createHorizontalGlue());

        Box buttonsBox = new Box(BoxLayout.Y_AXIS);
        buttonsBox.add(new JSeparator(SwingConstants.HORIZONTAL));
        buttonsBox.add(Box.createVerticalStrut(5));
        buttonsBox.add(horizontalBox);
        buttonsBox.add(Box.createVerticalStrut(5));

        // OK is given Cancel's preferred size so both buttons have the same width.
        okButton.setPreferredSize(cancelButton.getPreferredSize());
        return buttonsBox;

    }

    /**
     * Builds the model and table and attaches the editors. Column 0 is fixed at 60 pixels and
     * column 1 at 40, so column 2 takes the remaining width. The model must have at least three
     * columns, or getColumn fails.
     */
    private JTable createUtilizationTable() {
        utilizationTableModel = new UtilizationTableModel();
        utilizationTable = new JTable(utilizationTableModel);

        // Rows edited through this editor share the single opTypesCombo, which is why that combo
        // is a field and not a local variable.
        DefaultCellEditor opTypesEditor = new DefaultCellEditor(opTypesCombo);

        TableColumnModel tableCOlumnModel = utilizationTable.getColumnModel();

        TableColumn tableColumn_0 = tableCOlumnModel.getColumn(0);        
        TableColumn tableColumn_1 = tableCOlumnModel.getColumn(1);
        TableColumn tableColumn_2 = tableCOlumnModel.getColumn(2);

        utilizationTable.setRowSelectionAllowed(true);
        utilizationTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tableColumn_1.setCellEditor(opTypesEditor);
        // Column 2 holds the threshold value, edited in a text field backed by
        // TypePlainDocument(DT_DOUBLE).
        tableColumn_2.setCellEditor(new DefaultCellEditor(new JTextField(new TypePlainDocument(TypePlainDocument.DT_DOUBLE), "", 1)));

        utilizationTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        // The later call wins, so the table allows one selected row at a time.
        utilizationTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        utilizationTable.setColumnSelectionAllowed(false);

        tableColumn_0.setPreferredWidth(60);
        tableColumn_0.setMaxWidth(60);
        tableColumn_0.setMinWidth(60);
        tableColumn_1.setMaxWidth(40);
        tableColumn_1.setPreferredWidth(40);
        tableColumn_1.setMinWidth(40);

        // Fitting the columns after the width limits are set makes the table apply the fixed sizes
        // of columns 0 and 1 and spread the remaining space.
        utilizationTable.sizeColumnsToFit(0);
        // Column reordering is turned off because the editors are attached by position, and the
        // operator and value editors must stay over their own columns.
        utilizationTable.getTableHeader().setReorderingAllowed(false);
        utilizationTable.getTableHeader().setFont(COMMON_FONT);
                                                             
        return utilizationTable;
    }

}
