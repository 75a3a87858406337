package net.jalvaria.dbhelper.query;

/**
 * This logic method used in the WHERE clause of SQL. It can use AND, OR, NOT
 * to connect every selections to compose the query SQL.
 * <br>
 */
public enum LogicMethod {
    and, not, or
}
