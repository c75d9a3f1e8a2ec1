/*
 * Wraps the platform login SDK for the native game layer. init stores the Activity, builds the app
 * info and initialises the SDK. doSdkLogin then starts a login, and the outcome comes back through
 * the native onLoginResult callback. init has to run before doSdkLogin because onLogin uses the
 * sContext that init saves. The lifecycle hooks, UniPayOnline and finishPayProcess have empty
 * bodies.
 */
package com.sdk.base;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;

public class SdkLoginBase
{ 
	
	public static final String TAG = "sdk_login";
	/**
	 * Result codes for onLoginResult. Only login_sucess is sent from this class; failures are
	 * reported with the negative codes in onLogin.
	 */
	public static final int login_failed = 0;
	public static final int login_sucess = 1;
	public static final int login_nosdk = 2;
	
	public static final int quit_cancel = 0;
	public static final int quit_sure = 1;
	public static final int quit_bbs = 2;
	public static final int quit_nosdk = 3;
	
	public static native void onQuitResult(int ret );
	public static native void onLoginResult( int ret, String session );
	public static Activity sContext = null;
	public static MiAppInfo appInfo; 
	public void finishPayProcess(int requestCode)
	{
		switch (requestCode) {
			default:
				break;
		}
	}
	
	public static boolean mIsInOffline = true;
	protected static String mAccessToken = null;

	public static void UniPayOnline( String randomUUID, String cpInfo, int money, String blance, 
			 String vip, 
			 String lv, 
			 String partyName, 
			 String roleName, 
			 String roleId, 
			 String serverName )
	{
	}
	
	public static void onLogin(){
		System.out.println("MiCommplatform.Init( sContext, appInfo ) __________ end"); 
		MiCommplatform.getInstance().miLogin(sContext, new OnLoginProcessListener() 
		{
				@Override
				public void finishLoginProcess(int code, MiAccountInfo account) 
				{
					System.out.println("on login  ret id :"+code);
					// Three specific SDK codes map to -1, -2 and -3, and any other non-zero code
					// maps to -4. Only code 0 reports login_sucess, with the account uid as
					// decimal text in the session argument.
					switch (code) {
					case -102:
						onLoginResult( -1,"");
						break;
					case -12:
						onLoginResult( -2,"");
						break;					
					case -18006:
						onLoginResult( -3,"");
						break;					
						
					case 0:
						long uid = account.getUid();
						account.getSessionId();
						onLoginResult(login_sucess, Long.toString(uid) );
						
						break;
					default:
						onLoginResult(-4, "");					
						break;
					}
				}});
		System.out.println("MiCommplatform.Login( sContext, appInfo ) __________ end"); 
	}
	
	public static void onResume(){}
	public static void onStop(){}
	public static void onDestroy(){}
	static public void init( Activity con )
	{
		sContext = con;
		System.out.println("public static void init(Activity con)");
		
		appInfo = new MiAppInfo();
		//你申请的id和key
		appInfo.setAppId("YOUR_MI_APP_ID");
		appInfo.setAppKey("YOUR_MI_APP_KEY");
		appInfo.setAppType(MiAppType.online);
		
		// Init receives the app info after its id, key and online type are set.
		MiCommplatform.Init( sContext, appInfo );
		
		
	}	
	
	public static void doSdkLogin()
	{
		onLogin();
	}
}
