// Stand-in for the grid's column of a SELECT list.
package com.j_spaces.jdbc;

public class SelectColumn {

    private final String name;
    private final boolean aggregatedFunction;

    public SelectColumn(String name, boolean aggregatedFunction) {
        this.name = name;
        this.aggregatedFunction = aggregatedFunction;
    }

    /** The column as written, without its alias, e.g. "UID", "*", "count(*)". */
    public String getName() {
        return name;
    }

    public boolean isAggregatedFunction() {
        return aggregatedFunction;
    }
}
