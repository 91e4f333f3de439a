// Stand-in for the query editor library's content-change event.
package com.mileren.codemirror_gwt.client.events;

import com.google.gwt.event.shared.GwtEvent;
import com.mileren.codemirror_gwt.client.CodeMirror;

/**
 * Fired on {@link EventUtils#CODE_MIRROR_EVENT_BUS} when the text of an editor changed.
 */
public class EditorContentChangeEvent extends GwtEvent<EditorContentChangeEventHandler> {

    public static final Type<EditorContentChangeEventHandler> TYPE = new Type<EditorContentChangeEventHandler>();

    private final CodeMirror _cm;

    public EditorContentChangeEvent(CodeMirror cm) {
        _cm = cm;
    }

    /** The editor whose text changed. */
    public CodeMirror getCm() {
        return _cm;
    }

    @Override
    public Type<EditorContentChangeEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(EditorContentChangeEventHandler handler) {
        handler.editorContentChanged(this);
    }
}
