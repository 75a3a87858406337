package net.jalvaria.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.jalvaria.dbhelper.query.QueryClause;
import net.jalvaria.dbhelper.query.QueryClauseBuilder;
import net.jalvaria.dbhelper.selection.EqualNumber;
import net.jalvaria.dbhelper.types.AbsDBItem;

/**
 * The DataDB class is a base class for database operations.
 *
 * The Item of class T extends {@link AbsDBItem} can be be used to translate
 * data items with database operations.
 *
 * @param <T> The class of the data item.
 */
public abstract class DataDB<T extends AbsDBItem> {

    public static final String TAG = "DataDB";

    public static final String PRIMARY_KEY_NAME = "_id";

    private Context context;

    private BaseDBItemCreator dbItemCreator = new BaseDBItemCreator<>();

    private BaseContentValuesCreator contentValuesCreator = new BaseContentValuesCreator<>();

    private BaseSqlTypeConverter sqlTypeConverter = new BaseSqlTypeConverter();

    private BaseColumnDefGenerator columnDefGenerator = new BaseColumnDefGenerator();

    /**
     * Get the name of the database table.
     *
     * @return The name of the table.
     */
    public abstract String getTableName();

    /**
     * Get the item class.
     *
     * @return The class of the item.
     */
    abstract protected Class<T> getItemClass();

    /**
     * The table check runs on every construction. It calls the subclass's getTableName and
     * getItemClass before subclass fields are initialised, so those must not depend on instance
     * fields.
     */
    public DataDB(Context context) {
        this.context = context;
        updateDatabase();
    }

    /**
     * Insert a new item to the database.
     *
     * @param item The item to be inserted.
     * @return The inserted item
     */
    public T insert(T item) {
        // _id is left out of the values so SQLite assigns it. insertOrThrow throws on failure
        // rather than returning -1, and the new id is written back into the item.
        long id = getDB().insertOrThrow(getTableName(), null,
                contentValuesCreator.create(PRIMARY_KEY_NAME, item, getDBItemFields()));
        item.set_id(id);
        Log.i(TAG, "Insert result: " + id);
        return item;
    }

    /**
     * Delete an item from the database.
     *
     * @param item The item to be deleted.
     */
    public void delete(T item) {
        // Matches on _id only, and a count of 0 means no row had that id.
        int count = getDB().delete(getTableName(), PRIMARY_KEY_NAME + "=?",
                new String[]{String.valueOf(item.get_id())});
        Log.i(TAG, "Delete count: " + count);
    }

