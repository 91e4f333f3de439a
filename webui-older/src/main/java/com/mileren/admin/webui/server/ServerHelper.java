package com.mileren.admin.webui.server;

import com.mileren.admin.webui.client.admin.LoginDetails;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.document.SpaceDocument;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.math.NumberUtils;
import org.openspaces.admin.Admin;
import org.openspaces.admin.AdminException;
import org.openspaces.admin.internal.gsm.InternalGridServiceManager;

/**
 * Common Helper methods to use within the server
 *
 */
public class ServerHelper implements Constants.DownloadServicesConstants {
	
	private static Logger _loggerCommon = Logger.getLogger("com.mileren.webui.common");
	
	private static final String EXT_FOLDER = "/ext/";

	public static File getDownloadDirectory() {
    	// Relative, so it resolves against the process working directory.
    	File downloadDir = new File("temp" + File.separator + "downloaded");
    	
    	if ( !downloadDir.exists() ) {
    		downloadDir.mkdirs();
    	}
    	
    	return downloadDir;
    }

    /**
     * Returns the path of the PU service file inside the download directory.
     * 
     * @param puName
     * @param fileName
     * @return the path of the downloaded service file
     */
	public static String getDownloadedServiceFilePath(String puName, String fileName) {
		String path = ServerHelper.getPuFileDownloadPath(puName, fileName);
		return path;
	}

	public static boolean isServiceFileFetchNeeded(String puName, String fileName, long lastModified) {
		String puFileDownloadPath = ServerHelper.getPuFileDownloadPath(puName, fileName);

		// file downloaded, check version..
		File file = new File(puFileDownloadPath);
		
		if ( _loggerCommon.isLoggable(Level.FINER) ) {
			_loggerCommon.log(Level.FINER, "> isServiceFileFetchNeeded: file.exists()=" + file.exists() + ", file.lastModified()=" + file.lastModified() + ", lastModified=" + lastModified);
		}

		// A missing file is fetched. Otherwise the file is fetched only when the local copy is
		// strictly older: local 1000, server 2000 fetches, equal times do not.
		return !file.exists() || file.lastModified() < lastModified;
	}

	/**
	 * Saves file on disk, returns the path (may be relative and may be absolute - and depends on the overall implementation and platform used)
	 * 
	 * @param fileName
	 * @return file.getPath()
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 * @throws MalformedURLException 
	 */
	public static String saveServiceFileOnDisk(String fileName, String url, String puName) throws MalformedURLException, FileNotFoundException, IOException {
		return saveServiceFileOnDisk(fileName, url, puName, -1);
	}

	/**
	 * Saves file on disk, returns the path (may be relative and may be absolute - and depends on the overall implementation and platform used)
	 * 
	 * @param fileName
	 * @param url
	 * @param lastModified
	 * @return file.getPath()
	 * @throws MalformedURLException 
	 * @throws FileNotFoundException 
	 * @throws IOException 
	 */
	public static String saveServiceFileOnDisk(String fileName, String url, String puName, long lastModified) throws MalformedURLException, FileNotFoundException, IOException {
		// TODO: try to extract file name from the url? possible from requestparams
		String puDirDownloadPath = getPuDirDownloadPath(puName);
		File puDirectory = new File(puDirDownloadPath);
		// Checked before mkdirs, so a puName that resolves outside the download directory, such as
		// "../x", throws IOException and creates nothing.
		ensureInsideDirectory(getDownloadDirectory(), puDirectory);

		// 1. puname/ directory creation
		if ( !puDirectory.exists() ) {
			puDirectory.mkdirs();
		}

		// 2. save file from the url in destination directory
		return saveFileOnDisk(fileName, url, puDirectory, lastModified);
	}

