/*
 * Turns a data item into Android ContentValues by reflection: create keeps each DBColumn field
 * except the primary key, reads its value and passes it to putValue, which picks the put overload
 * from the declared type and writes other types as Gson JSON text.
 */
package net.jalvaria.dbhelper;

import android.content.ContentValues;

import com.google.gson.Gson;

import java.lang.reflect.Field;

import net.jalvaria.dbhelper.types.AbsDBItem;

public class BaseContentValuesCreator<T extends AbsDBItem> {

    public ContentValues create(String primaryKeyName, T item, Field[] fields) {
        ContentValues cv = new ContentValues();
        for (Field f : fields) {
            // The key field is left out, so these values never write the key column.
            if (f.getAnnotation(DBColumn.class) != null && !primaryKeyName.equals(f.getName())) {
                try {
                    putValue(cv, f.getName(), f.getType(), f.get(item));
                } catch (IllegalAccessException e) {
                    // A field that can't be read is logged and skipped; the others are still
                    // added.
                    e.printStackTrace();
                }
            }
        }
        return cv;
    }

    public void putValue(ContentValues cv, String columnName, Class type, Object value) {
        // Boxed and primitive forms share one branch because Field.get returns primitives boxed.
        if (type == Integer.class || type == int.class) {
            cv.put(columnName, (Integer) value);
        } else if (type == Long.class || type == long.class) {
            cv.put(columnName, (Long) value);
        } else if (type == Double.class || type == double.class) {
            cv.put(columnName, (Double) value);
        } else if (type == Float.class || type == float.class) {
            cv.put(columnName, (Float) value);
        } else if (type == String.class) {
            cv.put(columnName, (String) value);
        } else if (type == byte[].class) {
            cv.put(columnName, (byte[]) value);
        } else {
            Gson gson = new Gson();
            value = gson.toJson(value);
            cv.put(columnName, (String) value);
        }
    }
}
