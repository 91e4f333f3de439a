/*
 * Wraps a CodeMirror editor configured for PL/SQL in a layout container, so the queries view can
 * read and replace the query text. The editor is built once in the constructor, added to a fit
 * layout when the container renders, and exposed to test code when attached.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries;

import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.FitData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.ui.utils.SharedContextImpl;
import com.mileren.codemirror_gwt.client.CodeMirror;
import com.mileren.codemirror_gwt.client.CodeMirrorImpl;
import com.mileren.codemirror_gwt.client.config.CodeMirrorOptionsImpl;
import com.mileren.codemirror_gwt.client.util.Mode;
import com.google.gwt.user.client.Element;

public class QueryEditorPanel extends LayoutContainer {

	/*** Fields ***/
	
	private CodeMirror _codeMirror;

	
	/*** Constructor ***/
	
	public QueryEditorPanel() {
		initCodeMirror();
	}
	
	
	/*** Initializers ***/
	
	private void initCodeMirror() {
		
		// The chain enables electric chars, line wrapping, bracket matching and PL/SQL highlighting.
		_codeMirror = new CodeMirrorImpl(
				new CodeMirrorOptionsImpl().
					electricChars(true).
					lineWrapping(true).
					matchBrackets(true).
					mode(Mode.PLSQL)
				);

		_codeMirror.setForceFit(true);
		
	}

	
	/*** API for LayoutContainer ***/
	
	@Override	
	protected void onRender(Element target, int index) {
		
		super.onRender(target, index);
		
		// The fit layout stretches the single editor child across the container, with FitData(4)
		// leaving a 4-pixel margin on every side.
		setLayout(new FitLayout());
		addStyleName("gs-container-1 gs-rounded-corners-5px");
		
		// show codemirror
		add((CodeMirrorImpl) _codeMirror, new FitData(4));
	
	}
	
	@Override
	protected void onAttach() {
		
		super.onAttach();
		
		// expose the editor when testing
		SharedContextImpl.getInstance().putObjectIfTesting("codeMirrorQueries", _codeMirror.unwrap());
	}

	
	/*** Mediators interface ***/
	
	public String getEditorContent() {
		// Both accessors go straight to the editor, so they reflect text the user typed as well as
		// text set in code.
		return _codeMirror.getValue();
	}
	
	public void setEditorContent(String queryString) {
		_codeMirror.setValue(queryString);
	}
	
}
