/*
 * Opens SangoWarActivity with the intent the launcher sends, then checks several things. These are
 * the engine view and the fullscreen window, and the activity held as the static context of
 * SdkLoginBase and AppVersion. The library is copied into the private libs directory only when the
 * sdcard holds a version file and the library. Results of login, version and device-id calls are
 * read back from the system properties onLoginResult, onSetAppVersion and onSetUniqueId.
 */
package com.tz.luanxiao.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.sdk.base.AppVersion;
import com.sdk.base.SdkLoginBase;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The game screen as the launcher opens it, and the calls that the native game makes into it. */
@RunWith( RobolectricTestRunner.class )
public class SangoWarActivityTest {
	@Before
	public void newInstall()
	{
		// The library copy depends on sdcard contents, so each test starts from an empty folder.
		Launch.emptySdcard();
	}

	/** Builds the game screen from the intent that AuiActivity.OpenGame sends. */
	private static SangoWarActivity openGame()
	{
		Context app = RuntimeEnvironment.getApplication();
		// The intent names the class by string, as AuiActivity.OpenGame does.
		return Robolectric.buildActivity( SangoWarActivity.class,
				new Intent().setClassName( app, "com.tz.luanxiao.mi.SangoWarActivity" ) ).setup().get();
	}

	@Test
	public void gameScreenLoadsTheNewerLibraryAndShowsTheEngineView() throws Exception
	{
		SangoWarActivity game = openGame();
		File privateSo = new File( game.getDir( "libs", Context.MODE_PRIVATE ), "libclient.so" );
		// With an empty sdcard nothing is copied on the first open.
		assertFalse( privateSo.exists() );
		assertTrue( ( (ViewGroup) game.findViewById( android.R.id.content ) ).getChildAt( 0 ) instanceof Cocos2dxGLSurfaceView );
		assertTrue( ( game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN ) != 0 );
		assertSame( game, SdkLoginBase.sContext );
		assertSame( game, AppVersion.sContext );

		Files.write( new File( "/sdcard/sangowar/sover.txt" ).toPath(), "sover,2".getBytes() );
		Files.copy( new File( "target/libclient.so" ).toPath(), new File( "/sdcard/sangowar/libclient.so" ).toPath(),
				StandardCopyOption.REPLACE_EXISTING );
		// Reopening after placing sover,2 and the library on the sdcard must copy the library into
		// the private directory.
		openGame();
		assertTrue( privateSo.exists() );
	}

	@Test
	public void sdkLoginResultReachesTheNativeGame()
	{
		openGame();
		int[] codes = { 0, -102, -12, -18006, -7 };
		// Code 0 gives "1," plus the account uid. The four failure codes give "-1," to "-4," with
		// no uid; for example, -102 gives "-1,".
		String[] results = { "1," + MiCommplatform.account.getUid(), "-1,", "-2,", "-3,", "-4," };
		try {
			for ( int i = 0; i < codes.length; i++ ) {
				// miLogin answers at once with this code, so the property can be read straight
				// after doSdkLogin.
				MiCommplatform.loginCode = codes[i];
				SdkLoginBase.doSdkLogin();
				assertEquals( results[i], System.getProperty( "onLoginResult" ) );
			}
		} finally {
			// Resets the static code so that later tests log in successfully.
			MiCommplatform.loginCode = 0;
		}
	}

	@Test
	public void versionAndDeviceIdReachTheNativeGame()
	{
		TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService( TelephonyManager.class );
		// Device values are set before the activity opens.
		shadowOf( tm ).setDeviceId( "356938035643809" );
		shadowOf( tm ).setSimSerialNumber( "89860012345678901234" );
		shadowOf( tm ).setLine1Number( "13800138000" );
		openGame();
		AppVersion.getVersion();
		AppVersion.getUniqueId();
		assertEquals( "1.0", System.getProperty( "onSetAppVersion" ) );
		assertEquals( "00000000-0033-c587-9ae7-f97457d6b31c", System.getProperty( "onSetUniqueId" ) );
		for ( ShadowLog.LogItem item : ShadowLog.getLogsForTag( AppVersion.TAG ) ) {
			// No log line under AppVersion.TAG may contain any raw device value.
			assertFalse( item.msg, item.msg.matches( ".*(356938035643809|89860012345678901234|13800138000).*" ) );
		}
	}
}
