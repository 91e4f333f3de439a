/*
 * Builds a two-node slider made of a transactions list panel and a locked-objects panel. Each
 * panel is created once in the constructor with its own context key and a back-reference to this
 * slider. The base Slider gets its nodes through provideNodes, which hands back those same two
 * instances. After the base rendering, onRender tags the element with a fixed id, and the mediator
 * stays null until setMediator is called.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.transactions;

import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.nodes.SliderNode;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.List;

public class TransactionsSlider extends Slider implements TransactionsConstants {
	private TransactionsListPanel _transactionsPanel;
	private LockedObjectsPanel _lockedObjectsPanel;
	private TransactionsMediator _transactionsMediator;

	public TransactionsSlider() {
		// Both panels are built here rather than in provideNodes, so the getters return the same
		// instances the slider shows, even before rendering.
		_transactionsPanel = new TransactionsListPanel(new ContextKey("TRANSACTIONS_LIST", I18N.CONSTANTS.contextKeyTransactions()), this);
		_lockedObjectsPanel = new LockedObjectsPanel(new ContextKey("TRANSACTION_LOCKED_OBJECTS_LIST", I18N.CONSTANTS.contextKeyTransactionsLockedObjects()), this);
	}

	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);
		setId("gs-slider-transactions");
	}
	
	@Override
	protected List<SliderNode> provideNodes() {
		// Transactions come first, then locked objects.
		List<SliderNode> nodes = new ArrayList<SliderNode>(2);
		nodes.add(_transactionsPanel);
		nodes.add(_lockedObjectsPanel);
		return nodes;
	}

	public TransactionsListPanel getTransactionsPanel() {
		return _transactionsPanel;
	}

	public LockedObjectsPanel getTransactionLockedObjectsPanel() {
		return _lockedObjectsPanel;
	}

	/**
	 * The constructor never sets the mediator, so getTransactionsMediator returns null until this
	 * is called.
	 */
	public void setMediator(TransactionsMediator transactionsMediator) {
		this._transactionsMediator = transactionsMediator;
	}
	
	public TransactionsMediator getTransactionsMediator() {
		return _transactionsMediator;
	}
}
