/*
 * Announces the selection of a processing unit instance, carrying only the instance with no colour
 * or flag. dispatch, which is public here, calls puInstanceSelected on each
 * PuInstanceSelectionChangeEventHandler registered under TYPE.
 */
package com.mileren.admin.webui.client.ui.views.topology.events;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;

public class PuInstanceSelectionChangeEvent extends GSEvent<PuInstanceSelectionChangeEventHandler> {

    public static Type<PuInstanceSelectionChangeEventHandler> TYPE = new Type<PuInstanceSelectionChangeEventHandler>();

    private WebProcessingUnitInstance _puInstance;

    /**
     * The instance is stored as given and handed back by getPuInstance.
     */
    public PuInstanceSelectionChangeEvent(WebProcessingUnitInstance puInstance) {
        this._puInstance = puInstance;
    }

    public WebProcessingUnitInstance getPuInstance() {
        return _puInstance;
    }

    @Override
    public Type<PuInstanceSelectionChangeEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch(PuInstanceSelectionChangeEventHandler handler) {
        handler.puInstanceSelected(this);
    }
}
