/*
 * Lays out advanced deployment options as a vertical Box under a titled border, with subclasses
 * adding their own rows in initUI. The base constructor sets _deployDir and then calls initUI, so
 * subclasses can read the directory there while their own field initializers have not yet run.
 * createSLAComponentsBox builds a label, text field and browse-button row whose text is returned
 * by getSLAConfigFilePath.
 */
package com.mileren.admin.ui.grid.deploy;

import com.j_spaces.tools.cluster.FileFilterExt;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public abstract class AbstractAdvancedDeploymentPanel extends Box {

	protected JTextField slaOverrideTextField = new JTextField();
	private final int componentHeight = 21;
	private final Dimension labelSize = new Dimension(129, componentHeight);
	/**
	 * Static, so one chooser is shared by every panel; it is created on the first browse click
	 * anywhere, starting in that panel's deploy directory.
	 */
	private static JFileChooser _fileChooser;
	private Component _parentComponent;
	protected String _deployDir;

	/**
	 * @param deployDir The deploy directory, which is used as the initial path
	 *            for file choosing.
	 */
	public AbstractAdvancedDeploymentPanel(String deployDir) {
		super(BoxLayout.Y_AXIS);
		_deployDir = deployDir;
		initUI();

		setBorder(BorderFactory.createTitledBorder("Advanced Deployment Options"));
	}

	protected abstract void initUI();

	protected Box createSLAComponentsBox() {
		JLabel slaOverrideLabel = new JLabel("SLA override:");
		slaOverrideLabel.setPreferredSize(labelSize);
		slaOverrideLabel.setMaximumSize(labelSize);

		// SLA browse button
		JButton browseButton = new JButton("...");
		browseButton.setPreferredSize(new Dimension(22, componentHeight));
		browseButton.setMaximumSize(new Dimension(22, componentHeight));
		browseButton.setMinimumSize(new Dimension(22, componentHeight));

		// SLA are placed in one row
		Box slaOverrideBox =  new Box(BoxLayout.X_AXIS);
		slaOverrideBox.add(Box.createHorizontalStrut(3));
		slaOverrideBox.add(slaOverrideLabel);
		slaOverrideBox.add(Box.createHorizontalStrut(7));
		slaOverrideBox.add(slaOverrideTextField);
		slaOverrideBox.add(Box.createHorizontalStrut(2));
		slaOverrideBox.add(browseButton);
		slaOverrideBox.add(Box.createHorizontalGlue());
		// add open dlg functionality to the browse component
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (_fileChooser == null) {
					// The root is looked up at click time, when the panel is shown in a window;
					// during construction the panel has no parent and getRoot would return null.
					if (_parentComponent == null) {
						initParentComponent();
					}
					// The wait cursor covers building the chooser, and the finally restores the
					// default cursor even if that throws.
					try {
						_parentComponent.setCursor(Cursor
								.getPredefinedCursor(Cursor.WAIT_CURSOR));
						_fileChooser = new JFileChooser(_deployDir);
						FileFilterExt xmlFilter = new FileFilterExt("xml", "SLA config file");
						_fileChooser.addChoosableFileFilter(xmlFilter);
					} finally {
						_parentComponent.setCursor(Cursor
								.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				}
				int state = _fileChooser.showOpenDialog(_parentComponent);
				File file = _fileChooser.getSelectedFile();
				// Cancelling or closing the dialog leaves the field unchanged, even if the chooser
				// still holds a file from an earlier pick.
				if (file != null && state == JFileChooser.APPROVE_OPTION) {
					slaOverrideTextField.setText(file.getPath());
					slaOverrideTextField.setToolTipText(file.getPath());
				}
			}
		});

		return slaOverrideBox;
	}
	
	protected void initParentComponent() {
		_parentComponent = SwingUtilities.getRoot(this);
	}
	
	/**
	 * @return The path to the SLA config file.
	 */
	public String getSLAConfigFilePath() {
		return slaOverrideTextField.getText();
	}

	public abstract void clear();

}
