/*
 * Turns repository action events and slider navigation events into REST calls, and applies the
 * results to the apps and services sliders. Both handlers are registered on the shared event bus
 * in the constructor. Browsing polls the server until the repository reports INITIALIZED, then
 * builds the slider's first node. Later forward slides build each next node from the tree held by
 * the current node. Read and update pass the file version back and forth through the current
 * content node. Install asks the user to confirm, records the installation details in the GXT
 * Registry and can switch to the applications view.
 */
package com.mileren.admin.webui.client.ui.views.recipesrepository.mediators;

import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.Registry;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.mileren.admin.webui.client.rest.Rest;
import com.mileren.admin.webui.client.rest.RestImpl;
import com.mileren.admin.webui.client.rest.dto.InstallRestResponse;
import com.mileren.admin.webui.client.rest.dto.ReadFileRestResponse;
import com.mileren.admin.webui.client.rest.dto.RepositoryTree;
import com.mileren.admin.webui.client.rest.err.RestClientException;
import com.mileren.admin.webui.client.rest.util.RepositoryStatus;
import com.mileren.admin.webui.client.rest.util.RestCallback;
import com.mileren.admin.webui.client.rest.util.RestUtils;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.Counter;
import com.mileren.admin.webui.client.ui.utils.registry.dto.InstallationDetails;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.events.SlidingEvent;
import com.mileren.admin.webui.client.ui.utils.slider.events.SlidingEventHandler;
import com.mileren.admin.webui.client.ui.utils.slider.nodes.BaseContentViewerNode;
import com.mileren.admin.webui.client.ui.utils.slider.nodes.SliderBranchNode;
import com.mileren.admin.webui.client.ui.utils.slider.nodes.SliderLeafNode;
import com.mileren.admin.webui.client.ui.utils.slider.nodes.SliderNode;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.utils.slider.utils.SlidingAction;
import com.mileren.admin.webui.client.ui.views.MainNavigation;
import com.mileren.admin.webui.client.ui.views.recipesrepository.events.RepositoryActionEvent;
import com.mileren.admin.webui.client.ui.views.recipesrepository.events.RepositoryActionEventHandler;
import com.mileren.admin.webui.client.ui.views.recipesrepository.slider.BaseRecipesRepositorySlider;
import com.mileren.admin.webui.client.ui.views.recipesrepository.slider.RecipesRepositoryAppsSlider;
import com.mileren.admin.webui.client.ui.views.recipesrepository.slider.RecipesRepositoryServicesSlider;
import com.mileren.admin.webui.client.ui.views.recipesrepository.slider.nodes.RecipeEditorNode;
import com.mileren.admin.webui.client.ui.views.recipesrepository.slider.nodes.RepositoryTreeGridPanelNode;
import com.mileren.admin.webui.client.ui.views.recipesrepository.slider.nodes.RepositoryTreeModelData;
import com.mileren.admin.webui.client.ui.views.recipesrepository.util.RepositoryAction;
import com.google.gwt.core.client.JsArrayString;
import com.google.gwt.user.client.Timer;

@SuppressWarnings("deprecation")
public class RecipesRepositoryMediator implements RepositoryActionEventHandler, SlidingEventHandler {

    private Rest _rest;

    private RecipesRepositoryAppsSlider _recipesRepoAppsSlider;
    private RecipesRepositoryServicesSlider _recipesRepoServicesSlider;
    private MainNavigation _mainNavigation;

    /**
     * Step by which the polling delay grows, in milliseconds.
     */
    private static final int POLLING_INTERVAL = 50;
    /**
     * Polling stops once the accumulated delay counter goes past this value.
     */
    private static final int TIMEOUT_MILLIS = 120000;

    /**
     * A single counter serves as the polling delay for both sliders. Each non-ready response
     * raises it by POLLING_INTERVAL, and it goes back to zero on success or on timeout.
     */
    private final Counter timeoutCounter = new Counter(0);

