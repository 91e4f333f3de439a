/*
 * Lets a view expose, and replace, the GXT button that holds its actions.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.widget.button.Button;

public interface ActionsButtonAware {
    Button getActionsButton();

    void setActionsButton(Button actionsButton);
}
