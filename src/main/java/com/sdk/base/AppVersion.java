/*
 * Collects the app's version name and an identifier built from device values in init, then hands
 * them to native code when asked. init must run first: it stores the Activity, builds the
 * identifier through getPhoneStatus, then reads the package version. getVersion and getUniqueId
 * only forward the cached static values through the native callbacks, so before init they pass
 * null.
 */
package com.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

public class AppVersion {
	public static final String TAG = "app_version";
	public static Activity sContext = null; 
	public static String sVersion = null;
	public static String sUniqueId = null;
	public static void init( Activity con )
	{
		sContext = con;
		// getPhoneStatus reads sContext, so sContext must be assigned before this call.
		getPhoneStatus();
		
		try {
			PackageManager packageManager = sContext.getPackageManager();
			PackageInfo packInfo;
			packInfo = packageManager.getPackageInfo(sContext.getPackageName(),
			        0);
			
			// Stays null if the package lookup throws, because the exception is swallowed.
			sVersion = packInfo.versionName;
			Log.i(TAG, sVersion);
		} catch (Exception e) {
		}

	}
	public static void getVersion()
	{
		onSetAppVersion(sVersion);
	}
	
	public static void getUniqueId()
	{
		onSetUniqueId( sUniqueId );
	}
	
	private static void getPhoneStatus() {  		
		String model = Build.MODEL;  		//手机型号
		String sdkVersion = Build.VERSION.SDK;  //android版本号 
		String osVersion = Build.VERSION.RELEASE; //android版本
		  
		TelephonyManager tm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);  
		String deviceid = "" + tm.getDeviceId();	//设备id
		String simnumber = "" + tm.getSimSerialNumber();	//sim卡串号
		String androidID = "" + Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The "" + prefix turns a null result into the text null, so hashCode never meets null.
		// The Android id hash fills the high half, and the device id hash shifted left by 32 is
		// OR-ed with the SIM serial hash for the low half.
		UUID deviceUuid = new UUID(androidID.hashCode(), ((long)deviceid.hashCode() << 32) | simnumber.hashCode());
		String uniqueId = deviceUuid.toString();
		
		
		Log.e(TAG, "---------------------------------------");  
		Log.e(TAG, "手机型号:" + model);
		Log.e(TAG, "android版本号:" + sdkVersion);
		Log.e(TAG, "android版本:" + osVersion);  
		Log.e(TAG, "androidId:" + androidID);
		Log.e(TAG, "uniqueId:" + uniqueId);
		sUniqueId = uniqueId;
		Log.e(TAG, "---------------------------------------");  
	}
	public static native void onSetAppVersion(String version);
	public static native void onSetUniqueId( String uniqueID );
}
