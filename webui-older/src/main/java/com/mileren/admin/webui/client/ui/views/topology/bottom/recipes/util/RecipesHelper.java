/*
 * Static helpers that map a file name or extension to a CodeMirror editor mode and recognise
 * recipe files by their name suffixes.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.recipes.util;

import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.codemirror_gwt.client.util.Mode;

import java.util.Arrays;
import java.util.List;

public class RecipesHelper {
	
	private static final String EXT_GROOVY = "groovy";
	
	private static final String EXT_PROPERTIES = "properties";
	private static final String EXT_INITIALIZATION = "ini";
	
	private static final String EXT_PYTHON = "py";
	private static final String EXT_RUBY = "rb";
	private static final String EXT_SHELL = "sh";
	private static final String EXT_SQL = "sql";
	
	/**
	 * Extensions treated as Markdown, including plain "text".
	 */
	private static final List<String> MARKDOWN_COMMON_EXTENSIONS = Arrays.asList("markdown", "mdown", "mkdn", "md", "mkd", "mdwn", "mdtxt", "mdtext", "text");
	
	
	private static final String RECIPE_FILE_SUFFIX_APP = "-application.groovy";
	private static final String RECIPE_FILE_SUFFIX_SERVICE = "-service.groovy";
	
	/**
	 * Returns null only for a null extension; otherwise rules are tested in order and NONE is
	 * returned when none match. Matching is case-sensitive, so "SH" gives NONE.
	 */
	public static Mode retrieveMode(String fileExtension){
		Mode mode = null;
		if (fileExtension == null){
			return mode;
		}
		
		mode = Mode.NONE;
		// The contains test makes any extension with "groovy" inside it, such as "groovyx", map to
		// GROOVY, and it is checked before every other rule.
		if (fileExtension.equals(EXT_GROOVY) || fileExtension.contains(EXT_GROOVY)){
			mode = Mode.GROOVY;
		} 
		else if (fileExtension.equals(EXT_PROPERTIES) || fileExtension.equals(EXT_INITIALIZATION)){
			mode = Mode.PROPERTIES;
		}
		else if (fileExtension.equals(EXT_SHELL)){
			mode = Mode.SHELL;
		}
		else if (fileExtension.equals(EXT_PYTHON)){
			mode = Mode.PYTHON;
		}
		else if (fileExtension.equals(EXT_RUBY)){
			mode = Mode.RUBY;
		}
		else if (fileExtension.equals(EXT_SQL)){
			mode = Mode.PLSQL;
		}
		else if (MARKDOWN_COMMON_EXTENSIONS.contains(fileExtension)){
			mode = Mode.MARKDOWN;
		}
		
		return mode;
	}

	
	/**
	 * The extension comes from Helper and is then resolved exactly as in retrieveMode, including a
	 * null result when the extension is null.
	 */
	public static Mode retrieveModeByFile(String file){
		String fileExtension = Helper.getFilenameExtension(file);
		return retrieveMode(fileExtension);
	}
	
	/**
	 * Only names ending in the application or service Groovy suffix count: "x-application.groovy"
	 * is a recipe file, "x.groovy" is not. Strings that Helper rejects as invalid give false.
	 */
	public static boolean isRecipeFile(String file) {
		boolean result = false;
		if (Helper.isStringValid(file)){
			result = (file.endsWith(RECIPE_FILE_SUFFIX_APP) || file.endsWith(RECIPE_FILE_SUFFIX_SERVICE));
		}
		return result;
	}

	public static boolean isRecipeApplicationFile(String file) {
		boolean result = false;
		if (Helper.isStringValid(file)){
			result = (file.endsWith(RECIPE_FILE_SUFFIX_APP));
		}
		return result;
	}
	
	public static boolean isRecipeServiceFile(String file) {
		boolean result = false;
		if (Helper.isStringValid(file)){
			result = (file.endsWith(RECIPE_FILE_SUFFIX_SERVICE));
		}
		return result;
	}
	
}
