package net.jalvaria.dbhelper.types;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.jalvaria.dbhelper.DBColumn;

/**
 * The base class of the data items that {@link net.jalvaria.dbhelper.DataDB} stores.
 * Subclasses keep a no-arg constructor and mark their columns with {@link DBColumn}.
 */
public abstract class AbsDBItem {

    /**
     * The row id; below 0 while the item was never stored.
     */
    @DBColumn
    protected long _id = -1;

    public long get_id() {
        return _id;
    }

    public void set_id(long id) {
        this._id = id;
    }

    /**
     * The instance fields of the class and its superclasses, made accessible.
     */
    public static Field[] getFields(Class<?> itemClass) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = itemClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                result.add(f);
            }
        }
        return result.toArray(new Field[result.size()]);
    }
}
