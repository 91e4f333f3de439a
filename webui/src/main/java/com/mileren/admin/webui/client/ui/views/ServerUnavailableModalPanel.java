/*
 * Shows a full-screen modal window while the admin web server cannot be reached. The window covers
 * the browser viewport and cannot be closed, dragged or resized. It shows a countdown to the next
 * reconnect attempt and a link that asks WebAdmin to retry at once for the client id given at
 * construction. The countdown is not timed here: a caller pushes each remaining value through
 * updateRemainedWaitingTime, which rebuilds the label text.
 */
package com.mileren.admin.webui.client.ui.views;

import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.VerticalPanel;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.utils.StyleConstantsClassnames;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Anchor;

public class ServerUnavailableModalPanel extends Window implements StyleConstantsClassnames {
	
	private Label _waitForConnectingLabel;
	/**
	 * Seconds left before reconnecting. It starts from the constructor argument and is changed
	 * only by updateRemainedWaitingTime.
	 */
	private int _waitingForReconnectingTime;
	
	
	public ServerUnavailableModalPanel(final long clientId, int initialWaitingForReconnectingTime, final WebAdmin webAdmin) {
		_waitingForReconnectingTime = initialWaitingForReconnectingTime;
		
		
	      VerticalPanel vertPanel = new VerticalPanel();
	      add(vertPanel);

	      Label label = new Label("Server unreachable");
	      label.setStyleName("gs-modalPanelLabelLarge");
	      vertPanel.add(label);
	      
	      label = new Label("The administration web server cannot be reached.");
	      label.setStyleName("gs-modalPanelLabelMedium");
	      vertPanel.add(label);
	      
	      label = new Label("This is likely due to a network disconnection or server shutdown.");
	      label.setStyleName("gs-modalPanelLabelMedium");

	      // The explanatory line goes into a cell of height "100", which spaces it apart from the
	      // countdown row below.
	      TableData vBoxData = new TableData();
	      vBoxData.setHeight(String.valueOf(100));
	      vertPanel.add(label, vBoxData);
	      	      
	      HorizontalPanel hPanel = new HorizontalPanel();
	      vertPanel.add(hPanel);
	      
	      // The label gets its text at construction so the initial countdown shows before any
	      // update arrives.
	      _waitForConnectingLabel = new Label(getWaitingTimeText());
	      _waitForConnectingLabel.setStyleName("gs-modalPanelLabelSmall");
	      hPanel.add(_waitForConnectingLabel);
	      
	      label = new Label("Click");
	      label.setStyleName("gs-modalPanelLabelSmall");
	      hPanel.add(label);
	      
	      Anchor refreshHyperlink = new Anchor("here");
	      refreshHyperlink.setStyleName("gs-modalPanelHyperlink");

	      refreshHyperlink.addClickHandler(new ClickHandler() {
	    	  
	          @Override
	          public void onClick(ClickEvent event) {
	        	  // The retry uses the clientId captured at construction, and the window's own
	        	  // state does not change here.
	        	  webAdmin.tryToReload(clientId);
	          }
	      });
	      
	      hPanel.add(refreshHyperlink);
	      
	      label = new Label("to reconnect now.");
	      label.setStyleName("gs-modalPanelLabelSmall");
	      hPanel.add(label);
	      
	      setClosable(false);
	      setDraggable(false);
	      setHeaderVisible(false);
	      setResizable(false);
	      setModal(true);

	      // The size is read once from the current viewport. Together with setPosition(0, 0) it
	      // covers the page at that moment; a later browser resize is not applied by this class.
	      setSize(
	    		  com.google.gwt.user.client.Window.getClientWidth(), 
	    		  com.google.gwt.user.client.Window.getClientHeight());		  
	      addStyleName("gs-opacity-80");
	      addStyleName("gs-modalPanelWindow");
	      
	      setPosition(0, 0);
	}
	
	
	
	private String getWaitingTimeText() {
		return "Reconnecting in " +	_waitingForReconnectingTime + " seconds.";
	}
	
	/**
	 * The whole label is rewritten each time; for example, 5 produces "Reconnecting in 5
	 * seconds.".
	 */
	public void updateRemainedWaitingTime(int remainedTime) {
		_waitingForReconnectingTime = remainedTime;
		_waitForConnectingLabel.setHtml(getWaitingTimeText());
	}
}
