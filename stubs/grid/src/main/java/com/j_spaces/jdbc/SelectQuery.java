// Stand-in for the grid's parsed SELECT statement: its columns and its row-number limit.
package com.j_spaces.jdbc;

import java.util.List;

import com.j_spaces.jdbc.parser.RowNumNode;
import com.j_spaces.jdbc.parser.grammar.SqlParser.Token;

public class SelectQuery extends Query {

    private final List<SelectColumn> queryColumns;
    private final RowNumNode rownum;

    public SelectQuery(String sql, List<Token> tokens, List<SelectColumn> queryColumns, RowNumNode rownum) {
        super(sql, tokens);
        this.queryColumns = queryColumns;
        this.rownum = rownum;
    }

    public List<SelectColumn> getQueryColumns() {
        return queryColumns;
    }

    /** The rownum condition of the WHERE clause, or null when there is none. */
    public RowNumNode getRownum() {
        return rownum;
    }
}
