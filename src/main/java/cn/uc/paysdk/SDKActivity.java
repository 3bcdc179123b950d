/*
 * Hosts a payment SDK flow inside a plain Activity and relays its lifecycle and result events to a
 * CallbackListener. onCreate copies full-screen mode from the activity held in CommonVars and, in
 * proxy mode, attaches the permission bridge. On a fresh launch it then passes the intent's "data"
 * bundle to the dispatcher registered under that bundle's "from" value. The dispatcher is expected
 * to install the listener through setListener, and from then on each lifecycle event is forwarded
 * as a numeric code. Without a dispatcher, or after a recreation, the activity finishes at once.
 */
package cn.uc.paysdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.uc.paysdk.dispatch.DispatcherRegistry;
import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.log.PaySdkLog;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IActivityControl;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.bridge.IProxyBridge;
import cn.uc.paysdk.face.listener.CallbackListener;
import cn.uc.paysdk.face.permission.IPermissionRequest;
import cn.uc.paysdk.face.permission.PermissionProxy;

import java.lang.ref.Reference;

public class SDKActivity extends Activity implements IActivityControl{
	private final static String TAG = "SdkActivity";
	/**
	 * Set only in proxy mode, and only when the permission request implementation is also an
	 * IProxyBridge.
	 */
	private IProxyBridge bridge = null;
	private final static String REQUEST_MODE_KEY = "requestMode";
    private static final int MODE_DIRECT = 0;
    private static final int MODE_PROXY = 1;
	/**
	 * Stays null until setListener is called, and every forwarding method checks for null, so
	 * events before that are dropped.
	 */
	private CallbackListener<Boolean, Bundle> listener = null;

    /**
     * Returns false for a null activity, so a cleared reference in CommonVars.activity leaves this
     * window in normal mode.
     */
    public static boolean isFullScreen(Activity activity) {
        return activity != null && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

	/**
	 * Code 6 goes to the listener before super.finish, so it also fires when onCreate finishes
	 * early.
	 */
	@Override
	public void finish() {
		PaySdkLog.debug(TAG, "==finish==");
		if (listener != null) {
			listener.callback(6, null);
		}
		super.finish();
	}
	
	/**
	 * "data" is added only when the result intent is non-null; the codes go out as code 13.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (listener != null) {
			//进行回调
			Bundle bundle = new Bundle();
			bundle.putInt("requestCode", requestCode);
			bundle.putInt("resultCode", resultCode);
			if(data != null){
				bundle.putBundle("data", data.getExtras());
			}
			listener.callback(13, bundle);
		}
	};
	
	/**
	 * super is not called, so Back does not close the activity by itself; closing is left to
	 * whatever handles code 14.
	 */
	@Override
	public void onBackPressed() {
		PaySdkLog.debug(TAG, "==onBackPressed==");
		if (listener != null) {
			listener.callback(14, null);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The title feature and full-screen flags are set before super.onCreate and before any
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Reference activity = CommonVars.activity;
        if (activity != null && isFullScreen((Activity) activity.get())) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		getWindow().getDecorView().setDrawingCacheEnabled(true);
		Intent intent = getIntent();
		if(intent != null){
			// A missing extra counts as MODE_DIRECT, so only an explicit MODE_PROXY attaches the
			// bridge.
			int mode = intent.getIntExtra(REQUEST_MODE_KEY, MODE_DIRECT);
			if(mode == MODE_PROXY){
				IPermissionRequest request = PermissionProxy.getInstance().getRequestImpl();
				if(request instanceof IProxyBridge) {
					bridge = (IProxyBridge) request;
					bridge.attach(this);
				}
			}
		}

		// A non-null savedInstanceState means the activity was recreated; with no dispatch to
		// redo, it finishes instead of showing an empty screen.
		if (savedInstanceState == null && getIntent() != null) {
			Bundle bundle = getIntent().getBundleExtra("data");
			if (bundle != null) {
				String from = bundle.getString("from");
				DispatcherRegistry registry = DispatcherRegistry.getInstance();
				IDispatcher dispatcher = registry.getDispatcher(from);
				if (dispatcher != null) {
					dispatcher.invoke(Commands.ActivityCallback,bundle,this,null);
				} else {
					finish();
				}
			} else {
				finish();
			}
		} 
		else {
			finish();
		}
		
	}

	@Override
	protected void onDestroy() {
		PaySdkLog.debug(TAG, "==onDestroy==");
		if (listener != null) {
			listener.callback(2, null);
		}
		super.onDestroy();
	}

	/**
	 * Returns false for every key without calling super, and forwards code 14 only for the Back
	 * key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		PaySdkLog.debug(TAG, "==onKeyDown==");
		if (listener != null) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				listener.callback(14, null);
			}
		}
		return false;
	}

	@Override
	protected void onPause() {
		PaySdkLog.debug(TAG, "==onPause==");
		if (listener != null) {
			listener.callback(10, null);
		}
		super.onPause();
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(final int requestCode,final String[] permissions, final int[] grantResults) {
		// Forwards the request code and both arrays as code 15, then still calls super.
		Log.d(TAG,"==onRequestPermissionsResult==");
		if (listener != null) {
			//进行回调
			Bundle bundle = new Bundle();
			bundle.putInt("requestCode", requestCode);
			bundle.putStringArray("permissions", permissions);
			bundle.putIntArray("grantResults", grantResults);
			listener.callback(15, bundle);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		PaySdkLog.debug(TAG, "==onResume==");
		if (listener != null) {
			listener.callback(9, null);
		}
		super.onResume();
	}

	/**
	 * Called from outside through IActivityControl; a later call replaces the earlier listener.
	 */
	@Override
	public void setListener(CallbackListener<Boolean, Bundle> listener) {
		this.listener = listener;
	}

}
