/*
 * Matches a text column equal to the value, or renders "name is null" when the value is null.
 */
package net.jalvaria.dbhelper.selection;

public class Equal extends TextSelectionItem {

	public Equal(String name, String value) {
		super(name, value);
	}

	@Override
	public String getSql() {
		return getName() + (getValue() == null ? " is null" : "=?");
	}

}
