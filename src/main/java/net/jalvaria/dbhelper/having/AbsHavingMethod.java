package net.jalvaria.dbhelper.having;

/**
 * An aggregate function over a column, used in HAVING conditions.
 */
public abstract class AbsHavingMethod {

    private String name;

    public AbsHavingMethod(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract String getSql();
}
