/*
 * Game activity that picks which native client library to load, then sets up the engine, the login
 * SDK, version reporting and analytics. The library is loaded at the start of onCreate, ahead of
 * super.onCreate and the SDK and AppVersion init calls.
 */
package com.tz.luanxiao.mi;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.sdk.base.AppVersion;
import com.sdk.base.SdkLoginBase;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class SangoWarActivity extends Cocos2dxActivity{
	private static SangoWarActivity sContext = null;
	protected void onCreate(Bundle savedInstanceState)
    {
		File dir = getDir("libs", Context.MODE_PRIVATE);
		FileUtil futil = new FileUtil();

		String buff = futil.getTextFile("/sdcard/sangowar/sover.txt");
		int sdver = futil.getsover(buff);
		buff = futil.getFromAssets("sover.txt", getBaseContext());
		int apkver = futil.getsover(buff);
		System.out.println("SangoWarActivity sofile is sd" + sdver + "apk" + apkver);

		// The bundled library wins a tie. With apk 10 and sd 10 the packaged one loads; with sd 11
		// the SD-card library is copied into the private libs folder and loaded from there.
		if (apkver >= sdver) {
			try {
				System.loadLibrary("client");
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("sangowar " + e.getMessage());
			}
		} else {
			futil.LoadSo("/sdcard/sangowar/libclient.so", dir.getPath(), true );
		}
		// Window features must be requested before content is added, so this comes before
		// super.onCreate.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		super.onCreate( savedInstanceState );
		sContext = SangoWarActivity.this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		SdkLoginBase.init( this );		
		AppVersion.init( this );
		TalkingDataGA.init(getApplicationContext(), "YOUR_TALKINGDATA_APP_ID", "TalkingData");
	}	
    public Cocos2dxGLSurfaceView onCreateView() {
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// Asks for 5/6/5 red, green and blue bits, no alpha, a 16-bit depth buffer and an 8-bit
    	// stencil buffer.
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
   	}
}
