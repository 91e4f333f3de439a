package com.mileren.admin.webui.client.ui.gridnodes;

import com.extjs.gxt.ui.client.data.BaseModelData;

/**
 * A grid row model; name and id live in the property map under the keys "name" and "id", and
 * subclasses add their own columns the same way.
 */
public class BasicGridNode extends BaseModelData {

	public BasicGridNode(String name, String id) {
		set("name", name);
		set("id", id);
	}

	public String getName() {
		return get("name");
	}

	public String getId() {
		return get("id");
	}
}
