/*
 * Connects a MOGA controller to native code. init gets the SDK Controller and registers one shared
 * listener. If getInstance throws, the exception is ignored and mController stays null, which
 * makes the stick readers return 0 and the lifecycle methods return at once. The listener forwards
 * button presses as native key up/down calls on the GL thread and turns left-stick X movement into
 * synthetic key codes 900 and 901. It also re-reports connection state after every state event.
 * The activity must forward onPause and onResume; onResume also reports the current connection and
 * version.
 */
package com.welnozo.framework;

import android.content.Context;
import android.util.Log;

import com.bda.controller.Controller;
import com.bda.controller.ControllerListener;
import com.bda.controller.KeyEvent;
import com.bda.controller.MotionEvent;
import com.bda.controller.StateEvent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MogaController {
    private static Controller mController = null;
    private static Context mContext;
    private static Cocos2dxGLSurfaceView mGLView;
	private static final MogaControllerListener mControllerListener = new MogaControllerListener();
	static final float DEFAULT_SCALE = 4.0f;
	static final float DEFAULT_X = 0.0f;
	static final float DEFAULT_Y = 0.0f;
	/**
	 * Holds the connection state from the last notification; onStateEvent reads it before
	 * refreshing it to decide whether to warn about a lost connection.
	 */
	static int mConnection			= 0;
	static int mControllerVersion	= 0;

	static float mAxisX			= 0.0f; // -1: left, +1: right
	static float mAxisY			= 0.0f; // -1: up, +1: down
	
	static float mAxisXold			= 0.0f; // -1: left, +1: right
	static float mAxisYold			= 0.0f; // -1: up, +1: down

	
	static float mScale			= DEFAULT_SCALE;			// starting scale factor
	static float mX				= DEFAULT_X;	// starting x offset
	static float mY				= DEFAULT_Y;	// starting y offset

	boolean gotPadVersion = false;
	
    public static native void nativeOnControllerConnectionNotify(int connection, int version);
    public static native void nativeOnControllerKeyDown(int keycode);
    public static native void nativeOnControllerKeyUp(int keycode);
    
    public static float leftStickX() {
    	if (mController == null) {
    		return 0.0f;
    	}
    	// Returns 0 when no controller was obtained, otherwise the SDK's live X axis value.
    	return mController.getAxisValue(MotionEvent.AXIS_X); 
    }

    public static float leftStickY() {
    	if (mController == null) {
    		return 0.0f;
    	}
    	// Negated because the SDK reports up as -1, so this returns +1 for a stick pushed fully
    	// up.
    	return -mController.getAxisValue(MotionEvent.AXIS_Y); 
    }
    
    public static void notifyConnectionAndType() {
		if (mController == null) {
			return;
		}
		// Stored in statics because the queued Runnable reads them later on the GL thread.
		mConnection			= mController.getState(Controller.STATE_CONNECTION);
    	mControllerVersion	= mController.getState(Controller.STATE_CURRENT_PRODUCT_VERSION);
		Log.d("CONTROLLER", "Connection: " + mConnection);
		Log.d("CONTROLLER", "Version: " + mControllerVersion);
		mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeOnControllerConnectionNotify(mConnection, mControllerVersion); // this is an JNI method
			}
		});  
    }

    
    public static void onPause() {
		if (mController == null) {
			return;
		}
    	mController.onPause();
    }

    public static void onResume() {
		if (mController == null) {
			return;
		}
    	mController.onResume();
    	notifyConnectionAndType();
    }

	
	public static void init(Context context, Cocos2dxGLSurfaceView glview) {
		mContext	= context;
		mGLView		= glview;
		try {
	        // Any exception is ignored; if getInstance throws, mController stays null and every
	        // guarded method returns at once.
	        mController = Controller.getInstance(mContext);
	        mController.init();
	        mController.setListener(mControllerListener, null);
        } catch( Exception e) {
        }
	}

	public static void initialize() {
	}
    
    static class MogaControllerListener implements ControllerListener {
    	
    	 /**
    	  * up true sends a key-up and false a key-down; both run on the GL thread.
    	  */
    	 public static void sendKey(final boolean up, final int keycode) {
		mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				if (up) {
			    	nativeOnControllerKeyUp(keycode); // this is an JNI method
				}else {
			    	nativeOnControllerKeyDown(keycode); // this is an JNI method
				}
			}
		}); 
     
	}
        @Override
        public void onKeyEvent(KeyEvent event) {

        	// Keys are forwarded only for the MOGA and MOGA Pro product versions, which are
        	// handled the same way. Other versions, and actions other than up and down, are
        	// dropped.
        	switch( mController.getState( Controller.STATE_CURRENT_PRODUCT_VERSION )) {
        	case Controller.ACTION_VERSION_MOGA: // HW1
        	{
        		if( event.getAction() == KeyEvent.ACTION_UP ) {
        				sendKey(true, event.getKeyCode());
        		}else if( event.getAction() == KeyEvent.ACTION_DOWN ) {
    				sendKey(false, event.getKeyCode());
        		}
        		break;
        	}
        	case Controller.ACTION_VERSION_MOGAPRO: // HW2
        	{
        		if( event.getAction() == KeyEvent.ACTION_UP ) {
    				sendKey(true, event.getKeyCode());
        		}else if( event.getAction() == KeyEvent.ACTION_DOWN ) {
    				sendKey(false, event.getKeyCode());
        		}
        		break;
        	}
        	default: // No controller
        		break;
        	}

        }

        @Override
        public void onMotionEvent(MotionEvent event) {
        	
        	// Only the X axis is turned into key events; Y movement is read solely through
        	// leftStickY.
        	mAxisX	= event.getAxisValue(MotionEvent.AXIS_X);
        	
        	// stick pushed right / released: key code 901
        	if ((mAxisX >= 0.5) && (mAxisXold < 0.5)) {
        		sendKey(false, 901);
        	}else if ((mAxisX < 0.5) && (mAxisXold >= 0.5)) {
        		sendKey(true, 901);
        	}
        	// stick pushed left / released: key code 900
        	if ((mAxisX <= -0.5) && (mAxisXold > -0.5)) {
        		sendKey(false, 900);
        	}else if ((mAxisX > -0.5) && (mAxisXold <= -0.5)) {
        		sendKey(true, 900);
        	}
        	// Stores the value for the next crossing check; without this, every event above 0.5
        	// would count as a new press.
        	mAxisXold	= mAxisX;
        }

        @Override
        public void onStateEvent(StateEvent event) {
            switch( event.getState() ) {
            case Controller.STATE_CONNECTION:
            	if( event.getAction() == StateEvent.ACTION_DISCONNECTED ) {
	            			// mConnection still holds the state from the last notification, so the
	            			// message shows only when the controller was reported as connected before
	            			// this event.
	            			if (mConnection == StateEvent.ACTION_CONNECTED) {
	            				AppServices.androidShowMessage("Connection to MOGA controller lost",
	            						"Connection to MOGA controller lost", "Ok", 1);
	            			}
            	}
            	break;
            default:
            	break;
            }
            
            // Runs after the disconnect check so that the check compares against the state from
            // before this event; this also updates mConnection for the next one.
            notifyConnectionAndType();
    	}
    }
}
