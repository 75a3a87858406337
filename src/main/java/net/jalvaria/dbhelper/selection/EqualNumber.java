/*
 * Matches a column equal to a numeric value through one '?' placeholder. With the having-method
 * constructor, the left side is an aggregate such as SUM(price).
 */
package net.jalvaria.dbhelper.selection;

import net.jalvaria.dbhelper.having.AbsHavingMethod;

public class EqualNumber extends NumberSelectionItem {

    public EqualNumber(String name, Number value) {
        super(name, value);
    }

    public EqualNumber(AbsHavingMethod method, Number value) {
        super(method, value);
    }

    @Override
    public String getSql() {
        return getName() + (getValue() == null ? " is null" : "=?");
    }

}
