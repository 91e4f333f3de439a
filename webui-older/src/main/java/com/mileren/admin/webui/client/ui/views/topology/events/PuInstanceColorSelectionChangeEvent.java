/*
 * Works like the machine colour event, but for a processing unit instance. The constructor fixes
 * the instance, a colour string and a selected flag. dispatch hands the event to
 * puInstanceSelected on each PuInstanceColorSelectionChangeEventHandler registered under TYPE.
 */
package com.mileren.admin.webui.client.ui.views.topology.events;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;

public class PuInstanceColorSelectionChangeEvent extends GSEvent<PuInstanceColorSelectionChangeEventHandler> {

    /**
     * Returned by getAssociatedType, so registration and firing must use this same instance for a
     * handler to match.
     */
    public static Type<PuInstanceColorSelectionChangeEventHandler> TYPE = new Type<PuInstanceColorSelectionChangeEventHandler>();

    private WebProcessingUnitInstance _puInstance;
    private String _color;
    private boolean _selected;

    public PuInstanceColorSelectionChangeEvent(WebProcessingUnitInstance puInstance, String color, boolean selected) {
        this._puInstance = puInstance;
        this._color = color;
        this._selected = selected;
    }

    public WebProcessingUnitInstance getPuInstance() {
        return _puInstance;
    }

    public String getColor() {
        return _color;
    }

    public boolean isSelected() {
        return _selected;
    }

    @Override
    public Type<PuInstanceColorSelectionChangeEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(PuInstanceColorSelectionChangeEventHandler handler) {
        handler.puInstanceSelected(this);
    }

}
