// Stand-in for the data a space holds: its documents by type, its indexes, its open transactions and the counts of what was done to them; SQL runs in an in-memory H2 database.
package com.mileren.internal.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import com.j_spaces.core.client.TransactionInfo;
import com.j_spaces.core.client.UnderTxnLockedObject;
import com.j_spaces.jdbc.Query;
import com.j_spaces.jdbc.SelectQuery;
import com.j_spaces.jdbc.parser.RowNumNode;
import com.j_spaces.jdbc.parser.grammar.SqlParser.Token;
import com.j_spaces.jdbc.parser.grammar.SqlParser.TokenType;
import com.j_spaces.kernel.JSpaceUtilities;
import com.mileren.document.SpaceDocument;
import com.mileren.metadata.SpacePropertyDescriptor;
import com.mileren.metadata.SpaceTypeDescriptor;
import com.mileren.metadata.StorageType;
import com.mileren.metadata.index.SpaceIndex;
import com.mileren.metadata.index.SpaceIndexFactory;
import com.mileren.metadata.index.SpaceIndexType;

import net.jini.core.transaction.Transaction;
import net.jini.core.transaction.server.ServerTransaction;
import net.jini.core.transaction.server.TransactionConstants;

/**
 * The documents of one space. A file of documents may be named by the setting
 * grid.standin.documents.&lt;spaceName&gt; (or grid.standin.documents for every space); it is written into
 * the space when the space is created. One document per line: the type name, then
 * name=value pairs, all separated by ';', e.g. {@code com.acme.Person;id=1;name=Ann;age=31}. Values
 * that read as a whole number, a decimal or true/false keep that kind; text may be put in double
 * quotes. Blank lines and lines starting with # are skipped. A line
 * {@code @transaction;id=T1;timeout=60000} opens transaction T1 (timeout in milliseconds, may be left
 * out); a document line that ends in {@code ;@T1=write} (or read, take, update) is written and then
 * locked by T1 for that operation. A document whose id (an "id" property, any case) its type already
 * holds is refused, there as in every write.
 */
public class SpaceData {

    public static final String DOCUMENTS_PROPERTY = "grid.standin.documents";

    private static final Map<String, SpaceData> SPACES = new ConcurrentHashMap<String, SpaceData>();

    private final String spaceName;
    /** type name -> uid -> document, in writing order. */
    private final Map<String, Map<String, SpaceDocument>> types = new LinkedHashMap<String, Map<String, SpaceDocument>>();
    private final Map<String, Map<String, SpaceIndex>> addedIndexes = new HashMap<String, Map<String, SpaceIndex>>();
    /** type name -> each property its documents have had, with the Java type of its first value (null: only nulls so far). */
    private final Map<String, Map<String, String>> properties = new HashMap<String, Map<String, String>>();
    /**
     * What was done to the documents, by the hash of their routing value (so under the partition
     * that served it): {write, read, take, update, bytes written}.
     */
    private final Map<Integer, long[]> operations = new HashMap<Integer, long[]>();
    private static final int WRITE = 0, READ = 1, TAKE = 2, UPDATE = 3, WRITTEN_BYTES = 4;
    /**
     * SQL statements run, and the rows they read that no document's uid names (aggregates), by the
     * partition they ran on (-1: all partitions): {execute, read}.
     */
    private final Map<Integer, long[]> statements = new HashMap<Integer, long[]>();
    /** The open transactions the documents file declares, by name. */
    private final Map<String, OpenTransaction> transactions = new LinkedHashMap<String, OpenTransaction>();
    /** Each write: the hash of its routing value and its time, what replication to a gateway or a local view has to send. */
    private final List<long[]> written = new ArrayList<long[]>();
    private Connection sql;
    private volatile boolean secured;

    private SpaceData(String spaceName) {
        this.spaceName = spaceName;
    }

    /** The data of the named space, created (and filled from the documents file, if any) on first use. */
    public static synchronized SpaceData of(String spaceName) {
        SpaceData data = SPACES.get(spaceName);
        if (data == null) {
            data = new SpaceData(spaceName);
            String file = System.getProperty(DOCUMENTS_PROPERTY + "." + spaceName, System.getProperty(DOCUMENTS_PROPERTY));
            if (file != null) {
                data.load(file);
            }
            SPACES.put(spaceName, data);
        }
        return data;
    }

    /** Forgets the space's data, as when the space is undeployed. */
    public static synchronized void drop(String spaceName) {
        SpaceData data = SPACES.remove(spaceName);
        if (data != null) {
            data.closeSql();
        }
    }

