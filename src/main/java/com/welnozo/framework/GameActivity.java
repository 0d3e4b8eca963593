/*
 * Builds a GL surface view as the content and passes it, with the activity, to six bridges in a
 * fixed order, after BaseGameActivity has created the Play games client. Lifecycle calls are
 * forwarded: resume goes to three bridges, pause to two, and activity results only to Facebook.
 */
package com.welnozo.framework;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The game's start: shows the GL view and hands it, with the activity, to each bridge.
 */
public class GameActivity extends BaseGameActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come first: it creates the client that isSignedIn and beginUserInitiatedSignIn use.
		super.onCreate(savedInstanceState);
		Cocos2dxGLSurfaceView glView = new Cocos2dxGLSurfaceView(this);
		setContentView(glView);
		AppServices.init(this, glView);
		Facebook.init(this, glView);
		GameAnalyticsWrapper.init(this, glView);
		GooglePlayServices.init(this, glView);
		MogaController.init(this, glView);
		UnityAdsWrapper.init(this, glView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Facebook.onResume();
		MogaController.onResume();
		UnityAdsWrapper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MogaController.onPause();
		UnityAdsWrapper.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Facebook.onActivityResult(requestCode, resultCode, data);
	}
}
