/*
 * Displays one recipe file at a time, either as read-only text in a CodeMirror editor or as an
 * image. Whichever widget is in use is kept as the only child of a fit layout. setTextContent and
 * setImageContent swap in their widget only when it isn't attached, then unmask. clearContent
 * masks the panel and blanks whichever widget is attached.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.recipes;

import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.layout.FitData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.SharedContextImpl;
import com.mileren.codemirror_gwt.client.CodeMirror;
import com.mileren.codemirror_gwt.client.CodeMirrorImpl;
import com.mileren.codemirror_gwt.client.config.CodeMirrorOptionsImpl;
import com.mileren.codemirror_gwt.client.events.OnChangeHandler;
import com.mileren.codemirror_gwt.client.util.Mode;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Image;

public class RecipesViewPanel extends LayoutContainer {
    private CodeMirrorImpl _codeMirror;
    private Image _imageHolder;

    public RecipesViewPanel() {
        initCodeEditor();
        _imageHolder = new Image();
    }

    private void initCodeEditor() {
        // The editor is read-only with line wrapping and bracket matching, and starts in Groovy
        // mode until the mediator sets a mode for the selected file.
        _codeMirror = new CodeMirrorImpl(new CodeMirrorOptionsImpl().readOnly(true).lineWrapping(true).matchBrackets(true).mode(Mode.GROOVY).onChange(new OnChangeHandler()));
        _codeMirror.setForceFit(true);
    }

    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);
        setLayout(new FitLayout());
        addStyleName("gs-container-1 gs-rounded-corners-3px");
        // The editor is the initial child at render time; the image widget is added only when an
        // image is first shown.
        add(_codeMirror, new FitData(4));
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // Exposes the unwrapped editor under a fixed key for test runs.
        SharedContextImpl.getInstance().putObjectIfTesting("codeMirrorRecipes", _codeMirror.unwrap());
    }

    public void alert(String message) {
        MessageBox.alert(I18N.CONSTANTS.errorMessage(), message, null);
    }

    public CodeMirror getCodeMirror() {
        return _codeMirror;
    }

    public void setTextContent(String content) {
        // A detached editor means the image widget is currently shown.
        if (!_codeMirror.isAttached()) {
            switchToEditor();
        }
        // Line numbers are turned on for text and turned off again by clearContent.
        _codeMirror.setOption("lineNumbers", true);
        _codeMirror.setValue(content);
        unmask();
    }

    public void setImageContent(String url) {
        if (!_imageHolder.isAttached()) {
            switchToImage(url);
        }
        _imageHolder.setUrl(url);
        unmask();
    }

    public void clearContent() {
        // The mask stays until the next setTextContent or setImageContent call unmasks the panel.
        mask();
        if (_codeMirror.isAttached()) {
            _codeMirror.setValue("");
            _codeMirror.setOption("lineNumbers", false);
        }
        if (_imageHolder.isAttached()) {
            _imageHolder.setUrl("");
        }
    }

    private void switchToEditor() {
        remove(_imageHolder);
        // Uses the same FitData margin as onRender; layout() is called so the container re-lays
        // out after the child swap.
        add(_codeMirror, new FitData(4));
        layout();
    }

    private void switchToImage(String url) {
        remove(_codeMirror);
        add(_imageHolder, new FitData(4));
        layout();
    }
}
