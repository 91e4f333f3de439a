// Stand-in for the jQuery widgets' combo selection listener.
package com.mileren.jquerywidgets.client.sexycombo.events;

public interface ComboSelectionListener {

    /** Called with the item the user selected. */
    void onSelect(String value);
}
