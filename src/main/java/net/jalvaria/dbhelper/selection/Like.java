package net.jalvaria.dbhelper.selection;

public class Like extends TextSelectionItem {

    public Like(String name, String value) {
        super(name, value);
    }

    @Override
    public String getValue() {
        // split()中的内容应为空格字符的正则表达式。
        String s = null;
        // Splits on a space, tab or newline and wraps each word in %: "red car" becomes
        // "%red%car%", and a double space gives "%red%%car%".
        if (super.getValue() != null) {
            String[] temp = super.getValue().split("[ \t\n]");
            StringBuilder sb = new StringBuilder();
            sb.append('%');
            for (String s1 : temp) {
                sb.append(s1.trim()).append('%');
            }
            s = sb.toString();
        } else {
            s = super.getValue();
        }
        return s;
    }

    @Override
    public String getSql() {
        // With a null value the SQL is empty, and QueryClauseBuilder.create() then skips the item
        // without adding a connector.
        return super.getValue() == null ? "" : getName() + " like ?";
    }

}
