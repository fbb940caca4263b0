// Part of the stand-in device calendar provider: evaluates a simple SQL selection against one row.
// Understands column names (a "Table." prefix is ignored), ? arguments, numbers, 'text', NULL,
// = == != <> < <= > >=, IS [NOT] NULL, AND, OR, NOT and parentheses. Values compare as numbers when both
// sides are numbers, else as text; a comparison with null is false (as in SQL).
package com.norlalio.stub.calendar;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SelectionFilter {
    private static final Pattern TOKEN = Pattern.compile(
            "\\s*(\\?|'(?:[^']|'')*'|-?\\d+(?:\\.\\d+)?|[A-Za-z_][A-Za-z0-9_.]*|>=|<=|!=|<>|==|=|<|>|\\(|\\))");

    private final List<String> tokens = new ArrayList<>();
    private final String[] args;
    private final ContentValues row;
    private int pos;
    private int argIndex;

    private SelectionFilter(String selection, String[] args, ContentValues row) {
        Matcher m = TOKEN.matcher(selection);
        int end = 0;
        while (m.lookingAt()) {
            tokens.add(m.group(1));
            end = m.end();
            m.region(end, selection.length());
        }
        if (!selection.substring(end).trim().isEmpty()) {
            throw new IllegalArgumentException("Unsupported selection: " + selection);
        }
        this.args = args;
        this.row = row;
    }

    static boolean matches(String selection, String[] args, ContentValues row) {
        if (selection == null || selection.trim().isEmpty()) return true;
        SelectionFilter f = new SelectionFilter(selection, args, row);
        boolean result = f.or();
        if (f.pos != f.tokens.size()) throw new IllegalArgumentException("Unsupported selection: " + selection);
        return result;
    }

    /** "Events.dtstart" -> "dtstart". */
    static String column(String name) {
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** Orders values, nulls first, numbers numerically, anything else as text. */
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        Double x = number(a), y = number(b);
        if (x != null && y != null) return Double.compare(x, y);
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static Double number(Object v) {
        if (v instanceof Boolean) return (Boolean) v ? 1d : 0d;
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return Double.valueOf(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private boolean or() {
        boolean result = and();
        while (accept("OR")) result = and() | result;
        return result;
    }

    private boolean and() {
        boolean result = not();
        while (accept("AND")) result = not() & result;
        return result;
    }

    private boolean not() {
        if (accept("NOT")) return !not();
        if (accept("(")) {
            boolean result = or();
            expect(")");
            return result;
        }
        Object left = operand();
        if (accept("IS")) {
            boolean negate = accept("NOT");
            expect("NULL");
            return (left == null) != negate;
        }
        String op = next();
        Object right = operand();
        // This gives false where SQLite gives NULL, so a NOT around such a comparison yields true
        // and the row matches, while SQLite still excludes it.
        if (left == null || right == null) return false;
        int c = compare(left, right);
        switch (op) {
            case "=": case "==": return c == 0;
            case "!=": case "<>": return c != 0;
            case "<": return c < 0;
            case "<=": return c <= 0;
            case ">": return c > 0;
            case ">=": return c >= 0;
            // Operators that SQLite accepts but this switch does not handle, such as LIKE, IN or
            // BETWEEN, throw here.
            default: throw new IllegalArgumentException("Unsupported operator: " + op);
        }
    }

    private Object operand() {
        String t = next();
        if (t.equals("?")) return args[argIndex++];
        if (t.equalsIgnoreCase("NULL")) return null;
        if (t.startsWith("'")) return t.substring(1, t.length() - 1).replace("''", "'");
        if (Character.isDigit(t.charAt(0)) || t.charAt(0) == '-') return t;
        // A column the row lacks reads as null, so its comparisons are false, whereas SQLite
        // rejects an unknown column with an error.
        return row.get(column(t));
    }

    private boolean accept(String t) {
        if (pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(t)) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(String t) {
        if (!accept(t)) throw new IllegalArgumentException("Expected " + t + " in selection");
    }

    private String next() {
        if (pos >= tokens.size()) throw new IllegalArgumentException("Selection ends too early");
        return tokens.get(pos++);
    }
}
