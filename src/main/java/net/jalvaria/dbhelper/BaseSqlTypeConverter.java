/*
 * Maps a Java field type to an SQLite column type: int and long to INTEGER, float and double to
 * REAL, String to TEXT, byte[] to BLOB.
 */
package net.jalvaria.dbhelper;

public class BaseSqlTypeConverter {

    public String getDBType(Class type) {
        String dbType;
        if (type == Integer.class || type == int.class) {
            dbType = "INTEGER";
        } else if (type == Long.class || type == long.class) {
            dbType = "INTEGER";
        } else if (type == Double.class || type == double.class) {
            dbType = "REAL";
        } else if (type == Float.class || type == float.class) {
            dbType = "REAL";
        } else if (type == String.class) {
            dbType = "TEXT";
        } else if (type == byte[].class) {
            dbType = "BLOB";
        } else {
            // Other types get TEXT, matching the JSON text the item converters store.
            dbType = "TEXT";
        }
        return dbType;
    }
}
