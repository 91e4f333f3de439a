// Stand-in for the data grid's admin API: space instance facts beyond the public ones.
package org.openspaces.admin.internal.space;

import org.openspaces.admin.space.SpaceInstance;

import com.j_spaces.core.IJSpace;
import com.j_spaces.core.admin.SpaceConfig;

public interface InternalSpaceInstance extends SpaceInstance {
    String getSpaceName();
    IJSpace getIJSpace();
    SpaceConfig getSpaceConfig();
}
