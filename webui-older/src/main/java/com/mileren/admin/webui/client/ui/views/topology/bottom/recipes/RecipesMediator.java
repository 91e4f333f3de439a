/*
 * Connects recipe selection to the file viewer. Each RecipeSelectionEvent from the application
 * event bus first asks the recipes service to fetch the chosen file. The file is then downloaded
 * over HTTP and shown as text in the CodeMirror editor or as an image. A counter captured by each
 * callback drops replies that arrive after a newer selection. When the editor's content changes
 * after a new file name was selected, the editor mode is switched to match that file. The
 * constructor registers on both event buses, so creating an instance is all the wiring needed.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.recipes;

import com.mileren.admin.webui.client.RecipesService;
import com.mileren.admin.webui.client.RecipesServiceAsync;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.views.topology.bottom.recipes.events.RecipeSelectionEvent;
import com.mileren.admin.webui.client.ui.views.topology.bottom.recipes.events.RecipeSelectionEventHandler;
import com.mileren.admin.webui.client.ui.views.topology.bottom.recipes.util.RecipesHelper;
import com.mileren.admin.webui.shared.recipes.RecipeAddress;
import com.mileren.codemirror_gwt.client.CodeMirror;
import com.mileren.codemirror_gwt.client.events.EditorContentChangeEvent;
import com.mileren.codemirror_gwt.client.events.EditorContentChangeEventHandler;
import com.mileren.codemirror_gwt.client.events.EventUtils;
import com.mileren.codemirror_gwt.client.util.Mode;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.user.client.rpc.AsyncCallback;

public class RecipesMediator implements RecipeSelectionEventHandler, EditorContentChangeEventHandler {
    private final RecipesServiceAsync _service;
    private RecipesViewPanel _viewPanel;
    private CodeMirror _codeMirror;
    /**
     * Name of the last selected file, compared on every selection to decide whether the editor
     * mode must be recomputed.
     */
    private String _selectedFileName = "";
    /**
     * Set when a different file name is selected and cleared once editorContentChanged has applied
     * the matching mode, so the mode is set at the next content change of the editor after a new
     * file is chosen.
     */
    private boolean _selectedFileNameChanged = false;
    /**
     * Bumped on every selection change, so replies for an older selection are ignored.
     */
    private int _requestId = 0;

    /**
     * RecipesPanel creates this object without keeping a reference, so the two handler
     * registrations below are what keep it receiving events.
     */
    public RecipesMediator(RecipesViewPanel viewPanel) {
        _viewPanel = viewPanel;
        _codeMirror = _viewPanel.getCodeMirror();
        _service = RecipesService.App.getInstance();
        EventsUtils.EVENT_BUS.addHandler(RecipeSelectionEvent.TYPE, this);
        EventUtils.CODE_MIRROR_EVENT_BUS.addHandler(EditorContentChangeEvent.TYPE, this);
    }

    @Override
    public void selectionChanged(RecipeSelectionEvent event) {
        // Incremented before any branch, so even a cleared selection invalidates pending replies.
        // For example, select A (id 1) then B (id 2): A's late reply sees 1 != 2 and returns
        // without touching the view.
        _requestId++;
        boolean selectionCleared = event.isSelectionCleared();
        if (selectionCleared) {
            _viewPanel.clearContent();
        } else {
            RecipeAddress recipeAddress = event.getRecipeAddress();
            if (recipeAddress != null) {
                String fileName = recipeAddress.getFileName();
                // Only a change of name flags a mode recompute; reselecting the same file fetches
                // it again but keeps the current mode.
                if (!fileName.equals(_selectedFileName)) {
                    _selectedFileName = fileName;
                    _selectedFileNameChanged = true;
                }
                long lastModified = event.getLastModified();
                // lastModified comes from the tree node and is passed to the service together with
                // the address.
                getServiceFile(recipeAddress, lastModified);
            }
        }
    }

    private void getServiceFile(final RecipeAddress recipeAddress, final long lastModified) {
        // Text used in warning messages; it falls back to "file" when the address has no file
        // name.
        final String msgFileName = getFileNameOrStub(recipeAddress);
        final int requestId = _requestId;
        AsyncCallback<Boolean> remoteCallback = new AsyncCallback<Boolean>() {
            // The Boolean result is not examined; any successful reply for the current selection
            // leads on to the download step.
            public void onSuccess(Boolean fetched) {
                if (requestId != _requestId) {
                    return;
                }
                requestDownloadedServiceFile(recipeAddress, msgFileName);
            }

            public void onFailure(Throwable caught) {
                _viewPanel.alert(I18N.MESSAGES.warningRemoteFetchError(msgFileName));
            }
        };
        _service.fetchServiceFile(recipeAddress, lastModified, remoteCallback);
    }

    /**
     * Builds the download URL from the processing unit name and file name. Images are shown by
     * pointing the image widget at that URL, and any other file is fetched with a GET and its text
     * placed in the editor.
     */
    private void requestDownloadedServiceFile(RecipeAddress recipeAddress, final String msgFileName) {
        String fileName = recipeAddress.getFileName();
        String puName = recipeAddress.getProcessingUnitName();
        String requestUrl = Helper.buildFileDownloadServiceRequestUrl(puName, fileName);
        // Captured again here because the HTTP reply can also arrive after a newer selection.
        final int requestId = _requestId;
        if (Helper.isImage(fileName)) {
            _viewPanel.setImageContent(requestUrl);
        } else {
            RequestBuilder rb = new RequestBuilder(RequestBuilder.GET, requestUrl);
            try {
                rb.sendRequest(null, new RequestCallback() {
                    @Override
                    public void onResponseReceived(Request request, Response response) {
                        if (requestId != _requestId) {
                            return;
                        }
                        // A non-200 response shows a warning and leaves the current view
                        // unchanged.
                        if (response.getStatusCode() != Response.SC_OK) {
                            _viewPanel.alert(I18N.MESSAGES.warningDownloadError(msgFileName));
                            return;
                        }
                        String responseText = response.getText();
                        _viewPanel.setTextContent(responseText);
                    }

                    @Override
                    public void onError(Request request, Throwable exception) {
                        _viewPanel.alert(I18N.MESSAGES.warningDownloadError(msgFileName));
                    }
                });
            } catch (RequestException e) {
                // sendRequest can throw before any callback runs, so this warning covers requests
                // that never went out.
                _viewPanel.alert(I18N.MESSAGES.warningDownloadError(msgFileName));
                e.printStackTrace();
            }
        }
    }

    @Override
    public void editorContentChanged(EditorContentChangeEvent event) {
        CodeMirror cm = event.getCm();
        // The CodeMirror event bus carries events from every editor, so events from editors other
        // than this panel's are ignored.
        if (!cm.equalsUnwrapped(_codeMirror)) {
            return;
        }
        if (_selectedFileNameChanged) {
            // The mode is derived from the file name, for example to pick a highlighting mode by
            // extension.
            Mode mode = RecipesHelper.retrieveModeByFile(_selectedFileName);
            _codeMirror.setOption("mode", mode.toString());
            _selectedFileNameChanged = false;
        }
    }

    private String getFileNameOrStub(RecipeAddress recipeAddress) {
        String fileName = recipeAddress.getFileName();
        return fileName != null ? fileName : "file";
    }

}
