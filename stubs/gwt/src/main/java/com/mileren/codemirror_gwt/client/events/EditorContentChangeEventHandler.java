// Stand-in for the query editor library's content-change handler.
package com.mileren.codemirror_gwt.client.events;

import com.google.gwt.event.shared.EventHandler;

public interface EditorContentChangeEventHandler extends EventHandler {

    void editorContentChanged(EditorContentChangeEvent event);
}
