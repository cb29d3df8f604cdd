/*
 * Wraps one Commons HttpClient request per instance. A factory creates a GET or form POST against
 * a URL rewritten through substring mappings from dns.properties and escaped. Callers then add
 * parameters, files, headers or cookies, call execute, read the body as text, bytes or a stream or
 * read headers and a ResponseInfo summary, and finally call close. The factory-made method object
 * is used by every later call, so POST-only calls throw ClassCastException on a GET instance. Text
 * is re-decoded when the server reports ISO-8859-1 or no charset, using the page's meta tag or
 * byte-level detection.
 */
package com.eldero.common.util;

import com.eldero.common.BaseInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.httpclient.util.EncodingUtil;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;
import org.mozilla.intl.chardet.nsPSMDetector;

public class HttpSender{
	
	/**
	 * Substring-to-replacement pairs shared by all instances; init only puts, so calling it again
	 * adds or overwrites entries without removing old ones.
	 */
	private static Map<String,String> dnsMappings = new HashMap<String,String>();
	/**
	 * The greedy prefix makes the last charset= in a value win; e.g. "text/html; charset=gbk"
	 * yields "gbk".
	 */
	private static Pattern charsetPattern = Pattern.compile(".*charset=([^;]*).*");
	
	/**
	 * Matched by index with encodedSpecialChars, so replaceEach swaps each occurrence for the
	 * entry at the same position.
	 */
	private static String[] specialChars =new String[]{"[","]","{","}",",","-","_","$","^","*","+","\\",";","\"","'"};
	private static String[] encodedSpecialChars=null;
	
	static {
		init();
	}
	/**
	 * Runs from the static block; the mapping file is read only if BaseInfo reports it is
	 * prepared, so loading the class earlier leaves the mappings empty until init is called again.
	 */
	public static void init(){
		if(BaseInfo.isPrepared()){
			String filename = BaseInfo.getRealPath()+"/WEB-INF/config/dns.properties";
			File file = new File(filename);
			if(file.exists()){
				Properties properties = new Properties(filename);
				Iterator<String> keys = properties.getKeys();
				String key = null;
				while(keys.hasNext()){
					key = keys.next();
					dnsMappings.put(key, properties.getString(key));
				}
			}
		}
		
		encodedSpecialChars = new String[specialChars.length];
		for(int i=0;i<specialChars.length;i++){
			encodedSpecialChars[i] = StringUtil.encoder(specialChars[i]);
		}

	}
	
	/**
	 * Captures everything between filename=" and the last quote in the header, ignoring case.
	 */
	private static Pattern filenamePattern = Pattern.compile("filename=\"(.*)\"",Pattern.CASE_INSENSITIVE);
	private Log log = LogFactory.getLog(getClass());
	private HttpClient client = null;
	private HttpMethod method = null;
	private int statusCode;
	private String responseBody;
	private boolean multipartMode = false;
	/**
	 * Multipart parts: addFile always adds here, addParam only in upload mode, and they are sent
	 * only if upload mode is on when execute runs.
	 */
	List<Part> parts = new ArrayList<Part>();
	/**
	 * Fallback charset for re-decoding the body in getResult.
	 */
	private String resultCharset = "utf-8";
	private boolean autoCheckCharset  = true;

	private String url=null;

