/* Stand-in for the Xiaomi game SDK's sign-in service: miLogin answers at once with the code and account held here. */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class MiCommplatform {
	public static int loginCode = 0;
	public static MiAccountInfo account = new MiAccountInfo( 10001, "stand-in-session" );
	private static MiCommplatform instance;

	public static void Init( Activity activity, MiAppInfo appInfo )
	{
		instance = new MiCommplatform();
	}

	public static MiCommplatform getInstance()
	{
		return instance;
	}

	public void miLogin( Activity activity, OnLoginProcessListener listener )
	{
		listener.finishLoginProcess( loginCode, loginCode == 0 ? account : null );
	}
}
