// Stand-in for the grid's rownum condition of a query: how many rows it lets through.
package com.j_spaces.jdbc.parser;

public class RowNumNode {

    private final int limit;
    private final int firstToken;
    private final int lastToken;

    public RowNumNode(int limit, int firstToken, int lastToken) {
        this.limit = limit;
        this.firstToken = firstToken;
        this.lastToken = lastToken;
    }

    /** The number of rows let through: rownum &lt; 10 gives 9, rownum &lt;= 10 gives 10. */
    public int getLimit() {
        return limit;
    }

    /** Index of the condition's first token (the word rownum) in the statement. */
    public int getFirstToken() {
        return firstToken;
    }

    public int getLastToken() {
        return lastToken;
    }
}
