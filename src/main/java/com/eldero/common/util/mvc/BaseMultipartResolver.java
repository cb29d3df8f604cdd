/*
 * Replaces the Spring Commons FileUpload parsing step so uploaded files are screened by file name
 * before controllers see them. Form fields are decoded and collected as in the base resolver, and
 * repeated names are gathered into arrays. A file part whose name fails FileTypeChecker.valid is
 * left out of the result and its stored data is deleted. A controller therefore sees no file for a
 * rejected part.
 */
package com.eldero.common.util.mvc;

import com.eldero.common.util.log.LogWriter;
import com.eldero.common.util.security.FileTypeChecker;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import org.apache.commons.fileupload.FileItem;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.commons.CommonsFileUploadSupport;
import org.springframework.web.multipart.commons.CommonsMultipartFile;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

/**
 * 通用的上传文件处理，增加了类型校验
 */
public class BaseMultipartResolver extends CommonsMultipartResolver{
	
	public BaseMultipartResolver() {
		super();
	}

	public BaseMultipartResolver(ServletContext servletContext) {
		super(servletContext);
	}
	
	@SuppressWarnings("unchecked")
	protected CommonsFileUploadSupport.MultipartParsingResult parseFileItems(List<FileItem> fileItems, String encoding) {
		MultiValueMap<String, MultipartFile> multipartFiles = new LinkedMultiValueMap<String, MultipartFile>();
		Map<String, String[]> multipartParameters = new HashMap<String, String[]>();
		Map<String, String> multipartParameterContentTypes = new HashMap<String, String>();

		// Extract multipart files and multipart parameters.
		for (FileItem fileItem : fileItems) {
			if (fileItem.isFormField()) {
				String value;
				// The part's own Content-Type charset wins over the request encoding. If the named
				// charset is unsupported, the value is read with the platform default instead.
				String partEncoding = this.resolveEncoding(fileItem.getContentType(), encoding);
				if (partEncoding != null) {
					try {
						value = fileItem.getString(partEncoding);
					}
					catch (UnsupportedEncodingException ex) {
						if (logger.isWarnEnabled()) {
							logger.warn("Could not decode multipart item '" + fileItem.getFieldName() +
									"' with encoding '" + partEncoding + "': using platform default");
						}
						value = fileItem.getString();
					}
				}
				else {
					value = fileItem.getString();
				}
				// Repeated field names collect in arrival order; for example, two "tag" fields
				// with values a and b give {"a","b"}. The content type map keeps only the last
				// part's type for that name.
				String[] curParam = multipartParameters.get(fileItem.getFieldName());
				if (curParam == null) {
					// simple form field
					multipartParameters.put(fileItem.getFieldName(), new String[] {value});
				}
				else {
					// array of simple form fields
					String[] newParam = StringUtils.addStringToArray(curParam, value);
					multipartParameters.put(fileItem.getFieldName(), newParam);
				}
				multipartParameterContentTypes.put(fileItem.getFieldName(), fileItem.getContentType());
			}
			else {
				CommonsMultipartFile file = new CommonsMultipartFile(fileItem);
				//上传限制：校验文件类型
				String fileName = null;
				// If reading the name fails, the failure is logged and fileName stays null, and
				// that null is still passed to the type check.
				try {
					fileName = fileItem.getName();
				} catch (Exception e) {
					LogWriter.error("upload file name is invalid,"+e.getMessage());
				}
				if(FileTypeChecker.valid(fileName)) {
					multipartFiles.add(file.getName(), file);
					if (logger.isDebugEnabled()) {
						logger.debug("Found multipart file [" + file.getName() +"] of size " + file.getSize() +
								" bytes with original filename ["+ file.getOriginalFilename() + "], stored " +
								file.getStorageDescription());
					}
				}else{
					logger.warn(fileItem.getFieldName() + " is a illegal file");
					// Deleting the rejected item releases its stored content, in memory or in a
					// temporary file, because it is left out of the returned files.
					file.getFileItem().delete();
				}
			}
		}

		return new CommonsFileUploadSupport.MultipartParsingResult(multipartFiles, multipartParameters, multipartParameterContentTypes);
	}
	
	/**
	 * Example: the header "text/plain; charset=GBK" yields "GBK". A blank header, or one without a
	 * charset parameter, yields fallbackEncoding, which may itself be null.
	 */
	private String resolveEncoding(String contentTypeHeader, String fallbackEncoding) {
		if (StringUtils.hasText(contentTypeHeader)) {
			MediaType contentType = MediaType.parseMediaType(contentTypeHeader);
			Charset charset = contentType.getCharSet();
			if (charset != null) {
				return charset.name();
			}
		}
		return fallbackEncoding;
	}
}
