package net.jalvaria.dbhelper.query;

/**
 * The Order method when call orderBy().
 * <br>
 */
public enum Order {
    /**
     * This means ascending order in an orderBy clause.
     */
    asc,

    /**
     * This means descending order in an orderBy clause.
     */
    desc
}
