/*
 * Event that carries a masking flag, a mask type and the source component. Every handler is called
 * through maskingActivated, whether the flag is true or false.
 */
package com.mileren.admin.webui.client.ui.utils.applicationcontext.events;

import com.extjs.gxt.ui.client.widget.Component;
import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;

public class MaskingEvent extends GSEvent<MaskingEventHandler> {

    /**
     * The key that handlers register under. Every MaskingEvent reports this same instance from
     * getAssociatedType.
     */
    public static GSEvent.Type<MaskingEventHandler> TYPE = new GSEvent.Type<MaskingEventHandler>();

    public enum MaskType {
        LOADING, EMPTY
    };

    private boolean _masking;
    private MaskType _maskType;
    private Component _source;

    public MaskingEvent(boolean isMasking, Component source, MaskType panelType) {
        _masking = isMasking;
        _source = source;
        _maskType = panelType;
    }

    @Override
    public GSEvent.Type<MaskingEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch(MaskingEventHandler handler) {
        handler.maskingActivated(this);
    }

    public boolean isMasking() {
        return _masking;
    }

    @Override
    public Component getSource() {
        return _source;
    }

    public MaskType getMaskType() {
        return _maskType;
    }

    @Override
    public String toString() {
        return "MaskingEvent [_masking=" + _masking + ", _maskType=" +
               _maskType + ", _source=" + _source.getClass() + "]";
    }

}
