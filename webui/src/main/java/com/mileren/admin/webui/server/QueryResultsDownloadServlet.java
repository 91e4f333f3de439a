/*
 * Streams a client's stored query result as a ZIP archive holding one CSV entry. doGet checks for
 * login details and looks up the result kept under the "query_result" servlet-context attribute by
 * the client's id. It then writes a header line and one line per row through
 * writeToZipOutputStream. Any failure is only logged, so the client may receive a partial or empty
 * response.
 */
package com.mileren.admin.webui.server;

import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.mileren.admin.webui.client.admin.LoginDetails;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries.QueriesConstant;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.dataconsole.QueryResultRow;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RemoteServiceRelativePath("rpc/queryResultsDownloaderServlet")
public class QueryResultsDownloadServlet extends HttpServlet implements Constants.DownloadServicesConstants , QueriesConstant {

	private Logger _loggerCommon = LoggerFactory.getLogger("com.mileren.webui.common");

	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		
		LoginDetails loginDetails = ServerHelper.getLoginDetails(req);
		// Without login details the response is left untouched and nothing is written.
		if( loginDetails != null ) {
			try {
				PagingLoadResult<QueryResultRow> queryResult = getQueryResult( req );
				List<QueryResultRow> data = queryResult.getData();
				resp.setContentType("application/x-zip");
				resp.setHeader("content-disposition","attachment; filename=\"query-results.zip\"");
			    ZipOutputStream zos = new ZipOutputStream(resp.getOutputStream());

			    String xmlFileName = "query-results.csv";
					    		
				ZipEntry zipEntry = new ZipEntry(xmlFileName);

				zos.putNextEntry(zipEntry);

			    zipEntry.setTime( System.currentTimeMillis() );
			    int size = writeToZipOutputStream(data,zos);
			    // The size is set after the entry's data is written, from the count that
			    // writeToZipOutputStream returns.
			    zipEntry.setSize(size);
			    	    
				zos.closeEntry();

				// finish completes the archive without closing the servlet output stream.
				zos.finish();
				
			} catch (Exception e) {
				if (_loggerCommon.isErrorEnabled())
					_loggerCommon.error(e.toString(), e);

			} 
		}
		
	}

	@SuppressWarnings("unchecked")
	private PagingLoadResult<QueryResultRow> getQueryResult(
			HttpServletRequest req) {
		
		// The map is shared across requests in the servlet context and keyed by client id; a
		// missing map, login or entry yields null, and a null result makes doGet fail inside its
		// try, where it is only logged.
		Map<Long , PagingLoadResult<QueryResultRow>> allQueryResultsMap = (Map<Long , PagingLoadResult<QueryResultRow>>)getServletContext().getAttribute("query_result");
	
		LoginDetails loginDetails = ServerHelper.getLoginDetails(req);
		if( loginDetails != null && allQueryResultsMap != null ) {
			
			long clientId = loginDetails.getClientId();

			PagingLoadResult<QueryResultRow> queryResult = allQueryResultsMap.get( clientId );
				
			return queryResult;
		}
		
		return null;
	}

	/**
	 * Writes comma-terminated fields, each line ending with a trailing comma before the newline,
	 * and writes nulls as "null". Header keys come from the first row only, so columns line up
	 * only when every row iterates its entries in the same key order. The returned size sums
	 * StringBuilder lengths: a header "id,name,\n" adds 9.
	 */
	private int writeToZipOutputStream(List<QueryResultRow> data , ZipOutputStream zos) throws IOException{
		int size = 0;
		
		StringBuilder buff = new StringBuilder("");		
		int rowCount = data.size();
		
		if(rowCount > 0){
			
			QueryResultRow entries = data.get(0);
			StringBuilder headerStringBuilder = new StringBuilder("");
			for(Iterator<Map.Entry<String, Object>> headersIterator = entries.iterator(); headersIterator.hasNext();){
				Map.Entry<String, Object> next =  headersIterator.next();
				headerStringBuilder.append(next.getKey());
				headerStringBuilder.append(",");
			}
			
			headerStringBuilder.append('\n');
			zos.write(headerStringBuilder.toString().getBytes());
			zos.flush();
			
			size += headerStringBuilder.length();
		}
		
		for(int r=0; r < rowCount ;   r++){

			 //clear the buffer
			 buff.setLength(0); 
			 
			 QueryResultRow entries = data.get(r);
			
			 for(Iterator<Map.Entry<String, Object>> iterator = entries.iterator(); iterator.hasNext();){
				
				Map.Entry<String, Object> next =  iterator.next();
				
				Object o = next.getValue();
				String s;
				if(o != null){
					s =  o.toString();
				}else{
					s = "null";
				}
				buff.append(s);
				buff.append(",");
			 }
			 
			 buff.append('\n');
			
			 zos.write(buff.toString().getBytes());
			 
			 zos.flush();
			 
			 size += buff.length();
		}
		return size;
	}
}
