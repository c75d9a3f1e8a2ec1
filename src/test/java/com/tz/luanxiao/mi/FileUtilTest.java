package com.tz.luanxiao.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.Test;

public class FileUtilTest {
	private final FileUtil futil = new FileUtil();

	@Test
	public void getsoverTakesTheDigitsAfterTheLastComma()
	{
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
		assertEquals( "", futil.getTextFile( missing + "/sover.txt" ) );
		assertFalse( futil.copyFile( missing + "/sover.txt", tmp + "/sover-copy.txt" ) );
		assertFalse( new File( tmp + "/sover-copy.txt" ).exists() );
		assertFalse( futil.LoadSo( missing + "/libclient.so", tmp, true ) );
	}
}
