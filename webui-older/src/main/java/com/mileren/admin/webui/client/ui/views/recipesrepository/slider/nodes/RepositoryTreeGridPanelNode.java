/*
 * Grid node listing the direct children of one repository tree entry, one row per child, with
 * headers hidden and three columns: a type icon, the name and an install button. setRepositoryTree
 * must be called before fillContent. fillContent wraps each child in a RepositoryTreeModelData
 * tied to the slider and adds the rows to the store, and clearContent empties the store. The
 * renderers choose icons, bold names and install buttons from the model's directory flag, its
 * recipe type and whether its name is a recipe file. The install button fires INSTALL_RECIPE with
 * the row's model as the source.
 */
package com.mileren.admin.webui.client.ui.views.recipesrepository.slider.nodes;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.mileren.admin.webui.client.rest.dto.RepositoryTree;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GsBaseGridPanelNode;
import com.mileren.admin.webui.client.ui.utils.GsImageButton;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.recipesrepository.events.RepositoryActionEvent;
import com.mileren.admin.webui.client.ui.views.recipesrepository.slider.nodes.RepositoryTreeModelData.RecipeType;
import com.mileren.admin.webui.client.ui.views.recipesrepository.util.RepositoryAction;
import com.mileren.admin.webui.client.ui.views.topology.bottom.recipes.util.RecipesHelper;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.google.gwt.core.client.JsArray;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Image;

import java.util.ArrayList;
import java.util.List;

public class RepositoryTreeGridPanelNode extends GsBaseGridPanelNode{

    /**
     * The entry whose children fill the grid. It is null until setRepositoryTree runs, and
     * fillContent reads it directly.
     */
    private RepositoryTree _repositoryTree;
    
    public RepositoryTreeGridPanelNode(final ContextKey                contextKey, 
                                       Slider       slider, 
                                       boolean                 createNextButtonColumn ) {
        
        super(contextKey, slider, createNextButtonColumn, MainNavigationView.RECIPES_REPO);
    }
    

    public RepositoryTree getRepositoryTree() {
        return _repositoryTree;
    }

    public void setRepositoryTree(RepositoryTree RepositoryTree) {
        this._repositoryTree = RepositoryTree;
    }
    
    @Override
    protected void beforeRender() {
        super.beforeRender();
        // Runs after the base beforeRender, where the grid is used, and hides the column headers.
        _grid.setHideHeaders(true);
    }
    
    @Override
    public void clearContent() {
        // Removes every row but keeps _repositoryTree, so a later fillContent rebuilds the same
        // children.
        _store.removeAll();
    }
    
    @Override
    public void fillContent() {
        
        // Only one level is listed: the children's own children are not added. A null children
        // array leaves the store unchanged.
        final JsArray<RepositoryTree> children = _repositoryTree.children();

        if(children != null) {   
            List<RepositoryTreeModelData> models = new ArrayList<RepositoryTreeModelData>();
            for(int i = 0; i < children.length(); ++i) {    
                RepositoryTree childTree = children.get(i);             
                models.add(new RepositoryTreeModelData(childTree,_slider));  
            }
            
            // Adds every model in one call, after any rows already present. For example, three
            // children give three rows, and a second fill without clearContent would give six.
            _store.add(models);
        } 
    }
    
    @Override
    protected String getColumnCookieName() {
        // Fixed key for this grid's column cookie, distinct from the keys used by other grids
        // built on the same base class.
        return "recipes_repository_columns";
    }

    @Override
    protected void defineDefaultVisibleColumns() {
        // All three column ids from provideColumns are visible by default.
        _visibleColumnIdSet.add("type");
        _visibleColumnIdSet.add("name");
        _visibleColumnIdSet.add("install");
    }

    @Override
    protected List<ColumnConfig> provideColumns() {
    
        List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
        
        // Widths are in pixels: 40 for the icon, 120 for the name and 480 for the install cell.
        // The ids "type" and "name" match model properties, while "install" is filled entirely by
        // its renderer.
        ColumnConfig columnConfig = new ColumnConfig("type", 40);
        columnConfig.setAlignment(Style.HorizontalAlignment.CENTER);
        columnConfig.setRenderer(getTypeRenderer());
        columns.add(columnConfig);
        
        columnConfig = new ColumnConfig("name", 120);
        columnConfig.setRenderer(getNameRenderer());
        columns.add(columnConfig);
        
        columnConfig = new ColumnConfig("install", 480);
        columnConfig.setAlignment(Style.HorizontalAlignment.LEFT);
        columnConfig.setRenderer(getInstallRenderer());
        columns.add(columnConfig);
        
        
        return columns;
    }

