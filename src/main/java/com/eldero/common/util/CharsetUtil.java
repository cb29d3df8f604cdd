/*
 * Converts strings between character encodings. The Charsets enum names the supported encodings,
 * and convert maps each value to its Java charset-name constant. Each toXxx shortcut delegates to
 * the one-argument changeCharset, which re-decodes the string's bytes. Encoding errors are logged
 * through LogWriter and the input is returned unchanged; null or empty input, and a null enum, are
 * returned as given.
 */
package com.eldero.common.util;

import com.eldero.common.util.log.LogWriter;

/**
 * <p>
 * Title: 编码工具类
 * </p>
 *
 * <p>
 * Description: 系统中经常会遇到多种编码，java中也定义了多种编码，例如：ISO-8859-1、US_ASCII、UTF-8、GBK/GB2312、UTF-16等，在处理输入输出或文件编码转换时
 * 需要用到这些编码，此处定义该工具类，简化相应的操作。
 * </p>
 *
 *
 */
public class CharsetUtil {

	/** US_ASCII编码 */
	public final static String US_ASCII = "US-ASCII";

	/** ISO_8859_1编码 */
	public final static String ISO_8859_1 = "ISO-8859-1";

	/** UTF-8编码 */
	public final static String UTF_8 = "UTF-8";

	/** UTF-16编码 */
	public final static String UTF_16 = "UTF-16";

	/** UTF-16BE编码 */
	public final static String UTF_16BE = "UTF-16BE";

	/** UTF-16LE编码 */
	public final static String UTF_16LE = "UTF-16LE";

	/** GBK编码 */
	public final static String GBK = "GBK";

	/** GB2312编码 */
	public final static String GB2312 = "GB2312";

	/**
	 * 编码集合
	 */
	public enum Charsets {
		/**
		 * ASCII maps to the name "US-ASCII" in convert; every other value maps to the constant of
		 * the same name.
		 */
		ASCII, ISO_8859_1, UTF_8, UTF_16BE, UTF_16LE, UTF_16, GBK, GB2312;
	}

	/**
	 * 获取到US_ASCII的编码字符串
	 */
	public static String toASCII(String s) {
		return changeCharset(s, Charsets.ASCII);
	}

	/**
	 * 获取到ISO_8859_1的编码字符串
	 */
	public static String toISO_8859_1(String s) {
		return changeCharset(s, Charsets.ISO_8859_1);
	}

	/**
	 * 获取到UTF-8的编码字符串
	 */
	public static String toUTF_8(String s) {
		return changeCharset(s, Charsets.UTF_8);
	}

	/**
	 * 获取到UTF-16BE的编码字符串
	 */
	public static String toUTF_16BE(String s) {
		return changeCharset(s, Charsets.UTF_16BE);
	}

	/**
	 * 获取到UTF-16LE的编码字符串
	 */
	public static String toUTF_16LE(String s) {
		return changeCharset(s, Charsets.UTF_16LE);
	}

	/**
	 * 获取到UTF-16的编码字符串
	 */
	public static String toUTF_16(String s) {
		return changeCharset(s, Charsets.UTF_16);
	}

	/**
	 * 获取到GBK的编码字符串
	 */
	public static String toGBK(String s) {
		return changeCharset(s, Charsets.GBK);
	}

	/**
	 * 获取到GB2312的编码字符串
	 */
	public static String toGB2312(String s) {
		return changeCharset(s, Charsets.GB2312);
	}

	/**
	 * 获取到指定编码的字符串
	 * 
	 * @param s
	 * @param charsets
	 * @return
	 */
	public static String changeCharset(String s, Charsets charsets) {
		String encoding = convert(charsets);
		if (StringUtil.isNotEmpty(s) && StringUtil.isNotEmpty(encoding)) {
			// getBytes() encodes with the platform default charset, and those bytes are then read
			// as the target charset. With a UTF-8 default, "é" becomes two bytes, and reading them
			// as ISO-8859-1 yields two characters.
			byte[] bytes = s.getBytes();
			try {
				// An unsupported charset name throws UnsupportedEncodingException, which is
				// caught, leaving s as it was. Bytes that are invalid in the target charset do not
				// throw; they decode to replacement characters.
				s = new String(bytes, encoding);
			} catch (Exception e) {
				LogWriter.error("changeCharset error", e);
			}
		}
		return s;
	}

	/**
	 * 获取到指定编码的字符串
	 * 
	 * @param s
	 * @param charsetBase
	 * @param charsetChange
	 */
	public static String changeCharset(String s, Charsets charsetBase, Charsets charsetChange) {
		String encodingBase = convert(charsetBase);
		String encodingChange = convert(charsetChange);
		if (StringUtil.isNotEmpty(s) && StringUtil.isNotEmpty(encodingBase) && StringUtil.isNotEmpty(encodingChange)) {
			byte[] bytes;
			try {
				// The string is encoded with the base charset and decoded with the change charset.
				// For example, base ISO_8859_1 with change UTF_8 re-reads Latin-1 bytes as UTF-8.
				// When both charsets are the same, characters the charset can represent come back
				// unchanged.
				bytes = s.getBytes(encodingBase);
				s = new String(bytes, encodingChange);
			} catch (Exception e) {
				LogWriter.error("changeCharset error", e);
			}
		}
		return s;
	}

	/**
	 * 转换编码类型
	 * 
	 * @param charsets
	 * @return
	 */
	public static String convert(Charsets charsets) {
		// A null enum leaves encoding null, and the isNotEmpty checks in changeCharset then skip
		// conversion. An enum constant added without a case here would also yield null.
		String encoding = null;
		if (charsets != null) {
			switch (charsets) {
			case ASCII:
				encoding = US_ASCII;
				break;
			case ISO_8859_1:
				encoding = ISO_8859_1;
				break;
			case UTF_8:
				encoding = UTF_8;
				break;
			case UTF_16BE:
				encoding = UTF_16BE;
				break;
			case UTF_16LE:
				encoding = UTF_16LE;
				break;
			case UTF_16:
				encoding = UTF_16;
				break;
			case GBK:
				encoding = GBK;
				break;
			case GB2312:
				encoding = GB2312;
				break;
			default:
				break;
			}
		}
		return encoding;
	}

}
