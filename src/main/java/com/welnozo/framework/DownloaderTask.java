/*
 * Downloads one URL on an AsyncTask worker thread and reports the result to native code. When path
 * is set, the body is streamed into that file, replacing its contents; when path is null, it is
 * kept in an in-memory buffer. doInBackground returns the byte count, or 0 on any exception.
 * onPostExecute then queues fileDownloaded onto the GL thread, passing the URL, path, optional
 * bytes, size and classId.
 */
package com.welnozo.framework;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class DownloaderTask extends AsyncTask<Void, Void, Long> {
	
    Context mContext;
	String url;
	String path;
	ByteArrayBuffer byteArrayBuffer = null;

	
	/**
	 * Not read here; it is handed back unchanged to fileDownloaded so the native side can match
	 * the callback to its request.
	 */
	long classId = 0;
	/**
	 * Static, so all tasks share it; each constructor call replaces the view used by every pending
	 * onPostExecute.
	 */
	private static Cocos2dxGLSurfaceView mGLView;
	
    public DownloaderTask(Context context, Cocos2dxGLSurfaceView glview, String url, String path, long classId) {
        super();
        mContext = context;
		mGLView = glview;
		this.url = url;
		this.path = path;
		this.classId	= classId;
    }
    
    @Override
    protected void onPreExecute() {
        
    }

    @Override
    protected void onPostExecute(final Long result) {
    	
        final int size	= result.intValue();
    	Log.d("DownloaderTask", "Result " + result); 

		// onPostExecute runs on the UI thread, so the native callback is queued to run on the GL
		// render thread instead.
		mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				// The buffer exists only in memory mode, so in file mode the native side gets null
				// data and must read the file at path. A size of 0 covers both a failure and an
				// empty body.
				if (byteArrayBuffer != null) {
					fileDownloaded(url, path, byteArrayBuffer.toByteArray(), size, classId );
				} else {
					fileDownloaded(url, path, null, size, classId );
				}
			}
		});

    }

	@Override
	protected Long doInBackground(Void... params) {
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			URLConnection connection = new URL(url).openConnection();
			connection.connect();
			inputStream = connection.getInputStream();
			
			BufferedInputStream in =  new BufferedInputStream(inputStream);
			
			if (path != null) {
				File file = new File(path);
				// The false argument truncates an existing file instead of appending to it.
				fileOutputStream = new FileOutputStream(file, false);
				byteArrayBuffer = null;
			}else {
				// no target file: keep the data in memory
				byteArrayBuffer = new ByteArrayBuffer(65535);
			}
			
			byte[] buf = new byte[65535];
			long total = 0;
			int len;
			// read returns -1 at end of stream, which ends the loop.
			while ((len = in.read(buf, 0, buf.length)) > 0) {
				total 		+= len;
				if (fileOutputStream != null) {
					fileOutputStream.write(buf, 0, len);
				}
				if (byteArrayBuffer != null) {
					byteArrayBuffer.append(buf, 0, len);
				}
			}
			if (fileOutputStream != null) {
				fileOutputStream.flush();    
				// The finally block closes this stream again; a second close on a FileOutputStream
				// has no effect.
				fileOutputStream.close();
			}
	        if (path != null) {
	    		Log.d("DownloaderTask", "Downloaded " + url + " to " + path + " , size = " + total + " bytes"); 
	        }else {
	    		Log.d("DownloaderTask", "Downloaded " + url + " , size = " + total + " bytes"); 
	        }
	        return total;
		} catch (Exception e) {
	        if (path != null) {
	    		Log.d("DownloaderTask", "Download of " + url + " to " + path + " , failed"); 
	        }else {
	    		Log.d("DownloaderTask", "Download of " + url + " , failed"); 
	        }
			return 0l;
		} finally {
			// Errors from close are swallowed so they cannot replace the value already being
			// returned.
			try {
				if (fileOutputStream != null) fileOutputStream.close();
				if (inputStream != null) inputStream.close();
			} catch (Exception e) {
			}
		}
        
	}

    public static native boolean fileDownloaded(String url, String path,byte[] data, int size, long classId );

}
