/*
 * Carries a query request to the space query service: the paging window from BasePagingLoadConfig
 * plus the application name, processing unit name, space instance uid and query text, each stored
 * as a named property. Equality and hashing cover only those four properties, so two configs for
 * different pages of the same query compare equal.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries;

import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.google.gwt.user.client.rpc.IsSerializable;

public class QueryPagingLoadConfig extends BasePagingLoadConfig implements IsSerializable, QueriesConstant {

	
	/*** Attributes names ***/
	
	private static final String APPLIICATION_NAME = "application_name";
	private static final String PROCESSING_UNIT_NAME = "processing_unit_name";
	private static final String SPACE_INSTANCE_UID = "space_instance_uid";
	private static final String QUERY = "query";
	
	
	/*** Constructors ***/
	
	public QueryPagingLoadConfig() {
		// The no-argument constructor, needed for GWT RPC serialization, defaults to offset 0 and
		// a 50-row limit.
		super(0, PAGING_BUFFER_LIMIT);
	}
	
	public QueryPagingLoadConfig(int offset, int limit) {
		super(offset, limit);
	}

	
	/*** Getters / Setters ***/
	
	public String getApplicationName() {
		// Values are read back with an unchecked String cast, so a non-String stored under these
		// keys through the generic set would fail here with a ClassCastException.
		return (String) get(APPLIICATION_NAME);
	}
	
	public void setApplicationName(String applicationName) {
		set(APPLIICATION_NAME, applicationName);
	}

	public String getProcessingUnitName() {
		return (String) get(PROCESSING_UNIT_NAME);
	}
	
	public void setProcessingUnitName(String processingUnitName) {
		set(PROCESSING_UNIT_NAME, processingUnitName);
	}
	
	public String getSpaceInstanceUid() {
		return (String) get(SPACE_INSTANCE_UID);
	}
	
	public void setSpaceInstanceUid(String spaceInstanceUid) {
		set(SPACE_INSTANCE_UID, spaceInstanceUid);
	}

	public String getQuery() {
		return (String) get(QUERY);
	}
	
	public void setQuery(String query) {
		set(QUERY, query);
	}
	
	/*** Hash Code + equals + toString ***/

	@Override
	public String toString() {
		// Offset and limit are not included in the text.
		return "QueryPagingLoadConfig [getApplicationName()=" + getApplicationName()
				+ ", getProcessingUnitName()=" + getProcessingUnitName()
				+ ", getSpaceInstanceUid()=" + getSpaceInstanceUid()
				+ ", getQuery()=" + getQuery()
				+ "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null property adds 0, and each step multiplies by 31. This matches the null-aware
		// comparisons in equals, so equal configs hash alike.
		result = prime * result + ((getApplicationName() == null) ? 0 : getApplicationName().hashCode());
		result = prime * result + ((getQuery() == null) ? 0 : getQuery().hashCode());
		result = prime * result + ((getSpaceInstanceUid() == null) ? 0 : getSpaceInstanceUid().hashCode());
		result = prime * result + ((getProcessingUnitName() == null) ? 0 : getProcessingUnitName().hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass rather than using instanceof means a subclass instance never equals a
		// plain QueryPagingLoadConfig.
		if (getClass() != obj.getClass())
			return false;
		QueryPagingLoadConfig other = (QueryPagingLoadConfig) obj;
		if (getApplicationName() == null) {
			if (other.getApplicationName() != null)
				return false;
		} else if (!getApplicationName().equals(other.getApplicationName()))
			return false;
		if (getQuery() == null) {
			if (other.getQuery() != null)
				return false;
		} else if (!getQuery().equals(other.getQuery()))
			return false;
		if (getSpaceInstanceUid() == null) {
			if (other.getSpaceInstanceUid() != null)
				return false;
		} else if (!getSpaceInstanceUid().equals(other.getSpaceInstanceUid()))
			return false;
		if (getProcessingUnitName() == null) {
			if (other.getProcessingUnitName() != null)
				return false;
		} else if (!getProcessingUnitName().equals(other.getProcessingUnitName()))
			return false;
		return true;
	}

}
