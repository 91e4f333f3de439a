// Stand-in for the grid's SQL syntax error.
package com.j_spaces.jdbc.parser.grammar;

public class ParseException extends Exception {

    private static final long serialVersionUID = 1L;

    public ParseException(String message) {
        super(message);
    }
}