    public RecipesRepositoryMediator(RecipesRepositoryAppsSlider recipesRepoAppsSlider,
            RecipesRepositoryServicesSlider recipesRepoServicesSlider, MainNavigation mainNavigation) {
        _rest = RestImpl.get();
        _recipesRepoAppsSlider = recipesRepoAppsSlider;
        _recipesRepoServicesSlider = recipesRepoServicesSlider;
        _mainNavigation = mainNavigation;
        // Registration happens in the constructor, so the mediator receives events as soon as it
        // is built.
        EventsUtils.EVENT_BUS.addHandler(RepositoryActionEvent.TYPE, this);
        EventsUtils.EVENT_BUS.addHandler(SlidingEvent.TYPE, this);
    }

    @Override
    public void actionFired(RepositoryActionEvent event) {
        Object source = event.getSource();
        // The null check matters because isRepositorySlider calls equals on the source and would
        // throw on null.
        if (source != null) {
            RepositoryAction action = event.getAction();
            routeAction(action, source);
        }
    }

    /**
     * Each case acts only when the source is one of the two known sliders. INSTALL_RECIPE is the
     * exception: it also accepts a tree model row, and checks for a row first, so a row installs
     * its own entry and a slider installs its current trail.
     */
    private void routeAction(RepositoryAction action, Object source) {
        switch (action) {
            case BROWSE_REPO:
                if (isRepositorySlider(source)) {
                    handleBrowseRepository((BaseRecipesRepositorySlider) source);
                }
                break;
            case READ_FILE:
                if (isRepositorySlider(source)) {
                    handleReadFile((BaseRecipesRepositorySlider) source);
                }
                break;
            case UPDATE_FILE:
                if (isRepositorySlider(source)) {
                    handleUpdateFile((BaseRecipesRepositorySlider) source);
                }
                break;
            case INSTALL_RECIPE:
                if (isRepositoryTreeModelData(source)) {
                    handleInstallRecipe((RepositoryTreeModelData) source);
                } else if (isRepositorySlider(source)) {
                    handleInstallRecipe((BaseRecipesRepositorySlider) source);
                }
                break;
            default:
                break;
        }
    }

    //start: browse repository    
    private void handleBrowseRepository(final BaseRecipesRepositorySlider slider) {
        callBrowseRepository(slider);
    }

    private void callBrowseRepository(final BaseRecipesRepositorySlider slider) {
        _rest.browseRepository("exampleHashedUserTokenValue", "exampleRepositoryUrlValue", new RestCallback<RepositoryTree>() {

            @Override
            public void onSuccess(RepositoryTree response) {
                // Adding the negated current value brings the counter back to zero, so the next
                // browse starts again from a 50 ms delay.
                if (RepositoryStatus.INITIALIZED.toString().equals(response.status())) {
                    timeoutCounter.addAndGet(-timeoutCounter.get());
                    handleBrowseRepositorySuccess(slider, response);
                } else {
                    // repository not ready yet: poll again with a growing delay until the timeout is reached
                    if (timeoutCounter.get() <= TIMEOUT_MILLIS) {
                        // The delay is the counter after the increment, so successive retries wait
                        // 50, 100, 150 ms and so on. The check runs before the increment, so a
                        // counter of exactly 120000 still schedules one more retry, at 120050 ms.
                        new Timer() {
                            public void run() {
                                handleBrowseRepository(slider);
                            }
                        }.schedule(timeoutCounter.addAndGet(POLLING_INTERVAL));
                    } else {
                        // Past the timeout the counter is reset and no further retry is scheduled.
                        timeoutCounter.addAndGet(-timeoutCounter.get());
                    }
                }
            }

            @Override
            public void onFailure(RestClientException e) {
                // Failures are not retried; only the exception message is shown.
                MessageBox.alert(I18N.CONSTANTS.errorMessage(), e.getMessage(), null);
            }

        });
    }

