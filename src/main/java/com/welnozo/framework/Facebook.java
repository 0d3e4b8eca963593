/*
 * Keeps the context and GL view and sets facebookEnabled from AppConfig.facebookAppID, treating
 * null, "0" and the empty string as disabled. androidCheckForLikeResult is the native entry point
 * declared for reporting a like result.
 */
package com.welnozo.framework;

import android.content.Context;
import android.content.Intent;

import com.welnozo.configuration.AppConfig;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Facebook bridge whose callbacks do nothing. checkForWelnozoLike always reports false.
 */
public class Facebook {
	private static Cocos2dxGLSurfaceView mGLView;
	private static Context mContext;
	
	private static boolean facebookEnabled	= false;
	private static boolean autoCheckForWelnozoLike	= false;
	
	public static void init(Context context, Cocos2dxGLSurfaceView glview)
	{
		mGLView	= glview;
		mContext	= context;
        
		// The null check comes first so that the equals calls never run on a null ID.
		if ((AppConfig.facebookAppID != null) &&
			 (!(AppConfig.facebookAppID.equals("0"))) &&
			 (!(AppConfig.facebookAppID.equals("")))) {
			facebookEnabled	= true;
		}else {
			facebookEnabled	= false;
		}
		
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

	public static void onResume() {
    }
	
	public static boolean checkForWelnozoLike() {
		return false;
    }
	
	public static native void androidCheckForLikeResult(boolean liked);
}
