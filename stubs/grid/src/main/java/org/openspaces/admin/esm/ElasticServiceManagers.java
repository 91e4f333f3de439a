// Stand-in for the data grid's admin API: the elastic managers of the grid (the stand-in grid runs none).
package org.openspaces.admin.esm;

import java.util.Collections;
import java.util.Iterator;

public class ElasticServiceManagers implements Iterable<ElasticServiceManager> {
    public ElasticServiceManager getManagerByUID(String uid) {
        return null;
    }

    @Override
    public Iterator<ElasticServiceManager> iterator() {
        return Collections.<ElasticServiceManager>emptyList().iterator();
    }
}
