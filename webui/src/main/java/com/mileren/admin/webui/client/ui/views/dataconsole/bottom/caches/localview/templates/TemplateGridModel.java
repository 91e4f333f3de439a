/*
 * Wraps one SpaceQueryDetailsDTO as a grid row. Name and location are kept in fields and also as
 * BaseModel properties under NAME and LOCATION, which the grid columns read. The query description
 * is kept only in a field, where the properties panel reads it.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localview.templates;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.shared.space.SpaceQueryDetailsDTO;

public class TemplateGridModel extends BaseModel implements TemplateConstants {

    private SpaceQueryDetailsDTO _spaceQueryDetails;
    private String _name;
    private String _location;
    private String _query;

    public TemplateGridModel(int index, SpaceQueryDetailsDTO spaceQueryDetails) {
        _spaceQueryDetails = spaceQueryDetails;

        // The name is the localized label followed by the caller's index, so index 3 yields label
        // + "3". The grid's key provider relies on these names being distinct.
        setName(I18N.CONSTANTS.templateLabel() + index);
        // A whole-space query shows the localized all-partitions text in place of a location name.
        setLocation(spaceQueryDetails.isWholeSpaceScope()
                ? I18N.CONSTANTS.allPartitions() : spaceQueryDetails.getLocationName());
        setQuery(spaceQueryDetails.getDescription());

    }

    private void setName(String name) {
        _name = name;
        set(NAME, name);
    }

    public String getName() {
        return _name;
    }

    private void setLocation(String location) {
        _location = location;
        set(LOCATION, location);
    }

    public String getLocation() {
        return _location;
    }

    /**
     * The query is set only as a field, not as a model property, so it is not reachable through
     * get() or a column.
     */
    private void setQuery(String query) {
        _query = query;
    }

    public String getQuery() {
        return _query;
    }

    public SpaceQueryDetailsDTO getSpaceQueryDetails() {
        return _spaceQueryDetails;
    }

    /**
     * Returns the generated name, so a row prints as its label plus index.
     */
    @Override
    public String toString() {
        return getName();
    }

}
