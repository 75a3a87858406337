/*
 * Builds a CREATE TABLE statement from reflected fields: an auto-increment integer key column
 * first, then one column per DBColumn field other than the key, typed by the converter given to
 * the constructor.
 */
package net.jalvaria.dbhelper;

import java.lang.reflect.Field;

public class BaseCreateTableSqlGenerator {

    private BaseSqlTypeConverter sqlTypeConverter;

    public BaseCreateTableSqlGenerator(BaseSqlTypeConverter sqlTypeConverter) {
        this.sqlTypeConverter = sqlTypeConverter;
    }

    public String getCreateTableSql(String primaryKeyName, String tableName, Field[] fields) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(tableName).append(" (");
        sb.append(primaryKeyName + " INTEGER PRIMARY KEY AUTOINCREMENT, ");
        boolean isFirst = true;
        for (Field f : fields) {
            if (f.getAnnotation(DBColumn.class) != null && !primaryKeyName.equals(f.getName())) {
                // Commas go only between field columns, since the key column text already ends in
                // one; fields a:int and b:String give (k INTEGER PRIMARY KEY AUTOINCREMENT, a
                // INTEGER, b TEXT).
                if (!isFirst) sb.append(", ");
                String name = f.getName();
                Class type = f.getType();
                sb.append(name).append(" ").append(sqlTypeConverter.getDBType(type));
                isFirst = false;
            }
        }
        sb.append(");");
        return sb.toString();
    }
}
