// Stand-in for the grid's text field that takes whole numbers only.
package com.j_spaces.tools.spacebrowser;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class WholeNumberField extends JTextField {

    private static final long serialVersionUID = 1L;

    /** nonNegative: digits only; otherwise a leading minus sign is taken too. */
    public WholeNumberField(final boolean nonNegative) {
        this(nonNegative, 0);
    }

    public WholeNumberField(final boolean nonNegative, int columns) {
        super(columns);
        setDocument(new PlainDocument() {
            private static final long serialVersionUID = 1L;

            @Override
            public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
                if (text == null) {
                    return;
                }
                String result = getText(0, getLength());
                result = result.substring(0, offset) + text + result.substring(offset);
                if (result.matches(nonNegative ? "\\d*" : "-?\\d*")) {
                    super.insertString(offset, text, attributes);
                }
            }
        });
    }
}
