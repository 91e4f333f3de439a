// Stand-in for the data grid's admin API: space lookups beyond the public ones.
package org.openspaces.admin.internal.space;

import org.openspaces.admin.space.Space;
import org.openspaces.admin.space.SpaceInstance;

public interface InternalSpace extends Space {
    SpaceInstance getSpaceInstanceByUid(String uid);
}
