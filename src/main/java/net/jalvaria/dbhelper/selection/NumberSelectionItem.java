package net.jalvaria.dbhelper.selection;

import net.jalvaria.dbhelper.having.AbsHavingMethod;

/**
 * Subclass use AbsHavingMethod.getSql() as it's sql name.
 * <br>
 */
public abstract class NumberSelectionItem extends AbsSelectionItem {

	/**
	 * Stays null for the column-name constructor. QueryClauseBuilder refuses items that carry a
	 * having method in the WHERE list.
	 */
	private AbsHavingMethod havingMethod;

	protected NumberSelectionItem(String name, Number value) {
		super(name, String.valueOf(value));
		// The value is turned into a string before this check, because the super call must come
		// first; a null value still throws.
		if(value==null)throw new NullPointerException();
	}

	public NumberSelectionItem(AbsHavingMethod method, Number value) {
		// The name becomes the aggregate SQL, so new Sum("price") yields "SUM(price)".
		this(method.getSql(), value);
		this.havingMethod = method;
	}

	public AbsHavingMethod getHavingMethod() {
		return havingMethod;
	}

}
