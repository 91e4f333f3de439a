/*
 * Modal 600 by 400 window for editing a service recipe, laid out as a vertical box. The
 * constructor sets heading, size, border, modality and layout. beforeRender attaches the browse
 * button's listener and places a centered button row at the bottom, whose button hides the window.
 * onShow only logs.
 */
package com.mileren.admin.webui.client.ui.views.recipesrepository.editorviews.serviceeditor;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.CenterLayout;
import com.extjs.gxt.ui.client.widget.layout.VBoxLayout;

public class ServiceEditorWindow extends Window {
	private static final int WIDTH = 600;
	private static final int HEIGHT = 400;
	//buttons
	private final Button _iconBrowseButton;
	//layout
	private VBoxLayout _layout;

	public ServiceEditorWindow() {
		// TODO i18n
		System.out.println("> ServiceEditorWindow()");
		_iconBrowseButton = new Button("Browse");
		setHeadingHtml("Edit Service Recipe");
		setWidth(WIDTH);
		setHeight(HEIGHT);
		setBodyBorder(false);
		// Modal mode masks the rest of the page until the window is hidden.
		setModal(true);
		_layout = new VBoxLayout();
	    setLayout(_layout);
	}
	
	/**
	 * Listeners and the bottom button row are created here rather than in the constructor, once
	 * per render of the window.
	 */
	@Override
	protected void beforeRender() {
		super.beforeRender();
		System.out.println("> ServiceEditorWindow > beforeRender");
	    //add the server icon browse button listener
	    _iconBrowseButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
		@Override
				public void componentSelected(ButtonEvent ce) {
		}
	});
	//add save button
		Button saveButton = new Button("Save", new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
			}
		});
		saveButton.setSize(50, 25);
		Button closeSaveButton = new Button("Save", new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				// Hiding closes the modal window and removes its mask.
				hide();
			}
		});
		closeSaveButton.setSize(50, 25);
		// CenterLayout keeps the single button centered in the bottom bar.
		LayoutContainer windowButtonsContainer = new LayoutContainer(new CenterLayout());
		windowButtonsContainer.add(closeSaveButton);
		setBottomComponent(windowButtonsContainer);
	
	}
		  
	@Override
	protected void onShow() {
		super.onShow();
		System.out.println("> ServiceEditorWindow > onShow");
	
	}
}
