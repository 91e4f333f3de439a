package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.widget.form.FileUploadField;

public class GSFileUploadField extends FileUploadField {

	/**
	 * Override 'onChange' to display only the file name and not the full path to
	 * the file.
	 * 
	 * Extract only the file name from the full path of the file
	 * 
	 * @param ce
	 *            the component event
	 */
	@Override
	protected void onChange(ComponentEvent ce) {
		// Keeps the text after the last '/' or, if there is none, after the last '\'. For example,
		// 'C:\docs\a.txt' and '/home/u/a.txt' both show as 'a.txt'. A bare name is kept unchanged.
		String val = getFileInput().getValue();
		int lastIndex = val.lastIndexOf('/');
		if (lastIndex >= 0) {
			val = val.substring(lastIndex + 1);
		} else {
			lastIndex = val.lastIndexOf('\\');
			if (lastIndex >= 0) {
				val = val.substring(lastIndex + 1);
			}
		}
		setValue(val);
	}
}
