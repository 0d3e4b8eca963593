package com.welnozo.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * General services for native code: messages to the player and the ad consent flag.
 */
public class AppServices {
	private static Cocos2dxGLSurfaceView mGLView;
	private static Context mContext;

	public static boolean consentGivenAds = false;

	public static void init(Context context, Cocos2dxGLSurfaceView glview) {
		mContext	= context;
		mGLView		= glview;
	}

	/**
	 * Shows a message with one button on the UI thread. init must have stored an Activity first.
	 */
	public static void androidShowMessage(final String title, final String message, final String button, final int id) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(mContext).setTitle(title).setMessage(message)
						.setPositiveButton(button, null).show();
			}
		});
	}

	public static native void willShowInterstitial();
}
