/*
 * Wraps Apache Commons IO file operations so that most failures are logged and become a false,
 * null or no-op result instead of an exception. A static initializer creates a cache and fills it
 * from a media_type.xml mapping under the web root. getMimeType later looks extensions up in that
 * cache, after getExtension has dropped any query string and lowercased the name. The other
 * helpers copy, move, delete, read and write files, turn jar entries into name-to-bytes maps and
 * back, and store objects with Java serialization. Several writers refuse a file name that
 * contains a NUL character.
 */
package com.eldero.common.util;

import com.eldero.common.BaseInfo;
import com.eldero.common.util.cache.CacheHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class FileUtil {

    public static final long ONE_KB = 1024;

    public static final long ONE_MB = ONE_KB * ONE_KB;

    /**
     * All three are long, so ONE_GB is 1024 * 1048576 = 1073741824 with no int overflow.
     */
    public static final long ONE_GB = ONE_KB * ONE_MB;
    
    private static final Log log=LogFactory.getLog(FileUtil.class);
    
    /**
     * Extensions are given without a leading dot, which is the form filterFiles passes to
     * FileUtils.listFiles.
     */
    public static final String[] EXCEL_FILE={"xls"};
    public static final String[] WORD_FILE={"doc"};
    static{
        // The cache has to exist before loadMimeType fills it, so it is created first. Because
        // this runs at class load, the first use of any FileUtil method triggers the XML read.
        CacheHandle.createCache("_complat_mime_type", 0, false, true, 0, 0);
    	loadMimeType();
    }
    /**
     * 加載mime類型
     */
    public static void loadMimeType(){
    	// The cache is cleared first so that a reload replaces the old mappings, and extensions
    	// removed from the XML stop resolving.
    	CacheHandle.getInstance("_complat_mime_type").removeAll();
    	File file=new File(BaseInfo.getRealPath()+"/WEB-INF/config/media_type.xml");
    	// If the file is missing or empty, the cache stays empty and getMimeType returns null for
    	// every name.
    	if(file.exists()){
    		String content=FileUtil.readFileToString(file);
    		if(StringUtil.isNotEmpty(content)){
    			Document doc=Jsoup.parse(content,"",Parser.xmlParser());
        		// Each mime-mapping element under mime-mappings supplies one extension-to-type
        		// pair. A missing child element yields empty text rather than null.
        		Elements els=doc.select("mime-mappings>mime-mapping");
        		Iterator<Element> it=els.iterator();
        		while(it.hasNext()){
        			Element ele=it.next();
        			String ext=ele.select("extension").text();
        			String type=ele.select("mime-type").text();
        			CacheHandle.getInstance("_complat_mime_type").addValue(ext, type);
        		}
    		}
    	}
    }

    /**
     * 复制文件
     * 
     * @param fromPath
     * @param toPath
     */
    public static boolean copyFile(String fromPath, String toPath) {
        // An empty path returns false without touching the file system.
        if (StringUtil.isNotEmpty(fromPath) && StringUtil.isNotEmpty(toPath)) {
            return copyFile(new File(fromPath), new File(toPath));
        } else {
            return false;
        }
    }

    public static boolean copyFile(File srcFile, File destFile) {
        return copyOrMoveFile(srcFile, destFile, false);
    }

    /**
     * 移动文件
     * 
     * @param fromPath
     * @param toPath
     */
    public static boolean moveFile(String fromPath, String toPath) {
        if (StringUtil.isNotEmpty(fromPath) && StringUtil.isNotEmpty(toPath)) {
            return copyOrMoveFile(new File(fromPath), new File(toPath), true);
        } else {
            return false;
        }
    }

    public static boolean moveFile(File srcFile, File destFile) {
        return copyOrMoveFile(srcFile, destFile, true);
    }

    /**
     * A move is a full copy followed by deleting the source. The delete result is not checked, so
     * true means the copy succeeded and the source may still exist.
     */
    private static boolean copyOrMoveFile(File srcFile, File destFile, boolean isMove) {
        boolean boo = false;
        try {
            FileUtils.copyFile(srcFile, destFile);
            if (isMove) {
                // The source is deleted only after the copy has returned normally, so a failed
                // copy never removes the original.
                srcFile.delete();
            }
            boo = true;
        } catch (Exception e) {
            log.error("copyFile(File, File):"+e.getMessage());
        }
        return boo;
    }
    

    /**
     * 拷贝文件到目录
     * @param srcFile
     * @param destFile
     * @return
     */
    public static boolean copyFileToDirectory(File srcFile, File destFile){
        boolean boo = false;
        try {
            // destFile is the target directory, and the file keeps its own name inside it.
            FileUtils.copyFileToDirectory(srcFile, destFile);
            boo = true;
        } catch (Exception e) {
            log.error("copyFileToDirectory(File, File):"+e.getMessage());
        }
        return boo;
    }

    public static boolean copyDirectory(String fromPath, String toPath) {
        if (StringUtil.isNotEmpty(fromPath) && StringUtil.isNotEmpty(toPath)) {
            return copyDirectory(new File(fromPath), new File(toPath));
        } else {
            return false;
        }
    }

    /**
     * Copies the contents of srcDir into destDir. Any failure yields false.
     */
    public static boolean copyDirectory(File srcDir, File destDir) {
        boolean boo = false;
        try {
            FileUtils.copyDirectory(srcDir, destDir);
            boo = true;
        } catch (Exception e) {
        }
        return boo;
    }

    public static boolean copyDirectoryToDirectory(String fromPath, String toPath) {
        if (StringUtil.isNotEmpty(fromPath) && StringUtil.isNotEmpty(toPath)) {
            return copyDirectoryToDirectory(new File(fromPath), new File(toPath));
        } else {
            return false;
        }
    }

    public static boolean copyDirectoryToDirectory(File srcDir, File destDir) {
        boolean boo = false;
        try {
            // Unlike copyDirectory, srcDir itself becomes a subdirectory of destDir, for example
            // a/x copied to b gives b/x.
            FileUtils.copyDirectoryToDirectory(srcDir, destDir);
            boo = true;
        } catch (Exception e) {
            log.error("copyDirectoryToDirectory(File, File)"+e.getMessage());
        }
        return boo;
    }

    public static boolean deleteFile(String path) {
        if (StringUtil.isNotEmpty(path)) {
            return deleteFile(new File(path));
        } else {
            return false;
        }
    }

    public static boolean deleteFile(File file) {
        
        // Returns File.delete's result, which is false for a missing file or a non-empty
        // directory. A null file throws NullPointerException.
        return file.delete();
    }
    /**
     * 获得输入流
     * @param file
     * @return
     */
    public static FileInputStream openInputStream(File file){
    	FileInputStream fi=null;
    	try {
			// Returns null on failure, so callers must null-check the stream and close it
			// themselves.
			fi=FileUtils.openInputStream(file);
		}catch (Exception e){
			log.error("获得FileInputStream失败");
		}
    	return fi;
    }
    /**
     * 获的输出流
     * @param file
     * @return
     */
    public static FileOutputStream openOutputStream(File file){
    	FileOutputStream  fo=null;
    	try{
    		// FileUtils.openOutputStream creates missing parent directories. Null is returned on
    		// failure.
    		fo=FileUtils.openOutputStream(file);
    	}catch (Exception e){
    		log.error("获得FileOutputStream失败");
    	}
    	return fo;
    }

    public static boolean deleteFiles(Collection<File> files) {
        boolean boo = true;
        for(File file:files){
            // delete() is evaluated before boo, so every file is attempted even after an earlier
            // failure. Swapping the operands would short-circuit and skip the rest. An empty
            // collection returns true.
            boo = file.delete() && boo;
        }
        return boo;
    }

    public static boolean deleteDirectory(File directory) {
        boolean boo=false;
        try {
            // Removes the directory together with its contents, whereas cleanDirectory below
            // empties it but keeps the directory.
            FileUtils.deleteDirectory(directory);
            boo=true;
        } catch (Exception e) {
            log.error("deleteDir(File)"+e.getMessage());
        }
        return boo;
    }

    public static boolean cleanDirectory(File directory) {
        boolean boo=false;
        try {
            FileUtils.cleanDirectory(directory);
            boo=true;
        } catch (Exception e) {
            log.error("cleanDirectory(File)"+e.getMessage());
        }
        return boo;
    }
    /**
     * 文件夹的大小
     * @param directory
     * @return
     */
    public static long sizeOfDirectory(File directory){
        // Unlike its neighbours, nothing is caught here, so a failure from FileUtils reaches the
        // caller.
        return FileUtils.sizeOfDirectory(directory);
    }

    public static boolean writeStringToFile(File file, String text, String encode) {
        boolean boo = false;
        try {
            /**
             * 文件名 不能包含 \0
             */
            if (!file.getName().contains("\0")) {
                // A null or blank encoding falls back to utf-8, and readLines and readFileToString
                // apply the same rule.
                if (encode == null || encode.trim().length() == 0) {
                    encode = "utf-8";
                }
                log.debug("writeStringToFile:"+file.getPath());
                // Overwrites any existing file and creates missing parent directories.
                FileUtils.writeStringToFile(file, text, encode);
                boo = true;
            }
        } catch (Exception ex) {
            log.error("writeStringToFile(File,String,String)"+ex.getMessage());
        }
        return boo;
    }

    public static boolean writeStringToFile(String filePath, String text) {
		if (StringUtil.isNotEmpty(filePath)) {
			return writeStringToFile(new File(filePath), text, null);
		}else{
		    return false;
        }
	}

    public static boolean writeStringToFile(File file, String text) {
        return writeStringToFile(file, text, null);
    }

    public static boolean writeInputStreamToFile(File file, InputStream inputStream) {
        boolean boo = false;
        FileOutputStream os = null;
        try {
            /**
             * 文件名 不能包含 \0
             */
            if (!file.getName().contains("\0")) {
                // A plain FileOutputStream does not create parent directories, so the parent must
                // already exist.
                os = new FileOutputStream(file);
                // The whole input is buffered in memory before it is written.
                IOUtils.write(IOUtils.toByteArray(inputStream), os);
                boo = true;
            }
        } catch (Exception e) {
            log.error("writeInputStreamToFile error", e);
        } finally {
            IOUtils.closeQuietly(os);
            // The caller's input stream is closed on every path, even when the name was rejected,
            // so it cannot be reused afterwards.
            IOUtils.closeQuietly(inputStream);
        }
        return boo;
    }

    public static List<String> readLines(File file, String encode) {
        List<String> list = null;
        try {
            if (encode == null || encode.trim().length() == 0) {
                encode = "utf-8";
            }
            // Returns null rather than an empty list when reading fails.
            list = FileUtils.readLines(file, encode);
        } catch (Exception e) {
            log.error("readLines(File,String)"+e.getMessage());
        }
        return list;
    }

    public static List<String> readLines(File file) {

        return readLines(file, null);
    }

    public static String readFileToString(File file, String encode) {
        String str = null;
        try {
            if (encode == null || encode.trim().length() == 0) {
                encode = "utf-8";
            }
            // Returns null when the file is missing or unreadable, which is why loadMimeType tests
            // the content before parsing it.
            str = FileUtils.readFileToString(file, encode);
        } catch (Exception e) {
            log.error("readLines(File,String)"+e.getMessage());
        }
        return str;
    }

    public static String readFileToString(File file) {

        return readFileToString(file, null);
    }

	/**
	 * An empty path gives null without any file access.
	 */
	public static String readFileToString(String filePath) {
		if (StringUtil.isNotEmpty(filePath)) {
			return readFileToString(new File(filePath), null);
		}else {
		    return null;
        }
	}
    /**
	 * 获得内容
	 * @param filePath
	 * @param encode
	 * @return
     */
	public static String readFileToString(String filePath,String encode) {
		if (StringUtil.isNotEmpty(filePath)) {
			return readFileToString(new File(filePath), encode);
		} else {
			return null;
		}
	}
    /**
	 * 文件过滤
	 * @param directory
	 * @param extensions
	 * @param recursive
     * @return
     */
    public static List<File> filterFiles(File directory, String[] extensions, boolean recursive){
    	
    	// The raw cast assumes the collection FileUtils returns is a List at runtime. Otherwise a
    	// ClassCastException reaches the caller.
    	return (List)FileUtils.listFiles(directory, extensions, recursive);
    }

    /**
     * 文件内容读取为字节数组
     * @param filename
     */
    public static byte[] readFileToByteArray(String filename){
        byte[] bytes=null;
        try {
            // An empty name returns null silently, and a read failure returns null after logging.
            if(StringUtil.isNotEmpty(filename)){
                bytes=FileUtils.readFileToByteArray(new File(filename));
            }
        } catch (Exception e) {
            log.error("文件未找到"+e.getMessage());
        }
        return bytes;
    }

    /**
     * 文件内容读取为字节数组
     * @param file
     */
    public static byte[] readFileToByteArray(File file){
        byte[] bytes=null;
        try {
            bytes=FileUtils.readFileToByteArray(file);
        } catch (Exception e) {
            log.error("文件未找到"+e.getMessage());
        }
        return bytes;
    }
    
    /**
     * 字节数组写入文件
     * @param fileName
     * @param bytes
     */
    public static void writeByteArrayToFile(String fileName,byte bytes[]){
        // Here the NUL check covers the whole path string, while the File overload checks only the
        // name.
        if(StringUtil.isNotEmpty(fileName)&&!fileName.contains("\0")){
            writeByteArrayToFile(new File(fileName),bytes);
        }
    }
    
    /**
     * 字节数组写入文件
     * @param file
     * @param bytes
     */
    public static  void writeByteArrayToFile(File file,byte [] bytes){
        try {
            if(!file.getName().contains("\0")){
                // Failures are only logged, and the method returns void, so callers cannot tell
                // whether the write happened.
                FileUtils.writeByteArrayToFile(file, bytes);
            }
        } catch (Exception e) {
            log.error("写入文件为成功"+e.getMessage());
        }
    }

    /**
     * 文件夹是否存在
     * 
     * @param dirFile
     * @param flag 文件夹不存在的情况下，创建该文件夹
     */
    public static boolean isDirExsit(File dirFile, boolean flag) {
        boolean bo = false;
        // Returns true only if the directory already existed. When flag causes it to be created,
        // the result is still false, so a missing directory with flag=true gives mkdirs() then
        // false.
        if (dirFile.isDirectory() && dirFile.exists()) {
            bo = true;
        } else if (flag) {
            dirFile.mkdirs();
        }
        return bo;
    }

    /**
     * 如果文件不存在，创建文件
     *
     * @param file
     */
    public static void createFile(File file) {
        if (file != null && !file.exists()) {
            try {
                // touch creates an empty file and any missing parent directories. An existing file
                // is left untouched because of the exists() check.
                FileUtils.touch(file);
            } catch (Exception e1) {
                log.error("createFile error", e1);
            }
        }
    }

	public static void createDir(String fullPath) {
		if (StringUtil.isNotEmpty(fullPath)) {
			File file = new File(fullPath);
			if (!file.exists()) {
				// The result of mkdirs is ignored, so a failure to create the directory goes
				// unnoticed here.
				file.mkdirs();
			}
		}
	}


	/**
	 * 得到文件类型
	 * @param url
	 * @return
     */
	public static String getType(String url) {
		String type = null;
		int indexOf = url.indexOf("?");
		if (indexOf > -1) {
			url = url.substring(0, indexOf);
		}

		int dotIndex = url.lastIndexOf(".");
		if (dotIndex > -1) {
			type = url.substring(dotIndex + 1, url.length()).toLowerCase();
		}
		return type;
	}


	/**
	 *
	 * @param file
     * @return
     *
     * key 为file name ，value 为内容
     */
	public static Map<String,byte[]> readContentFromJar(File file) {
		// The map is created before the jar is opened, so on error the caller receives whatever
		// entries were read so far, possibly none. Directory entries are included with empty byte
		// arrays.
		JarFile jarFile = null;
		InputStream zipInputStream = null;
		
		Map<String,byte[]> map=null; 
		try {
			map = new HashMap<String,byte[]>(0);
			jarFile = new JarFile(file);
			Enumeration<JarEntry> je = jarFile.entries();
			while (je.hasMoreElements()) {
				JarEntry jarEntry= je.nextElement();
				zipInputStream=jarFile.getInputStream(jarEntry);
				map.put(jarEntry.getName(), IOUtils.toByteArray(zipInputStream));
				// Each entry stream is closed inside the loop. The finally block closes the last
				// one again in case an exception interrupted it.
				IOUtils.closeQuietly(zipInputStream);
			}
		} catch (Exception e) {
			log.error("读取jar包错误",e);
		}finally{
			IOUtils.closeQuietly(zipInputStream);
			try {
				if(jarFile!=null){
					jarFile.close();
				}
			} catch (Exception e2) {
				log.warn("关闭jar读取错误了。");
			}
		}
		return map;
	}


	/**
	 * 
	 * @param file
	 * @param map key 为file name ，value 为内容
     * @return
     */
	public static  boolean writeContentToJar(File file,
			Map<String, byte[]> map) {
		boolean boo=false;
		JarOutputStream jos = null;
		try {
			// No manifest is written. Entries follow the map's iteration order, and opening each
			// new entry closes the previous one.
			jos = new JarOutputStream(new FileOutputStream(file));
			Iterator<String> iter = map.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				jos.putNextEntry(new JarEntry(key));
				// A null value makes write throw, which is caught below and returns false. The jar
				// is left partly written.
				jos.write(map.get(key));
			}
			jos.flush();
			boo=true;
		}catch (FileNotFoundException e2) {
			log.error("文件没找到",e2);
		}catch (Exception e1) {
			log.error("JarOutputStream读取异常",e1);
		}finally {
			if(jos!=null){
				try {
					jos.close();
				} catch (Exception e) {
					log.warn("关闭JarOutputStream错误了。");
				}
			}
		}
		return boo;
	}


	/**
	 * obj must be Serializable, otherwise the exception is only logged. An existing file at
	 * filePath is overwritten.
	 */
	public static void writeObject(Object obj,String filePath){
		FileOutputStream fileStream=null;
		ObjectOutputStream objectStream=null;
		try {
			fileStream= new FileOutputStream(filePath);
			objectStream=new ObjectOutputStream(fileStream);
			objectStream.writeObject(obj);
		} catch (Exception e) {
			log.error("storeObject error",e);
		}finally{
			if(objectStream!=null){
				try {
					// Closing the object stream also closes fileStream, so the second close below
					// has no further effect.
					objectStream.close();
				} catch (Exception e) {
				}
			}
			if(fileStream!=null){
				try {
					fileStream.close();
				} catch (Exception e) {
				}
			}
		}
	}


	@SuppressWarnings("all")
	public static  <T> T readObject(String filePath){
		Object obj=null;
		ObjectInputStream objectStream=null;
		FileInputStream fileStream=null;
		try {
			fileStream=new FileInputStream(filePath);
			objectStream=new ObjectInputStream(fileStream);
			obj=objectStream.readObject();
		} catch (Exception e) {
			log.error("readToDocument error",e);
		}finally{
			if(objectStream!=null){
				try {
					objectStream.close();
				} catch (Exception e) {
				}
			}
			if(fileStream!=null){
				try {
					fileStream.close();
				} catch (Exception e) {
				}
			}
		}
		return (T)obj;
	}
    /**
     * 得到文件後綴名,全部小寫
     * @param file
     * @return
     */
    public static String getExtension(File file){
    	return getExtension(file.getName());
    }
    /**
     * 得到文件後綴名,全部小寫
     * @param fileName
     * @return
     */
    public static String getExtension(String fileName) {
    	String suffix = null;
    	if(StringUtil.isNotEmpty(fileName)){
    		if(fileName.contains("?")){
    			// Only the part before the first "?" is kept, for example "Report.PDF?v=2" becomes
    			// "Report.PDF" and then "pdf".
    			String arr[]=fileName.split("\\?");
    			if(arr.length>0){
    				fileName=arr[0];
    			}
    		}
    		// FilenameUtils looks only after the last path separator, so "dir.v1/file" has an
    		// empty extension, unlike getType.
    		suffix=FilenameUtils.getExtension(fileName);
    		if(StringUtil.isNotEmpty(suffix)){
    			suffix=suffix.toLowerCase();
    		}
    	}
    	return suffix;
    }

	public static String getSimpleName(File file){
		return getSimpleName(file.getName());
    }
	public static String getSimpleName(String fileName){
		String simpleName = null;
		if(StringUtil.isNotEmpty(fileName)){
			// Only the last extension is removed, so "dir/report.tar.gz" gives "report.tar".
			simpleName=FilenameUtils.getBaseName(fileName);
        }
    	return simpleName;
    }
    /**
     * 返回文件媒体类型
     * @param fileName
     * @return
     */
    public static String getMimeType(String fileName){
    	String type = null;
    	if(StringUtil.isNotEmpty(fileName)){
    		String ext=getExtension(fileName);
    		if(StringUtil.isNotEmpty(ext)){
    			// The lookup key is the lowercased extension from getExtension, and the result is
    			// null when no mapping matches.
    			type=(String)CacheHandle.getInstance("_complat_mime_type").getValue(ext);
    		}
    	}
    	return type;
    }

    public static String getMimeType(File file){
        if(file!=null){
            // Only the extension is used, so passing the absolute path changes nothing except
            // requiring a non-null file.
            return getMimeType(file.getAbsolutePath());
        }else{
            return null;
        }
    }

}
