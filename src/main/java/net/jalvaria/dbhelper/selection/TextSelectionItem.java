/*
 * Base type for selection items whose value is given as a String, such as Equal and Like.
 */
package net.jalvaria.dbhelper.selection;

public abstract class TextSelectionItem extends AbsSelectionItem {

    protected TextSelectionItem(String name, String value) {
        super(name, value);
    }

}