    /**
     * Delete a list of items from the database.
     *
     * @param itemList The list of items to be deleted.
     */
    public void delete(List<T> itemList) {
        SQLiteDatabase db = getDB();
        // One transaction so the deletes commit together. Each delete() reaches the same database
        // through the shared helper and joins it.
        db.beginTransaction();
        try {
            for (T item : itemList) {
                delete(item);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Clear all items of from the database.
     */
    public void clear() {
        // A null where clause removes every row.
        int count = getDB().delete(getTableName(), null, null);
        Log.i(TAG, "CLear count: " + count);
    }

    /**
     * Update the item if it is already exist,
     * or otherwise insert the new item to the database.
     *
     * @param item The item to be updated or inserted.
     */
    public void updateOrInsert(T item) {
        boolean isUpdate = false;

        // Ids below 0 mean never stored. A non-negative id missing from the table is also inserted
        // and gets a new id from SQLite, not the item's old one.
        if (item.get_id() >= 0) {
            QueryClause clause = new QueryClauseBuilder()
                    .selection(new EqualNumber(PRIMARY_KEY_NAME, Long.valueOf(item.get_id())))
                    .create();
            List<T> itemList = get(clause);
            if (itemList.size() > 0) isUpdate = true;
        }

        if (isUpdate) {
            update(item);
        } else {
            insert(item);
        }
    }

    /**
     * Update an item to the database.
     * The Item should be exist in the database previously.
     *
     * @param item The item to be updated.
     */
    public void update(T item) {
        // Only updates. A count of 0 means no row had this id, and nothing is inserted.
        int count = getDB().update(getTableName(),
                contentValuesCreator.create(PRIMARY_KEY_NAME, item, getDBItemFields()),
                PRIMARY_KEY_NAME + "=?", new String[]{String.valueOf(item.get_id())});
        Log.i(TAG, "Update count: " + count);
    }

    /**
     * Get all item of this table from the database.
     *
     * @return The list of all items.
     */
    public List<T> get() {
        return get((QueryClause) null);
    }

    /**
     * Get a cursor of the table by the given query clause.
     *
     * @param clause The query clause for the cursor.
     * @return The cursor.
     */
    public Cursor getCursor(QueryClause clause) {
        Cursor c;
        if (clause != null) {
            // The caller owns the returned cursor and must close it.
            c = getDB().query(getTableName(), clause.columns, clause.selection, clause.selectionArgs,
                    clause.groupBy, clause.getHavingSql(), clause.orderBy, clause.limit);
        } else {
            c = getDB().query(getTableName(), null, null, null, null, null, null);
        }
        return c;
    }

    /**
     * Get a list of items from the database.
     *
     * @param clause The query clause, or null for all items.
     * @return The item list with QueryClause.
     */
    public List<T> get(QueryClause clause) {
        Cursor c = getCursor(clause);
        List<T> result = get(c);
        c.close();
        return result;
    }

    private List<T> get(Cursor c) {
        // On an empty cursor isAfterLast is already true, so the result is an empty list.
        c.moveToFirst();
        List<T> playLogList = new ArrayList<>();
        while (!c.isAfterLast()) {
            // A null from a failed item creation is still added to the list.
            playLogList.add((T) dbItemCreator.create(c, getItemClass(), getDBItemFields()));
            c.moveToNext();
        }
        return playLogList;
    }

    /**
     * Column text goes through columnDefGenerator, so a replaced generator shapes both CREATE and
     * the later ALTER statements.
     */
    public String getCreateTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(getTableName()).append(" (");
        sb.append(PRIMARY_KEY_NAME + " INTEGER PRIMARY KEY AUTOINCREMENT, ");
        boolean isFirst = true;
        for (Field f : getDBItemFields()) {
            if (f.getAnnotation(DBColumn.class) != null &&
                    !PRIMARY_KEY_NAME.equals(f.getName())) {
                if (!isFirst) sb.append(", ");
                String name = f.getName();
                String type = sqlTypeConverter.getDBType(f.getType());
                sb.append(columnDefGenerator.generate(name, type));
                isFirst = false;
            }
        }
        sb.append(");");
        Log.i(TAG, "Create table sql: " + sb.toString());
        return sb.toString();
    }

    private Field[] getDBItemFields() {
        return AbsDBItem.getFields(getItemClass());
    }

    /**
     * Create the table if it does not exist yet,
     * or add the columns of the item class that the table lacks.
     */
    private void updateDatabase() {
        ArrayList<String> dbColumnNameList = new ArrayList<>();
        class ItemColumn {
            String name;
            String type;

            ItemColumn(String name, String type) {
                this.name = name;
                this.type = type;
            }

            @Override
            public String toString() {
                return String.format("%s: %s", name, type);
            }
        }
        ArrayList<ItemColumn> itemColumnList = new ArrayList<>();
        ArrayList<ItemColumn> newColumnList = new ArrayList<>();
        SQLiteDatabase db = getDB();

        Cursor c;
        try {
            // Any failure of this query counts as a missing table. A freshly created table already
            // has every column, hence the return.
            c = db.query(getTableName(), null, null, null, null, null, null);
        } catch (Exception e) {
            Log.i(TAG, "DB not created, create one");
            getDB().execSQL(getCreateTableSql());
            return;
        }
        // Column names come back even when the table has no rows.
        for (String s : c.getColumnNames()) {
            dbColumnNameList.add(s);
        }
        c.close();

        for (Field f : getDBItemFields()) {
            if (f.getAnnotation(DBColumn.class) != null) {
                itemColumnList.add(new ItemColumn(getFieldColumnName(f.getName()),
                        sqlTypeConverter.getDBType(f.getType())));
            }
        }

        // Only missing columns are added. Removed fields and changed types leave the table as it
        // is.
        for (ItemColumn s : itemColumnList) {
            if (!dbColumnNameList.contains(s.name)) {
                newColumnList.add(s);
            }
        }

        if (newColumnList.size() > 0) {
            Log.i(TAG, "New columns found: " + Arrays.toString(newColumnList.toArray()));
            for (ItemColumn column : newColumnList) {
                // For example, table "log" and int field "count" give "ALTER TABLE log ADD COLUMN
                // count INTEGER;". Existing rows get NULL there.
                String sql = String.format("ALTER TABLE %s ADD COLUMN %s;", getTableName(),
                        columnDefGenerator.generate(column.name, column.type));
                Log.i(TAG, "Alter table: " + sql);
                getDB().execSQL(sql);
            }
        }
    }

    /**
     * Reads in BaseDBItemCreator look columns up by field name, so this must keep returning the
     * field name.
     */
    private String getFieldColumnName(String itemName) {
        return itemName;
    }

    public Context getContext() {
        return context;
    }

    protected SQLiteDatabase getDB() {
        // Every DataDB subclass shares this one database file.
        return DBHelper.getInstance(getContext()).getWritableDatabase();
    }

    /**
     * Setters act only on later calls. The constructor's table check has already used the default
     * converter and generator.
     */
    public void setDbItemCreator(BaseDBItemCreator dbItemCreator) {
        this.dbItemCreator = dbItemCreator;
    }

    public void setContentValuesCreator(BaseContentValuesCreator contentValuesCreator) {
        this.contentValuesCreator = contentValuesCreator;
    }

    public void setSqlTypeConverter(BaseSqlTypeConverter sqlTypeConverter) {
        this.sqlTypeConverter = sqlTypeConverter;
    }

    public void setColumnDefGenerator(BaseColumnDefGenerator columnDefGenerator) {
        this.columnDefGenerator = columnDefGenerator;
    }
}