    /**
     * The slider decides which top-level directory of the tree is opened: "apps" for the apps
     * slider, "services" for the services slider. Any other slider leaves dir null and nothing is
     * built.
     */
    private void handleBrowseRepositorySuccess(BaseRecipesRepositorySlider slider, RepositoryTree root) {
        String dir = null;
        if (slider.equals(_recipesRepoAppsSlider)) {
            dir = "apps";
        } else if (slider.equals(_recipesRepoServicesSlider)) {
            dir = "services";
        }
        if (dir != null) {
            prepereNextNode(slider, root, dir);
        }
    }
    //end: browse repository

    //start: read file
    private void handleReadFile(final BaseRecipesRepositorySlider slider) {
        SliderNode currentNode = slider.getCurrentNode();
        if (currentNode instanceof BaseContentViewerNode) {
            final BaseContentViewerNode finalNode = (BaseContentViewerNode) currentNode;
            _rest.readRepositoryFile("repositoryUrl", slider.getTrailAsPath(), new RestCallback<ReadFileRestResponse>() {

                @Override
                public void onSuccess(ReadFileRestResponse response) {
                    finalNode.setVersion(response.version());
                    finalNode.setContent(response.content());
                    finalNode.refresh();
                }

                @Override
                public void onFailure(RestClientException e) {
                    // read failures are ignored
                }

            });
        }
    }
    //end: read file

    //start: update file
    private void handleUpdateFile(final BaseRecipesRepositorySlider slider) {
        SliderNode node = slider.getCurrentNode();
        final BaseContentViewerNode contentNode = (BaseContentViewerNode) node;
        String fileContent = contentNode.getContent();
        String fileVersion = contentNode.getVersion();
        _rest.updateRepositoryFile("repositoryUrl", slider.getTrailAsPath(), fileContent, fileVersion, new RestCallback<ReadFileRestResponse>() {

            @Override
            public void onSuccess(ReadFileRestResponse response) {
                handleUpdateFileSuccess(response,contentNode);
            }

            @Override
            public void onFailure(RestClientException e) {
                MessageBox.alert(I18N.CONSTANTS.errorMessage(), e.getMessage(), null);
            }

        });
    }
    
    /**
     * Stores the version returned by the server, so the next update from the same node sends the
     * current version. The message names the last element of fileId; for a three-element id that
     * is the entry at index 2.
     */
    private void handleUpdateFileSuccess(ReadFileRestResponse response, final BaseContentViewerNode contentNode){
        contentNode.setVersion(response.version());
        JsArrayString fileId = response.fileId();
        MessageBox.info(I18N.CONSTANTS.messageBoxTitleInformation(),
                I18N.MESSAGES.repositoryFileUpdated(fileId.get(fileId.length()-1)), null);
    }
    //end: update file
    
    //start: slider eventing
    private void prepereNextNode(BaseRecipesRepositorySlider slider, RepositoryTree currentDirTree, String dir) {
        SliderNode node = null;
        RepositoryTree nextDirTree = RestUtils.getNextLevelByName(currentDirTree, dir);
        boolean isNextListingTypeDirectory = nextDirTree.isDirectory();
        SliderNode nextNode = slider.getNextNode();
        // A directory needs a branch node and a file needs a leaf node. A mismatched node is
        // removed, so the second getNextNode call returns null and a node of the correct kind is
        // created below.
        if (isNextListingTypeDirectory && nextNode instanceof SliderLeafNode || !isNextListingTypeDirectory && nextNode instanceof SliderBranchNode) {
            slider.removeNode(nextNode, true);
        }
        nextNode = slider.getNextNode();

        ContextKey nextContextKey = new ContextKey(dir);

        if (nextNode == null) {
            if (isNextListingTypeDirectory) {
                nextNode = new RepositoryTreeGridPanelNode(nextContextKey, slider, true);
            } else {
                nextNode = new RecipeEditorNode(nextContextKey, slider);
            }
        } else {
            nextNode.setContextKey(nextContextKey);
        }

        node = nextNode;
        // Emptiness is captured before addNode, so isFirstNode tells whether the node just created
        // is the slider's root. For example, the first browse of the apps slider creates a grid
        // node for "apps" as the first node and then calls metaContextChanged("apps").
        boolean isFirstNode = slider.getNodes().isEmpty();
        if (!slider.isNodeExist(node)) {
            slider.addNode(node, isFirstNode);
        }
        // A grid node gets the subtree it lists, either fresh or reused. Later BEFORE_NEXT
        // handling reads this tree back to build the level below it.
        if (node instanceof RepositoryTreeGridPanelNode) {
            ((RepositoryTreeGridPanelNode) node).setRepositoryTree(nextDirTree);
        }

        if (isFirstNode) {
            slider.metaContextChanged(dir);
        }
    }

