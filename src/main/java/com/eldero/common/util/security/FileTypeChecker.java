/*
 * Accepts an uploaded file name only when its lowercased extension appears in a fixed allow list.
 */
package com.eldero.common.util.security;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;

import com.eldero.common.util.StringUtil;

/**
 * 上传文件类型白名单校验(按扩展名，不区分大小写)
 */
public class FileTypeChecker {

	private static final Set<String> ALLOWED = new HashSet<String>(Arrays.asList(
			"jpg", "jpeg", "png", "gif", "bmp", "ico", "svg",
			"txt", "csv", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "wps", "rtf", "xml", "json",
			"zip", "rar", "7z", "gz",
			"mp3", "wav", "mp4", "avi", "flv", "wmv", "mov"));

	/**
	 * 文件名的扩展名在白名单中时返回true；名称为空或无扩展名时返回false
	 */
	public static boolean valid(String fileName) {
		if (StringUtil.isEmpty(fileName)) {
			return false;
		}
		// getExtension takes the text after the last dot, so "report.final.PDF" is checked as
		// "pdf" and "backup.tar.gz" as "gz". A name without a dot gives "", which is not listed.
		String ext = FilenameUtils.getExtension(fileName.trim()).toLowerCase();
		return ALLOWED.contains(ext);
	}
}
