/*
 * Joins a column name and SQL type with one space, e.g. age INTEGER.
 */
package net.jalvaria.dbhelper;

public class BaseColumnDefGenerator {
    public String generate(String name, String type) {
        return String.format("%s %s", name, type);
    }
}