    @Override
    public void slideFired(SlidingEvent event) {
        Slider source = event.getSource();
        // Sliding events from other sliders are ignored.
        if (source != null && (source.equals(_recipesRepoAppsSlider) || source.equals(_recipesRepoServicesSlider))) {
            handleRepoSliderEvent(event, (BaseRecipesRepositorySlider) source);
        }
    }

    private void handleRepoSliderEvent(SlidingEvent event, BaseRecipesRepositorySlider slider) {
        SliderNode currentNode = slider.getCurrentNode();
        SlidingAction action = event.getAction();
        // Only BEFORE_NEXT is handled: the next node is prepared before the slide happens. The
        // current node is cast to a grid node to get its tree, and its branch context value is
        // used as the name of the child entry to open.
        if (SlidingAction.BEFORE_NEXT == action) {
            RepositoryTree repositoryTree = ((RepositoryTreeGridPanelNode) currentNode).getRepositoryTree();
            String contextValue = null;
            if (currentNode instanceof SliderBranchNode) {
                contextValue = ((SliderBranchNode) currentNode).getContextValue();
            }
            prepereNextNode(slider, repositoryTree, contextValue);
        }
    }
    //end: slider eventing

    // start: installation
    private void handleInstallRecipe(RepositoryTreeModelData model) {
        callInstall(retrievePath(model));
    }

    private void handleInstallRecipe(BaseRecipesRepositorySlider slider) {
        callInstall(retrievePath(slider));
    }

    private void callInstall(final String path) {
        // Confirmation is asked only after the server accepts the install request. The returned
        // install id and application name are used in the dialog handler.
        _rest.install("repositoryUrl", path, new RestCallback<InstallRestResponse>() {

            @Override
            public void onSuccess(final InstallRestResponse response) {
                MessageBox.confirm(I18N.CONSTANTS.messageBoxTitleConfirm(), I18N.MESSAGES.recipeInstallationInitiatedConfirm(I18N.CONSTANTS
                        .mainNavTopology()), new Listener<MessageBoxEvent>() {

                    @Override
                    public void handleEvent(MessageBoxEvent be) {
                        // Both Registry entries are written whatever button is pressed, before the
                        // button check. Only a yes answer switches to the applications view for
                        // that application.
                        Registry.register("installation.progress.details", new InstallationDetails().setUniqueInstallId(
                                response.uniqueInstallId()).setRecipePath(path));
                        String applicationName = response.applicationName();
                        Registry.register("designated.application.selection", applicationName);
                        if (be.getButtonClicked().getText().equals(GXT.MESSAGES.messageBox_yes())) {
                            goToApplications(applicationName);
                        }
                    }
                });
            }

            @Override
            public void onFailure(RestClientException e) {
                MessageBox.alert(I18N.CONSTANTS.errorMessage(), e.getMessage(), null);
            }

        });
    }

    private void goToApplications(String applicationName) {
        _mainNavigation.toApplications().recipeInstallationInvoked(applicationName);
    }

    // end: installation

    private boolean isRepositorySlider(Object obj) {
        return obj.equals(_recipesRepoAppsSlider) || obj.equals(_recipesRepoServicesSlider);
    }

    private boolean isRepositoryTreeModelData(Object obj) {
        return obj instanceof RepositoryTreeModelData;
    }

    /**
     * The row's path is its slider's trail plus '/' plus the row name.
     */
    private String retrievePath(RepositoryTreeModelData model) {
        return model.getSlider().getTrailAsPath() + '/' + model.getName();
    }

    private String retrievePath(Slider slider) {
        return slider.getTrailAsPath(true);
    }

}
