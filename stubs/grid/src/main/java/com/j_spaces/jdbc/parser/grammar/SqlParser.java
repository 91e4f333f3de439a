// Stand-in for the grid's SQL parser: splits a statement into tokens and reads what the console checks (kind, columns, rownum).
package com.j_spaces.jdbc.parser.grammar;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.j_spaces.jdbc.Query;
import com.j_spaces.jdbc.SelectColumn;
import com.j_spaces.jdbc.SelectQuery;
import com.j_spaces.jdbc.parser.RowNumNode;

/**
 * Splits a statement into word, quoted, string, number and symbol tokens, and reads only three
 * things from them: the statement kind, the SELECT columns and a top-level rownum limit. No
 * grammar is checked beyond that, so many malformed statements that a full SQL parser rejects are
 * accepted here.
 */
public class SqlParser {

    public enum TokenType {
        WORD, QUOTED, STRING, NUMBER, SYMBOL
    }

    /** One token with its place in the statement text. */
    public static class Token {
        private final TokenType type;
        private final String text;
        private final int start;
        private final int end;

        Token(TokenType type, String text, int start, int end) {
            this.type = type;
            this.text = text;
            this.start = start;
            this.end = end;
        }

        public TokenType getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        public boolean is(String word) {
            return type == TokenType.WORD && text.equalsIgnoreCase(word);
        }
    }

    private static final List<String> AGGREGATES = Arrays.asList("COUNT", "SUM", "AVG", "MIN", "MAX");

    private final Reader reader;

    public SqlParser(Reader reader) {
        this.reader = reader;
    }

    public Query parseStatement() throws ParseException {
        String sql;
        try {
            StringBuilder text = new StringBuilder();
            char[] buffer = new char[4096];
            for (int n; (n = reader.read(buffer)) > 0;) {
                text.append(buffer, 0, n);
            }
            sql = text.toString().trim();
        } catch (IOException e) {
            throw new ParseException(e.toString());
        }
        while (sql.endsWith(";")) {
            sql = sql.substring(0, sql.length() - 1).trim();
        }
        List<Token> tokens = tokenize(sql);
        if (tokens.isEmpty()) {
            throw new ParseException("Empty statement");
        }
        Token first = tokens.get(0);
        if (first.is("SELECT")) {
            return parseSelect(sql, tokens);
        }
        // An INSERT, UPDATE or DELETE passes if it has at least three tokens, as "DELETE FROM x"
        // does, and none of its clauses are checked.
        if (first.is("INSERT") || first.is("UPDATE") || first.is("DELETE")) {
            if (tokens.size() < 3) {
                throw new ParseException("Incomplete " + first.getText().toUpperCase() + " statement");
            }
            return new Query(sql, tokens);
        }
        throw new ParseException("Encountered \"" + first.getText() + "\" at column " + (first.getStart() + 1)
                + ": expected SELECT, INSERT, UPDATE or DELETE");
    }

    private SelectQuery parseSelect(String sql, List<Token> tokens) throws ParseException {
        int from = indexOfWord(tokens, "FROM", 1);
        if (from < 0) {
            throw new ParseException("FROM expected in: " + sql);
        }
        if (from + 1 >= tokens.size() || tokens.get(from + 1).getType() == TokenType.SYMBOL
                && !tokens.get(from + 1).getText().equals("(")) {
            throw new ParseException("Table name expected after FROM");
        }
        List<SelectColumn> columns = new ArrayList<SelectColumn>();
        int begin = tokens.get(1).is("DISTINCT") ? 2 : 1;
        int depth = 0;
        for (int i = begin; i <= from; i++) {
            Token token = tokens.get(i);
            if (i == from || depth == 0 && token.getText().equals(",")) {
                if (i == begin) {
                    throw new ParseException("Column expected at column " + (token.getStart() + 1));
                }
                columns.add(column(sql, tokens, begin, i));
                begin = i + 1;
            } else if (token.getText().equals("(")) {
                depth++;
            } else if (token.getText().equals(")")) {
                depth--;
            }
        }
        return new SelectQuery(sql, tokens, columns, rownum(tokens, from));
    }