    private GridCellRenderer<RepositoryTreeModelData> getTypeRenderer() {
        
        GridCellRenderer<RepositoryTreeModelData> typeRenderer = new GridCellRenderer<RepositoryTreeModelData>() {
            @Override
            public Object render(final RepositoryTreeModelData model, String property, ColumnData config,
                                 int rowIndex, int colIndex, ListStore<RepositoryTreeModelData> store,
                                 Grid<RepositoryTreeModelData> grid) {
             
                final ImageResource resource;
                
                // Icon choice for a row. A directory with a recipe type gets the recipe folder,
                // and any other directory gets the plain folder. A file whose name is a recipe
                // file gets the recipe file icon, and every other file gets the plain file icon.
                // For example, a directory with recipe type SERVICE shows the recipe folder.
                if(model.isDirectory()) {
                    if(model.getRecipeType() != null) {
                        resource = ImageRepository.IMAGES.recipeFolder();
                    } else {
                        resource = ImageRepository.IMAGES.folder();
                    }
                } else if(RecipesHelper.isRecipeFile(model.getName())){
                    resource = ImageRepository.IMAGES.recipeFile();
                } else {
                    resource = ImageRepository.IMAGES.file();
                }
                
                // The cell receives an Image widget rather than text.
                Image img = AbstractImagePrototype.create(resource).createImage();
                return img;
            }
        };
        
        return typeRenderer;
    }
    
    private GridCellRenderer<RepositoryTreeModelData> getNameRenderer() {

        GridCellRenderer<RepositoryTreeModelData> instanceIdRenderer = new GridCellRenderer<RepositoryTreeModelData>() {
            @Override
            public Object render(final RepositoryTreeModelData model, String property, ColumnData config,
                                 int rowIndex, int colIndex, ListStore<RepositoryTreeModelData> store,
                                 Grid<RepositoryTreeModelData> grid) {

                String name = model.getName();
                
                if(RecipesHelper.isRecipeFile(name)) {
                    // Recipe file names are wrapped in a bold span. All other names are returned
                    // as plain text.
                    name = Helper.wrapInSpan(name, null, "gs-text-content-1-bold");
                }
                
                
                return name;
            }
        };
        
        return instanceIdRenderer;
    }


    private GridCellRenderer<RepositoryTreeModelData> getInstallRenderer() {

        GridCellRenderer<RepositoryTreeModelData> buttonsPanelRenderer = new GridCellRenderer<RepositoryTreeModelData>() {
            @Override
            public Object render(final RepositoryTreeModelData model, String property,
                                 ColumnData config, int rowIndex, int colIndex,
                                 ListStore<RepositoryTreeModelData> store,
                                 Grid<RepositoryTreeModelData> grid) {

                Object obj = null;
                
                String fileName = model.getName();
                RecipeType recipeType = model.getRecipeType();
                
                // A button is built only for entries that have a recipe type or a recipe file
                // name. Otherwise obj stays null and the cell is left empty.
                if (recipeType != null || RecipesHelper.isRecipeFile(fileName)) {
                    
                    Button button = new GsImageButton(
                        AbstractImagePrototype.create(ImageRepository.IMAGES.install()));
                    
                    button.addSelectionListener(new SelectionListener<ButtonEvent>() {           
                        @Override
                        public void componentSelected(ButtonEvent ce) {
                            // The source is the row's model, not the slider, so handlers receive
                            // the entry that should be installed.
                            EventsUtils.EVENT_BUS.fireEvent(new RepositoryActionEvent(model,RepositoryAction.INSTALL_RECIPE));     
                        }
                    });
                    
                    String tooltip = null;
                    // The application text wins when both checks could match, because it is tested
                    // first. An entry that matches neither check keeps a null tooltip.
                    if(RecipeType.APPLICATION.equals(recipeType) || RecipesHelper.isRecipeApplicationFile(fileName)) {
                        tooltip = I18N.CONSTANTS.installRecipeApplication();
                    } else if(RecipeType.SERVICE.equals(recipeType) || RecipesHelper.isRecipeServiceFile(fileName)) {
                        tooltip = I18N.CONSTANTS.installRecipeService();
                    }
                    
                    button.setToolTip(tooltip);
                    obj = button;
                }  
                
                return obj;
            }
        };
        return buttonsPanelRenderer;
    }
    
}
