/*
 * Decompresses gzip bytes in memory and returns the raw content.
 */
package com.daldemex.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public final class GzipUtil {
	
	/** 解压 Gzip 格式数据 */
	public static byte[] gunzip(byte[] data) throws IOException {    

		// Null or empty input returns null instead of throwing. Bad gzip data raises IOException
		// to the caller.
		if (data == null || data.length == 0) {    
	    	return null;   
	    }

		ByteArrayOutputStream out = new ByteArrayOutputStream();    
	    ByteArrayInputStream in = new ByteArrayInputStream(data);    
	    GZIPInputStream gunzip = new GZIPInputStream(in);    
	    byte[] buffer = new byte[1024];    
	    int count = -1;    
	    try {
		    while ((count = gunzip.read(buffer)) >= 0) {    
				out.write(buffer, 0, count); 
		    }   
	    } finally {
		    // Closing in finally releases the decompressor even when a read fails.
		    gunzip.close();
	    }
	
	   return out.toByteArray();    
		
	}

}
