/*
 * Carries one machine, a colour string and a selected flag from whoever fires the event to every
 * MachineColorSelectionEventHandler registered under TYPE. The values are set once in the
 * constructor and only read afterwards. dispatch calls machineSelected on each handler, passing
 * this event.
 */
package com.mileren.admin.webui.client.ui.views.topology.events;

import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;

public class MachineColorSelectionChangeEvent extends GSEvent<MachineColorSelectionEventHandler> {

    /**
     * The shared key that handlers register under and that getAssociatedType returns.
     */
    public static Type<MachineColorSelectionEventHandler> TYPE = new Type<MachineColorSelectionEventHandler>();

    private WebMachine _machine;
    private String _color;
    private boolean _selected;

    public MachineColorSelectionChangeEvent(WebMachine machine, String color, boolean selected) {
        this._machine = machine;
        this._color = color;
        this._selected = selected;
    }

    public WebMachine getMachine() {
        return _machine;
    }

    public String getColor() {
        return _color;
    }

    public boolean isSelected() {
        return _selected;
    }

    @Override
    public Type<MachineColorSelectionEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(MachineColorSelectionEventHandler handler) {
        handler.machineSelected(this);
    }

}
