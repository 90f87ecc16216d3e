package com.quarivo.theia.sdk.client.utils;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {
	
	private static FileUtils instance = null;
	
	/**Constructor by default*/
	private FileUtils(){};
	
	/**
	 * create a newly instance for FileUtils.class
	 * @return FileUtils.class
	 */
	public static synchronized FileUtils newInstance(){
		if (null == FileUtils.instance) {
			FileUtils.instance = new FileUtils();
		}
		return FileUtils.instance;
	}
	
	/**
	 * store the InputStream object to the given directory.
	 * @param sourceIs the InputStream object which need to store
	 * @param dirPath the directory address path where the target file storage
	 * @param fileName the file name of [sourceIs]
	 * @param willOverwriteFile <code>true</code> means will overwrite the existed one; otherwise, will not overwrite
	 * @return <code>null</code> name means store via sourceIs file failed, otherwise return the absolute path.
	 */
	public synchronized String storeFileToDir(InputStream sourceIs,
			 								  String dirPath, 
			 								  String fileName, 
			 								  boolean willOverwriteFile){
		String ret = null;
		File dirFile = null;
		File storeFile = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		
		//0. checkout arguments
		do{
			if (null == dirPath) {
				break;
			}else if(null == fileName || !fileName.contains(".")){
				break;
			}
			
			if (!dirPath.endsWith(File.separator) && !dirPath.endsWith("/")) {
				dirPath += File.separator;
			}
			dirPath = dirPath.replaceAll("//", "/");
			
			//1. 如果路径不存在尝试去创建路径文件夹
			dirFile = new File(dirPath.substring(0, dirPath.length() - 1));
			if (!dirFile.exists()) {
				if (!dirFile.mkdirs()) {
					break;
				}
			}
			
			//2. 如果已经存在指定文件同时不命令覆盖，则直接返回已存在成功
			storeFile = new File(dirPath + fileName);
			if (storeFile.exists() && !willOverwriteFile) {
				ret = storeFile.toString();
				break;
			}
			
			//3. 如果不存在则去创建文件；否则删除旧文件，并创建新文件
			if (!storeFile.exists()) {
				try {
					if (!storeFile.createNewFile()) {
						break;
					}
				} catch (Exception e) {
					break;
				}
			}else if (willOverwriteFile) {
				try {
					storeFile.delete();
					storeFile = null;
					storeFile = new File(dirPath + fileName);
					if (!storeFile.createNewFile()) {
						break;
					}
				} catch (Exception e) {
					break;
				}
			}
			
			//4. 读取输入流数据写到存储文件中
			try {
				fos = new FileOutputStream(storeFile);
				bos = new BufferedOutputStream(fos, 10 * 1024);
				BufferedInputStream bis = new BufferedInputStream(sourceIs, 10 * 1024);
				byte[] dataBuf = new byte[1024];
				int len = -1;
				while (-1 != (len = bis.read(dataBuf))) {
					bos.write(dataBuf, 0, len);
				}
				bos.flush();
				ret = storeFile.toString();
				break;
			} catch (Exception e) {
				break;
			}finally{
				try {
					if (null != bos) {
						bos.close();
						bos = null;
					}
					if (null != fos) {
						fos.close();
						fos = null;
					}
					if (null != sourceIs) {
						sourceIs.close();
						sourceIs = null;
					}
				} catch (Exception e) {}
			}
		}while (false);
		
		return ret;
	}
	
    /**
     * @return Path of SDCard(/sdcard/)
     */
    public static String obtainSdcPath(){
    	return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
    
    /**
     * according to [dirPath] to create a directory
     * @param dirPath the path of directory
     * @return <code>true</code> means create directory successfully, otherwise meas failed.
     */
    public boolean mkdirs(String dirPath){
    	boolean ret = false;
    	do {
    		if (null == dirPath) {
				break;
			}
			File dir = new File(dirPath);
			if (!dir.exists()) {
				if (!dir.mkdirs()) {
					break;
				}
			}
			ret = true;
		} while (false);
    	
    	return ret;
    }
}
