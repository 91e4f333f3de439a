// Stand-in for the grid's WholeNumberField: a text field that takes only whole numbers.
package com.j_spaces.tools.spacebrowser;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class WholeNumberField extends JTextField {
    public WholeNumberField(boolean allowNegative) {
        this(allowNegative, 0);
    }

    public WholeNumberField(final boolean allowNegative, int columns) {
        super(columns);
        setDocument(new PlainDocument() {
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                if (str == null)
                    return;
                for (int i = 0; i < str.length(); i++) {
                    char c = str.charAt(i);
                    if (!Character.isDigit(c) && !(allowNegative && c == '-' && offs == 0 && i == 0))
                        return;
                }
                super.insertString(offs, str, a);
            }
        });
    }
}
