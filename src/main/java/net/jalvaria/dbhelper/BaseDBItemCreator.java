/*
 * Rebuilds a data item from the Cursor's current row by reflection. create instantiates the item
 * class through its no-argument constructor, then fills each DBColumn field from the column of the
 * same name using getValue, which chooses the Cursor getter from the field's declared type and
 * parses any other type from JSON text with Gson.
 */
package net.jalvaria.dbhelper;

import android.database.Cursor;

import com.google.gson.Gson;

import java.lang.reflect.Field;

import net.jalvaria.dbhelper.types.AbsDBItem;

public class BaseDBItemCreator<T extends AbsDBItem> {

    protected T create(Cursor c, Class itemClass, Field[] fields) {
        try {
            AbsDBItem item = (AbsDBItem) itemClass.newInstance();
            for (Field f : fields) {
                // The key field is not skipped here, so its column is read back into the item.
                if (f.getAnnotation(DBColumn.class) != null) {
                    String columnName = f.getName();
                    int columnIndex = c.getColumnIndex(columnName);
                    // getColumnIndex gives -1 for a column the query didn't return; such fields
                    // keep the value the constructor left.
                    if (columnIndex >= 0) {
                        Object value = getValue(c, columnIndex, f.getType());
                        f.set(item, value);
                    }
                }
            }
            return (T) item;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only when instantiation or a field write fails.
        return null;
    }

    public Object getValue(Cursor c, int columnIndex, Class type) {
        Object result;
        if (type == Integer.class || type == int.class) {
            result = c.getInt(columnIndex);
        } else if (type == Long.class || type == long.class) {
            result = c.getLong(columnIndex);
        } else if (type == Double.class || type == double.class) {
            result = c.getDouble(columnIndex);
        } else if (type == Float.class || type == float.class) {
            result = c.getFloat(columnIndex);
        } else if (type == String.class) {
            result = c.getString(columnIndex);
        } else if (type == byte[].class) {
            result = c.getBlob(columnIndex);
        } else {
            // A stored null stays null instead of going to Gson.
            String value = c.getString(columnIndex);
            if (value != null) {
                Gson gson = new Gson();
                result = gson.fromJson(value, type);
            } else {
                result = null;
            }
        }
        return result;
    }
}
