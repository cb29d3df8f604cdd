/*
 * Sends form data over HttpURLConnection, either as a GET query string or as a POST body, and
 * returns the response text decoded as UTF-8. Both send methods first pass the URL and map through
 * buildUrlAndQuery, which merges any existing query with the URL-encoded map entries. They then
 * hand the response stream to readStream. Failures are logged and swallowed: sendGet returns
 * "error" and sendPost returns an empty string.
 */
package com.eldero.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@Deprecated
//已过期的httpBLF
public class HttpBLF{
	private final Log log = LogFactory.getLog(HttpBLF.class);
	
	public String sendGet(String urlStr, Map<String, String> data) {
		String responseXML = "";
		String url ="";
		try {		
			String[] tmp =buildUrlAndQuery(urlStr, data);
			url =tmp[0];
			// '?' is added only when the merged query is non-empty, so an empty map on a bare URL
			// requests the URL unchanged.
			if(!"".equals(tmp[1])) {
				url=url+"?"+tmp[1];
			}
			log.debug("发送地址："+url);
			URL rkurl = new URL(url);
			HttpURLConnection con = (HttpURLConnection) rkurl
					.openConnection();
			con.setRequestMethod("GET");
			con.setDoOutput(true);
			con.setDoInput(true);
			// Reading the response message sends the request before the body is opened; a 4xx or
			// 5xx status makes getInputStream throw, which lands in the catch.
			String str = con.getResponseMessage();
			log.debug("POST result = " + str);
			InputStream is = con.getInputStream();
			responseXML = readStream(is,"utf-8");
			is.close();
		} catch (Exception e) {
			log.error("接收的URL "+url+" 不正确, 发送失败!");
			log.error("[sendGet] error：", e);
			responseXML = "error";
		}
		return responseXML;
	}
	
	
	
	public String sendPost(String urlStr, Map<String, String> data) {
		String responseXML = "";
		String url="";
		try {
			// A null or empty URL makes no request and returns the same empty string a failure
			// does.
			if (urlStr == null || urlStr.equals("")) {
				responseXML = "";
			} else {
				String[] tmp =buildUrlAndQuery(urlStr, data);
				url =tmp[0];
				log.debug("发送地址："+url);	
				URL rkurl = new URL(url);
				HttpURLConnection con = (HttpURLConnection) rkurl
						.openConnection();
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				OutputStream os = con.getOutputStream();
				try {
					os.write(tmp[1].getBytes("utf-8"));
					os.flush();
				} finally {
					os.close();
				}
				String str = con.getResponseMessage();
				log.debug("发送 = " + str);
				InputStream is = con.getInputStream();
				responseXML = readStream(is,"utf-8");
				is.close();
			}
		} catch (Exception e) {
			log.error("接收的URL "+url+" 不正确, 发送失败!");
			log.debug(e);
			responseXML = "";
		}
		return responseXML;
	}
	
	
	
	private String[] buildUrlAndQuery(String urlStr, Map<String, String> data){
		String[] urlAndQuery=null; 
		try {
			urlAndQuery = new String[] { "", "" };
			String[] urlParts = urlStr.split("\\?");
			for (int i = 0; i < urlParts.length; i++) {
				urlAndQuery[i] = urlParts[i];
			}
			
			//封装参数集
			StringBuffer str = new StringBuffer();
			Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();
			Map.Entry<String, String> entry;
			while (iterator.hasNext()) {
				entry = iterator.next();
				str.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				str.append("=");
				try{
					str.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}catch (UnsupportedEncodingException e){
					e.printStackTrace();
				}   
				str.append("&");
			}

			if ("".equals(urlAndQuery[1])) {
				if (str.length() > 0) {
					str = str.deleteCharAt(str.length() - 1);
				}
			} else {
				str.append(urlAndQuery[1]);
			}
			urlAndQuery[1] = str.toString();
			return urlAndQuery;
		}catch(Exception e){
			urlAndQuery=null;
		}
		return urlAndQuery;
	}
	
	
	/**
	 * On an IOException it logs and returns an empty string, discarding anything already read.
	 */
	private String readStream(InputStream is,String encode) {
		try {
			StringBuffer out = new StringBuffer();
			InputStreamReader in = new InputStreamReader(is,encode);
			BufferedReader reader = new BufferedReader(in);
			int n;
			// Read the response character by character
			while ((n = reader.read()) > -1) {
				out.append((char) n);
			}
			reader.close();
			String strResult = out.toString();
			out.delete(0, out.length());//清空内容
			return strResult;
		} catch (IOException ex) {
			log.error("convertStreamToString Error:", ex);
			return "";
		}
	}	

	
	
}
