/*
 * Tests FileUtil's parsing of version text, its handling of missing files, and the progress that
 * UnZipFolder reports. The zip helper writes STORED archives with known contents. AuiActivityTest
 * also uses it to serve an archive.
 */
package com.tz.luanxiao.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class FileUtilTest {
	private final FileUtil futil = new FileUtil();

	@Test
	public void getsoverTakesTheDigitsAfterTheLastComma()
	{
		// "sover,1,12\n" is read after its last comma as 12. " 3b4" gives 3, so the space is
		// passed over and reading stops at the first non-digit. Text with no comma, or no digit,
		// gives 0.
		assertEquals( 12, futil.getsover( "sover,1,12\n" ) );
		assertEquals( 3, futil.getsover( "sover, 3b4" ) );
		assertEquals( 0, futil.getsover( "sover 5" ) );
		assertEquals( 0, futil.getsover( "sover,b" ) );
	}

	@Test
	public void missingFilesGiveNothing()
	{
		String tmp = System.getProperty( "java.io.tmpdir" );
		String missing = tmp + "/missing-sangowar";
		// A missing file reads as empty text, not as an exception.
		assertEquals( "", futil.getTextFile( missing + "/sover.txt" ) );
		assertFalse( futil.copyFile( missing + "/sover.txt", tmp + "/sover-copy.txt" ) );
		// A failed copy must not leave an empty target file behind.
		assertFalse( new File( tmp + "/sover-copy.txt" ).exists() );
		assertFalse( futil.LoadSo( missing + "/libclient.so", tmp, true ) );
	}

	@Test
	public void unzipCountsProgressOverTheWholeArchive() throws Exception
	{
		File folder = Files.createTempDirectory( "sangowar" ).toFile();
		File archive = new File( folder, "tmp.zip" );
		// The entries differ greatly in size, so reporting progress for each entry separately
		// would give a different sequence of percentages.
		zip( archive, "a.txt", "a".repeat( 671000 ), "b.txt", "b".repeat( 89 ) );
		final List<Integer> shown = new ArrayList<>();
		futil.UnZipFolder( archive.getPath(), folder.getPath(), new ProcessNotice() {
			public void notice( String strName, int what, int percent ) { shown.add( percent ); }
		} );
		assertEquals( 100, (int) shown.get( shown.size() - 1 ) );
		// Progress must end at 100 and never go beyond it.
		assertEquals( 100, (int) shown.stream().max( Integer::compare ).get() );
		assertEquals( 89, new File( folder, "b.txt" ).length() );
	}

	/** Writes a zip archive that holds each name with the text after it, stored with its size. */
	static void zip( File file, String... namesAndTexts ) throws IOException
	{
		try ( ZipOutputStream out = new ZipOutputStream( new FileOutputStream( file ) ) ) {
			for ( int i = 0; i < namesAndTexts.length; i += 2 ) {
				byte[] data = namesAndTexts[i + 1].getBytes();
				CRC32 crc = new CRC32();
				crc.update( data );
				ZipEntry entry = new ZipEntry( namesAndTexts[i] );
				// A STORED entry needs its size and CRC set before putNextEntry, or
				// ZipOutputStream throws a ZipException.
				entry.setMethod( ZipEntry.STORED );
				entry.setSize( data.length );
				entry.setCrc( crc.getValue() );
				out.putNextEntry( entry );
				out.write( data );
			}
		}
	}
}