	/**
	 * @param fileName
	 * @param url
	 * @param destinationDirectory
	 * @param lastModified
	 * @return the path of the saved file
	 * @throws MalformedURLException
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private static String saveFileOnDisk(String fileName, String url, File destinationDirectory, long lastModified) throws MalformedURLException, FileNotFoundException, IOException {
		URL fileUrl = new URL(url);

		File file = new File(destinationDirectory.getPath() + File.separator + fileName);
		// Checked before FileOutputStream creates or truncates the target, so a fileName that
		// escapes the PU directory never touches the disk.
		ensureInsideDirectory(destinationDirectory, file);

		// TODO: consider non blocking creation of the stream
		FileOutputStream fos = new FileOutputStream(file);

		if ( _loggerCommon.isLoggable(Level.FINE) ) {
			_loggerCommon.fine("File absolute path:" + file.getAbsolutePath() + ",url=" + url + ", fileName=" + fileName);
		}

		// Set up the input stream
		InputStream is = null;
		try {
		is = fileUrl.openStream();

		int length = 0;

		// Copy the contents from the input stream
		// to the output stream using a temporary
		// byte array
		byte bbuf[] = new byte[1024];

		while ( (length = is.read(bbuf)) != -1 ) {
			fos.write(bbuf, 0, length);
		}

		} finally {
			try {
				if ( is != null ) {
					is.close();
				}
			} finally {
				fos.close();
			}
		}

		// Stamping the server's time makes isServiceFileFetchNeeded treat this copy as current
		// until the server reports a newer time. With -1 the write time is kept.
		if ( lastModified >= 0 ) {
			// set the file date same as serverside
			file.setLastModified(lastModified);
		}

		if (_loggerCommon.isLoggable(Level.FINER)) {
			_loggerCommon.finer("> saveFileOnDisk: file.getPath()=" + file.getPath() + ", file.getAbsolutePath()=" + file.getAbsolutePath() + ", file.getCanonicalPath()=" + file.getCanonicalPath());
		}

		return file.getPath();
	}

	private static void ensureInsideDirectory(File baseDirectory, File file) throws IOException {
		String basePath = baseDirectory.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// The separator suffix stops a sibling with a shared prefix from passing. With base
		// /t/downloaded, /t/downloaded2/x is rejected. Canonical paths resolve ".." segments
		// first.
		if ( !filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator) ) {
			throw new IOException("Path [" + file.getPath() + "] is outside of directory [" + baseDirectory.getPath() + "]");
		}
	}
	
	/**
	 * Convenience method to retrieve the type name of an object in throughout the Webui server.
	 * <p/>
	 * Following methods are used:
	 * <ul>
	 * <li>
	 * If object is instance of {@link SpaceDocument}=> return objSpaceDocument.getTypeName()
	 * </li>
	 * <li>
	 * If object is an object array => return the type name of its first element followed by "[]"
	 * </li>
	 * <li>
	 * If object is a primitive array => return the component simple name followed by "[]"
	 * </li>
	 * <li>
	 * else return objClass.getName()
	 * </li>
	 * </ul>
	 * 
	 * @param obj The object to retrieve it's type name.
	 * @return Object type name.
	 */
	public static String getObjectTypeName(final Object obj) {
		if (obj == null) {
			// A null first element therefore yields just "[]".
			return "";
		} else if (obj instanceof SpaceDocument) {
			return ((SpaceDocument) obj).getTypeName();
		} 
		else if (obj instanceof Object[]) {
			final Object[] objArray = (Object[]) obj;
			// The element type comes from the first element only. Object[]{"a", 1} gives
			// "java.lang.String[]", and String[][] recurses to "java.lang.String[][]".
			return getObjectTypeName(objArray.length > 0 ? objArray[0] : null) + "[]";
		}
		else {
			final Class objClass = obj.getClass();
			final boolean isArray = objClass.isArray();
			if(isArray){
				// Only primitive arrays get here, because object arrays are handled above. int[]
				// gives "int[]", a simple rather than qualified name.
				return ((Class)objClass.getComponentType()).getSimpleName() + "[]";
			}
			else {
				return objClass.getName();
			}
		}
	}

	/**
	 * Retrieves instance of {@link Admin}. This can be null if:
	 * <br> ManagemetAdmin hasn't been initiated yet
	 * <br> ManagemetAdmin as been destroyed
	 * 
	 * @param servletContext
	 * @param request
	 * @return the admin instance, or null
	 */
	public static Admin getAdmin(ServletContext servletContext, HttpServletRequest request) {
		// retrieves admin object from ServletContext
		final Map<LoginDetails, Admin> adminMap = (Map<LoginDetails, Admin>) servletContext.getAttribute("admin_instance_map");
		final LoginDetails loginDetails = getLoginDetails (request);
		return (adminMap != null && loginDetails != null) ? adminMap.get(loginDetails) : null ;
	}
	
	/**
	 * Retrieves instance of {@link Admin}. This can be null if:
	 * <br> HttpSession doesn't exist
	 * <br> ServletContext is null
	 * <br> ManagemetAdmin hasn't been initiated yet
	 * <br> ManagemetAdmin as been destroyed
	 * 
	 * @param request
	 * @return the admin instance, or null
	 */
	public static Admin getAdmin(HttpServletRequest request) {
		Admin admin = null;
		ServletContext servletContext = null;
		// getSession(false) does not create a session. Without one the result is null.
		HttpSession session = request.getSession(false);
		if(session!=null){
			servletContext = session.getServletContext();
		}
		if (servletContext != null) {
			admin = getAdmin (servletContext, request) ;
		}
		return admin;
	}
	
