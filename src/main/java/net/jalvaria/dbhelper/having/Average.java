package net.jalvaria.dbhelper.having;

/**
 * Returns the average value of column.
 * <br>
 */
public class Average extends AbsHavingMethod {

    public Average(String name) {
        super(name);
    }

    @Override
    public String getSql() {
        return String.format("AVG(%s)", getName());
    }

}
