/*
 * Exercises DataDB, a table mapper over SQLite, through a small Spot item whose @DBColumn fields
 * map to columns, including a string list that round-trips whole. SpotDB and SpotV2DB both map to
 * the table spot, so the V2 test can check that a subclass with an extra column widens the
 * existing table. Queries are built with QueryClauseBuilder from selection objects joined by and
 * or not, plus columns, grouping, having and ordering. Every test starts from a table emptied in
 * @Before.
 */
package net.jalvaria.dbhelper;

import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import net.jalvaria.dbhelper.having.Sum;
import net.jalvaria.dbhelper.query.Order;
import net.jalvaria.dbhelper.query.QueryClause;
import net.jalvaria.dbhelper.query.QueryClauseBuilder;
import net.jalvaria.dbhelper.selection.Equal;
import net.jalvaria.dbhelper.selection.Greater;
import net.jalvaria.dbhelper.selection.Less;
import net.jalvaria.dbhelper.selection.Like;
import net.jalvaria.dbhelper.types.AbsDBItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataDBTest {

    public static class Spot extends AbsDBItem {
        @DBColumn String name;
        @DBColumn int heat;
        @DBColumn double lat;
        @DBColumn List<String> tags;
        String notStored;

        /**
         * The public empty constructor lets items be created when rows are read back.
         */
        public Spot() {
        }

        Spot(String name, int heat, List<String> tags) {
            this.name = name;
            this.heat = heat;
            this.tags = tags;
        }
    }

    /**
     * The table name and item class both come from overrides; the name decides which table is
     * used.
     */
    static class SpotDB extends DataDB<Spot> {
        SpotDB(Context context) {
            super(context);
        }

        @Override
        public String getTableName() {
            return "spot";
        }

        @Override
        protected Class<Spot> getItemClass() {
            return Spot.class;
        }
    }

    /** A later version of the item with one more column, stored in the same table. */
    public static class SpotV2 extends Spot {
        /**
         * Rows inserted before this column existed read back null for it.
         */
        @DBColumn String city;
    }

    static class SpotV2DB extends DataDB<SpotV2> {
        SpotV2DB(Context context) {
            super(context);
        }

        @Override
        public String getTableName() {
            return "spot";
        }

        @Override
        protected Class<SpotV2> getItemClass() {
            return SpotV2.class;
        }
    }

    /**
     * A new SpotDB for each test instance, on the test application's context.
     */
    private final SpotDB db = new SpotDB(RuntimeEnvironment.getApplication());

    @Before
    public void emptyTable() {
        // Emptied before each test, so rows from earlier tests don't change the counts.
        db.clear();
    }

    @Test
    public void storesQueriesUpdatesAndDeletesItems() {
        // insert returns the item with its new _id set, which is checked to be above 0 below.
        Spot lake = db.insert(new Spot("湖", 5, Arrays.asList("water", "walk")));
        db.insert(new Spot("山", 9, null));
        assertTrue(lake.get_id() > 0);

        // Greater without a third argument is strict: heat 9 passes and heat 5 does not.
        List<Spot> hot = db.get(new QueryClauseBuilder().selection(new Greater("heat", 6)).create());
        assertEquals(1, hot.size());
        assertEquals("山", hot.get(0).name);
        // A null list is stored and read back as null, not as an empty list.
        assertNull(hot.get(0).tags);

        lake.heat = 20;
        db.update(lake);
        // Reads the row back instead of trusting the in-memory item, so heat 20 and the tags are
        // proven stored.
        Spot stored = db.get(new QueryClauseBuilder().selection(new Equal("name", "湖")).create()).get(0);
        assertEquals(20, stored.heat);
        assertEquals(Arrays.asList("water", "walk"), stored.tags);
        assertEquals(lake.get_id(), stored.get_id());

        // Deleting by item leaves only 山; clear then empties the table.
        db.delete(stored);
        assertEquals(1, db.get().size());
        db.clear();
        assertEquals(0, db.get().size());
    }

    @Test
    public void updateOrInsertUpdatesAStoredItemAndInsertsANewOne() {
        Spot spot = db.insert(new Spot("海", 1, null));
        spot.heat = 2;
        // The stored item is updated in place, heat 1 to 2, and the new one is added, so two rows
        // result, not three.
        db.updateOrInsert(spot);
        db.updateOrInsert(new Spot("河", 3, null));
        // Ordered by heat descending: 河 with heat 3 comes before 海 with heat 2.
        List<Spot> all = db.get(new QueryClauseBuilder().orderBy("heat", Order.desc).create());
        assertEquals(2, all.size());
        assertEquals("河", all.get(0).name);
        assertEquals(2, all.get(1).heat);
    }

    @Test
    public void clausesJoinConditionsAndSelectColumnsAndGroups() {
        db.insert(new Spot("a", 1, null));
        db.insert(new Spot("a", 4, null));
        db.insert(new Spot("b", 10, null));
        // Passing true makes Greater inclusive, giving heat>=?; joined with Less as heat<?, the
        // range [1,10) keeps heat 1 and 4 but not 10.
        QueryClause range = new QueryClauseBuilder().selection(new Greater("heat", 1, true))
                .and(new Less("heat", 10)).create();
        assertEquals("heat>=? and heat<?", range.selection);
        assertEquals(2, db.get(range).size());

        // Selects only name and the per-name sum; having keeps groups whose sum exceeds 5, so a
        // (1+4=5) is dropped and b (10) stays.
        QueryClause sums = new QueryClauseBuilder().column("name").column("SUM(heat)").groupBy("name")
                .having(new Greater(new Sum("heat"), 5)).create();
        // getCursor returns the raw cursor for custom columns, which the caller closes.
        Cursor c = db.getCursor(sums);
        assertEquals(2, c.getColumnCount());
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("b", c.getString(0));
        c.close();
    }

    @Test
    public void aNotConditionExcludesRowsAfterAnEarlierCondition() {
        db.insert(new Spot("a", 1, null));
        db.insert(new Spot("b", 4, null));
        db.insert(new Spot("c", 10, null));
        // not after a condition excludes its matches: heat>1 keeps b and c, and not heat>5 removes
        // c, leaving b.
        List<Spot> found = db.get(new QueryClauseBuilder().selection(new Greater("heat", 1))
                .not(new Greater("heat", 5)).create());
        assertEquals(1, found.size());
        assertEquals("b", found.get(0).name);
    }

    @Test
    public void aLikeFilterMatchesEachWordInOrder() {
        db.insert(new Spot("西子湖畔", 1, null));
        db.insert(new Spot("湖西营地", 2, null));
        // Each space-separated word must appear in order: 西子湖畔 has 西 before 湖, while 湖西营地 has them
        // the other way round.
        List<Spot> found = db.get(new QueryClauseBuilder().selection(new Like("name", "西 湖")).create());
        assertEquals(1, found.size());
        assertEquals("西子湖畔", found.get(0).name);
        // a Like without a value is no condition
        assertEquals(2, db.get(new QueryClauseBuilder().selection(new Greater("heat", 0)).and(new Like("name", null)).create()).size());
    }

    @Test
    public void aLaterItemVersionAddsItsNewColumnsToTheTable() {
        // Inserted through the old mapper, so this row is older than the city column.
        db.insert(new Spot("old", 1, null));
        // Opening the same table with the wider item class adds the city column to it.
        SpotV2DB v2 = new SpotV2DB(RuntimeEnvironment.getApplication());
        SpotV2 item = new SpotV2();
        item.name = "new";
        item.city = "杭州";
        v2.insert(item);
        // Ordered by _id so that the old row comes first.
        List<SpotV2> all = v2.get(new QueryClauseBuilder().orderBy("_id", Order.asc).create());
        assertNull(all.get(0).city);
        assertEquals("杭州", all.get(1).city);
    }
}
