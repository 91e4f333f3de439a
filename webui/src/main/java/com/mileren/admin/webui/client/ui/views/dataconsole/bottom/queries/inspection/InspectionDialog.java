package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries.inspection;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.CenterLayout;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuBar;
import com.extjs.gxt.ui.client.widget.menu.MenuBarItem;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.shared.dataconsole.InspectedObject;
import com.google.gwt.user.client.Element;

/**
 * Modal window that shows an inspected object as a tree on the left and the selected node's name,
 * type and value on the right.
 */
public class InspectionDialog extends Window{
	
	//window dimensions 
	private final int WIDTH = 450;
	private final int HEIGHT = 270;
	
	//This panel shown the inspected object in a tree 
	private final InspectionTreePanel _inspectionTreePanel = new InspectionTreePanel();
	//This panel shows details for the selected node in the inspection tree.
	private final InspectionPropertiesPanel _inspectionPropertiesPanel = new InspectionPropertiesPanel();

	/**
	 * Layout is built at render time. The tree data comes from showDocumentProperties, which
	 * should be called before the window is shown so the tree's default expansion and selection
	 * can run when it attaches.
	 */
	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);
		setBodyBorder(false);
		setHeadingHtml(I18N.CONSTANTS.objectInspectionTitle());
		setWidth(WIDTH);
		setHeight(HEIGHT);
		setModal(true);
		//setting layout. we need to use border layout, since the window has few main parts: menu and two other panels for tree and details
		setLayout(new BorderLayout());
		//defining layout parts on the screen
		BorderLayoutData centerBorderData = new BorderLayoutData(Style.LayoutRegion.CENTER);
		BorderLayoutData eastBorderData = new BorderLayoutData(Style.LayoutRegion.EAST);
		//sizing elements data
		eastBorderData.setSize(265);
		eastBorderData.setMargins(new Margins(3, 5, 3, 3));
		centerBorderData.setMargins(new Margins(3, 0, 3, 5));
		//splitter preparation
		centerBorderData.setSplit(true);
		eastBorderData.setSplit(true);
		//the properties panel listens to selection changes in the inspection tree
		_inspectionTreePanel.addTreeSelectionChangeListener(_inspectionPropertiesPanel);
		//adding tree and panels
		add(_inspectionTreePanel, centerBorderData);
		add(_inspectionPropertiesPanel, eastBorderData);
		//close button creation
		Button okButton = new Button(I18N.CONSTANTS.okButton());
		okButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

			@Override
			public void componentSelected(ButtonEvent ce) {
				hide();
			}
		});
		okButton.setSize(50, 25);
		//center close button positioning 
		LayoutContainer closeButtonContainer = new LayoutContainer(new CenterLayout());
		// South strip is 35 px high and holds the 50x25 OK button, centered.
		add(closeButtonContainer,new BorderLayoutData(Style.LayoutRegion.SOUTH, 35));
		closeButtonContainer.add(okButton);
		createMenuBar();
		
	}


	/** create main menus
	 */
	private void createMenuBar() {
		//creating the window menu
		Menu windowSubMenu= new Menu();
		MenuItem closeMenuItem = new MenuItem(I18N.CONSTANTS.inspectionDialogClose());
		windowSubMenu.add(closeMenuItem);
		closeMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {

			@Override
			public void componentSelected(MenuEvent ce) {
				hide();
			}
		});
		
		//Creating the tree menu
		
		Menu treeSubMenu= new Menu();
		MenuItem collapseMenuItem= new MenuItem(I18N.CONSTANTS.inspectionDialogCollapse());
		MenuItem expandMenuItem= new MenuItem(I18N.CONSTANTS.inspectionDialogExpand());
		MenuItem collapseAllMenuItem= new MenuItem(I18N.CONSTANTS.inspectionDialogCollapseAll());
		MenuItem expandAllMenuItem= new MenuItem(I18N.CONSTANTS.inspectionDialogExpandAll());
		treeSubMenu.add(collapseMenuItem);
		treeSubMenu.add(expandMenuItem);
		treeSubMenu.add(collapseAllMenuItem);
		treeSubMenu.add(expandAllMenuItem);
		
		//setting the listeners for each menu item 
		collapseMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {

			@Override
			public void componentSelected(MenuEvent ce) {
				_inspectionTreePanel.collapseSelectedTreeNode();
			}
		});
		expandMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {

			@Override
			public void componentSelected(MenuEvent ce) {
				_inspectionTreePanel.expandSelectedTreeNode();
			}
		});
		expandAllMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
			
			@Override
			public void componentSelected(MenuEvent ce) {
				_inspectionTreePanel.expandAllTree();
			}
		});
		collapseAllMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
			
			@Override
			public void componentSelected(MenuEvent ce) {
				_inspectionTreePanel.collapseAllTree();
			}
		});
		// creating the menu bar item: Window and Tree 
		MenuBarItem windowMenuBarItem= new MenuBarItem(I18N.CONSTANTS.inspectionDialogWindow(), windowSubMenu);
		MenuBarItem treeMenuBarItem= new MenuBarItem(I18N.CONSTANTS.inspectionDialogTree(), treeSubMenu);
		//creating menu bar
		MenuBar menuBar=new MenuBar();
		menuBar.add(windowMenuBarItem);
		menuBar.add(treeMenuBarItem);
		// The 22 px menu bar and the 35 px button strip take 57 px of the 270 px height. The rest,
		// less the header, goes to the tree and details.
		add(menuBar,new BorderLayoutData(Style.LayoutRegion.NORTH, 22));
	}


	/** this is the entry point for the entire model to be shown
	 * @param inspectedObject inspected document
	 */
	public void showDocumentProperties(InspectedObject inspectedObject) {
		_inspectionTreePanel.showDocumentProperties(inspectedObject);
	}
	
}