	private HttpSender(String url){
		// The true flag makes the manager close the connection after each request instead of
		// keeping it open.
		HttpConnectionManager connectionManager = new SimpleHttpConnectionManager(true);
		client = new HttpClient(connectionManager);
		client.getParams().setHttpElementCharset("utf-8");
		client.getParams().setParameter(HttpMethodParams.USER_AGENT, "Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:36.0) Gecko/20100101 Firefox/36.0");
		// Only the first matching key is replaced, and with several matches the winner depends on
		// HashMap order; with no match this.url stays null and is set below.
		for(String link:dnsMappings.keySet()){
			if(StringUtil.contains(url, link)){
				this.url = StringUtil.replace(url, link, dnsMappings.get(link),true);
				break;
			}
		}
		if(StringUtil.isEmpty(this.url)){
			this.url=url;
		}
        try{
        	// A failure here is ignored and the URL keeps its unescaped characters.
        	this.url = StringUtils.replaceEach(this.url, specialChars, encodedSpecialChars);
        }catch(Exception e){}
        this.url = StringUtil.encodeChineseUrl(this.url);
        // Both factories override these, setting the read timeout to 5 seconds.
        setConnectTimeOut(5); //默认5秒
        setReadTimeOut(300); //默认300秒
	}
	

	
	/**
	 * Returns null if construction fails, for example when the method constructor rejects the URL.
	 */
	public static HttpSender getInstancePost(String url){
		HttpSender sender = null;
		try{
			sender = new HttpSender(url);
			sender.method = new CharsetPostMethod(sender.url);
			sender.setConnectTimeOut(5);
			sender.setReadTimeOut(5);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return sender;
	}
	
	public static HttpSender getInstanceGet(String url){
		HttpSender sender = null;
		try{
			sender = new HttpSender(url);
			sender.method = new GetMethod(sender.url);
			sender.setConnectTimeOut(5);
			sender.setReadTimeOut(5);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return sender;
	}
	
	
	/**
	 * For POST instances Commons HttpClient refuses automatic redirects and throws when passed
	 * true.
	 */
	public void setAllowedRedirect(boolean flag){
		this.method.setFollowRedirects(flag);
	}	
	/**
	 * 添加参数
	 * */
	public void addParam(String key,String value){
		// Params added before uploadMode go into the form body rather than the parts list, so
		// switch modes first when uploading. Outside upload mode this needs a POST instance.
		if(StringUtil.isNotEmpty(key)){
			if(multipartMode){
				try{
					parts.add(new StringPart(key,value));
				}catch(Exception e){
					log.error("addParam error", e);
				}
				
			}else{
				((PostMethod)method).addParameter(key, value);
			}			
		}
	}
	
	/**
	 * 添加文件
	 * */
	public void addFile(String key,File file) {
		this.addFile(key, file, "utf-8");
	}
	
	public void addFile(String key,File file,String charset){
		if(StringUtil.isNotEmpty(key))
			try {
				// The file must exist; otherwise the constructor throws, the error is logged and
				// no part is added.
				parts.add(new CustomFilePart(key,file,charset));
			} catch (Exception e) {
				log.error("addFile error", e);
			}
	}		

	/**
	 * 设置body内容
	 * */
	public void setRequestBody(RequestEntity requestEntity) {
		((PostMethod)method).setRequestEntity(requestEntity);		
	}
	
	/** 
	 * 打开上传模式
	 * */
	public HttpSender uploadMode(){
		multipartMode = true;
		return this;
	}
	
	
	/**
	 *此方法已废除,请使用setConnectTimeOut(readTimeout)代替
	 * 设置请求超时时间 
	 * @param readTimeout	超时时间（单位：秒）
	 * */
	@Deprecated
	public void setTimeOut(int readTimeout){
		this.setConnectTimeOut(readTimeout);
	}
	
	/**
	 * 设置连接超时时间 
	 * @param connectTimeout	超时时间（单位：秒）
	 * 
	 */
	public void setConnectTimeOut(int connectTimeout){
		// Seconds become milliseconds, so values above about 2,147,483 overflow int. The first
		// setting limits the wait for a connection from the manager, the second the socket
		// connect.
		client.getParams().setConnectionManagerTimeout(connectTimeout*1000);
		HttpConnectionManagerParams params = client.getHttpConnectionManager().getParams();
		params.setConnectionTimeout(connectTimeout*1000);
	}
	
	/**
	 * 设置读超时时间
	 * @param readTimeout 读超时时间（单位：秒）
	 */
	public void setReadTimeOut(int readTimeout){
		HttpConnectionManagerParams params = client.getHttpConnectionManager().getParams();
		// Socket read timeout in milliseconds; 0 means wait without limit.
		params.setSoTimeout(readTimeout*1000);
	}
	
	public boolean execute(){
		try{
			log.info("begin http excute:"+this.url);
			 if (multipartMode) {				
				 Part[] allParts = null;
				 if(parts.size()>0){
					 allParts = new Part[parts.size()];
					 parts.toArray(allParts);
				 }
				 ((PostMethod)method).setRequestEntity(new MultipartRequestEntity(allParts, method.getParams()));
			 }
			 statusCode = client.executeMethod(method);
			 log.info("end http excute:"+this.url);
			 // Only 200 counts as success; for other statuses the code stays readable through
			 // getCode and the body can still be fetched.
			 if(statusCode==HttpStatus.SC_OK)
				 return true;		
		}catch(Exception e){
			log.error("http execute error:"+this.url, e);
		}
		return false;		
	}
	
	public void setResultCharset(String charset){
		this.resultCharset = charset;
	}
	
	public void setAutoCheckCharset(boolean autoCheckCharset) {
		this.autoCheckCharset = autoCheckCharset;
	}

	public int getCode(){		
		return statusCode;
	}
	
	
	/**
	 *<p>获取内容</p>
	 * 
	 * */
	public String getResult(){
		InputStream inputStream = null;
		String charset = null;
		try{
			log.info("begin http getResult:"+this.url);
			// Commons HttpClient reports ISO-8859-1 when Content-Type carries no charset, and that
			// value triggers the re-decoding below.
			charset = ((HttpMethodBase)method).getResponseCharSet();			
			responseBody = method.getResponseBodyAsString();
			if(StringUtil.equals(charset, "ISO-8859-1") && autoCheckCharset){
				String htmlCharset = parseMetaCharset();
				log.info("get charset from content type:"+htmlCharset);	
				if(StringUtil.isEmpty(htmlCharset)){
					htmlCharset = parseHtmlCharset(responseBody);
					log.info("get charset from byte:"+htmlCharset);	
				}
				log.info("end http getResult:"+this.url+";charset="+htmlCharset);
				if(StringUtil.isNotEmpty(htmlCharset)&& !htmlCharset.equalsIgnoreCase(this.resultCharset)){
					// ISO-8859-1 maps each byte to one char, so getBytes recovers the original
					// bytes. Example: a page with no header charset but a meta charset=gbk is
					// rebuilt from its bytes as GBK.
					responseBody = new String(responseBody.getBytes("ISO-8859-1"),htmlCharset);
				}else{
					// Reached when nothing was found or the found charset equals resultCharset
					// ignoring case; both decode with resultCharset.
					responseBody = new String(responseBody.getBytes("ISO-8859-1"),this.resultCharset);
				}
			}
		}catch(Exception e){
			// On failure the method returns whatever responseBody held before, which may be null
			// or an earlier result.
			log.error("getResult error", e);
		}finally{
			if(null!=inputStream){
				IOUtils.closeQuietly(inputStream);
			}
		}
		return responseBody;
	}
	
	/**
	 * Scans meta tags in document order and returns the first charset attribute, or the charset=
	 * value of the first matching content attribute. With no match it returns null or an empty
	 * string, which callers treat alike.
	 */
	private String parseMetaCharset(){
		String charset = null;
		if(StringUtil.isNotEmpty(responseBody)){
			String metadata=null;
			Document doc = Jsoup.parse(responseBody);
			Elements metaTags = doc.select("meta");
			for(Element metaTag:metaTags){
				charset = metaTag.attr("charset");
				if(StringUtil.isEmpty(charset)){
					metadata = metaTag.attr("content");
					if(StringUtil.isNotEmpty(metadata)){
						
						Matcher matcher = charsetPattern.matcher(metadata);		
						if(matcher.find()){
							charset=matcher.group(1);
							break;
						}
					}
				}else{
					break;
				}
			}
		}
		return charset;
	}
	
	
	
	
	
	
	

	/**
	 * 
	 * 返回流
	 * 注意操作完需closeque
	 * */
	public InputStream getInputStream(){
		InputStream inputStream = null;
		try{
			log.info("begin http getInputStream:"+this.url);
			// The stream is tied to the open connection, so it must be read before close.
			inputStream = method.getResponseBodyAsStream();
			log.info("end http getInputStream:"+this.url);
		}catch(Exception e){
			log.error("getInputStream error", e);
		}
		return inputStream;
	}
	

	/**
	 * 返回字节数组
	 * */
	public byte[] getByte(){
		byte[] buffer = null;
		try{
			log.info("begin http getByte:"+this.url);
			// Reads the whole body into memory; null on failure.
			buffer = method.getResponseBody();
			log.info("end http getByte:"+this.url);
		}catch(Exception e){
			log.error("getInputStream error", e);
		}
		return buffer;
	}
	
	/**
	 * 添加cookie信息
	 *
	 * */
	public void addCookie(String key,String value){
		if(StringUtil.isNotEmpty(key)){
			// Only name and value are set, no domain or path.
			Cookie cookie = new Cookie();
			cookie.setName(key);
			cookie.setValue(value);
			client.getState().addCookie(cookie);
		}
	}
	
	/**
	 * 返回cookie信息
	 * */
	public Cookie[] getCookies(){
		return client.getState().getCookies();
	}
	
	
	/**
	 * 添加请求头
	 * 
	 * */
	public void addHeader(String key,String value){
		if(StringUtil.isNotEmpty(key)){
			method.addRequestHeader(key, value);
		}
	}
	
	public String getHeaderValue(String key){
		String value = null;
		if(StringUtil.isNotEmpty(key)){
			Header header = method.getResponseHeader(key) ;
			if(header!=null){
				value = header.getValue();
			}
		}	
		return value;
	}

	public Map<String,String> getHeaders(){
		Header[] headers = method.getResponseHeaders();
		Map<String,String> map  = null;
		if(ArrayUtils.isNotEmpty(headers)){
			map  = new HashMap<String,String>();
			for(Header header:headers){
				// A repeated header name keeps only its last value.
				map.put(header.getName(), header.getValue());
			}
		}
		// Null, not an empty map, when there are no headers.
		return map;
	}
	
	/**
	 * 返回页面响应信息
	 * 
	 * */
	public ResponseInfo getResponseInfo(){
		ResponseInfo info = null;
		// Only a 200 response yields info; any other status, or no execute yet, returns null.
		if(statusCode==200){
			info = new ResponseInfo();
			String value = getHeaderValue("last-modified");
			if(value!=null){
				// Date.parse throws on an unparseable value, and nothing here catches it.
				info.setLastModify(DateUtil.dateToString(new Date(Date.parse(value))	,"yyyy-MM-dd HH:mm:ss"));
			}
			value = getHeaderValue("content-type");
			if(value!=null){
				// Example: "text/html; Charset=UTF-8" gives content type "text/html" and charset
				// "utf-8", since each piece is lower-cased and stripped of whitespace before
				// charset= is removed.
				String[] values = StringUtil.split(value,";");
				for(String s:values){
					s = s.toLowerCase();
					if(s.contains("/")){
						info.setContentType(s.trim());
					}
					if(s.contains("charset")){
						info.setCharset(StringUtil.removeString(StringUtils.deleteWhitespace(s),"charset="));
					}
				}
			}
			value = getHeaderValue("Content-Disposition");
			// A download name is taken only for attachments and is passed through
			// StringUtil.decoder.
			if(value!=null && StringUtil.contains(value.toLowerCase(), "attachment")){
				Matcher matcher = filenamePattern.matcher(value);
				if(matcher.find()){
					String filename = StringUtil.decoder(matcher.group(1));
					if(StringUtil.isNotEmpty(filename)){
						info.setDownloadName(filename);
					}
				}
			}
			
			info.setEncoding(getHeaderValue("content-encoding"));
			info.setSize(NumberUtil.getLong(getHeaderValue("content-length")));			
		}
		return info;
	}
	
	/**
	 *关闭连接
	 * */
	public void close(){
		try{
			if(method!=null){
				// Aborting first closes the connection without reading any remaining body;
				// shutting the manager down afterwards leaves the instance unusable.
				method.abort();
				method.releaseConnection();
			}
			if(client!=null){
				HttpConnectionManager connectionManager = client.getHttpConnectionManager();
				if(connectionManager  instanceof SimpleHttpConnectionManager){
					((SimpleHttpConnectionManager)connectionManager).shutdown();
				}
			}
		}catch(Exception e){
			log.error("close error", e);
		}	
	}
	
	public static ResponseInfo getResponseInfo(String url){
		return getResponseInfo(url,5);
	}
	
	
	
	/**
	 * A timeout of zero or less keeps the factory's 5-second values. The result of execute is not
	 * checked, since getResponseInfo already returns null for non-200 responses.
	 */
	public static ResponseInfo getResponseInfo(String url,int timeout){
		HttpSender sender = HttpSender.getInstanceGet(url);
		if(timeout>0){
			sender.setConnectTimeOut(timeout);
			sender.setReadTimeOut(timeout);
		}
		sender.execute();
		ResponseInfo info = sender.getResponseInfo();
		sender.close();
		return info;
	}
	
	public void setRequestCharset(String charset){
		// Applies only to POST instances; on a GET instance or with an empty charset nothing
		// changes.
		if(StringUtil.isNotEmpty(charset) && method instanceof CharsetPostMethod){
			((CharsetPostMethod)method).updateCharset(charset);
			this.setHttpElementCharset(charset);
		}
	}
	
	public void setHttpElementCharset(String charset){
		 client.getParams().setHttpElementCharset(charset);
	}
	
	
	/**
	 * 
	 * @param html
	 * @return charset
	 */
	public String parseHtmlCharset(String html){
		// Works on raw bytes: re-encoding as ISO-8859-1 gives back the original bytes when the
		// text was decoded that way. Bytes go to the Mozilla detector in 1024-byte chunks;
		// detection starts at the first chunk with a non-ASCII byte and stops once the detector
		// reports a match. If nothing is reported or an exception occurs, the result is utf-8.
		nsDetector det = null;
		boolean found = false;
	    BufferedInputStream bis = null;
	    String charCode = "utf-8";
	    try {
	        int lang = nsPSMDetector.ALL;
	        det = new nsDetector(lang);
	        ParseCharset pc = new ParseCharset();
	        det.Init(pc);
	        bis = new BufferedInputStream(new ByteArrayInputStream(html.getBytes("iso-8859-1")));
	        byte[] buf = new byte[1024];
	        // Check if the stream is only ascii.
	        boolean isAscii = true;
	        int len;
	        while ((len = bis.read(buf, 0, buf.length)) != -1) {
	            // Check if the stream is only ascii.
	            if (isAscii) {
	                // Once a chunk holds a non-ASCII byte this stays false and later chunks skip
	                // the check.
	                isAscii = det.isAscii(buf, len);
	            }
	            // DoIt if non-ascii and not done yet.
	            if (!isAscii && !found) {
	                found = det.DoIt(buf, len, false);
	            }
	        }
	        // Lets the detector report, through Notify, a result from the data seen so far.
	        det.DataEnd();
	        charCode = pc.getCharset();
	        if (charCode == null || charCode.trim().length() == 0)
	        	charCode = "utf-8";
	    } catch (Exception e) {
	    } finally {
	        if (bis != null) {
	            try {
	                bis.close();
	            } catch (IOException e) {
	            }
	        }
	    }
	    return charCode;
	}
	
	
	
	/**
	 * Observer given to nsDetector.Init; the detector calls Notify with the charset name it
	 * settles on, and the last call wins.
	 */
	public static class ParseCharset implements nsICharsetDetectionObserver {
        private String charset;

        public void Notify(String s) {
            charset = s;
        }

        public String getCharset() {
            return charset;
        }
	}
	
	 /**
	  * Multipart file part whose Content-Disposition writes the file name in a chosen charset
	  * instead of ASCII, so a name such as 报告.pdf is sent as its UTF-8 bytes by default. It is
	  * non-static, so it is created through an HttpSender instance.
	  */
	 public class CustomFilePart extends FilePart{
		 private String charset="utf-8";
		 public CustomFilePart(String name, File file,String charset) throws FileNotFoundException {
			super(name, file);
			this.charset=charset;
		}
		 
		 @Override
		protected void sendDispositionHeader(OutputStream out) throws IOException {
			// Only the part name from Part; FilePart's own ASCII filename would be a second one.
			out.write(CONTENT_DISPOSITION_BYTES);
			out.write(QUOTE_BYTES);
			out.write(EncodingUtil.getAsciiBytes(getName()));
			out.write(QUOTE_BYTES);
			String filename = this.getSource().getFileName();
			if (filename != null) {
				out.write(EncodingUtil.getAsciiBytes("; filename="));
			    out.write(QUOTE_BYTES);
	            // Only the filename uses the part's charset; the field name above stays ASCII.
	            out.write(EncodingUtil.getBytes(filename, this.charset));
	            out.write(QUOTE_BYTES);
			}
		}
	 }
	 
	/**
	 * Header summary filled by getResponseInfo; unset fields keep an empty content type and size
	 * 0, and toString renders it as JSON.
	 */
	public static class ResponseInfo{
		private String contentType="";
		private String lastModify=null;
		private long size=0;
		private String encoding = null;
		private String charset = null;
		private String downloadName = null;
		public String getContentType() {
			return contentType;
		}
		public void setContentType(String contentType) {
			this.contentType = contentType;
		}
		public String getLastModify() {
			return lastModify;
		}
		public void setLastModify(String lastModify) {
			this.lastModify = lastModify;
		}
		public long getSize() {
			return size;
		}
		public void setSize(long size) {
			this.size = size;
		}
		public String getEncoding() {
			return encoding;
		}
		public void setEncoding(String encoding) {
			this.encoding = encoding;
		}
		public String getCharset() {
			return charset;
		}
		public void setCharset(String charset) {
			this.charset = charset;
		}
		public String getDownloadName() {
			return downloadName;
		}
		public void setDownloadName(String downloadName) {
			this.downloadName = downloadName;
		}
		@Override
		public String toString() {
			return JsonUtil.objectToString(this);
		}
	}
	
	/**
	 * PostMethod url-encodes form parameters with the charset getRequestCharSet returns, so this
	 * override makes UTF-8 the default and lets setRequestCharset change it.
	 */
	private static class CharsetPostMethod extends PostMethod{
		public CharsetPostMethod(String url){
			super(url);
		}
		private String charset = "utf-8";
		public String getRequestCharSet(){
			return charset;
		}
		
		public void updateCharset(String charset){
			this.charset = charset;
		}
	}
}
