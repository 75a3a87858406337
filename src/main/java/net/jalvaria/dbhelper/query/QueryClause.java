/*
 * Holds the parts of a SELECT query as public fields, filled in by QueryClauseBuilder.create(),
 * and turns them into SQL text. getSql() appends each non-empty part in SQL clause order and ends
 * with a semicolon. The WHERE and HAVING texts both go through the same private routine, which
 * replaces each '?' with the next argument: numbers are written as they are, and other values are
 * quoted.
 */
package net.jalvaria.dbhelper.query;

import java.util.Arrays;

public class QueryClause {

    public boolean distinc;

    public String[] columns;

    public String selection;

    public String[] selectionArgs;

    public String groupBy;

    public String having;

    public String[] havingArgs;

    public String orderBy;

    public String limit;

    public String getSelectionSql() {
        return getSelectionSql(selection, selectionArgs);
    }

    public String getHavingSql() {
        return getSelectionSql(having, havingArgs);
    }

    private String getSelectionSql(String selection, String[] selectionArgs) {
        if (selection != null && selection.length() > 0) {
            StringBuilder sb_selection = new StringBuilder(selection);
            // Find out '?', ignore them that begin with '\'.
            int p = 0;
            int index = 0;
            // Scans from left to right. A '?' directly after a backslash is skipped and kept,
            // together with the backslash. p moves past each inserted value, so a '?' inside an
            // argument is never replaced. For example, "age>? and name=?" with {"18","O'Neil"}
            // becomes "age>18 and name='O''Neil'".
            while ((p = sb_selection.indexOf("?", p)) >= 0) {
                if (p > 0 && sb_selection.charAt(p - 1) == '\\') {
                    p++;
                    continue;
                }
                // If there are more unescaped '?' than arguments, this throws
                // ArrayIndexOutOfBoundsException; extra arguments are ignored.
                String s = formatArg(selectionArgs[index++]);
                sb_selection.replace(p, p + 1, s);
                p += s.length();
            }
            return sb_selection.toString();
        }
        // Null or empty text gives null, which getSql() avoids by checking the field before it
        // calls this.
        return null;
    }

    // Numbers stay as they are, other values become quoted SQL string literals.
    private String formatArg(String value) {
        // "-3.5e2" or "42" stays bare, while "1." or "0x1F" fails the pattern and is quoted.
        if (value.matches("-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?")) {
            return value;
        }
        return "'" + value.replace("'", "''") + "'";
    }

    public String getSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        if (distinc) {
            sb.append("DISTINCT ");
        }
        if (columns != null && columns.length > 0) {
            sb.append(Arrays.toString(columns));
        } else {
            sb.append("*");
        }
        sb.append(" FROM [TABLE_NAME]");
        if (selection != null && selection.length() > 0) {
            sb.append(" WHERE ").append(getSelectionSql(selection, selectionArgs));
        }
        if (groupBy != null && groupBy.length() > 0) {
            sb.append(" GROUP BY ").append(groupBy);
        }
        if (having != null && having.length() > 0) {
            sb.append(" HAVING ").append(getSelectionSql(having, havingArgs));
        }
        if (orderBy != null && orderBy.length() > 0) {
            sb.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null && limit.length() > 0) {
            sb.append(" LIMIT ").append(limit);
        }
        sb.append(';');
        return sb.toString();
    }
}