	/**
	 * 
	 * @param servletRequest
	 * @return null if parameter is null or a session could not be attached to the request.
	 * otherwise returns the LoginDetails stored in the session.
	 */
	public static LoginDetails getLoginDetails(final HttpServletRequest servletRequest) {
		if ( servletRequest == null ) {
			return null;
		}
		// Unlike getAdmin(request), this creates a session when none exists. A new session has no
		// login details, so null is returned.
		final HttpSession session = servletRequest.getSession();
		if ( session == null ) {
			return null;
		}
		else {
			final LoginDetails loginDetails = (LoginDetails) session.getAttribute("login_details"); 
			return loginDetails;
		}
		
	}
	
	/**
	 * Calculates the serialized size of the object.
	 * @param object
	 * @return the serialized size in bytes, or -1 if serialization failed
	 */
	public static int calculateObjectSize(Object object){
		 
		int retSize = -1;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			oos.close();
			// The size includes the ObjectOutputStream header bytes. It is -1 when writing fails,
			// for example for a non-serializable object.
			retSize = baos.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retSize;
	}
	
	/**
	 * Given a Grid Service Manager this method will retrieve its code-base URL
	 * @param managingGridServiceManager
	 * @return the code-base URL, or null if the manager is null
	 * @throws AdminException
	 */
	public static String getCodeBaseUrl(InternalGridServiceManager managingGridServiceManager) throws AdminException {
		
		String codeBaseURL = null;
		if ( managingGridServiceManager != null ) {
			codeBaseURL = managingGridServiceManager.getCodeBaseURL();			
		}
		
		return codeBaseURL;
	}

	private static String getPuDirDownloadPath(String puName) {
		return getDownloadDirectory().getPath() + File.separator + puName;
	}
	
	private static String getPuFileDownloadPath(String puName, String fileName) {
		// Must match the layout saveServiceFileOnDisk writes, which is <download
		// dir>/<puName>/<fileName>. Otherwise the fetch-needed check looks at a different file.
		return getDownloadDirectory().getPath() + File.separator + puName + File.separator + fileName;
	}

	public static String buildServiceFolderUrl(String codeBaseUrl, String puName) {
		if ( codeBaseUrl == null || puName == null ) {
			return null;
		}

		// codeBaseUrl is concatenated as is, so it must end with "/". For example, "base/" with
		// puName "pu" gives "base/pu/ext/".
		String serviceFolderUrl = codeBaseUrl + puName + EXT_FOLDER;

		if ( _loggerCommon.isLoggable(Level.FINER) ) {
			_loggerCommon.log(Level.FINER, "serviceFolderUrl=" + serviceFolderUrl);
		}
		
		return serviceFolderUrl;
	}

	public static String buildServiceFileUrl(String codeBaseUrl, String puName, String fileName) {
		String serviceFolderUrl = buildServiceFolderUrl(codeBaseUrl, puName);
		String serviceFileUrl;

		if ( serviceFolderUrl == null || fileName == null ) {
			return null;
		}

		// fileName is appended without URL encoding.
		serviceFileUrl = serviceFolderUrl + fileName;

		if ( _loggerCommon.isLoggable(Level.FINER) ) {
			_loggerCommon.log(Level.FINER, "serviceFileUrl=" + serviceFileUrl);
		}

		return serviceFileUrl;
	}
	
	/**
	 * This method retrieves a "WebsterResponse" from an URL.
	 * 
	 * @param serviceFolderUrl
	 * @return map of recipe filename and corresponing last-modified date
	 */
	public static Map<String, String> retrieveRecipeFilesListing(String serviceFolderUrl) { 
		Map<String, String> filesListing = null;

		try {
			URL url = new URL(serviceFolderUrl);

			URLConnection uc = url.openConnection();

			// asks the server for a files listing
			uc.setRequestProperty("list", "true");

			filesListing = parseListResponse(uc.getInputStream());
			
		} catch (MalformedURLException e) {
			_loggerCommon.warning("> Failed to retrieve service files listing, URL [" + serviceFolderUrl + "] is malformed.");
			e.printStackTrace();
			
		} catch (IOException e) {
			_loggerCommon.warning("> Failed to retrieve service files listing for URL [" + serviceFolderUrl + "], an IO exception occurred");
			e.printStackTrace();
			
		} catch (Exception e) {
			_loggerCommon.log(Level.SEVERE, "> Failed to retrieve service files listing for URL [" + serviceFolderUrl + "], an unknown exception occurred", e);
			
		}

		// null on any failure, which callers can tell apart from an empty listing.
		return filesListing;
	}
	
