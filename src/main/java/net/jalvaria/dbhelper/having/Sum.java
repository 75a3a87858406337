package net.jalvaria.dbhelper.having;

/**
 * Returns the sum of column.
 * <br>
 */
public class Sum extends AbsHavingMethod {

    public Sum(String name) {
        super(name);
    }

    @Override
    public String getSql() {
        return String.format("SUM(%s)", getName());
    }

}
