// Stand-in for the data grid's space kinds as a processing unit sees them.
package org.openspaces.core.space;

public enum SpaceType {
    EMBEDDED, REMOTE, LOCAL_CACHE, LOCAL_VIEW
}
