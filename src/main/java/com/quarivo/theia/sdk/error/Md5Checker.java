/*
 * Lazily created singleton that computes a file's MD5 and compares it with an expected hex string.
 * verify returns false for an unreadable path or a null or blank expected value, and computeMd5
 * returns null on any error, so any error makes verification fail.
 */
package com.quarivo.theia.sdk.error;

import java.io.File;
import java.io.FileInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public class Md5Checker 
{
	private static Md5Checker instance = null;
	private Md5Checker(){}
	
	public static Md5Checker getInstance(){
		if( null == instance ){
			instance = new Md5Checker();
		}
		return instance;
	}
	
	public boolean verify( String sourceMd5, String filePath ){
		if( false == isReadableFile( filePath) || null == sourceMd5 || sourceMd5.trim().length() == 0  ){
			return false;
		}
		// The comparison is exact and case-sensitive, and toHexString produces uppercase, so an
		// expected digest written in lowercase never matches.
		return sourceMd5.equals( computeMd5( filePath) );
	}
	
	public String computeMd5( String filePath ){
		if( false == isReadableFile( filePath ) )
			return null;
		
		// 256 KiB read buffer; the DigestInputStream adds every byte it reads to the digest.
		int bufferLen = 0x40000;
		FileInputStream inputStream = null;
		DigestInputStream digestInputStream = null;
		try
		{
			MessageDigest messageDigest = MessageDigest.getInstance( "MD5");
			inputStream = new FileInputStream( filePath );
			digestInputStream = new DigestInputStream( inputStream, messageDigest);
			byte[] buffer = new byte[bufferLen];
			while( digestInputStream.read( buffer) > 0 );
			messageDigest = digestInputStream.getMessageDigest();
			byte[] result = messageDigest.digest();
			return toHexString(result);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if( null != inputStream ){
					inputStream.close();
				}
				if( null != digestInputStream ){
					digestInputStream.close();
				}
			}
			catch (Exception e)
			{
			}
		}
		return null;
	}
	
	private String toHexString(byte[] bs) {
		char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
		  char str[] = new char[bs.length * 2];
		  for(int i = 0,j=0; i < bs.length; i++) {  byte b = bs[i];
		      // Each byte gives its high nibble, then its low one; & 0xf drops sign-extended bits,
		      // so byte -1 (0xFF) becomes "FF" and 0x3C becomes "3C".
		      str[j++] = HEX_DIGITS[b >>> 4 & 0xf];
		      str[j++] = HEX_DIGITS[b & 0xf]; 
		  }		  
		  return new String(str);
	}
	
	private boolean isReadableFile( String path ){
		// Directories and unreadable or missing files count as not readable.
		File file = new File( path );
		if( file.exists() && file.isFile() && file.canRead() ){
			return true;
		}
		return false;
	}
}
