/*
 * Compares a column, or an aggregate through the having-method constructors, below a number. The
 * two-argument constructors give a strict comparison.
 */
package net.jalvaria.dbhelper.selection;

import net.jalvaria.dbhelper.having.AbsHavingMethod;

public class Less extends NumberSelectionItem {

	/**
	 * Chooses <= over <; for example, Less("age", 65, true) renders "age<=?".
	 */
	private boolean equal;

	public Less(String name, Number value) {
		this(name, value, false);
	}

	public Less(String name, Number value, boolean equal) {
		super(name, value);
		this.equal = equal;
	}

	public Less(AbsHavingMethod method, Number value) {
		this(method, value, false);
	}

	public Less(AbsHavingMethod method, Number value, boolean equal) {
		super(method, value);
		this.equal = equal;
	}

	@Override
	public String getSql() {
		return getName() + (equal ? "<=?" : "<?");
	}

}