	public static Map<String, String> parseListResponse(InputStream inputStream) {
		Map<String, String> map = null;
		ServerHelper.WebsterResponse wr = null;

		try {
			map = new HashMap<String, String>();
			wr = new ServerHelper.WebsterResponse(inputStream);
			
			while (wr.hasNext()) {
				WebsterResponseEntry next = wr.next();
				// Skips unreadable entries, invalid entries and directories. A repeated filename
				// keeps the last entry's date. Entries read before an exception stay in the
				// returned map.
				if(next != null && next.validate() && !next.isDirectory() ) {
					map.put(next.filename, next.lastModified);
				}
			}
			
		} catch (Exception e) {
			_loggerCommon.log(Level.SEVERE, "unable to parse list response", e);
		}
		
		finally {
			
			if ( wr!= null ) {
				wr.close();
			}
		}
		
		return map;
	}
	
	/**
	 * One listing record: filename, type "d" or "f", size and last-modified time, all kept as
	 * strings.
	 */
	public static class WebsterResponseEntry {
		public String filename;
    	public String type;
    	public String fileSize;
    	public String lastModified;
    	
    	public boolean isDirectory() {
    		return "d".equals(type);
    	}
    	
    	public boolean validate() {
    		// Type must be exactly "d" or "f". Size and time only need to parse as numbers under
    		// NumberUtils.isNumber, not as whole longs.
    		return ( "d".equals(type) || "f".equals(type) ) &&
    				NumberUtils.isNumber(fileSize) &&
    				NumberUtils.isNumber(lastModified);
    	}
    }
	
	/**
	 * Reads the listing as a stream of records, each made of four whitespace-separated tokens.
	 * close() also closes the underlying stream through the Scanner.
	 */
	public static class WebsterResponse implements Iterator<ServerHelper.WebsterResponseEntry> {
		private Scanner s;

		public WebsterResponse(InputStream is) {
			s = new Scanner(is);
		}

		@Override
		public boolean hasNext() {
			return s.hasNext();
		}

		@Override
		public WebsterResponseEntry next() {
			WebsterResponseEntry entry = new WebsterResponseEntry();
			
			try {
				// Decoded after the whitespace split, so an encoded space survives tokenizing:
				// "a%20b" becomes "a b".
				entry.filename = URLDecoder.decode(s.next(), "UTF-8");

				entry.type = s.next();
				entry.fileSize = s.next();
				entry.lastModified = s.next();
				
				entry.validate();				
				return entry;
			} catch (Exception e) {
				_loggerCommon.log(Level.SEVERE, "unable to read entry", e);
				// Tokens already consumed stay consumed, so the next call starts at the next
				// unread token.
				return null;
			}
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}
		
		public void close() {
			s.close();
		}
	}
	
	
    /**
     * convenience method to read an incoming request payload
     * @param req
     * @return the request payload
     */
    public static String readRequestBody(HttpServletRequest req) {
    	
    	StringBuilder payload = new StringBuilder();

		ServletInputStream is = null;
		try {
			try {
				is = req.getInputStream();
				InputStreamReader isr = new InputStreamReader(is);
				
				int n;
				while ((n = isr.read()) != -1) {
					// Decoded with the platform default charset, one char at a time.
					payload.append((char) n);
				}
			} finally {
				if (is != null) {
					is.close();
				}
			}

		} catch (IOException e) {

			_loggerCommon.log(Level.SEVERE, "could not read payload from request input stream", e);
		}
		
		return payload.toString();
    }
    
    /**
     * Convenience method to read a file from the classpath
     * @param relativePath
     * @return the file content, or null
     */
    public static String readFile(String relativePath) {
    	
    	String content = null;
    	
    	try {
    		InputStream is = null;
    		Scanner s = null;
    		
    		try {
    			is = ServerHelper.class.getResourceAsStream("../../../../../" + relativePath);
    			if (is == null) {
    				return null;
    			}
    			// "\\A" makes the whole stream one token. An empty resource leaves content null.
    			s = new Scanner(is).useDelimiter("\\A");
    			if (s.hasNext()) {
    			    content = s.next();
    			}
    		}
    		finally {
    			if (is != null) {
    				is.close();
    			}
    			if (s != null) {
    				s.close();
    			}
    		}
    	}
    	catch(IOException e) {
    		e.printStackTrace();
    	}
    	    	
    	return content;
    }
    
    public static double[] arrayWrapperToPrimitive(Double[] array) {
    	double[] primitivesArray = new double[array.length];
    	
    	for (int i=0;i<array.length;i++) {
    		// Auto-unboxing, so every element must be non-null.
    		primitivesArray[i] = array[i];
    	}
    	
    	return primitivesArray;
    }
}
