// Stand-in for the data grid's client-side caches: a local view or local cache that an instance of a unit keeps over a space, as the unit's pu.xml declares it.
package org.openspaces.admin.internal.standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import com.mileren.management.space.LocalViewDetails;
import com.mileren.management.space.SpaceQueryDetails;
import com.mileren.management.transport.ConnectionEndpointDetails;

/** One per client instance and declaration; a new incarnation of the instance is a new client. A local cache has no queries. */
public class StandInLocalView implements LocalViewDetails {
    private final String id;
    private final PuDescriptor.Declared declared;
    private final long since;

    StandInLocalView(StandInPui client, PuDescriptor.Declared declared, long since) {
        this.id = UUID.nameUUIDFromBytes((client.getUid() + ":" + declared.get("id", declared.kind)).getBytes(StandardCharsets.UTF_8)).toString();
        this.declared = declared;
        this.since = since;
    }

    public String getId() {
        return id;
    }

    public boolean isView() {
        return declared.kind.equals("local-view");
    }

    /** When its client started: the writes it has not been sent are those made since. */
    public long getSince() {
        return since;
    }

    /** The client runs in this JVM, like every process of the stand-in. */
    public ConnectionEndpointDetails getConnectionDetails() {
        return ConnectionEndpointDetails.local();
    }

    public Collection<SpaceQueryDetails> getQueries() {
        List<SpaceQueryDetails> queries = new ArrayList<SpaceQueryDetails>();
        for (String description : declared.queries) {
            queries.add(query(description));
        }
        return queries;
    }

    static SpaceQueryDetails query(final String description) {
        return new SpaceQueryDetails() {
            public String getDescription() {
                return description;
            }
        };
    }
}
