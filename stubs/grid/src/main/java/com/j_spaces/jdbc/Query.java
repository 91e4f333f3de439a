// Stand-in for the grid's parsed SQL statement.
package com.j_spaces.jdbc;

import java.util.List;

import com.j_spaces.jdbc.parser.grammar.SqlParser.Token;

public class Query {

    private final String sql;
    private final List<Token> tokens;

    public Query(String sql, List<Token> tokens) {
        this.sql = sql;
        this.tokens = tokens;
    }

    public String getSql() {
        return sql;
    }

    public List<Token> getTokens() {
        return tokens;
    }

    /** The statement's first word in upper case: SELECT, INSERT, UPDATE or DELETE. */
    public String getKind() {
        return tokens.get(0).getText().toUpperCase();
    }
}
