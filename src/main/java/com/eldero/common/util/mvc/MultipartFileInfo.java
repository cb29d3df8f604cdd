/*
 * Captures an upload's size and original file name, splitting the name at its last dot into a base
 * name and a lower-cased extension.
 */
package com.eldero.common.util.mvc;

import org.springframework.web.multipart.MultipartFile;

/**
 * 上传文件信息
 * 文件大小、文件名、文件类型
 */
public class MultipartFileInfo {

	private long size;
	private String fileFullName;
	private String fileName;
	private String fileType;

	public static MultipartFileInfo  getInstance(MultipartFile file){
		return new MultipartFileInfo(file);
	}

	private MultipartFileInfo(MultipartFile file) {
		// A null or empty upload leaves size 0 and all names null. For example, "Report.Final.PDF"
		// gives "Report.Final" and "pdf", while "README" keeps fileName "README" with fileType
		// null.
		if(file!=null && !file.isEmpty()){
			size=file.getSize();
			fileFullName=file.getOriginalFilename();
			fileName=file.getOriginalFilename();
			if(fileName.contains(".")){
				int lastIndex = fileName.lastIndexOf(".");
				fileType=fileName.substring(lastIndex+1).toLowerCase();
				fileName=fileName.substring(0,lastIndex);
			}
		}
	}

	/**
	 * 文件全名
	 *
	 * @return
	 */
	public String getFileFullName() {
		return fileFullName;
	}

	/**
	 * 文件名称
	 *
	 * @return
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * 文件后缀名
	 *
	 * @return
	 */
	public String getFileType() {
		return fileType;
	}

	/**
	 * 文件大小
	 *
	 * @return
	 */
	public long getSize() {
		return size;
	}
}