    public String getSpaceName() {
        return spaceName;
    }

    /** Whether the space was deployed secured. */
    public boolean isSecured() {
        return secured;
    }

    public void setSecured(boolean secured) {
        this.secured = secured;
    }

    private void load(String file) {
        try (BufferedReader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            int lineNumber = 0;
            for (String line; (line = reader.readLine()) != null;) {
                lineNumber++;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split(";");
                SpaceDocument document = new SpaceDocument(parts[0].trim());
                Map<OpenTransaction, String> locks = new LinkedHashMap<OpenTransaction, String>();
                for (int i = 1; i < parts.length; i++) {
                    int eq = parts[i].indexOf('=');
                    if (eq <= 0) {
                        throw new IllegalArgumentException(file + ":" + lineNumber + ": name=value expected, found ["
                                + parts[i] + "]");
                    }
                    String name = parts[i].substring(0, eq).trim();
                    String value = parts[i].substring(eq + 1).trim();
                    if (name.startsWith("@")) {
                        locks.put(transactions.get(name.substring(1)), value.toUpperCase());
                    } else {
                        document.setProperty(name, parseValue(value));
                    }
                }
                if (locks.containsKey(null) || !LOCK_OPERATIONS.containsAll(locks.values())) {
                    throw new IllegalArgumentException(file + ":" + lineNumber + ": @<declared transaction>=<"
                            + String.join("|", LOCK_OPERATIONS).toLowerCase() + "> expected");
                }
                try {
                    if (document.getTypeName().equals("@transaction")) {
                        declare(document);
                    } else {
                        String uid = write(document);
                        for (Map.Entry<OpenTransaction, String> lock : locks.entrySet()) {
                            lock.getKey().locks.put(uid, lock.getValue());
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw new IllegalArgumentException(file + ":" + lineNumber + ": " + e.getMessage(), e);
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read documents file " + file + ": " + e, e);
        }
    }

    private static Object parseValue(String text) {
        if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            return text.substring(1, text.length() - 1);
        }
        if (text.equals("true") || text.equals("false")) {
            return Boolean.valueOf(text);
        }
        if (text.matches("-?\\d{1,18}")) {
            long value = Long.parseLong(text);
            if (value == (int) value) {
                return Integer.valueOf((int) value);
            }
            return Long.valueOf(value);
        }
        if (text.matches("-?\\d+\\.\\d+")) {
            return Double.valueOf(text);
        }
        return text;
    }

    /** An open transaction: begun when the documents file was read, aborted once its timeout (if any) has passed. */
    private static final class OpenTransaction {
        final long id;
        final String name;
        final long start = System.currentTimeMillis();
        /** In milliseconds; -1 for none. */
        final long timeout;
        /** uid -> the operation that locked the document. */
        final Map<String, String> locks = new LinkedHashMap<String, String>();

        OpenTransaction(long id, String name, long timeout) {
            this.id = id;
            this.name = name;
            this.timeout = timeout;
        }
    }

    private static final List<String> LOCK_OPERATIONS = java.util.Arrays.asList("WRITE", "READ", "TAKE", "UPDATE");

    /** "@transaction;id=T1;timeout=60000" opens transaction T1 (the timeout in milliseconds may be left out). */
    private void declare(SpaceDocument declaration) {
        Object name = declaration.getProperty("id");
        Object timeout = declaration.getProperty("timeout");
        if (name == null || transactions.containsKey(name.toString()) || !(timeout == null || timeout instanceof Number)) {
            throw new IllegalArgumentException("@transaction;id=<new name>[;timeout=<milliseconds>] expected");
        }
        transactions.put(name.toString(), new OpenTransaction(transactions.size() + 1, name.toString(),
                timeout == null ? -1 : ((Number) timeout).longValue()));
    }

    /** Aborts the transactions whose timeout has passed: the documents they wrote are gone, the others unlocked. */
    private void abortExpired() {
        for (java.util.Iterator<OpenTransaction> it = transactions.values().iterator(); it.hasNext();) {
            OpenTransaction transaction = it.next();
            if (transaction.timeout >= 0 && System.currentTimeMillis() >= transaction.start + transaction.timeout) {
                it.remove();
                for (Map.Entry<String, String> lock : transaction.locks.entrySet()) {
                    for (Map<String, SpaceDocument> documents : lock.getValue().equals("WRITE") ? types.values()
                            : Collections.<Map<String, SpaceDocument>>emptyList()) {
                        documents.remove(lock.getKey());
                    }
                }
            }
        }
    }

    /** The documents of the partition that the transaction locks, by uid. */
    private Map<String, SpaceDocument> lockedIn(OpenTransaction transaction, Partition partition) {
        Map<String, SpaceDocument> result = new LinkedHashMap<String, SpaceDocument>();
        for (String uid : transaction.locks.keySet()) {
            SpaceDocument document = documentOf(uid);
            if (document != null && partition.holds(uid, document)) {
                result.put(uid, document);
            }
        }
        return result;
    }

    /**
     * The open transactions that lock documents of the partition, with how many they lock there:
     * distributed when they lock documents of other partitions too.
     */
    public synchronized List<TransactionInfo> transactions(Partition partition) {
        abortExpired();
        List<TransactionInfo> result = new ArrayList<TransactionInfo>();
        for (OpenTransaction transaction : transactions.values()) {
            int here = lockedIn(transaction, partition).size();
            if (here > 0) {
                result.add(new TransactionInfo(transaction.name, new ServerTransaction(null, transaction.id),
                        here < lockedIn(transaction, Partition.ALL).size() ? JSpaceUtilities.TRANSACTION_TYPE_DISTRIBUTED
                                : JSpaceUtilities.TRANSACTION_TYPE_LOCAL,
                        TransactionConstants.ACTIVE, transaction.start, transaction.timeout, here));
            }
        }
        return result;
    }

    /** The documents of the partition that the transaction locks. */
    public synchronized List<UnderTxnLockedObject> lockedObjects(Transaction txn, Partition partition) {
        abortExpired();
        List<UnderTxnLockedObject> result = new ArrayList<UnderTxnLockedObject>();
        for (final OpenTransaction transaction : transactions.values()) {
            if (txn instanceof ServerTransaction && ((ServerTransaction) txn).id == transaction.id) {
                for (final Map.Entry<String, SpaceDocument> locked : lockedIn(transaction, partition).entrySet()) {
                    result.add(new UnderTxnLockedObject() {
                        public Object getUid() {
                            return locked.getKey();
                        }

                        public String getClassName() {
                            return locked.getValue().getTypeName();
                        }

                        public int getLockType() {
                            return getOperationType().equals("READ") ? LOCK_TYPE_READ : LOCK_TYPE_WRITE;
                        }

                        public String getOperationType() {
                            return transaction.locks.get(locked.getKey());
                        }
                    });
                }
            }
        }
        return result;
    }

    private SpaceDocument documentOf(String uid) {
        for (Map<String, SpaceDocument> documents : types.values()) {
            if (documents.containsKey(uid)) {
                return documents.get(uid);
            }
        }
        return null;
    }

    /** Writes a document and returns its new uid; a document whose id its type already holds is refused. */
    public synchronized String write(SpaceDocument document) {
        Map<String, SpaceDocument> documents = types.get(document.getTypeName());
        Object id = Partition.idOf(document);
        for (SpaceDocument other : id == null || documents == null ? Collections.<SpaceDocument>emptyList() : documents.values()) {
            if (equalsSql(id, Partition.idOf(other))) {
                throw new IllegalArgumentException("Type [" + document.getTypeName() + "] already holds a document with id ["
                        + id + "] in space [" + spaceName + "]");
            }
        }
        String uid = UUID.randomUUID().toString();
        if (documents == null) {
            documents = new LinkedHashMap<String, SpaceDocument>();
            types.put(document.getTypeName(), documents);
        }
        documents.put(uid, new SpaceDocument(document.getTypeName(), document.getProperties()));
        for (Map.Entry<String, Object> property : document.getProperties().entrySet()) {
            noteColumn(columnsOf(document.getTypeName()), property.getKey(), property.getValue());
            noteProperty(document.getTypeName(), property.getKey(), property.getValue());
        }
        int route = Partition.route(uid, document);
        count(route, WRITE, 1);
        count(route, WRITTEN_BYTES, RemoteCalls.size(document));
        written.add(new long[] {route, System.currentTimeMillis()});
        Notifications.written(this, uid, documents.get(uid));
        return uid;
    }

    /** Keeps the type's property, with the Java type of its first value that is not null: the type keeps them when cleared. */
    private void noteProperty(String type, String name, Object value) {
        Map<String, String> known = properties.get(type);
        if (known == null) {
            known = new LinkedHashMap<String, String>();
            properties.put(type, known);
        }
        if (known.get(name) == null) {
            known.put(name, value == null ? null : value.getClass().getName());
        }
    }

    private void count(int route, int operation, long n) {
        long[] counts = operations.get(route);
        if (counts == null) {
            counts = new long[5];
            operations.put(route, counts);
        }
        counts[operation] += n;
    }

    /** The counters of SQL statements run on the partition (-1: on all partitions). */
    private long[] statements(Partition partition) {
        int key = partition.numberOfPartitions <= 1 ? -1 : partition.partitionId;
        long[] counts = statements.get(key);
        if (counts == null) {
            counts = new long[2];
            statements.put(key, counts);
        }
        return counts;
    }

    /**
     * What the partition's instance served: the operations on the documents routed to it, and the
     * SQL statements run on it (one run on all partitions runs on each of them), with the bytes it
     * wrote (key "written-bytes").
     */
    public synchronized Map<String, Long> counts(Partition partition) {
        long[] sums = new long[6];
        for (Map.Entry<Integer, long[]> route : operations.entrySet()) {
            for (int i = 0; i < 5 && partition.holds(route.getKey()); i++) {
                sums[i] += route.getValue()[i];
            }
        }
        for (Map.Entry<Integer, long[]> ran : statements.entrySet()) {
            if (ran.getKey() < 0 || partition.numberOfPartitions <= 1 || ran.getKey() == partition.partitionId) {
                sums[5] += ran.getValue()[0];
                sums[READ] += ran.getValue()[1];
            }
        }
        Map<String, Long> counts = new HashMap<String, Long>();
        String[] names = {"write", "read", "take", "update", "written-bytes", "execute"};
        for (int i = 0; i < names.length; i++) {
            counts.put(names[i], sums[i]);
        }
        return counts;
    }

    /** Whether the document with that uid is of the class and meets the where clause (if one is given). */
    public synchronized boolean matches(String uid, String className, String where) {
        if (types.get(className) == null || !types.get(className).containsKey(uid)) {
            return false;
        }
        if (where == null || where.trim().isEmpty()) {
            return true;
        }
        try {
            Connection connection = connection();
            loadTable(connection, className, Partition.ALL);
            try (PreparedStatement statement = connection.prepareStatement(
                    "SELECT COUNT(*) FROM " + quote(className) + " WHERE \"UID\" = ? AND (" + where + ")")) {
                statement.setString(1, uid);
                try (ResultSet count = statement.executeQuery()) {
                    return count.next() && count.getInt(1) > 0;
                }
            }
        } catch (SQLException e) {
            return false;
        }
    }

    /** The writes into the partition since that time: nothing the stand-in runs consumes them. */
    public synchronized long writtenSince(long millis, Partition partition) {
        long count = 0;
        for (long[] write : written) {
            count += write[1] >= millis && partition.holds((int) write[0]) ? 1 : 0;
        }
        return count;
    }

    /** A copy of the document with that uid, or null. */
    public synchronized SpaceDocument readByUid(String uid, Partition partition) {
        for (Map<String, SpaceDocument> documents : types.values()) {
            SpaceDocument document = documents.get(uid);
            if (document != null && partition.holds(uid, document)) {
                count(Partition.route(uid, document), READ, 1);
                return new SpaceDocument(document.getTypeName(), document.getProperties());
            }
        }
        return null;
    }

    /** Count of documents per type; a type stays listed, with 0, after its documents are cleared. */
    public synchronized Map<String, Integer> countPerType(Partition partition) {
        abortExpired();
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (Map.Entry<String, Map<String, SpaceDocument>> entry : types.entrySet()) {
            int count = 0;
            for (Map.Entry<String, SpaceDocument> document : entry.getValue().entrySet()) {
                count += partition.holds(document.getKey(), document.getValue()) ? 1 : 0;
            }
            counts.put(entry.getKey(), count);
        }
        return counts;
    }

    public synchronized int count(Partition partition) {
        int count = 0;
        for (int typeCount : countPerType(partition).values()) {
            count += typeCount;
        }
        return count;
    }

    /**
     * Removes the documents of a type (all types for null or java.lang.Object) and returns how many
     * were removed.
     */
    public synchronized int clear(String typeName, Partition partition) {
        int removed = 0;
        for (Map.Entry<String, Map<String, SpaceDocument>> entry : types.entrySet()) {
            if (typeName == null || typeName.equals(Object.class.getName()) || typeName.equals(entry.getKey())) {
                for (java.util.Iterator<Map.Entry<String, SpaceDocument>> it = entry.getValue().entrySet().iterator(); it.hasNext();) {
                    Map.Entry<String, SpaceDocument> document = it.next();
                    if (partition.holds(document.getKey(), document.getValue())) {
                        it.remove();
                        removed++;
                        count(Partition.route(document.getKey(), document.getValue()), TAKE, 1);
                    }
                }
            }
        }
        return removed;
    }

    /** Adds indexes to a known type; an index already there, or an unknown type, is refused whole. */
    public synchronized void addIndexes(String typeName, SpaceIndex[] indexes) {
        SpaceTypeDescriptor descriptor = getTypeDescriptor(typeName);
        if (descriptor == null) {
            throw new IllegalArgumentException("Unknown type [" + typeName + "] in space [" + spaceName + "]");
        }
        for (SpaceIndex index : indexes) {
            if (descriptor.getIndexes().containsKey(index.getName())) {
                throw new IllegalArgumentException("Property [" + index.getName() + "] of type [" + typeName
                        + "] is already indexed");
            }
        }
        Map<String, SpaceIndex> added = addedIndexes.get(typeName);
        if (added == null) {
            added = new LinkedHashMap<String, SpaceIndex>();
            addedIndexes.put(typeName, added);
        }
        for (SpaceIndex index : indexes) {
            added.put(index.getName(), index);
        }
    }

    /**
     * The type as its documents have shown it, whether it still holds them or not: the properties
     * they held (in the order first seen), the Java type of each property's first value, an "id"
     * property (any case) as id and routing property, and the indexes (the id's and the added
     * ones). Null for an unknown type.
     */
    public synchronized SpaceTypeDescriptor getTypeDescriptor(final String typeName) {
        if (types.get(typeName) == null) {
            return null;
        }
        final Map<String, String> propertyTypes = properties.containsKey(typeName)
                ? new LinkedHashMap<String, String>(properties.get(typeName)) : new LinkedHashMap<String, String>();
        String id = null;
        for (String name : propertyTypes.keySet()) {
            if (name.equalsIgnoreCase("id")) {
                id = name;
            }
        }
        final String idProperty = id;
        final Map<String, SpaceIndex> indexes = new LinkedHashMap<String, SpaceIndex>();
        if (idProperty != null) {
            indexes.put(idProperty, SpaceIndexFactory.createPathIndex(idProperty, SpaceIndexType.EQUAL));
        }
        if (addedIndexes.containsKey(typeName)) {
            indexes.putAll(addedIndexes.get(typeName));
        }
        final List<String> names = new ArrayList<String>(propertyTypes.keySet());
        return new SpaceTypeDescriptor() {
            public String getTypeName() {
                return typeName;
            }

            public String getIdPropertyName() {
                return idProperty;
            }

            public String getRoutingPropertyName() {
                return idProperty;
            }

            public String getFifoGroupingPropertyPath() {
                return null;
            }

            public StorageType getStorageType() {
                return StorageType.OBJECT;
            }

            public int getNumOfFixedProperties() {
                return names.size();
            }

            public SpacePropertyDescriptor getFixedProperty(int index) {
                final String name = names.get(index);
                return new SpacePropertyDescriptor() {
                    public String getName() {
                        return name;
                    }

                    public String getTypeDisplayName() {
                        String type = propertyTypes.get(name);
                        return type == null ? Object.class.getName() : type;
                    }

                    public String getStorageAdapterName() {
                        return "";
                    }
                };
            }

            public Map<String, SpaceIndex> getIndexes() {
                return Collections.unmodifiableMap(indexes);
            }
        };
    }

    /**
     * Runs a parsed statement on the documents: each type it names becomes an H2 table (column UID,
     * then one column per property), the statement runs there, and for INSERT, UPDATE and DELETE the
     * tables are read back into the documents. A select returns its rows (at most its rownum limit);
     * the others return the update count.
     */
    synchronized Object execute(Query query, Partition partition) throws SQLException {
        abortExpired();
        statements(partition)[0]++;
        insertType = null;
        insertColumns.clear();
        List<Token> tokens = query.getTokens();
        RowNumNode rownum = query instanceof SelectQuery ? ((SelectQuery) query).getRownum() : null;
        if (query.getKind().equals("INSERT")) {
            registerInsertTarget(tokens);
        }
        Set<String> used = new LinkedHashSet<String>();
        StringBuilder text = new StringBuilder();
        String original = query.getSql();
        int position = 0;
        for (int i = 0; i < tokens.size(); i++) {
            Token token = tokens.get(i);
            String type = token.getType() == TokenType.WORD
                    ? typeNamed(token.getText(), i > 0 && tablePlace(tokens.get(i - 1))) : null;
            String replacement = null;
            int end = token.getEnd();
            if (rownum != null && i == rownum.getFirstToken()) {
                replacement = "TRUE";
                end = tokens.get(rownum.getLastToken()).getEnd();
                i = rownum.getLastToken();
            } else if (type != null) {
                replacement = quote(type);
                used.add(type);
            }
            if (replacement != null) {
                text.append(original, position, token.getStart()).append(replacement);
                position = end;
            }
        }
        text.append(original.substring(position));
        Connection connection = connection();
        Map<String, Table> loaded = new HashMap<String, Table>();
        for (String type : used) {
            loaded.put(type, loadTable(connection, type, partition));
        }
        if (rownum != null) {
            text.append(" LIMIT ?");
        }
        try (PreparedStatement statement = connection.prepareStatement(text.toString())) {
            if (rownum != null) {
                statement.setInt(1, Math.max(rownum.getLimit(), 0));
            }
            if (query instanceof SelectQuery) {
                CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
                try (ResultSet resultSet = statement.executeQuery()) {
                    rows.populate(resultSet);
                }
                countReads(rows, partition);
                return rows;
            }
            int updated = statement.executeUpdate();
            for (String type : used) {
                readBack(connection, type, loaded.get(type));
            }
            return updated;
        } catch (SQLException e) {
            // H2's message quotes the statement as rewritten for it; name the one given instead.
            String message = e.getMessage();
            int cut = message.indexOf("; SQL statement:");
            throw new SQLException((cut < 0 ? message : message.substring(0, cut)) + "; statement: " + original,
                    e.getSQLState(), e);
        }
    }

    /**
     * A row read counts under the partition of the document its UID column names, a row without
     * one (an aggregate) under the partitions the statement ran on.
     */
    private void countReads(CachedRowSet rows, Partition partition) throws SQLException {
        int uidColumn = 0;
        for (int c = 1; c <= rows.getMetaData().getColumnCount(); c++) {
            uidColumn = rows.getMetaData().getColumnLabel(c).equalsIgnoreCase("UID") ? c : uidColumn;
        }
        while (rows.next()) {
            String uid = uidColumn == 0 ? null : rows.getString(uidColumn);
            SpaceDocument document = uid == null ? null : documentOf(uid);
            if (document != null) {
                count(Partition.route(uid, document), READ, 1);
            } else {
                statements(partition)[1]++;
            }
        }
        rows.beforeFirst();
    }

    /**
     * The known type of that name; with anyCase, also one whose name differs only in case when no
     * type has exactly that name.
     */
    private String typeNamed(String name, boolean anyCase) {
        if (types.containsKey(name)) {
            return name;
        }
        for (String type : types.keySet()) {
            if (anyCase && type.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    /** Whether a word after this token names a table. */
    private static boolean tablePlace(Token previous) {
        return previous.is("FROM") || previous.is("JOIN") || previous.is("INTO") || previous.is("UPDATE")
                || previous.getText().equals(",");
    }

    /**
     * INSERT INTO T (a, b) VALUES ...: T becomes a known type (so it gets a table) when new, and its
     * table gets the columns named.
     */
    private void registerInsertTarget(List<Token> tokens) {
        if (tokens.size() > 2 && tokens.get(1).is("INTO") && tokens.get(2).getType() == TokenType.WORD) {
            insertType = typeNamed(tokens.get(2).getText(), true);
            if (insertType == null) {
                insertType = tokens.get(2).getText();
                types.put(insertType, new LinkedHashMap<String, SpaceDocument>());
            }
            if (tokens.size() > 3 && tokens.get(3).getText().equals("(")) {
                for (int i = 4; i < tokens.size() && !tokens.get(i).getText().equals(")"); i++) {
                    if (tokens.get(i).getType() == TokenType.WORD) {
                        insertColumns.add(tokens.get(i).getText());
                    }
                }
            }
        }
    }

    /** The type an INSERT writes to, and the columns it names (its documents may not show them yet). */
    private String insertType;
    private final List<String> insertColumns = new ArrayList<String>();

    /** type name -> the SQL type of each property its documents have had (null: only null values). */
    private final Map<String, Map<String, String>> knownColumns = new HashMap<String, Map<String, String>>();

    private Map<String, String> columnsOf(String type) {
        Map<String, String> columns = knownColumns.get(type);
        if (columns == null) {
            columns = new LinkedHashMap<String, String>();
            knownColumns.put(type, columns);
        }
        return columns;
    }

    /** Records the SQL type the property's value needs, widening the one known before. */
    private static void noteColumn(Map<String, String> columns, String name, Object value) {
        String sqlType = sqlType(value);
        String known = columns.get(name);
        if (known == null) {
            columns.put(name, sqlType);
        } else if (sqlType != null && !known.equals(sqlType)) {
            columns.put(name, widen(known, sqlType));
        }
    }

    /** The uids of the documents put in the table, and the SQL type of each property column. */
    private static final class Table {
        final List<String> uids = new ArrayList<String>();
        final Map<String, String> columns = new LinkedHashMap<String, String>();
    }

    private Table loadTable(Connection connection, String type, Partition partition) throws SQLException {
        Table table = new Table();
        List<SpaceDocument> documents = new ArrayList<SpaceDocument>();
        for (Map.Entry<String, SpaceDocument> entry : types.get(type).entrySet()) {
            if (partition.holds(entry.getKey(), entry.getValue())) {
                table.uids.add(entry.getKey());
                documents.add(entry.getValue());
            }
        }
        Map<String, String> columns = table.columns;
        columns.putAll(columnsOf(type));
        for (String column : insertColumns) {
            if (type.equals(insertType)) {
                noteColumn(columns, column, null);
            }
        }
        for (Map.Entry<String, String> column : columns.entrySet()) {
            if (column.getValue() == null) {
                column.setValue("VARCHAR");
            }
        }
        StringBuilder create = new StringBuilder("CREATE TABLE ").append(quote(type)).append(" (\"UID\" VARCHAR INVISIBLE");
        for (Map.Entry<String, String> column : columns.entrySet()) {
            create.append(", ").append(quote(column.getKey())).append(' ').append(column.getValue());
        }
        try (Statement statement = connection.createStatement()) {
            statement.execute("DROP TABLE IF EXISTS " + quote(type));
            statement.execute(create.append(')').toString());
        }
        if (!documents.isEmpty()) {
            StringBuilder insert = new StringBuilder("INSERT INTO ").append(quote(type)).append(" VALUES (?");
            for (int i = 0; i < columns.size(); i++) {
                insert.append(", ?");
            }
            try (PreparedStatement statement = connection.prepareStatement(insert.append(')').toString())) {
                for (int d = 0; d < documents.size(); d++) {
                    statement.setString(1, table.uids.get(d));
                    int parameter = 2;
                    for (Map.Entry<String, String> column : columns.entrySet()) {
                        statement.setObject(parameter++, toSql(documents.get(d).getProperty(column.getKey()), column.getValue()));
                    }
                    statement.addBatch();
                }
                statement.executeBatch();
            }
        }
        return table;
    }

    /** Applies the table's rows to the documents: gone rows are taken, changed values updated, new rows written. */
    private void readBack(Connection connection, String type, Table table) throws SQLException {
        Map<String, SpaceDocument> documents = types.get(type);
        Set<String> seen = new LinkedHashSet<String>();
        try (Statement statement = connection.createStatement();
                ResultSet rows = statement.executeQuery("SELECT \"UID\", * FROM " + quote(type))) {
            ResultSetMetaData meta = rows.getMetaData();
            while (rows.next()) {
                String uid = rows.getString(1);
                SpaceDocument document = uid == null ? null : documents.get(uid);
                if (document == null) {
                    SpaceDocument created = new SpaceDocument(type);
                    for (int c = 2; c <= meta.getColumnCount(); c++) {
                        if (rows.getObject(c) != null) {
                            created.setProperty(meta.getColumnLabel(c), rows.getObject(c));
                        }
                    }
                    try {
                        seen.add(write(created));
                    } catch (IllegalArgumentException e) {
                        throw new SQLException(e.getMessage(), e);
                    }
                    continue;
                }
                seen.add(uid);
                boolean changed = false;
                for (int c = 2; c <= meta.getColumnCount(); c++) {
                    String name = meta.getColumnLabel(c);
                    Object value = rows.getObject(c);
                    Object old = document.getProperty(name);
                    if (!equalsSql(value, toSql(old, table.columns.get(name)))) {
                        document.setProperty(name, sameKind(value, old));
                        noteProperty(type, name, document.getProperty(name));
                        changed = true;
                    }
                }
                if (changed) {
                    count(Partition.route(uid, document), UPDATE, 1);
                    count(Partition.route(uid, document), WRITTEN_BYTES, RemoteCalls.size(document));
                }
            }
        }
        for (String uid : table.uids) {
            SpaceDocument taken = seen.contains(uid) ? null : documents.remove(uid);
            if (taken != null) {
                count(Partition.route(uid, taken), TAKE, 1);
            }
        }
    }

    /** A new value read back from SQL, in the kind of Java value the property held before. */
    private static Object sameKind(Object value, Object old) {
        if (value instanceof Number && old instanceof Number) {
            Number number = (Number) value;
            if (old instanceof Integer) {
                return number.intValue();
            } else if (old instanceof Long) {
                return number.longValue();
            } else if (old instanceof Short) {
                return number.shortValue();
            } else if (old instanceof Float) {
                return number.floatValue();
            } else if (old instanceof Double) {
                return number.doubleValue();
            }
        } else if (value instanceof Timestamp && old instanceof java.util.Date && !(old instanceof Timestamp)) {
            return new java.util.Date(((Timestamp) value).getTime());
        }
        return value;
    }

    private static boolean equalsSql(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    private static String sqlType(Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return "INTEGER";
        } else if (value instanceof Long) {
            return "BIGINT";
        } else if (value instanceof Number) {
            return "DOUBLE PRECISION";
        } else if (value instanceof Boolean) {
            return "BOOLEAN";
        } else if (value instanceof java.util.Date) {
            return "TIMESTAMP";
        }
        return "VARCHAR";
    }

    private static String widen(String a, String b) {
        List<String> numbers = java.util.Arrays.asList("INTEGER", "BIGINT", "DOUBLE PRECISION");
        if (numbers.contains(a) && numbers.contains(b)) {
            return numbers.get(Math.max(numbers.indexOf(a), numbers.indexOf(b)));
        }
        return "VARCHAR";
    }

    /** The value as the column of sqlType holds it (sqlType null: as its own kind of column would). */
    private static Object toSql(Object value, String sqlType) {
        if (value == null) {
            return null;
        }
        String type = sqlType == null ? sqlType(value) : sqlType;
        if (type.equals("VARCHAR")) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        } else if (type.equals("INTEGER")) {
            return ((Number) value).intValue();
        } else if (type.equals("BIGINT")) {
            return ((Number) value).longValue();
        } else if (type.equals("DOUBLE PRECISION")) {
            return ((Number) value).doubleValue();
        } else if (type.equals("TIMESTAMP")) {
            return new Timestamp(((java.util.Date) value).getTime());
        }
        return value;
    }

    private static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    private Connection connection() throws SQLException {
        if (sql == null) {
            sql = new org.h2.Driver().connect("jdbc:h2:mem:;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE",
                    new Properties());
        }
        return sql;
    }

    private synchronized void closeSql() {
        if (sql != null) {
            try {
                sql.close();
            } catch (SQLException e) {
                // the in-memory database is gone either way
            }
            sql = null;
        }
    }

    /**
     * Which documents one space instance holds: all of them (the whole space), or those routed to
     * its partition.
     */
    public static final class Partition {
        public static final Partition ALL = new Partition(0, 1);

        private final int partitionId;
        private final int numberOfPartitions;

        /** partitionId counts from 0. */
        public Partition(int partitionId, int numberOfPartitions) {
            this.partitionId = partitionId;
            this.numberOfPartitions = numberOfPartitions;
        }

        /** A document goes to the partition of its routing value: its id, else its uid. */
        boolean holds(String uid, SpaceDocument document) {
            return holds(route(uid, document));
        }

        private boolean holds(int route) {
            return numberOfPartitions <= 1 || Math.abs(route % numberOfPartitions) == partitionId;
        }

        private static int route(String uid, SpaceDocument document) {
            Object id = idOf(document);
            return (id == null ? uid : id).hashCode();
        }

        /** The value of the document's "id" property (any case), or null. */
        static Object idOf(SpaceDocument document) {
            Object id = null;
            for (Map.Entry<String, Object> property : document.getProperties().entrySet()) {
                if (property.getKey().equalsIgnoreCase("id") && property.getValue() != null) {
                    id = property.getValue();
                }
            }
            return id;
        }
    }
}
