/*
 * Slider node that edits one repository file in a CodeMirror editor, with Install and Save buttons
 * below it. The editor starts in Groovy mode with line numbers and bracket matching. fillContent
 * asks for the file by firing READ_FILE and shows Install only when the filter names a recipe
 * file. refresh copies getContent() into the editor and switches the mode to suit the file type.
 * In the other direction, change events on the shared CodeMirror bus reach editorContentChanged,
 * which keeps only this editor's events and stores the text with setContent. Install and Save fire
 * INSTALL_RECIPE and UPDATE_FILE with the owning slider as the source.
 */
package com.mileren.admin.webui.client.ui.views.recipesrepository.slider.nodes;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.BoxLayout;
import com.extjs.gxt.ui.client.widget.layout.HBoxLayout;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GsRoundedButton;
import com.mileren.admin.webui.client.ui.utils.slider.nodes.AutonomicKeyHandlerNode;
import com.mileren.admin.webui.client.ui.utils.slider.nodes.BaseContentViewerNode;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.recipesrepository.events.RepositoryActionEvent;
import com.mileren.admin.webui.client.ui.views.recipesrepository.slider.BaseRecipesRepositorySlider;
import com.mileren.admin.webui.client.ui.views.recipesrepository.util.RepositoryAction;
import com.mileren.admin.webui.client.ui.views.topology.bottom.recipes.util.RecipesHelper;
import com.mileren.codemirror_gwt.client.CodeMirror;
import com.mileren.codemirror_gwt.client.CodeMirrorImpl;
import com.mileren.codemirror_gwt.client.config.CodeMirrorOptionsImpl;
import com.mileren.codemirror_gwt.client.events.EditorContentChangeEvent;
import com.mileren.codemirror_gwt.client.events.EditorContentChangeEventHandler;
import com.mileren.codemirror_gwt.client.events.EventUtils;
import com.mileren.codemirror_gwt.client.events.OnChangeHandler;
import com.mileren.codemirror_gwt.client.util.Mode;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Widget;

