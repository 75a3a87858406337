package net.jalvaria.dbhelper.selection;

import net.jalvaria.dbhelper.query.LogicMethod;

/**
 * One condition of a WHERE or HAVING clause: a column name, its value and the logic method
 * that joins it to the condition before it.
 */
public abstract class AbsSelectionItem {

    private String name;

    private String value;

    private LogicMethod logicMethod;

    protected AbsSelectionItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public LogicMethod getLogicMethod() {
        return logicMethod;
    }

    public void setLogicMethod(LogicMethod logicMethod) {
        this.logicMethod = logicMethod;
    }

    /**
     * The SQL of this condition, with '?' for the value.
     */
    public abstract String getSql();
}
