// Stand-in for the jQuery widgets' combo box: a list box of strings.
package com.mileren.jquerywidgets.client.sexycombo;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.user.client.ui.ListBox;
import com.mileren.jquerywidgets.client.sexycombo.events.ComboSelectionListener;
import com.mileren.jquerywidgets.client.sexycombo.vo.SxComboOptions;

import java.util.ArrayList;
import java.util.List;

public class SxCombo extends ListBox {

    private final List<ComboSelectionListener> _listeners = new ArrayList<ComboSelectionListener>();

    public SxCombo(String id, SxComboOptions options) {
        getElement().setId(id);
        addStyleName("sexy-combo-" + options.getSkin().name().toLowerCase());
        getElement().setTitle(options.getEmptyText());
        addChangeHandler(new ChangeHandler() {
            @Override
            public void onChange(ChangeEvent event) {
                String selected = getSelected();
                for (ComboSelectionListener listener : _listeners) {
                    listener.onSelect(selected);
                }
            }
        });
    }

    public void addComboSelectionListener(ComboSelectionListener listener) {
        _listeners.add(listener);
    }

    public void add(String item) {
        addItem(item);
    }

    public void remove(String item) {
        int index = indexOf(item);
        if (index >= 0) {
            removeItem(index);
        }
    }

    public boolean contains(String item) {
        return indexOf(item) >= 0;
    }

    public int indexOf(String item) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getValue(i).equals(item)) {
                return i;
            }
        }
        return -1;
    }

    public int getCount() {
        return getItemCount();
    }

    public String getItem(int index) {
        return getValue(index);
    }

    /** The selected item, or "" when none is. */
    public String getSelected() {
        int index = getSelectedIndex();
        return index < 0 ? "" : getValue(index);
    }

    /** Selects the item; an item not in the list clears the selection. */
    public void setSelected(String item) {
        setSelectedIndex(indexOf(item));
    }
}
