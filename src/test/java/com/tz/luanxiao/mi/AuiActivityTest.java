/*
 * Tests the launcher's update check and download against a local HTTP server, and confirms that
 * the game opens whatever happens to the update. Before each test the sdcard folder is emptied.
 * The server answers paths ending in /sover.txt with serverVersion and every other path under
 * /update/ with the bytes of archive. A test edits those fields, or sendLength, before calling
 * Launch.run. Every test ends with assertGameOpened, because a success, a skip and a failure must
 * all hand over to SangoWarActivity.
 */
package com.tz.luanxiao.mi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher against an update server on 127.0.0.1:18080, the address that gameconfig.ini names. */
@RunWith( RobolectricTestRunner.class )
public class AuiActivityTest {
	private HttpServer server;
	/**
	 * Version text served; tests change it to make the server's version not newer than the local
	 * one.
	 */
	private String serverVersion = "sover,2";
	/**
	 * Zip served for every non-version path; a test may swap in another file.
	 */
	private File archive = new File( "target/update/libclient.zip" );
	/**
	 * When false, sendResponseHeaders gets 0, which makes HttpServer send a chunked body with no
	 * Content-Length.
	 */
	private boolean sendLength = true;
	/**
	 * Each requested path in arrival order, so a test can prove which files were fetched.
	 */
	private final List<String> asked = new ArrayList<>();

	@Before
	public void serve() throws Exception
	{
		// Starts as a fresh install, with no local sover.txt or library.
		Launch.emptySdcard();
		server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 18080 ), 0 );
		server.createContext( "/update/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			asked.add( path );
			byte[] body = path.endsWith( "/sover.txt" ) ? serverVersion.getBytes()
					: Files.readAllBytes( archive.toPath() );
			// For example, "sover,2" sends length 7 when sendLength is true, or chunked when it is
			// false.
			exchange.sendResponseHeaders( 200, sendLength ? body.length : 0 );
			exchange.getResponseBody().write( body );
			exchange.close();
		} );
		server.start();
	}

	@After
	public void stop()
	{
		server.stop( 0 );
	}

	@Test
	public void newerVersionIsDownloadedAndUnzipped() throws Exception
	{
		List<String> tips = new ArrayList<>();
		AuiActivity launcher = Launch.run( tips );

		// Download and unzip tips are these prefixes followed by a percentage.
		String down = launcher.getString( R.string.downstr ), zip = launcher.getString( R.string.zipstr );
		assertEquals( launcher.getString( R.string.update ), tips.get( 0 ) );
		// The whole tip list is the failure message, so a wrong sequence shows in full.
		assertTrue( tips.toString(), tips.get( 1 ).matches( down + "\\d+%" ) );
		assertEquals( zip + "100%", tips.get( tips.size() - 1 ) );
		assertArrayEquals( Files.readAllBytes( new File( "target/libclient.so" ).toPath() ),
				Files.readAllBytes( new File( "/sdcard/sangowar/libclient.so" ).toPath() ) );
		assertEquals( "sover,2", new String( Files.readAllBytes( new File( "/sdcard/sangowar/sover.txt" ).toPath() ) ) );
		// The temporary archive and the downloaded version file must be removed after a successful
		// update.
		assertFalse( new File( "/sdcard/sangowar/tmp.zip" ).exists() );
		assertFalse( new File( "/sdcard/sangowar/netsover.txt" ).exists() );
		assertGameOpened( launcher );
	}

	@Test
	public void updateSentWithoutALengthIsUnzipped() throws Exception
	{
		sendLength = false;
		assertGameOpened( Launch.run( null ) );
		assertTrue( new File( "/sdcard/sangowar/libclient.so" ).exists() );
	}

	@Test
	public void failedUnzipOpensTheGame() throws Exception
	{
		// Archive whose only entry is lib/libclient.so holding "so"; this test expects the update
		// to fail on it.
		archive = File.createTempFile( "libclient", ".zip" );
		FileUtilTest.zip( archive, "lib/libclient.so", "so" );
		assertGameOpened( Launch.run( null ) );
		// A failed update must not record the new version.
		assertFalse( new File( "/sdcard/sangowar/sover.txt" ).exists() );
	}

	@Test
	public void versionNotNewerOpensTheGame() throws Exception
	{
		serverVersion = "sover,1";
		assertGameOpened( Launch.run( null ) );
		// Second run: the local version equals the server's.
		serverVersion = "sover,2";
		Files.write( new File( "/sdcard/sangowar/sover.txt" ).toPath(), "sover,2".getBytes() );
		assertGameOpened( Launch.run( null ) );
		// Only the version file was requested in each run, so no archive download happened.
		assertEquals( List.of( "/update/sover.txt", "/update/sover.txt" ), asked );
	}

	@Test
	public void unreachableServerOpensTheGame() throws Exception
	{
		// Stopping the server first means the version request cannot connect.
		server.stop( 0 );
		assertGameOpened( Launch.run( null ) );
	}

	private static void assertGameOpened( AuiActivity launcher )
	{
		// finish() must have been called and the next started intent must name the game activity.
		assertTrue( launcher.isFinishing() );
		assertEquals( SangoWarActivity.class.getName(),
				shadowOf( launcher ).getNextStartedActivity().getComponent().getClassName() );
	}
}
