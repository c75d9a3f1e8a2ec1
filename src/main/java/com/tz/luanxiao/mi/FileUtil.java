/*
 * File helpers for the updater. The HTTP download and the zip extraction report rising percentages
 * through a ProcessNotice. The rest copy files, read text from files or assets, parse a version
 * number and load a native library. Callers match DOWNLOADING and UNZIPING as the what codes in
 * their progress handler. The readers return an empty string on failure and getsover turns that
 * into 0, so callers compare versions without checking for errors.
 */
package com.tz.luanxiao.mi;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class FileUtil {
	public static int DOWNLOADING = 1;
	public static int UNZIPING    = DOWNLOADING + 1;
	
	// 复制文件
	public Boolean copyFile( String oldPath, String newPath )
	{
		try {
			int bytesum = 0;
			int byteread = 0;

			File oldfile = new File( oldPath );
			if ( oldfile.exists() ) {
				InputStream inStream = new FileInputStream( oldPath );
																
				FileOutputStream fs = new FileOutputStream( newPath );
				byte[] buffer = new byte[1024];
				while ( ( byteread = inStream.read( buffer ) ) != -1 ) {
					bytesum += byteread; // 字节数 文件大小
					System.out.println( bytesum );
					fs.write( buffer, 0, byteread );
				}
				inStream.close();
				fs.close();
				return true;
			}
			// Returns false without creating the target when the source is missing. An exception
			// during the copy also returns false.
			return false;

		} catch ( Exception e ) {
			System.out.println( "snagowar::copyFile failed:" + oldPath + " to "
					+ newPath );
			e.printStackTrace();
			return false;
		}

	}
	
	public Boolean LoadSo( String strSoPath, String strPrivatePath, Boolean cpso )
	{
		
		System.out.println("snagowar loadSo.");
		File soFile = new File( strSoPath );
		if ( !soFile.exists() ) {
			System.out.println( "sangowar sofile don't exists." );
			return false;
		}

		// add so to proccess
		int n = strSoPath.lastIndexOf( "/" );
		String strSoName = "";
		// Keeps the part after the last slash, so /sdcard/x/libclient.so becomes libclient.so
		// inside the private directory.
		if ( n == -1 ) strSoName = strSoPath;
		else strSoName = strSoPath.substring( n + 1 );
		String strPrivateSo = strPrivatePath + "/" + strSoName;
		System.out.println( "sangowar sofile is " + strPrivateSo );
		File privateSo = new File( strPrivateSo );
		// With cpso false the library must already be in the private directory. With true it is
		// copied there first, overwriting any older copy.
		if ( cpso ) {
			if ( !copyFile( strSoPath, strPrivateSo ) ) {
				System.out.println( "sangowar copy sofile to private fail." );
				return false;
			}
		}
		if ( !privateSo.exists() ) {
			System.out.println( "sangowar sofile isn't exists." );
			return false;
		}

		try {
			// Loads the private copy, not the path that was passed in.
			System.load( strPrivateSo );
			System.out.println( "sangowar sofile load ok." );
		} catch (Exception ex) {
			System.out.println( "sangowar con't load so:" + strSoPath );
			ex.printStackTrace();
			return false;
		}
		return true;
	}
	
	public String getFromAssets( String fileName, Context con )
	{
		try {
			InputStreamReader inputReader  = new InputStreamReader(con.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line ="";
			String Result ="";
			// readLine drops line breaks and the lines are joined with nothing between them, so
			// the result holds no newlines; any failure returns "".
			while((line = bufReader.readLine()) != null)
				Result += line;
			bufReader.close();
			return Result;
		} catch (Exception e) {
			System.out.println(  "sangowar error " + e.getMessage() ); 
			e.printStackTrace();
			return "";
		} 
		
	}	
	
	public String getTextFile( String filename )
	{
		String strbuff = "";
		File file = new File( filename );
		
		if ( file.exists() ) {
			try {
				InputStream instream = new FileInputStream( file );
				if ( instream != null ) {
					InputStreamReader inputreader = new InputStreamReader(
							instream );
					BufferedReader buffreader = new BufferedReader(
							inputreader );
					String line = "";
					// 分行读取
					while ( ( line = buffreader.readLine() ) != null ) {
						// Unlike getFromAssets, each line keeps a trailing newline. A missing or
						// unreadable file gives "".
						strbuff += line;
						strbuff += "\n";
					}
					instream.close();
				}
			} catch (FileNotFoundException e) {
				System.out.println( "sangowar The File doesn't not exist." );
			} catch (IOException e) {
				System.out.println(  "sangowar " + e.getMessage() ); 
			}
		}
		return strbuff;
	}
	
	public int getsover( String s )
	{
		int ret = 0;
		System.out.println(  "sangowar getsover " + s ); 
		// Reads the digits after the last comma, trimmed, up to the first non-digit. For example,
		// "name,12abc\n" trims to 12abc and yields 12. No comma, no leading digit or a value too
		// large for int gives 0.
		int n = s.lastIndexOf( "," );
		if ( n != -1 ) {
			String nmb = s.substring( n + 1 ).trim();
			int len = nmb.length();
			System.out.println(  "sangowar getsover " + nmb ); 
			int pos = len;
			for ( int i = 0; i < len; i++ ) {
				char ch = nmb.charAt( i );
				if ( ch < '0' || ch > '9' ) {
					pos = i;
					break;
				}
			}
			try {
				ret = Integer.parseInt( nmb.substring( 0, pos ) );
			} catch (Exception e) {
				System.out.println( "sangowar error " + e.getMessage() ); 
				e.printStackTrace();
			}
			System.out.println(  "sangowar getsover ret " + ret ); 
			return ret;
		}
		return ret;
	}
	
	/**
	 * 下载文件
	 */
	public void Downloadfile( String destUrl, String fileName, ProcessNotice nc ) throws IOException
	{
		byte[] buf = new byte[4096];
		
		URL url = new URL( destUrl );
		HttpURLConnection httpUrl = (HttpURLConnection) url.openConnection();

		// 设置超时间为5秒
		httpUrl.setConnectTimeout( 5 * 1000 );
		// 设置读取超时为10秒
		httpUrl.setReadTimeout( 10000 );
		// 连接网络获取数据流
		httpUrl.connect();
		// 拿到连接输入数据流
		BufferedInputStream bis = new BufferedInputStream(
				httpUrl.getInputStream() );

		File file = new File( fileName );
		// 文件不存在则创建
		if ( !file.exists()	) {
			// Parent folders are made first, because createNewFile fails without them.
			if ( !file.getParentFile().exists() ) {
				file.getParentFile().mkdirs();
			}
			file.createNewFile();
		}
		// 写数据
		FileOutputStream fos = new FileOutputStream( fileName );

		// getContentLength gives -1 when the server sends no length.
		int totle = httpUrl.getContentLength();
		int len = 0;
		int size = 0;
		int n;
		int noticed = 0;
		while ( ( size = bis.read( buf ) ) != -1 ) {
			fos.write( buf, 0, size );
			len += size;
			// The product is taken in long, so len*100 cannot overflow int. For example, 512000 of
			// 1024000 bytes gives 50.
			n = (int)( len * 100L / totle );
			// 显示下载进度
			System.out.println( "snagowar:: " + len + "kb, total: " + totle + "kb");
			// Only a rise is reported, so each percentage is sent at most once. With a negative
			// length n is never positive, so nothing is sent inside the loop.
			if (  n > noticed ) {
				noticed = n;
				nc.notice( destUrl, DOWNLOADING, n );
			}
		}
		// with no length known, the end of the stream is 100%
		if ( totle < 0 ) nc.notice( destUrl, DOWNLOADING, 100 );
		// 关闭所有数据流
		fos.close();
		bis.close();
		httpUrl.disconnect();
	}
	
	/**
	  * 解压一个压缩文档 到指定位置
	  * @param zipFileString 压缩包名字(包含路径)
	  * @param outPathString 解压目录名字
	  * @throws Exception
	 */ 
	 public void UnZipFolder( String zipFileString, String outPathString, ProcessNotice nc ) throws Exception
	 {
	 	ZipInputStream inZip = new ZipInputStream( new FileInputStream(zipFileString));
	 	ZipEntry zipEntry;
	 	String szName = "";
	 	int len = 0;
	 	int noticed = 0;
	 	int n = 0;
	 	// progress counts the bytes of all the entries
	 	int totle = 0;
	 	// The archive is opened a second time as a ZipFile only to read the entry sizes up front;
	 	// the stream then extracts the entries in order.
	 	ZipFile zipFile = new ZipFile( zipFileString );
	 	for ( Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements(); ) totle += e.nextElement().getSize();
	 	zipFile.close();
	 	// The trailing separator stops a sibling such as /sdcard/sangowar2 from passing the prefix
	 	// test.
	 	String outPath = new File( outPathString ).getCanonicalPath() + File.separator;
	 	while ( ( zipEntry = inZip.getNextEntry() ) != null ) {
	 		szName = zipEntry.getName();
	 		// Each entry path is canonicalised. A name that leads outside the output folder, for
	 		// example through ../, aborts with an IOException and leaves earlier entries in place.
	 		if ( !new File( outPathString, szName ).getCanonicalPath().startsWith( outPath ) ) {
	 			throw new IOException( "sangowar entry outside " + outPathString + ": " + szName );
	 		}
	 		if ( zipEntry.isDirectory() ) {
	 			// strip the trailing separator from the folder name
	 			szName = szName.substring( 0, szName.length() - 1 );
	 			File folder = new File( outPathString + File.separator + szName );
	 			folder.mkdirs();
	 		} else {
	 			File file = new File( outPathString + File.separator + szName );
	 			// The parent folder must already exist; this holds when directory entries come
	 			// before their files, otherwise createNewFile throws.
	 			file.createNewFile(); 
	 			// 获取文件的输出流
	 			FileOutputStream out = new FileOutputStream( file );
	 			int size = 0;
	 			byte[] buffer = new byte[1024];
	 			// 读取（字节）字节到缓冲区
	 			while ( ( size = inZip.read( buffer ) ) != -1 ) {
	 				out.write( buffer, 0, size );
	 				out.flush();
	 				// len counts bytes across all entries, so the percentage keeps rising from
	 				// file to file. The entry name goes with it, but the handler does not check
	 				// the name.
	 				len += size;
	 				n = (int)( len * 100L / totle );
	 				if ( n > noticed ) {
	 					noticed = n;
	 					nc.notice( szName, UNZIPING, n );
	 				}
	 			}
	 			out.close();
	 		}
	 	}
	 	inZip.close();
	 }
}
