/*
 * Bridges native game code to Google Play Games through a BaseGameActivity. init enables the
 * bridge only when the app defines a string resource named app_id and Play Services reports
 * SUCCESS. Every other method checks playServicesAvailable first, so calls made before init, or
 * when the services are unavailable, do nothing. The show methods post to the UI thread and start
 * sign-in instead of opening the screen when the user is not signed in. unlockAchievement and
 * submitScore silently drop the request in that case.
 */
package com.welnozo.framework;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GooglePlayServices {
    private static BaseGameActivity	mActivity;
	private static Cocos2dxGLSurfaceView mGLView;
	public static boolean playServicesAvailable = false;
	
	public static boolean isGooglePlayUserSignedIn() {
		if (!playServicesAvailable) {
			return false;
		}
		return mActivity.isSignedIn();
	}
		
	public static void init(Context context, Cocos2dxGLSurfaceView glview) {
        // init must receive a BaseGameActivity; any other context throws ClassCastException here.
        mActivity	= (BaseGameActivity) context;
		mGLView		= glview;
		// Reset first so that calling init again re-evaluates availability from scratch.
		playServicesAvailable = false;
		
		// getIdentifier returns 0 when no string resource named app_id exists, which leaves the
		// services disabled.
		if (mActivity.getResources().getIdentifier
				 ("app_id","string",mActivity.getPackageName()) != 0) {
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity.getApplicationContext())
				    == ConnectionResult.SUCCESS) {
				playServicesAvailable = true;			
			}
		}
		
		if (playServicesAvailable) {
			Log.d("GooglePlayServices", "Available"); 
		}else {
			Log.d("GooglePlayServices", "Not available"); 
		}
		
	}

	public static void showAchievements(){
		if (playServicesAvailable) {
		    mActivity.runOnUiThread(new Runnable() {
		        public void run() {
		    		if (!mActivity.isSignedIn()) {
		    			mActivity.beginUserInitiatedSignIn();
		    		}else {
		    			// Uses request code 0; any result is delivered to the activity's
		    			// onActivityResult.
		    			mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mActivity.getApiClient()),0);
	
		    		}
		        }
		    });
		}
	}
	
    public static void signInGooglePlus() {
		if (playServicesAvailable) {
		    mActivity.runOnUiThread(new Runnable() {
		        public void run() {
		    		if (!mActivity.isSignedIn()) {
		    			mActivity.beginUserInitiatedSignIn();
		    		}
		        }
		    });
		}
    }
	
	public static void showLeaderboards(){
		if (playServicesAvailable) {
		    mActivity.runOnUiThread(new Runnable() {
		        public void run() {
		    		if (!mActivity.isSignedIn()) {
		    			mActivity.beginUserInitiatedSignIn();
		    		}else {
		    			mActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mActivity.getApiClient()),0);
		    		}
		        }
		    });
		}
	}

	public static void showLeaderboardWithID(final String leaderboardID){
		if (playServicesAvailable) {
		    mActivity.runOnUiThread(new Runnable() {
		        public void run() {
		    		if (!mActivity.isSignedIn()) {
		    			mActivity.beginUserInitiatedSignIn();
		    		}else {
		    			mActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mActivity.getApiClient(), leaderboardID),0);
		    		}
		        }
		    });
		}
	}

	public static void unlockAchievement(final String achievementId){
		if (playServicesAvailable) {
		    mActivity.runOnUiThread(new Runnable() {
		        public void run() {
		    		// No sign-in prompt here: when the user is signed out, the unlock is simply
		    		// not sent.
		    		if (mActivity.isSignedIn()) {
		    			Games.Achievements.unlock(mActivity.getApiClient(), achievementId);
		    		}
		        }
		    });
		}
	}

	public static void submitScore(final String leaderboardId,final int score) {
		if (playServicesAvailable) {
		    mActivity.runOnUiThread(new Runnable() {
		        public void run() {
		    		if (mActivity.isSignedIn()) {
		    			Games.Leaderboards.submitScore(mActivity.getApiClient(), leaderboardId, score);
		    		}
		        }
		    });
		}
	}
}
