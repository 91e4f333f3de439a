/*
 * Modal dialog for deleting saved favorite searches. init reads the semicolon-separated list
 * stored under "favorite_search" in ClientCache into a checkbox list. Delete rewrites that entry
 * without the checked names, removes them from the list and fires
 * FavoriteSearchParametersChangedEvent on the shared event bus. Close only hides the dialog. init
 * has to run before the dialog is shown, because the constructor leaves the store empty.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.CheckBoxListView;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.events.events.FavoriteSearchParametersChangedEvent;
import com.mileren.admin.webui.client.utils.ClientCache;

import java.util.ArrayList;
import java.util.List;

public class EditFavoriteSearchDialog extends Dialog {

    /**
     * Holds one model per saved name, each with the name stored under NAME_PROP.
     */
    private ListStore<ModelData> _store;
    private static final String NAME_PROP = "name";

    public EditFavoriteSearchDialog() {
        setBodyBorder(false);
        setHeadingHtml("");
        setWidth(250);
        setHeight(375);
        setButtons("");
        setModal(true);

        BorderLayout layout = new BorderLayout();
        setLayout(layout);

        _store = new ListStore<ModelData>();

        final CheckBoxListView<ModelData> view = new CheckBoxListView<ModelData>();
        view .setStore(_store);
        view.setDisplayProperty(NAME_PROP);
        // Single selection applies only to row selection. Delete reads the checked boxes instead,
        // so several entries can be removed at once.
        view.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
        add(view, new BorderLayoutData(Style.LayoutRegion.CENTER));

        Button deleteButton = new Button("Delete");
        Button closeButton = new Button("Close");

        deleteButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            public void componentSelected(ButtonEvent buttonEvent) {
                List<ModelData> checkedModels = view.getChecked();
                List<ModelData> allModels = _store.getModels();
                List<String> chechedNames = new ArrayList<String>();
                List<String> allNames = new ArrayList<String>();

                for(ModelData modelData : checkedModels) {
                    String val = (String)modelData.get(NAME_PROP);
                    chechedNames.add(val);
                }

                for(ModelData modelData : allModels) {
                    String val = (String)modelData.get(NAME_PROP);
                    allNames.add(val);
                }

                // removeAll drops every occurrence of a checked name, so duplicate entries are
                // removed together.
                allNames.removeAll(chechedNames);

                // Rebuilds the stored value with a separator after each name: remaining names a
                // and b give "a;b;", and no remaining names give "".
                String newValToSave ="";
                for(String val : allNames) {
                    newValToSave += val + ";";
                }

                // The cache entry is replaced before the store is changed and before the event
                // fires.
                ClientCache.remove("favorite_search");
                ClientCache.set("favorite_search", newValToSave);

                for(ModelData checkedModel : checkedModels) {
                    _store.remove(checkedModel);
                }
                // Fired only after both the cache and the store hold the new list.
                EventsUtils.EVENT_BUS.fireEvent(new FavoriteSearchParametersChangedEvent());
            }
        });

        closeButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            public void componentSelected(ButtonEvent buttonEvent) {
                hide();
            }
        });

        addButton(deleteButton);
        addButton(closeButton);
    }

    public void init() {
        // Clears the store first, so calling init again does not add entries twice.
        _store.removeAll();
        String curValues = ClientCache.get("favorite_search");

        // A null or blank entry leaves the list empty. Otherwise, split on ";" drops the trailing
        // empty piece of "a;b;", which gives one model each for a and b.
        if(curValues != null && curValues.trim().length() > 0) {
            String[] values = curValues.split(";");
            List<ModelData> modelsList = new ArrayList<ModelData>(values.length);
            for(String value : values) {
                ModelData model = new BaseModel();
                model.set(NAME_PROP, value);
                modelsList.add(model);
            }

            _store.add(modelsList);
        }
    }

}
