// Stand-in for the grid's space proxy: the web console's calls on a space (or one of its instances), served from SpaceData.
package com.mileren.internal.standin;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.openspaces.admin.internal.space.DefaultSpaceInstance;
import org.openspaces.admin.internal.standin.Grid;
import org.openspaces.admin.space.Space;
import org.openspaces.admin.space.SpaceInstance;

import com.j_spaces.core.admin.ContainerConfig;
import com.j_spaces.core.admin.IInternalRemoteJSpaceAdmin;
import com.j_spaces.core.admin.IJSpaceContainerAdmin;
import com.j_spaces.core.client.TransactionInfo;
import com.j_spaces.core.client.UnderTxnLockedObject;
import com.j_spaces.jdbc.Query;
import com.j_spaces.kernel.JSpaceUtilities;
import com.mileren.async.AsyncFutureListener;
import com.mileren.async.AsyncResult;
import com.mileren.cluster.activeelection.SpaceMode;
import com.mileren.document.SpaceDocument;
import com.mileren.internal.client.QueryResultTypeInternal;
import com.mileren.internal.client.spaceproxy.ISpaceProxy;
import com.mileren.internal.server.space.SpaceImpl;
import com.mileren.metadata.SpaceTypeDescriptor;
import com.mileren.metadata.index.AddTypeIndexesResult;
import com.mileren.metadata.index.SpaceIndex;
import com.mileren.security.service.SecurityResolver;
import com.mileren.start.SystemLocations;

import net.jini.core.transaction.Transaction;

/**
 * Built by the grid model for a space ({@code new StandInSpaceProxy(spaceName)}: all its
 * documents) or for one instance of it (with its container name and partition: the documents
 * of that partition). Its admin lists the open transactions of the documents file that lock
 * documents of its partition (a backup's lists none).
 */
public class StandInSpaceProxy implements ISpaceProxy {

    /** Port reported for the container's naming service (setting grid.standin.registry.port). */
    public static final String REGISTRY_PORT_PROPERTY = "grid.standin.registry.port";

    private final String spaceName;
    private final String containerName;
    private final SpaceData.Partition partition;

    public StandInSpaceProxy(String spaceName) {
        this(spaceName, null, SpaceData.Partition.ALL);
    }

    public StandInSpaceProxy(String spaceName, String containerName, SpaceData.Partition partition) {
        this.spaceName = spaceName;
        this.containerName = containerName;
        this.partition = partition;
    }

    public SpaceData getData() {
        return SpaceData.of(spaceName);
    }

    public SpaceData.Partition getPartition() {
        return partition;
    }

    public String getName() {
        return spaceName;
    }

    /**
     * The instances that serve a call: this instance, or for a
     * call on the whole space (through the space's proxy, or clustered) its primaries, or only the
     * one whose partition holds the document given.
     */
    private List<DefaultSpaceInstance> servedBy(boolean wholeSpace, String uid, SpaceDocument document) {
        List<DefaultSpaceInstance> result = new ArrayList<DefaultSpaceInstance>();
        for (Space space : Grid.get().spaces()) {
            for (SpaceInstance instance : space.getName().equals(spaceName) ? space.getInstances() : new SpaceInstance[0]) {
                DefaultSpaceInstance si = (DefaultSpaceInstance) instance;
                String container = si.getSpaceUrl().getContainerName();
                if (containerName != null && !wholeSpace ? container.equals(containerName)
                        : si.getMode() == SpaceMode.PRIMARY && (document == null || si.partitionOfData().holds(uid, document))) {
                    result.add(si);
                }
            }
        }
        return result;
    }

    /** Records the call for remote-call monitoring, and this process as a client connected to the instances that served it. */
    private void record(List<DefaultSpaceInstance> servedBy, String method, Object request, Object reply) {
        List<String> names = new ArrayList<String>();
        for (DefaultSpaceInstance si : servedBy) {
            si.connectClient();
            names.add(SpaceImpl.class.getName() + "(" + JSpaceUtilities.createFullSpaceName(si.getSpaceUrl().getContainerName(), spaceName) + ")");
        }
        RemoteCalls.record(names, method, request, reply);
    }

