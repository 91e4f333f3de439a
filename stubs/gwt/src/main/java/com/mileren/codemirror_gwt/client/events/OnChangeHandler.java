// Stand-in for the query editor library's change callback.
package com.mileren.codemirror_gwt.client.events;

import com.mileren.codemirror_gwt.client.CodeMirror;

/**
 * Given to an editor's options; the editor calls it when its text changed, and it tells the
 * listeners of {@link EventUtils#CODE_MIRROR_EVENT_BUS}.
 */
public class OnChangeHandler {

    public void onChange(CodeMirror cm) {
        EventUtils.CODE_MIRROR_EVENT_BUS.fireEvent(new EditorContentChangeEvent(cm));
    }
}