    private static SelectColumn column(String sql, List<Token> tokens, int begin, int end) {
        int last = end - 1;
        if (last > begin && tokens.get(last).getType() == TokenType.WORD) {
            Token before = tokens.get(last - 1);
            if (before.is("AS")) {
                last -= 2;
            } else if (before.getType() != TokenType.SYMBOL || before.getText().equals(")")) {
                // "expr alias": the alias is not part of the name
                last -= 1;
            }
        }
        String name = sql.substring(tokens.get(begin).getStart(), tokens.get(Math.max(begin, last)).getEnd());
        boolean aggregate = end - begin > 1 && AGGREGATES.contains(tokens.get(begin).getText().toUpperCase())
                && tokens.get(begin + 1).getText().equals("(");
        return new SelectColumn(name, aggregate);
    }

    /** "rownum < n" or "rownum <= n" at the top level of the statement after FROM. */
    private static RowNumNode rownum(List<Token> tokens, int from) throws ParseException {
        int depth = 0;
        for (int i = from; i < tokens.size(); i++) {
            Token token = tokens.get(i);
            if (token.getText().equals("(")) {
                depth++;
            } else if (token.getText().equals(")")) {
                depth--;
            } else if (depth == 0 && token.is("ROWNUM")) {
                if (i + 2 >= tokens.size() || tokens.get(i + 2).getType() != TokenType.NUMBER) {
                    throw new ParseException("rownum must be compared with a number, e.g. rownum < 100");
                }
                String op = tokens.get(i + 1).getText();
                int value = Integer.parseInt(tokens.get(i + 2).getText());
                if (op.equals("<")) {
                    return new RowNumNode(value - 1, i, i + 2);
                } else if (op.equals("<=")) {
                    return new RowNumNode(value, i, i + 2);
                }
                throw new ParseException("rownum takes < or <=, not " + op);
            }
        }
        return null;
    }

    private static int indexOfWord(List<Token> tokens, String word, int from) {
        int depth = 0;
        for (int i = from; i < tokens.size(); i++) {
            String text = tokens.get(i).getText();
            if (text.equals("(")) {
                depth++;
            } else if (text.equals(")")) {
                depth--;
            } else if (depth == 0 && tokens.get(i).is(word)) {
                return i;
            }
        }
        return -1;
    }

    public static List<Token> tokenize(String sql) throws ParseException {
        List<Token> tokens = new ArrayList<Token>();
        int i = 0;
        int n = sql.length();
        while (i < n) {
            char c = sql.charAt(i);
            int start = i;
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            }
            if (Character.isLetter(c) || c == '_' || c == '$') {
                while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || "_$.".indexOf(sql.charAt(i)) >= 0)) {
                    i++;
                }
                tokens.add(new Token(TokenType.WORD, sql.substring(start, i), start, i));
            } else if (Character.isDigit(c)) {
                while (i < n && (Character.isDigit(sql.charAt(i)) || sql.charAt(i) == '.')) {
                    i++;
                }
                tokens.add(new Token(TokenType.NUMBER, sql.substring(start, i), start, i));
            } else if (c == '\'' || c == '"') {
                i++;
                while (true) {
                    if (i >= n) {
                        throw new ParseException("Unclosed " + c + " at column " + (start + 1));
                    }
                    if (sql.charAt(i) == c) {
                        if (i + 1 < n && sql.charAt(i + 1) == c) {
                            i += 2;
                            continue;
                        }
                        i++;
                        break;
                    }
                    i++;
                }
                tokens.add(new Token(c == '\'' ? TokenType.STRING : TokenType.QUOTED, sql.substring(start, i), start, i));
            } else {
                String two = i + 1 < n ? sql.substring(i, i + 2) : "";
                i += two.equals("<=") || two.equals(">=") || two.equals("<>") || two.equals("!=") ? 2 : 1;
                tokens.add(new Token(TokenType.SYMBOL, sql.substring(start, i), start, i));
            }
        }
        return tokens;
    }
}