    public boolean isSecured() {
        return SecurityResolver.isSecurityEnabled() || getData().isSecured();
    }

    public ISpaceProxy getDirectProxy() {
        return this;
    }

    public String write(SpaceDocument document) {
        String uid = getData().write(document);
        record(servedBy(false, uid, document), "write", document, uid);
        return uid;
    }

    /** Removes the documents of the template's type (any type for a null template) and returns how many. */
    public int clear(Object template) {
        String typeName = template instanceof SpaceDocument ? ((SpaceDocument) template).getTypeName()
                : template == null ? null : template.getClass().getName();
        int removed = getData().clear(typeName, partition);
        record(servedBy(false, null, null), "clear", typeName, removed);
        return removed;
    }

    public int count() {
        return getData().count(partition);
    }

    public SpaceTypeDescriptor getTypeDescriptor(String typeName) {
        return getData().getTypeDescriptor(typeName);
    }

    public Object readByUid(String uid, Transaction txn, int modifiers, QueryResultTypeInternal resultType,
            boolean returnPacket) {
        SpaceDocument document = getData().readByUid(uid, partition);
        record(servedBy(false, null, null), "readByUid", uid, document);
        return document;
    }

    /** Adds the indexes, then tells the listener: no exception on success, the refusal otherwise. */
    public void asyncAddIndexes(String typeName, SpaceIndex[] indexes, AsyncFutureListener<AddTypeIndexesResult> listener) {
        AsyncResult<AddTypeIndexesResult> result;
        try {
            getData().addIndexes(typeName, indexes);
            result = new AsyncResult<AddTypeIndexesResult>(null);
        } catch (RuntimeException e) {
            result = new AsyncResult<AddTypeIndexesResult>(e);
        }
        record(servedBy(false, null, null), "addIndexes", typeName, null);
        if (listener != null) {
            listener.onResult(result);
        }
    }

    /** Runs a parsed SQL statement: rows for a select, the update count otherwise. */
    public Object executeSql(Query query) throws SQLException {
        Object result = getData().execute(query, partition);
        record(servedBy(false, null, null), "executeQuery", query.getSql(), result);
        return result;
    }

    /** Runs a parsed SQL statement on the documents of all partitions, as a clustered proxy does. */
    public Object executeClusterSql(Query query) throws SQLException {
        Object result = getData().execute(query, SpaceData.Partition.ALL);
        record(servedBy(true, null, null), "executeQuery", query.getSql(), result);
        return result;
    }

    public Object getAdmin() {
        boolean primary = containerName == null;
        for (DefaultSpaceInstance si : servedBy(false, null, null)) {
            primary |= si.getMode() == SpaceMode.PRIMARY;
        }
        final boolean holdsTransactions = primary;
        return new IInternalRemoteJSpaceAdmin() {
            public TransactionInfo[] getTransactionsInfo(int type, int status) {
                return holdsTransactions ? getData().transactions(partition).toArray(new TransactionInfo[0]) : new TransactionInfo[0];
            }

            public List<UnderTxnLockedObject> getLockedObjects(Transaction txn) {
                return holdsTransactions ? getData().lockedObjects(txn, partition) : Collections.<UnderTxnLockedObject>emptyList();
            }
        };
    }

    /** The container: the grid's home folder, and this machine at the registry port setting. */
    public IJSpaceContainerAdmin getContainer() {
        return new IJSpaceContainerAdmin() {
            public ContainerConfig getConfig() throws RemoteException {
                String host;
                try {
                    host = InetAddress.getLocalHost().getHostName();
                } catch (UnknownHostException e) {
                    throw new RemoteException("Cannot resolve this machine's name", e);
                }
                return new ContainerConfig(SystemLocations.singleton().home().toString(),
                        host + ":" + Integer.getInteger(REGISTRY_PORT_PROPERTY, 10098));
            }
        };
    }

    @Override
    public String toString() {
        return "StandInSpaceProxy[" + spaceName + (containerName == null ? "" : ", " + containerName) + "]";
    }
}
