/*
 * Compares a column, or an aggregate through the having-method constructors, against a number. The
 * two-argument constructors give a strict comparison.
 */
package net.jalvaria.dbhelper.selection;

import net.jalvaria.dbhelper.having.AbsHavingMethod;

public class Greater extends NumberSelectionItem {

	/**
	 * Chooses >= over >; for example, Greater("age", 18, true) renders "age>=?".
	 */
	private boolean equal;

	public Greater(String name, Number value) {
		this(name, value, false);
	}

	public Greater(String name, Number value, boolean equal) {
		super(name, value);
		this.equal = equal;
	}

	public Greater(AbsHavingMethod method, Number value) {
		this(method, value, false);
	}

	public Greater(AbsHavingMethod method, Number value, boolean equal) {
		super(method, value);
		this.equal = equal;
	}

	@Override
	public String getSql() {
		return getName() + (equal ? ">=?" : ">?");
	}

}
