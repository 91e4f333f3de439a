package com.mileren.admin.ui.grid.gsc.utils;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 
 * PlainDocument with the ability to force strict types.
 * 
 */
public class TypePlainDocument  extends PlainDocument {

	/**
	 * One of the DT_ constants; any other value, including DT_STRING, accepts all text.
	 */
	private int documentType;
	
	/**
	 * A document that accepts only Integer.
	 */
	public static final int DT_INT = 1;
	
	/**
	 * A document that accepts only Long.
	 */
	public static final int DT_LONG = 2;
	
	/**
	 * A document that accepts only float.
	 */
	public static final int DT_FLOAT = 3;
	
	/**
	 * A document that accepts only double.
	 */
	public static final int DT_DOUBLE = 4;
	
	/**
	 * A document that accepts only String.
	 */
	public static final int DT_STRING = 5;
	
	public TypePlainDocument(int docType){
		super();
		this.documentType = docType;
	}
	
	// override the insertString to test if the user insert a valid char
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException{
		// Null text is dropped silently, with no beep.
		if (text == null)
			return;
    	// The whole resulting text is checked, not just the inserted part; on failure the document
    	// stays unchanged and only a beep is given.
    	if( !isValid(offset, text)  ) {
            Toolkit.getDefaultToolkit().beep();            
            return;
        }
	    super.insertString( offset, text, attributes );
	}

	// test that the resulting text can be parsed as the document type
    private boolean isValid(int offs, String text) throws BadLocationException {
    	String currStr = getText(0, getLength());
		// Splices the new text in at the offset, e.g. current "12", offset 1, text "5" gives
		// "152".
		String newStr = new StringBuffer().append(currStr.substring(0, offs)).append(text).append(currStr.substring(offs, currStr.length())).toString();
    	// An empty result is always accepted, so clearing the field is allowed.
    	if (newStr.length() == 0)
    		return true;  
        	
    	try {
	    	// Each constructor is called only to throw NumberFormatException for text of the wrong
	    	// type; the created object is discarded.
	    	switch (documentType) {
			case DT_INT:
				new Integer(newStr);
				break;
			case DT_LONG:
				new Long(newStr);
				break;
			case DT_FLOAT:
				new Float(newStr);
				break;
			case DT_DOUBLE:
				new Double(newStr);
				break;
			}
            return true;
        } catch(NumberFormatException ee) {
            return false;
        }
	}


}
