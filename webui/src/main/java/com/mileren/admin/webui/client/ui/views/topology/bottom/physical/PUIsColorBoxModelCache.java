/*
 * A HashMap keyed by processing-unit name whose models count how many boxes each name stands for,
 * so repeated puts and removes of one name act as a multiset while only one model is stored.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.physical;

import java.util.HashMap;

public class PUIsColorBoxModelCache<K, M extends PUIsColorBoxModelCache.PUIColorBoxModel> extends
		HashMap<K, M> {

	/**
	 * A newly cached name starts with counter 1 and selection off.
	 */
	public static class PUIColorBoxModel {
		private String _puName;
		private String _puColor;
		private boolean _selected;
		private int _counter;

		public PUIColorBoxModel(String puName, String puColor) {
			_puName = puName;
			_puColor = puColor;
			_selected = false;
			_counter = 1;
		}

		public String getPuName() {
			return _puName;
		}

		public void setPuName(String puName) {
			this._puName = puName;
		}

		public String getPuColor() {
			return _puColor;
		}

		public void setPuColor(String puColor) {
			this._puColor = puColor;
		}

		public boolean isSelected() {
			return _selected;
		}

		public void setSelected(boolean selected) {
			this._selected = selected;
		}

		public int getCounter() {
			return _counter;
		}

		public void setCounter(int counter) {
			this._counter = counter;
		}

		public void incrementCounter() {
			setCounter(_counter + 1);
		}

		public void decrementCounter() {
			setCounter(_counter - 1);
		}
	}

	/**
	 * An existing key keeps its model, which gains one count and is returned, and the passed model
	 * is discarded. A new key is stored and HashMap's previous value, null, is returned.
	 */
	@Override
	public M put(K puName, M model) {
		M returnValue = null;
		M retrievedModel = super.get(puName);
		if (retrievedModel != null) {
			retrievedModel.incrementCounter();
			returnValue = retrievedModel;
		} else {
			returnValue = super.put(puName, model);
		}
		return returnValue;
	}

	/**
	 * A counter above 1 is just decremented; at 1, or when the key is absent, HashMap removes the
	 * entry. Example: two puts and one remove leave counter 1, and a second remove deletes the
	 * entry.
	 */
	@Override
	public M remove(Object puName) {
		M returnValue = null;
		M model = super.get(puName);
		if (model != null && model.getCounter() > 1) {
			model.decrementCounter();
			returnValue = model;
		} else {
			returnValue = super.remove(puName);
		}
		return returnValue;
	}

	/**
	 * Keeps a single selection: it clears every model's flag, then sets the flag for this key; an
	 * unknown key changes nothing.
	 */
	public void setSelected(K key) {
		M model = super.get(key);
		if (model != null) {
			for (M m : super.values()) {
				m.setSelected(false);
			}
			model.setSelected(true);
		}
	}

}
