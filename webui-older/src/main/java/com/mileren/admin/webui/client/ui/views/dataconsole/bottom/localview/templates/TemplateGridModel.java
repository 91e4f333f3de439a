/*
 * Grid row for one template. The constructor derives a display name from a translated label plus a
 * position index. It sets the location to the all-partitions text for whole-space scope, or to the
 * location name otherwise, and keeps the query description. Name and location are also set as
 * model properties under the TemplateConstants keys so grid columns can render them; the query
 * lives only in a field.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localview.templates;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.shared.space.SpaceQueryDetailsDTO;

public class TemplateGridModel extends BaseModel implements TemplateConstants {
	
	private SpaceQueryDetailsDTO _spaceQueryDetails;
	private String _name;
	private String _location;
	private String _query;

	/**
	 * @param index
	 * @param spaceQueryDetails
	 */
	public TemplateGridModel(final int index,
			final SpaceQueryDetailsDTO spaceQueryDetails) {
		
		_spaceQueryDetails = spaceQueryDetails;
		
		// Appends the index directly after the label text; index 3 gives the label followed by
		// "3".
		setName(I18N.CONSTANTS.templateLabel() + index);
		setLocation(spaceQueryDetails.isWholeSpaceScope() ? I18N.CONSTANTS
				.allPartitions() : spaceQueryDetails.getLocationName());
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

	private void setQuery(String query) {
		_query = query;
	}

	public String getQuery() {
		return _query;
	}

	public SpaceQueryDetailsDTO getSpaceQueryDetails() {
		return _spaceQueryDetails;
	}
	
	@Override
	public String toString() {
		// Returns the display name, the same value the grid store uses as the row key.
		return getName();
	}
}
