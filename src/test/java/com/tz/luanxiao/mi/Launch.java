package com.tz.luanxiao.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

import com.sdk.base.AppVersion;
import com.sdk.base.SdkLoginBase;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start, with Robolectric as its Android host: `mvn test -Dtest=Launch` while the
 * update server stand-in serves on 127.0.0.1:18080. As on a newly installed app it empties
 * /sdcard/sangowar, runs the launcher activity until it finishes, printing each tip it shows, starts the
 * activity that the launcher started, then makes the calls that the native game makes.
 */
@RunWith( RobolectricTestRunner.class )
public class Launch {
	@Test
	public void start() throws Exception
	{
		emptySdcard();
		Activity game = startNext( run( null ) );
		System.out.println( "started " + game.getClass().getName() );
		SdkLoginBase.doSdkLogin();
		AppVersion.getVersion();
		AppVersion.getUniqueId();
	}

	static void emptySdcard()
	{
		File[] files = new File( "/sdcard/sangowar" ).listFiles();
		for ( int i = 0; files != null && i < files.length; i++ ) {
			files[i].delete();
		}
	}

	/** Builds AuiActivity and runs the main looper while its threads work, until it finishes. */
	static AuiActivity run( final List<String> tips ) throws InterruptedException
	{
		AuiActivity launcher = Robolectric.buildActivity( AuiActivity.class ).create().get();
		show( tips, launcher.tip.getText() );
		launcher.tip.addTextChangedListener( new TextWatcher() {
			public void beforeTextChanged( CharSequence s, int start, int count, int after ) {}
			public void onTextChanged( CharSequence s, int start, int before, int count ) { show( tips, s ); }
			public void afterTextChanged( Editable s ) {}
		} );
		for ( int i = 0; i < 600 && !launcher.isFinishing(); i++ ) {
			shadowOf( Looper.getMainLooper() ).idle();
			Thread.sleep( 50 );
		}
		shadowOf( Looper.getMainLooper() ).idle();
		return launcher;
	}

	private static void show( List<String> tips, CharSequence tip )
	{
		System.out.println( "tip: " + tip );
		if ( tips != null ) tips.add( tip.toString() );
	}

	/** Starts the activity whose intent the launcher started. */
	@SuppressWarnings( "unchecked" )
	static Activity startNext( Activity launcher ) throws ClassNotFoundException
	{
		Intent next = shadowOf( launcher ).getNextStartedActivity();
		Class<? extends Activity> type =
				(Class<? extends Activity>) Class.forName( next.getComponent().getClassName() );
		return Robolectric.buildActivity( type, next ).setup().get();
	}
}
