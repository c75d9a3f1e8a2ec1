/*
 * Splash screen that checks for a newer game package before it launches the game activity.
 * onCreate reads the update base URL from an asset config. A worker thread then downloads the
 * server version file and compares it with the SD-card and bundled versions, and downloads a zip
 * if the server one is newer. FileUtil progress arrives through notice, which posts Messages to
 * mHandler. The handler starts unzipping when the zip download reaches 100%; when unzipping
 * reaches 100% it promotes the downloaded version file and opens the game. Download and unzip
 * failures also end in OpenGame.
 */
package com.tz.luanxiao.mi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

public class AuiActivity extends Activity {
	public FileUtil futil = new FileUtil();
	public TextView tip;
	static String strUrl = "http://192.168.1.205:808/update";
	/**
	 * Counts how many unzips were started; the count is only logged.
	 */
	static int nUnzips = 0;

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage( Message msg ) 
		{
			if ( msg.what == FileUtil.DOWNLOADING ) {
				 // obj carries the download URL, so only the package download leads on to
				 // unzipping, and progress of the version file download is ignored.
				 if (((String) msg.obj).indexOf("libclient.zip") != -1) {
					tip.setText( getString( R.string.downstr ) + msg.arg1 + "%" );
					// FileUtil reports a percentage only when it rises, so 100 arrives once per
					// download and the unzip thread starts once.
					if ( msg.arg1 == 100 ) {
						nUnzips += 1;
						System.out.println("sangowar test  " + nUnzips);
						// Extraction runs off the UI thread, and its progress returns through
						// notice as UNZIPING messages.
						Thread thread = new Thread( new Runnable() {
							public void run() {
								try {
									futil.UnZipFolder("/sdcard/sangowar/tmp.zip","/sdcard/sangowar",notice);									
								} catch (Exception e) {
									e.printStackTrace();
									OpenGame();
								}
							}
						});
						thread.start();
					}
				}
			} else if (msg.what == FileUtil.UNZIPING) {
				tip.setText(getString(R.string.zipstr) + msg.arg1 + "%");
				if (msg.arg1 == 100) {
					File f = new File("/sdcard/sangowar/tmp.zip");
					if (f.exists()) {
						f.delete();
					}
					// The server version is written to sover.txt only after extraction ends. An
					// interrupted update therefore leaves the old version recorded, and the update
					// is tried again on the next launch.
					futil.copyFile("/sdcard/sangowar/netsover.txt", "/sdcard/sangowar/sover.txt");
					File fs = new File("/sdcard/sangowar/netsover.txt");
					if (fs.exists()) {
						fs.delete();
					}
					System.out.println("sango opengame msg.what == FileUtil.UNZIPING");
					OpenGame();
				}

			}
			super.handleMessage(msg);
		}
	};
	public ProcessNotice notice = new ProcessNotice() {
		public void notice( String strName, int what, int percent )
		{
			Message message = new Message();
			message.what = what;
			message.arg1 = percent;
			message.obj = strName;
			mHandler.sendMessage( message );
		}
	};
	public void OpenGame()
	{
		System.out.println("----------------------------open SangoWarActivity");
		Intent intent = new Intent();
		// Starts the game activity by class name, and finish removes this splash from the back
		// stack.
		intent.setClassName( AuiActivity.this,"com.tz.luanxiao.mi.SangoWarActivity");
		startActivity( intent );
		AuiActivity.this.finish();
		System.out.println("----------------------------open SangoWarActivity over");
	}
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.main );
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN );
		tip = (TextView) this.findViewById( R.id.widget33 );
		tip.setText( R.string.update );

		File destDir = new File( "/sdcard/sangowar" );
		if ( !destDir.exists() ) {
			destDir.mkdirs();
		}

		String strini = futil.getFromAssets(
				"resources/datas/gameconfig.ini", this );
		System.out.println("sangowar ini "+ strini);
		if ( strini != "" ) {
			int npos = strini.indexOf( "http://" );
			System.out.println("sangowar http pos " + npos);
			if ( npos != -1 ) {
				int ed = strini.indexOf( "\r\n", npos );
				if ( ed != -1 ) {
					strUrl = strini.substring( npos, ed );
				} else {
					strUrl = strini.substring( npos ); 
				}
			}
		}

		Thread thread = new Thread( new Runnable() {
			public void run() {
				try {
					System.out.println("sangowar download"+strUrl+"/sover.txt");
					futil.Downloadfile( strUrl + "/sover.txt",
							"/sdcard/sangowar/netsover.txt", notice );
					
				} catch (IOException e) {
					System.out.println( "sangowar " + e.getMessage() );
					System.out.println("sango opengame sover fail.");
					
					// Without the server version file the update is skipped and the game opens.
					OpenGame();
					return;
				}
				
				String buff = futil.getTextFile( "/sdcard/sangowar/netsover.txt" );
				int netver = futil.getsover( buff );
				System.out.println("sangowar netver"+netver);
				buff = futil.getTextFile( "/sdcard/sangowar/sover.txt" );
				int sdver = futil.getsover( buff );
				System.out.println("sangowar sdver"+sdver);
				buff = futil.getFromAssets("sover.txt", getBaseContext());
				int apkver = futil.getsover( buff ); 
				System.out.println("sangowar apkver"+apkver);
				// A missing or unparsable version file counts as 0, so the update runs only when
				// the server version is higher than both others. For example, net 12 with apk 10
				// and sd 11 downloads, but net 11 with sd 11 does not.
				if (netver <= apkver||netver<=sdver) {
					System.out.println("sango opengame need no update");
					OpenGame();
				} else {
					try {
						System.out.println("sangowar download"+strUrl+"/libclient.zip");
						futil.Downloadfile( strUrl + "/libclient.zip",
								"/sdcard/sangowar/tmp.zip", notice );
						
					} catch ( IOException e ) {

						e.printStackTrace();
						System.out.println("sango opengame libclient fail.");
						
						OpenGame();
						
					}
				}
			}
		} );
		thread.start();
		

    }
}
