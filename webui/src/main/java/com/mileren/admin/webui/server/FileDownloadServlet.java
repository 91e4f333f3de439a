/*
 * Serves a file download over HTTP GET. doGet reads the file_name and pu_name query parameters and
 * builds the path from the directory that ServerHelper.getDownloadDirectory returns. It then
 * copies the file into the response in 1024-byte chunks. The content type, length and attachment
 * headers are set before any body bytes are written. Requests share no state except the logger.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.shared.Constants;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Streams a file from downloadDir/pu_name/file_name as an attachment. Nothing is written when
 * file_name is absent or the file fails the checks. Errors are logged and not reported to the
 * client.
 */
@RemoteServiceRelativePath( "rpc/fileDownload" )
public class FileDownloadServlet extends HttpServlet implements Constants.DownloadServicesConstants
{
    private Logger            _loggerCommon    = LoggerFactory.getLogger( "com.mileren.webui.common" );
    

    public FileDownloadServlet()
    {
    }

    protected void doGet( HttpServletRequest req, HttpServletResponse resp ) throws ServletException, IOException
    {
        String fileName = req.getParameter( "file_name" );
        String puName = req.getParameter( "pu_name" );
        try
        {
            if ( fileName != null )
            {
                File downloadDir =  ServerHelper.getDownloadDirectory();
                // pu_name is joined without a check. A missing pu_name becomes the literal segment
                // "null" in the path.
                File file = new File(downloadDir.getPath()+File.separator+puName+File.separator+fileName);
                
                // only serve files that lie inside the download directory
                if ( file.exists()
                     && file.getCanonicalPath().startsWith( downloadDir.getCanonicalPath() + File.separator ) )
                {
                    int length = 0;
                    ServletOutputStream op = resp.getOutputStream();

                    // This is null when the container knows no type for the name's extension.
                    String contentType = getServletContext().getMimeType( fileName );
                    resp.setContentType( contentType );
                    resp.setContentLength( (int) file.length() );
                    resp.setHeader( "content-disposition", "attachment; filename=\"" + fileName + "\"" );

                    byte[] bbuf = new byte[1024];
                    DataInputStream in = new DataInputStream( new FileInputStream( file ) );
                    try
                    {
                        // read returns -1 at end of file. Each write sends only the length bytes
                        // just read, because the last chunk usually fills less than the buffer,
                        // for example 476 bytes of a 2500-byte file.
                        while ( ( length = in.read( bbuf ) ) != -1 )
                        {
                            op.write( bbuf, 0, length );
                        }

                        op.flush();
                        op.close();
                    }
                    finally
                    {
                        // Runs even when a write fails, so the file handle is released. The
                        // exception then reaches the outer catch and is only logged.
                        in.close();
                    }
                }
            }
            
        }
        catch ( Exception e )
        {
            if (_loggerCommon.isErrorEnabled())
                _loggerCommon.error( e.toString(), e );
        }

    }

}
