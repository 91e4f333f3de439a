// Stand-in for the grid's JDBC connection to a space: statements parse the SQL and run it on the space's documents.
package com.j_spaces.jdbc.driver;

import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;

import com.j_spaces.core.IJSpace;
import com.j_spaces.jdbc.Query;
import com.j_spaces.jdbc.SelectQuery;
import com.j_spaces.jdbc.parser.grammar.ParseException;
import com.j_spaces.jdbc.parser.grammar.SqlParser;
import com.mileren.internal.standin.StandInSpaceProxy;

/**
 * Runs SQL on one in-memory space proxy through statements built as dynamic proxies. Unlike a
 * java.sql.Connection, it offers no transactions, metadata or prepared statements. Each statement
 * supports only execute, executeQuery, executeUpdate and close.
 */
public class GConnection {

    private final StandInSpaceProxy space;
    private final Properties properties;
    private boolean useSingleSpace;

    private GConnection(StandInSpaceProxy space, Properties properties) {
        this.space = space;
        this.properties = properties;
    }

    public static GConnection getInstance(IJSpace space, Properties properties) throws SQLException {
        if (!(space instanceof StandInSpaceProxy)) {
            throw new SQLException("Not a space of the in-memory grid: " + space);
        }
        return new GConnection((StandInSpaceProxy) space, properties);
    }

    /** True when the statements address one space instance rather than the whole cluster. */
    public void setUseSingleSpace(boolean useSingleSpace) {
        this.useSingleSpace = useSingleSpace;
    }

    public Properties getProperties() {
        return properties;
    }

    /** A statement whose executeQuery, executeUpdate and execute run on the space; other calls are not supported. */
    public Statement createStatement() {
        return (Statement) Proxy.newProxyInstance(Statement.class.getClassLoader(), new Class<?>[] { Statement.class },
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        String name = method.getName();
                        // Here close does nothing, and isClosed stays false afterwards. A JDBC
                        // statement instead reports true once it is closed.
                        if (name.equals("close")) {
                            return null;
                        } else if (name.equals("isClosed")) {
                            return false;
                        } else if (args != null && args.length == 1 && args[0] instanceof String
                                && (name.equals("executeQuery") || name.equals("executeUpdate") || name.equals("execute"))) {
                            Query query = parse((String) args[0]);
                            if (name.equals("executeQuery") && !(query instanceof SelectQuery)) {
                                throw new SQLException("executeQuery needs a SELECT statement");
                            }
                            if (name.equals("executeUpdate") && query instanceof SelectQuery) {
                                throw new SQLException("executeUpdate cannot run a SELECT statement");
                            }
                            // the whole cluster's documents unless one instance is addressed
                            Object result = useSingleSpace ? space.executeSql(query) : space.executeClusterSql(query);
                            if (name.equals("execute")) {
                                return result instanceof ResultSet;
                            }
                            return result;
                        } else if (name.equals("toString")) {
                            return "Statement on " + space;
                        } else if (name.equals("hashCode")) {
                            return System.identityHashCode(proxy);
                        } else if (name.equals("equals")) {
                            return proxy == args[0];
                        }
                        throw new SQLFeatureNotSupportedException(name);
                    }
                });
    }

    private static Query parse(String sql) throws SQLException {
        try {
            return new SqlParser(new StringReader(sql)).parseStatement();
        } catch (ParseException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }
}