public class RecipeEditorNode extends BaseContentViewerNode implements AutonomicKeyHandlerNode,
    EditorContentChangeEventHandler {

    private CodeMirror                   _codeMirror;
    /**
     * Slider used as the source of every repository action this node fires, so handlers know which
     * view the request came from.
     */
    private BaseRecipesRepositorySlider   _slider;
    private Button                       _installBtn;
    private LayoutContainer              _buttonsPanel;
    /**
     * Non-null while this node is registered on the CodeMirror bus. onRender and onAttach check it
     * so the handler is never added twice.
     */
    private HandlerRegistration          _contentChangeRegistration;
    
    /**
     * The editor is built here rather than in onRender, so clearContent, refresh and
     * editorContentChanged can reach _codeMirror before the node is rendered.
     */
    public RecipeEditorNode(ContextKey contextKey, BaseRecipesRepositorySlider slider) {
        super(contextKey);
        _slider = slider;
        // init`
        initCodeEditor();
    }

    private void initCodeEditor() {
        // Groovy is only the starting mode; refresh replaces it when the file type maps to a
        // different mode.
        _codeMirror = new CodeMirrorImpl(new CodeMirrorOptionsImpl()
                .lineWrapping(true).matchBrackets(true).lineNumbers(true).mode(Mode.GROOVY).onChange(new OnChangeHandler()));
        _codeMirror.setForceFit(true);
        ((CodeMirrorImpl) _codeMirror).addStyleName("gs-container-3 gs-rounded-corners-5px");
    }
    
 
    @Override
    protected void onRender(Element parent, int index) {
        
        super.onRender(parent, index);     
       
        addStyleName("gs-app-background");
        
        // buttons panel
        HBoxLayout hBoxLayout = new HBoxLayout();
        // END packing pushes the buttons to the far end of the horizontal row.
        hBoxLayout.setPack(BoxLayout.BoxLayoutPack.END);
        _buttonsPanel = new LayoutContainer(hBoxLayout);
        
        _installBtn = new GsRoundedButton(I18N.CONSTANTS.installRecipe());
        
        _installBtn.addSelectionListener(new SelectionListener<ButtonEvent>() {           
            @Override
            public void componentSelected(ButtonEvent ce) {
                EventsUtils.EVENT_BUS.fireEvent(new RepositoryActionEvent(_slider,RepositoryAction.INSTALL_RECIPE));     
            }
        });
        
        // Starts hidden; toggleInstallButton shows it again only when the current file is a recipe
        // file.
        _installBtn.hide();
        _buttonsPanel.add(_installBtn);
      
        // Save is always visible, whatever the file type.
        Button saveBtn = new GsRoundedButton(I18N.CONSTANTS.saveButton());
        saveBtn.addSelectionListener(new SelectionListener<ButtonEvent>() {           
            @Override
            public void componentSelected(ButtonEvent ce) {
                EventsUtils.EVENT_BUS.fireEvent(new RepositoryActionEvent(_slider,RepositoryAction.UPDATE_FILE));           
            }
        });
        _buttonsPanel.add(saveBtn);
      
        // code editor panel
        setLayout(new BorderLayout());
        BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
        // The south strip is 36 pixels high, and its 3-pixel top margin separates the buttons from
        // the editor in the centre region.
        BorderLayoutData southData = new BorderLayoutData(Style.LayoutRegion.SOUTH, 36);
        southData.setMargins(new Margins(3,0,0,0));
        // The cast is needed because the field is typed as the CodeMirror interface, while the
        // layout add takes a Widget.
        add((Widget) _codeMirror, centerData);
        add(_buttonsPanel, southData);
      
        // Every editor shares this bus, so editorContentChanged filters the events by editor
        // instance. The handler is added once and removed again on detach.
        if (_contentChangeRegistration == null) {
            _contentChangeRegistration = EventUtils.CODE_MIRROR_EVENT_BUS.addHandler(EditorContentChangeEvent.TYPE, this);
        }
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // A detach removes the registration and clears the field, so re-attaching registers the
        // handler again without adding a duplicate.
        if (_contentChangeRegistration == null) {
            _contentChangeRegistration = EventUtils.CODE_MIRROR_EVENT_BUS.addHandler(EditorContentChangeEvent.TYPE, this);
        }
    }

    @Override
    protected void onDetach() {
        // Removed on detach so a detached editor stops copying change events into its content. The
        // field is nulled so onAttach can register again.
        if (_contentChangeRegistration != null) {
            _contentChangeRegistration.removeHandler();
            _contentChangeRegistration = null;
        }
        super.onDetach();
    }
    
    
    @Override
    public void clearContent() {
        // Empties only the editor text; the mode and scroll position are left as they are.
        _codeMirror.setValue("");
    }
    
    @Override
    public void onBeforeClearContent(){
        
    }
    
   
    @Override
    public void fillContent() {  
        // The file text is not returned here; only READ_FILE is fired, and the Install button is
        // toggled straight away from the filter, without waiting for the read.
        EventsUtils.EVENT_BUS.fireEvent(new RepositoryActionEvent(_slider,RepositoryAction.READ_FILE));
        toggleInstallButton();
    }
    
    
    private void toggleInstallButton() {
      
        
        // The filter is treated as the file name: it decides both Install visibility here and the
        // editor mode in refresh.
        String filter = getFilter();
        if (RecipesHelper.isRecipeFile(filter)) {
            _installBtn.show();
        } else {
            _installBtn.hide();
        }
        
        // Re-lays out the panel so that showing or hiding Install takes effect and the Save button
        // shifts to fill the row.
        _buttonsPanel.layout(true);
    }
    
    /**
     * Shows the current content in the editor, switching the editor mode
     * to match the file type when needed.
     */
    @Override
    public void refresh() {
        String content = getContent();
        // A null content leaves the editor as it was, mode included.
        if(content != null) {
            Mode mode = RecipesHelper.retrieveModeByFile(getFilter());
            // The mode is set only when the file maps to a mode and that mode differs from the
            // current one. A file with no mapping keeps the previous mode.
            if(mode != null && !mode.toString().equals(_codeMirror.getOptionString("mode"))) {
                _codeMirror.setOption("mode", mode.toString());
            }
            _codeMirror.setValue(content); 
            // Scrolls back to the top, so a newly loaded file opens at its first line.
            _codeMirror.scrollTo(0,0);
        }
    }

    @Override
    public void editorContentChanged(EditorContentChangeEvent event) {
        CodeMirror cm = event.getCm();
        
        // Every editor posts to the same bus, so events from any other editor instance return here
        // without changing this node.
        if(!cm.equalsUnwrapped(_codeMirror))
            return;
        
        // Stores the whole editor text as the node content, keeping getContent in step with each
        // edit.
        setContent(cm.getValue());    
    }

   
    
}
