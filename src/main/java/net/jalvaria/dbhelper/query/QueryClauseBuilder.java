package net.jalvaria.dbhelper.query;

import java.util.ArrayList;

import net.jalvaria.dbhelper.selection.AbsSelectionItem;
import net.jalvaria.dbhelper.selection.NumberSelectionItem;

/**
 * This class help you build a ORM query clause.
 * <br>
 */
public class QueryClauseBuilder {

    private StringBuilder sb = new StringBuilder();

    private QueryClause clause = new QueryClause();

    private ArrayList<AbsSelectionItem> selectionItemList = new ArrayList<AbsSelectionItem>();

    private ArrayList<String> columnList = new ArrayList<String>();

    private ArrayList<AbsSelectionItem> havingItemList = new ArrayList<AbsSelectionItem>();

    private ArrayList<AbsSelectionItem> currentItemList;

    /**
     * Create a builder.
     */
    public QueryClauseBuilder() {
        this.sb = new StringBuilder();
        this.clause = new QueryClause();
    }

    /**
     * Create a selection, it is the same as "where".
     *
     * @param item The selection item.
     * @return Who call you.
     */
    public QueryClauseBuilder selection(AbsSelectionItem item) {
        currentItemList = selectionItemList;
        addSelection(item, null);
        return this;
    }

    public QueryClauseBuilder having(AbsSelectionItem item) {
        currentItemList = havingItemList;
        addSelection(item, null);
        return this;
    }

    public QueryClauseBuilder or(AbsSelectionItem item) {
        addSelection(item, LogicMethod.or);
        return this;
    }

    public QueryClauseBuilder and(AbsSelectionItem item) {
        addSelection(item, LogicMethod.and);
        return this;
    }

    public QueryClauseBuilder not(AbsSelectionItem item) {
        addSelection(item, LogicMethod.not);
        return this;
    }

    private void addSelection(AbsSelectionItem item, LogicMethod method) {
        item.setLogicMethod(method);
        if (currentItemList == null) currentItemList = selectionItemList;
        if (currentItemList == selectionItemList
                && item instanceof NumberSelectionItem && ((NumberSelectionItem) item).getHavingMethod() != null)
            throw new IllegalArgumentException("Selection clause can not have having method");
        currentItemList.add(item);
    }

    /**
     * Select as Distinct.
     *
     * @param distinc Indicate querying as 'distinc' or not.
     * @return Who call you.
     */
    public QueryClauseBuilder distinc(boolean distinc) {
        clause.distinc = distinc;
        return this;
    }

    /**
     * Selected column of the query result.
     *
     * @param column 主要的列，其它的列请使用column(String)方法添加。
     * @return Who call you.
     */
    public QueryClauseBuilder column(String column) {
        this.columnList.add(column);
        return this;
    }

    /**
     * Add the selected column.
     *
     * @param column Selected columns.
     * @return Who call you.
     */
    public QueryClauseBuilder column(String[] column) {
        for (String c : column) column(c);
        return this;
    }

    /**
     * Group the query result.
     *
     * @param groupBy The name of column that you grouping by.
     * @return Who call you.
     */
    public QueryClauseBuilder groupBy(String groupBy) {
        clause.groupBy = groupBy;
        return this;
    }

    public QueryClauseBuilder having(String having) {
        clause.having = having;
        return this;
    }

    public QueryClauseBuilder orderBy(String name, Order order) {
        clause.orderBy = String.format("%s %s", name == null ? "" : name, order);
        return this;
    }

    /**
     * Used when you just need several rows of fetch.
     *
     * @param count Rows count.
     * @return Who call you.
     */
    public QueryClauseBuilder limit(int count) {
        clause.limit = String.valueOf(count);
        return this;
    }

    /**
     * Used when you need to fetch rows from a section.
     *
     * @param from From rows.
     * @param to   To rows.
     * @return Who call you.
     */
    public QueryClauseBuilder limit(int from, int to) {
        clause.limit = String.format("%s,%s", from, to - from);
        return this;
    }

    /**
     * Create a instance of QueryClause with the options.
     *
     * @return QueryClause.
     */
    public QueryClause create() {
        StringBuilder sb_selection = new StringBuilder();
        ArrayList<String> args = new ArrayList<String>();
        boolean first = true;
        for (AbsSelectionItem item : selectionItemList) {
            // An item without SQL (a Like with no value) is no condition, and takes no connector.
            if (item.getSql().isEmpty()) continue;
            if (!first && item.getLogicMethod() != null) {
                if (item.getLogicMethod() == LogicMethod.not) sb_selection.append(' ').append(LogicMethod.and);
                sb_selection.append(' ').append(item.getLogicMethod()).append(' ');
            }
            sb_selection.append(item.getSql());
            if (item.getValue() != null) {
                args.add(item.getValue());
            }
            first = false;
        }
        clause.selection = sb_selection.toString();
        clause.selectionArgs = args.toArray(new String[args.size()]);

        first = true;
        StringBuilder sb_having = new StringBuilder();
        ArrayList<String> args_having = new ArrayList<String>();
        for (AbsSelectionItem item : havingItemList) {
            if (item.getSql().isEmpty()) continue;
            if (!first && item.getLogicMethod() != null) {
                if (item.getLogicMethod() == LogicMethod.not) sb_having.append(' ').append(LogicMethod.and);
                sb_having.append(' ').append(item.getLogicMethod()).append(' ');
            }
            sb_having.append(item.getSql());
            if (item.getValue() != null) {
                args_having.add(item.getValue());
            }
            first = false;
        }
        if (!havingItemList.isEmpty()) clause.having = sb_having.toString();
        clause.havingArgs = args_having.toArray(new String[args_having.size()]);
        if (!columnList.isEmpty()) clause.columns = columnList.toArray(new String[columnList.size()]);
        return clause;
    }
}
