// Stand-in for the data a space holds: its documents by type, its indexes and the counts of what was done to them; SQL runs in an in-memory H2 database.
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
import java.util.concurrent.atomic.AtomicLong;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import com.j_spaces.jdbc.Query;
import com.j_spaces.jdbc.SelectQuery;
import com.j_spaces.jdbc.parser.RowNumNode;
import com.j_spaces.jdbc.parser.grammar.SqlParser.Token;
import com.j_spaces.jdbc.parser.grammar.SqlParser.TokenType;
import com.mileren.document.SpaceDocument;
import com.mileren.metadata.SpacePropertyDescriptor;
import com.mileren.metadata.SpaceTypeDescriptor;
import com.mileren.metadata.StorageType;
import com.mileren.metadata.index.SpaceIndex;
import com.mileren.metadata.index.SpaceIndexFactory;
import com.mileren.metadata.index.SpaceIndexType;

/**
 * The documents of one space. A file of documents may be named by the setting
 * grid.standin.documents.&lt;spaceName&gt; (or grid.standin.documents for every space); it is written into
 * the space when the space is created. One document per line: the type name, then
 * name=value pairs, all separated by ';', e.g. {@code com.acme.Person;id=1;name=Ann;age=31}. Values
 * that read as a whole number, a decimal or true/false keep that kind; text may be put in double
 * quotes. Blank lines and lines starting with # are skipped.
 */
public class SpaceData {

    public static final String DOCUMENTS_PROPERTY = "grid.standin.documents";

    private static final Map<String, SpaceData> SPACES = new ConcurrentHashMap<String, SpaceData>();

    private final String spaceName;
    /** type name -> uid -> document, in writing order. */
    private final Map<String, Map<String, SpaceDocument>> types = new LinkedHashMap<String, Map<String, SpaceDocument>>();
    private final Map<String, Map<String, SpaceIndex>> addedIndexes = new HashMap<String, Map<String, SpaceIndex>>();
    private final AtomicLong writeCount = new AtomicLong();
    private final AtomicLong readCount = new AtomicLong();
    private final AtomicLong takeCount = new AtomicLong();
    private final AtomicLong updateCount = new AtomicLong();
    private final AtomicLong executeCount = new AtomicLong();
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
                for (int i = 1; i < parts.length; i++) {
                    int eq = parts[i].indexOf('=');
                    if (eq <= 0) {
                        throw new IllegalArgumentException(file + ":" + lineNumber + ": name=value expected, found ["
                                + parts[i] + "]");
                    }
                    document.setProperty(parts[i].substring(0, eq).trim(), parseValue(parts[i].substring(eq + 1).trim()));
                }
                write(document);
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

    /** Writes a document and returns its new uid. */
    public synchronized String write(SpaceDocument document) {
        String uid = UUID.randomUUID().toString();
        Map<String, SpaceDocument> documents = types.get(document.getTypeName());
        if (documents == null) {
            documents = new LinkedHashMap<String, SpaceDocument>();
            types.put(document.getTypeName(), documents);
        }
        documents.put(uid, new SpaceDocument(document.getTypeName(), document.getProperties()));
        for (Map.Entry<String, Object> property : document.getProperties().entrySet()) {
            noteColumn(columnsOf(document.getTypeName()), property.getKey(), property.getValue());
        }
        writeCount.incrementAndGet();
        written.add(new long[] {Partition.route(uid, document), System.currentTimeMillis()});
        Notifications.written(this, uid, documents.get(uid));
        return uid;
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
                readCount.incrementAndGet();
                return new SpaceDocument(document.getTypeName(), document.getProperties());
            }
        }
        return null;
    }

    /** Count of documents per type; a type stays listed, with 0, after its documents are cleared. */
    public synchronized Map<String, Integer> countPerType(Partition partition) {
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
                    }
                }
            }
        }
        takeCount.addAndGet(removed);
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
     * The type as its documents show it: the properties they hold (in the order first seen), the
     * Java type of each property's first value, an "id" property (any case) as id and routing
     * property, and the indexes (the id's and the added ones). Null for an unknown type.
     */
    public synchronized SpaceTypeDescriptor getTypeDescriptor(final String typeName) {
        Map<String, SpaceDocument> documents = types.get(typeName);
        if (documents == null) {
            return null;
        }
        final Map<String, String> propertyTypes = new LinkedHashMap<String, String>();
        for (SpaceDocument document : documents.values()) {
            for (Map.Entry<String, Object> property : document.getProperties().entrySet()) {
                if (propertyTypes.get(property.getKey()) == null) {
                    propertyTypes.put(property.getKey(),
                            property.getValue() == null ? null : property.getValue().getClass().getName());
                }
            }
        }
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

    public long getWriteCount() {
        return writeCount.get();
    }

    public long getReadCount() {
        return readCount.get();
    }

    public long getTakeCount() {
        return takeCount.get();
    }

    public long getUpdateCount() {
        return updateCount.get();
    }

    /** SQL statements run. */
    public long getExecuteCount() {
        return executeCount.get();
    }

    /**
     * Runs a parsed statement on the documents: each type it names becomes an H2 table (column UID,
     * then one column per property), the statement runs there, and for INSERT, UPDATE and DELETE the
     * tables are read back into the documents. A select returns its rows (at most its rownum limit);
     * the others return the update count.
     */
    synchronized Object execute(Query query, Partition partition) throws SQLException {
        executeCount.incrementAndGet();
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
                readCount.addAndGet(rows.size());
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
                    seen.add(write(created));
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
                        changed = true;
                    }
                }
                if (changed) {
                    updateCount.incrementAndGet();
                }
            }
        }
        for (String uid : table.uids) {
            if (!seen.contains(uid) && documents.remove(uid) != null) {
                takeCount.incrementAndGet();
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

        /** A document goes to the partition of its routing value: its "id" property (any case), else its uid. */
        boolean holds(String uid, SpaceDocument document) {
            return holds(route(uid, document));
        }

        private boolean holds(int route) {
            return numberOfPartitions <= 1 || Math.abs(route % numberOfPartitions) == partitionId;
        }

        private static int route(String uid, SpaceDocument document) {
            Object routing = uid;
            for (Map.Entry<String, Object> property : document.getProperties().entrySet()) {
                if (property.getKey().equalsIgnoreCase("id") && property.getValue() != null) {
                    routing = property.getValue();
                }
            }
            return routing.hashCode();
        }
    }
}
