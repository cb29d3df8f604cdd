/*
 * Builds GET request URLs for the app's server endpoints, one public method per endpoint, starting
 * from endpoint bases held in a BaseConfig instance plus static values on BaseConfig. Most
 * builders follow one recipe: read site id, client type, version and UUID, take the current time
 * in milliseconds as uniquecode, hash uniquecode, a fixed string literal and the UUID with md5
 * into tokenuuid, then append these and the method's own arguments as a query string. A few
 * methods return a config base unchanged, and the jis_ methods join a static BaseConfig prefix
 * with arguments passed through encode. Callers reach the one shared instance through getInstance,
 * and the only state it holds is config.
 */
package com.eldero.android.product.config;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * @类名: BaseRequestUrl 系统请求Url配置
 */
public class BaseRequestUrl {

	/**
	 * Supplies the endpoint base each builder starts from (splashapi, colapi, infolistapi and so
	 * on); it is created once in the constructor and only read afterwards.
	 */
	private BaseConfig config;
	/**
	 * Shared instance, null until the first getInstance call creates it.
	 */
	private static BaseRequestUrl mRequest;

	/**
	 * Private, so instances are only obtained through getInstance.
	 */
	private BaseRequestUrl() {
		this.config = new BaseConfig();
	}

	/**
	 * Returns the shared instance, creating it on the first call; every later call returns that
	 * same object, so all builders share one BaseConfig.
	 */
	public static BaseRequestUrl getInstance() {
		if (mRequest == null) {
			mRequest = new BaseRequestUrl();
		}
		return mRequest;
	}

	/**
	 * @fields:获取开屏图片接口返回url
	 * @method: getUrlSplash
	 */
	public String getUrlSplash(String flag) {
		int siteid = BaseConfig.SITEID;
		String uuid = BaseConfig.UUID;
		String version = BaseConfig.VERSION;
		// String concatenation turns CLIENTTYPE into text whatever its declared type, so it can be
		// appended like the other values.
		String clienttype = BaseConfig.CLIENTTYPE + "";
		Date d = new Date();
		// Milliseconds since the epoch as a decimal string, typically 13 digits; it changes on
		// every call made in a new millisecond.
		String uniquecode = d.getTime() + "";
		// The hash input is uniquecode, then the fixed literal, then the UUID, in that order.
		// Because uniquecode is also sent in the query, a URL built in another millisecond carries
		// a different tokenuuid, while two URLs built in the same millisecond carry the same one.
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		// Arguments are appended exactly as given, without URL encoding, unlike the jis_ builders,
		// which pass values through encode.
		StringBuffer strBuf = new StringBuffer();
		// Query order here is siteid, uuid, version, clienttype, flag, uniquecode, tokenuuid; the
		// other builders use the same keys but order them differently.
		strBuf.append(config.splashapi).append("?siteid=").append(siteid)
				.append("&uuid=").append(uuid).append("&version=")
				.append(version).append("&clienttype=").append(clienttype)
				.append("&flag=").append(flag).append("&uniquecode=")
				.append(uniquecode).append("&tokenuuid=").append(md5);

		return strBuf.toString();
	}

	/**
	 * @fields:获取更多页面Url
	 * @method: getAllcolUrl
	 */
	public String getAllcolUrl(String channelId, String flag) {
		int siteid = BaseConfig.SITEID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String uuid = BaseConfig.UUID;
		String Version = BaseConfig.VERSION;

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		// The channelId argument is sent under the lowercase key channelid, and it comes before
		// flag and the token pair.
		strBuf.append(config.allcolapi).append("?siteid=").append(siteid)
				.append("&clienttype=").append(clienttype).append("&uuid=")
				.append(uuid).append("&version=").append(Version)
				.append("&channelid=").append(channelId).append("&flag=")
				.append(flag).append("&uniquecode=").append(uniquecode)
				.append("&tokenuuid=").append(md5);

		return strBuf.toString();
	}

	/**
	 * @fields:获取栏目下信息url
	 * @method: getColUrl
	 */
	public String getColUrl(String cateId, String flag, String type) {
		int siteid = BaseConfig.SITEID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String uuid = BaseConfig.UUID;
		String Version = BaseConfig.VERSION;

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		strBuf.append(config.colapi).append("?siteid=").append(siteid)
				.append("&clienttype=").append(clienttype).append("&uuid=")
				.append(uuid).append("&version=").append(Version)
				.append("&cateid=").append(cateId).append("&flag=").append(flag)
				.append("&uniquecode=").append(uniquecode)
				.append("&tokenuuid=").append(md5).append("&type=")
				.append(type);

		return strBuf.toString();
	}

	/**
	 * @fields:获取卡片栏目下信息url
	 * @method: getCardColUrl
	 */
	public String getCardColUrl(String cateId, String flag, String cardtype,
			String orderid) {
		int siteid = BaseConfig.SITEID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String uuid = BaseConfig.UUID;
		String Version = BaseConfig.VERSION;

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		strBuf.append(config.colapi).append("?siteid=").append(siteid)
				.append("&clienttype=").append(clienttype).append("&uuid=")
				.append(uuid).append("&version=").append(Version)
				.append("&cateid=").append(cateId).append("&flag=").append(flag)
				.append("&type=").append(cardtype).append("&orderid=")
				.append(orderid).append("&uniquecode=").append(uniquecode)
				.append("&tokenuuid=").append(md5);

		return strBuf.toString();
	}

	/**
	 * @fields:获取栏目下信息列表（异步请求）
	 * @method: getUrlInfo
	 */
	public String getUrlInfo(String resourceids, String topId, String orderId, String time,
                             String flag, int type, int page) {

		int siteid = BaseConfig.SITEID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		// VERSION is turned into text here the same way CLIENTTYPE is; other builders read VERSION
		// directly as a String.
		String version = BaseConfig.VERSION + "";
		String uuid = BaseConfig.UUID + "";

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		// The int arguments type and page are appended in decimal form, for example page 2 becomes
		// page=2.
		strBuf.append(config.infolistapi).append("?siteid=").append(siteid)
				.append("&clienttype=").append(clienttype).append("&version=")
				.append(version).append("&uuid=").append(uuid)
				.append("&resourceid=").append(resourceids).append("&topid=")
				.append(topId).append("&orderid=").append(orderId)
				.append("&time=").append(time).append("&flag=").append(flag)
				.append("&type=").append(type).append("&page=").append(page)
				.append("&uniquecode=").append(uniquecode)
				.append("&tokenuuid=").append(md5);

		return strBuf.toString();

	}


	/**
	 * @fields:获取首页栏目下信息列表（异步请求）
	 * @method: getIndexColumnUrlInfo
	 */
	public String getIndexColumnUrlInfo(String resourceids, String topId, String orderId, String time,
                             String flag, int type, int page) {

		int siteid = BaseConfig.SITEID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String version = BaseConfig.VERSION + "";
		String uuid = BaseConfig.UUID + "";

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		strBuf.append(config.infolistapi).append("?siteid=").append(siteid)
				.append("&clienttype=").append(clienttype).append("&version=")
				.append(version).append("&uuid=").append(uuid)
				.append("&resourceid=").append(resourceids).append("&type=")
				.append(type).append("&page=").append(page)
				.append("&uniquecode=").append(uniquecode)
				.append("&tokenuuid=").append(md5);

		return strBuf.toString();

	}

	/**
	 * @fields:获取文章内容url
	 * @method: getUrlContent
	 */
	public String getUrlContent(String titleId, String resourceid) {
		int siteid = BaseConfig.SITEID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String version = BaseConfig.VERSION + "";
		String uuid = BaseConfig.UUID + "";

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		strBuf.append(config.article).append("?siteid=").append(siteid)
				.append("&clienttype=").append(clienttype).append("&version=")
				.append(version).append("&uuid=").append(uuid)
				.append("&resourceid=").append(resourceid).append("&titleid=")
				.append(titleId).append("&uniquecode=").append(uniquecode)
				.append("&tokenuuid=").append(md5);

		return strBuf.toString();

	}

	/**
	 * @fields:获取文章内容url
	 * @method: getUrlKuContent
	 */
	public String getUrlKuContent(String titleId, String resourceid) {
		int siteid = BaseConfig.SITEID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String version = BaseConfig.VERSION + "";
		String uuid = BaseConfig.UUID + "";

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		strBuf.append(config.kuarticle).append("?siteid=").append(siteid)
				.append("&clienttype=").append(clienttype).append("&version=")
				.append(version).append("&uuid=").append(uuid)
				.append("&resourceid=").append(resourceid).append("&titleid=")
				.append(titleId).append("&uniquecode=").append(uniquecode)
				.append("&tokenuuid=").append(md5);

		return strBuf.toString();

	}

	/**
	 * @fields:获取客户端主栏目信息url
	 * @method: getChannleUrl
	 */
	public String getChannleUrl() {
		int siteid = BaseConfig.SITEID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String version = BaseConfig.VERSION + "";
		String uuid = BaseConfig.UUID + "";

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		strBuf.append(config.channelsapi).append("?siteid=").append(siteid)
				.append("&clienttype=").append(clienttype).append("&version=")
				.append(version).append("&uuid=").append(uuid)
				.append("&uniquecode=").append(uniquecode)
				.append("&tokenuuid=").append(md5);

		return strBuf.toString();

	}

	/**
	 * @fields:获取更新url
	 * @method: getUpdateUrl
	 */
	public String getUpdateUrl() {
		int siteid = BaseConfig.SITEID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String version = BaseConfig.VERSION + "";
		String uuid = BaseConfig.UUID + "";

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		strBuf.append(config.update).append("?siteid=").append(siteid)
				.append("&clienttype=").append(clienttype).append("&version=")
				.append(version).append("&uuid=").append(uuid)
				.append("&uniquecode=").append(uniquecode)
				.append("&tokenuuid=").append(md5);
		return strBuf.toString();
	}

	/**
	 * Builds a praise URL carrying titleid, resourceid and the int type after the common fields.
	 */
	public String getPraiseUrl(String titleid, String resourceid, int type) {

		int siteid = BaseConfig.SITEID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String version = BaseConfig.VERSION + "";
		String uuid = BaseConfig.UUID + "";

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		strBuf.append(config.praise).append("?siteid=").append(siteid)
				.append("&uuid=").append(uuid).append("&clienttype=")
				.append(clienttype).append("&version=").append(version)
				.append("&titleid=").append(titleid).append("&resourceid=")
				.append(resourceid).append("&type=").append(type)
				.append("&uniquecode=").append(uniquecode)
				.append("&tokenuuid=").append(md5);

		return strBuf.toString();
	}

	/**
	 * Builds the same query as getPraiseUrl on the praiseNum base.
	 */
	public String getNumUrl(String titleid, String resourceid, int type) {
		int siteid = BaseConfig.SITEID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String version = BaseConfig.VERSION + "";
		String uuid = BaseConfig.UUID + "";

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		strBuf.append(config.praiseNum).append("?siteid=").append(siteid)
				.append("&uuid=").append(uuid).append("&clienttype=")
				.append(clienttype).append("&version=").append(version)
				.append("&titleid=").append(titleid).append("&resourceid=")
				.append(resourceid).append("&type=").append(type)
				.append("&uniquecode=").append(uniquecode)
				.append("&tokenuuid=").append(md5);

		return strBuf.toString();
	}

	/**
	 * @fields:提交评论url
	 * @method: getCommentUrl
	 */
	public String getCommentUrl() {
		// Returns the comment base as stored, with no common fields, uniquecode or tokenuuid
		// attached.
		String url = config.comment;
		return url;
	}

	/**
	 * Builds a comment-list URL from titleid, resourceid, commentid, ctype and type.
	 */
	public String getCommentListUrl(String titleid, String resourceid,
                                    String commentid, String ctype, int type) {
		int siteid = BaseConfig.SITEID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String version = BaseConfig.VERSION + "";
		String uuid = BaseConfig.UUID + "";

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		// The page key is filled from the constant BaseConfig.LIST_COUNT, not from an argument, so
		// every call sends the same value there.
		strBuf.append(config.commentList).append("?siteid=").append(siteid)
				.append("&uuid=").append(uuid).append("&clienttype=")
				.append(clienttype).append("&version=").append(version)
				.append("&titleid=").append(titleid).append("&resourceid=")
				.append(resourceid).append("&commentid=").append(commentid)
				.append("&page=").append(BaseConfig.LIST_COUNT)
				.append("&ctype=").append(ctype).append("&type=").append(type)
				.append("&uniquecode=").append(uniquecode)
				.append("&tokenuuid=").append(md5);

		return strBuf.toString();
	}

	/**
	 * Builds the push message list URL from sendtime, type and flag. Its page key comes from
	 * BaseConfig.LIST_COUNT, as in getCommentListUrl.
	 */
	public String getMessageUrl(String sendtime, String flag, int type) {
		int siteid = BaseConfig.SITEID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String version = BaseConfig.VERSION + "";
		String uuid = BaseConfig.UUID + "";

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		strBuf.append(config.pushlist).append("?siteid=").append(siteid)
				.append("&clienttype=").append(clienttype).append("&version=")
				.append(version).append("&uuid=").append(uuid)
				.append("&sendtime=").append(sendtime).append("&type=")
				.append(type).append("&flag=").append(flag).append("&page=")
				.append(BaseConfig.LIST_COUNT).append("&uniquecode=")
				.append(uniquecode).append("&tokenuuid=").append(md5);

		return strBuf.toString();
	}

	/**
	 * Builds the info detail URL on infodetail from titleid and resourceid.
	 */
	public String getInfoDetailUrl(String titleid, String resourceid) {
		int siteid = BaseConfig.SITEID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String version = BaseConfig.VERSION + "";
		String uuid = BaseConfig.UUID + "";

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		strBuf.append(config.infodetail).append("?siteid=").append(siteid)
				.append("&clienttype=").append(clienttype).append("&version=")
				.append(version).append("&uuid=").append(uuid)
				.append("&titleid=").append(titleid).append("&resourceid=")
				.append(resourceid).append("&uniquecode=").append(uniquecode)
				.append("&tokenuuid=").append(md5);

		return strBuf.toString();
	}

	/**
	 * Builds a search-list URL. The type key is always BaseConfig.SEARCH_TYPE, page is the
	 * caller's argument and num is BaseConfig.LIST_COUNT.
	 */
	public String getSearchInfoUrl(String resourceid, int page) {
		int siteid = BaseConfig.SITEID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String version = BaseConfig.VERSION + "";
		String uuid = BaseConfig.UUID + "";

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		strBuf.append(config.searchinfolist).append("?siteid=").append(siteid)
				.append("&clienttype=").append(clienttype).append("&version=")
				.append(version).append("&uuid=").append(uuid)
				.append("&type=").append(BaseConfig.SEARCH_TYPE)
				.append("&resourceid=").append(resourceid).append("&page=")
				.append(page).append("&num=").append(BaseConfig.LIST_COUNT)
				.append("&uniquecode=").append(uniquecode)
				.append("&tokenuuid=").append(md5);

		return strBuf.toString();

	}

	public String getWeatherInfoUrl(String resourceid, String citycode,
                                    String cityname) {
		// The site id here is the literal 86 rather than BaseConfig.SITEID. getWeatherCityUrl,
		// getReaderShelfUrl and getReaderDetailUrl do the same.
		int siteid = 86;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String version = BaseConfig.VERSION + "";
		String uuid = BaseConfig.UUID + "";

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		// Both citycode and cityname are appended raw, so a city name containing spaces or
		// non-ASCII characters goes into the URL unencoded.
		strBuf.append(config.weatherInfo).append("?siteid=").append(siteid)
				.append("&uuid=").append(uuid).append("&clienttype=")
				.append(clienttype).append("&version=").append(version)
				.append("&resourceid=").append(resourceid).append("&citycode=")
				.append(citycode).append("&cityname=").append(cityname)
				.append("&uniquecode=").append(uniquecode)
				.append("&tokenuuid=").append(md5);

		return strBuf.toString();
	}

	/**
	 * Builds the weather city URL with the literal site id 86 and resourceid as its only extra
	 * key.
	 */
	public String getWeatherCityUrl(String resourceid) {
		int siteid = 86;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String version = BaseConfig.VERSION + "";
		String uuid = BaseConfig.UUID + "";

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		strBuf.append(config.weatherCity).append("?siteid=").append(siteid)
				.append("&uuid=").append(uuid).append("&clienttype=")
				.append(clienttype).append("&version=").append(version)
				.append("&resourceid=").append(resourceid).append("&uniquecode=")
				.append(uniquecode).append("&tokenuuid=").append(md5);

		return strBuf.toString();

	}

	/**
	 * Builds a paged microblog list URL on the sinablog base.
	 */
	public String getMicroBlogSinaUrl(String resourceid, int nowpage) {
		int siteid = BaseConfig.SITEID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String version = BaseConfig.VERSION + "";
		String uuid = BaseConfig.UUID + "";

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		// The keys siteId and clientType are camel-cased here, while every other builder uses
		// lowercase siteid and clienttype. count comes from LIST_COUNT and page from nowpage.
		strBuf.append(config.sinablog).append("?siteId=").append(siteid)
				.append("&uuid=").append(uuid).append("&clientType=")
				.append(clienttype).append("&version=").append(version)
				.append("&resourceid=").append(resourceid).append("&count=")
				.append(BaseConfig.LIST_COUNT).append("&page=").append(nowpage)
				.append("&uniquecode=").append(uniquecode)
				.append("&tokenuuid=").append(md5);

		return strBuf.toString();
	}

	/**
	 * Returns the stored login base unchanged, with no query string.
	 */
	public String getUserLoginUrl() {
		return config.userlogin;
	}

	/**
	 * Returns the stored registration base unchanged.
	 */
	public String getUserRegisterUrl() {
		return config.userregist;
	}

	/**
	 * Returns the stored password-update base unchanged.
	 */
	public String getUserUpdateUrl() {
		return config.userupdatepass;
	}

	/**
	 * Builds a verification-code URL on sendcode carrying the phone number under the key phone.
	 */
	public String getPhoneCode(String phonenum) {
		int siteid = BaseConfig.SITEID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String version = BaseConfig.VERSION + "";
		String uuid = BaseConfig.UUID + "";

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		strBuf.append(config.sendcode).append("?siteid=").append(siteid)
				.append("&clienttype=").append(clienttype).append("&version=")
				.append(version).append("&uuid=").append(uuid)
				.append("&phone=").append(phonenum).append("&uniquecode=")
				.append(uniquecode).append("&tokenuuid=").append(md5);

		return strBuf.toString();
	}

	/**
	 * Uses the same sendcode base as getPhoneCode but sends loginid in place of phone. The two
	 * URLs differ only in that key and its value.
	 */
	public String getMailCode(String loginid) {
		int siteid = BaseConfig.SITEID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String version = BaseConfig.VERSION + "";
		String uuid = BaseConfig.UUID + "";

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		strBuf.append(config.sendcode).append("?siteid=").append(siteid)
				.append("&clienttype=").append(clienttype).append("&version=")
				.append(version).append("&uuid=").append(uuid)
				.append("&loginid=").append(loginid).append("&uniquecode=")
				.append(uniquecode).append("&tokenuuid=").append(md5);

		return strBuf.toString();
	}

	/**
	 * 获取书城二级分类
	 */
	public String getSubClassify(String flag) {
		int siteid = BaseConfig.SITEID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String version = BaseConfig.VERSION + "";
		String uuid = BaseConfig.UUID + "";

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		strBuf.append(config.subclassify).append("?siteid=").append(siteid)
				.append("&clienttype=").append(clienttype).append("&version=")
				.append(version).append("&uuid=").append(uuid)
				.append("&flag=").append(flag).append("&uniquecode=")
				.append(uniquecode).append("&tokenuuid=").append(md5);
		return strBuf.toString();
	}

	/**
	 * Builds the same flag-only query on the bookcates base.
	 */
	public String getBookcates(String flag) {
		int siteid = BaseConfig.SITEID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String version = BaseConfig.VERSION + "";
		String uuid = BaseConfig.UUID + "";

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		strBuf.append(config.bookcates).append("?siteid=").append(siteid)
				.append("&clienttype=").append(clienttype).append("&version=")
				.append(version).append("&uuid=").append(uuid)
				.append("&flag=").append(flag).append("&uniquecode=")
				.append(uniquecode).append("&tokenuuid=").append(md5);
		return strBuf.toString();
	}

	/**
	 * 获取用户偏好栏目url
	 */
	public String getMyCateslist(String loginid) {
		int siteid = BaseConfig.SITEID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String version = BaseConfig.VERSION + "";
		String uuid = BaseConfig.UUID + "";

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		strBuf.append(config.mycateslist).append("?siteid=").append(siteid)
				.append("&clienttype=").append(clienttype).append("&version=")
				.append(version).append("&uuid=").append(uuid)
				.append("&loginid=").append(loginid).append("&uniquecode=")
				.append(uniquecode).append("&tokenuuid=").append(md5);
		return strBuf.toString();

	}

	/**
	 * 添加用户偏好栏目url
	 */
	public String getMyaddcates(String resourceid, String loginid, int type) {
		int siteid = BaseConfig.SITEID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String version = BaseConfig.VERSION + "";
		String uuid = BaseConfig.UUID + "";

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		strBuf.append(config.myaddcates).append("?siteid=").append(siteid)
				.append("&clienttype=").append(clienttype).append("&version=")
				.append(version).append("&uuid=").append(uuid)
				.append("&loginid=").append(loginid).append("&resourceid=")
				.append(resourceid).append("&type=").append(type)
				.append("&uniquecode=").append(uniquecode)
				.append("&tokenuuid=").append(md5);
		return strBuf.toString();
	}

	/**
	 * 获取政务卡券url
	 */
	public String getCardInfo(String resourceid, String orderid, int type) {

		int siteid = BaseConfig.SITEID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String version = BaseConfig.VERSION + "";
		String uuid = BaseConfig.UUID + "";

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		// The page key takes BaseConfig.CARD_LIST_COUNT, a separate constant from the LIST_COUNT
		// the other list builders use.
		strBuf.append(config.cardinfo).append("?siteid=").append(siteid)
				.append("&clienttype=").append(clienttype).append("&version=")
				.append(version).append("&uuid=").append(uuid)
				.append("&resourceid=").append(resourceid).append("&orderid=")
				.append(orderid).append("&type=").append(type).append("&page=")
				.append(BaseConfig.CARD_LIST_COUNT).append("&uniquecode=")
				.append(uniquecode).append("&tokenuuid=").append(md5);
		return strBuf.toString();
	}

	/**
	 * @fields:提交意见建议地址
	 * @method: responseOpinion
	 */
	public String responseOpinion() {
		// Returns the opinion-submit base unchanged, without common fields or token.
		return config.opinionSubmit;
	}

	/**
	 * @fields:意见建议列表
	 * @method: responseOpinionlist
	 */
	public String responseOpinionlist(String sendtime, int type,
                                      String loginname) {
		int siteid = BaseConfig.SITEID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String uuid = BaseConfig.UUID;
		String Version = BaseConfig.VERSION;

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		strBuf.append(config.opinionList).append("?siteid=").append(siteid)
				.append("&clienttype=").append(clienttype).append("&uuid=")
				.append(uuid).append("&version=").append(Version)
				.append("&sendtime=").append(sendtime).append("&type=")
				.append(type).append("&loginname=").append(loginname)
				.append("&page=").append(BaseConfig.LIST_COUNT)
				.append("&uniquecode=").append(uniquecode)
				.append("&tokenuuid=").append(md5);

		return strBuf.toString();
	}

	/**
	 * Builds the offline-download URL for one resourceid on the offlinedownload base.
	 */
	public String offlinedownload(String resourceid) {
		int siteid = BaseConfig.SITEID;
		String uuid = BaseConfig.UUID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String version = BaseConfig.VERSION;
		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		strBuf.append(config.offlinedownload).append("?siteid=")
				.append(siteid).append("&uuid=").append(uuid)
				.append("&clienttype=").append(clienttype).append("&version=")
				.append(version).append("&resourceid=").append(resourceid)
				.append("&uniquecode=").append(uniquecode)
				.append("&tokenuuid=").append(md5);

		return strBuf.toString();
	}

	/**
	 * @fields: 请求频道条目
	 */
	public String offlinelist() {
		int siteid = BaseConfig.SITEID;
		String uuid = BaseConfig.UUID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String version = BaseConfig.VERSION;
		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		strBuf.append(config.offlinelist).append("?siteid=").append(siteid)
				.append("&uuid=").append(uuid).append("&clienttype=")
				.append(clienttype).append("&version=").append(version)
				.append("&uniquecode=").append(uniquecode)
				.append("&tokenuuid=").append(md5);
		return strBuf.toString();
	}

	/**
	 * Builds the offline update URL. The resource id goes under the key resid, not resourceid, and
	 * the caller's ziptime is sent alongside it.
	 */
	public String offlinelistupdate(String resourceid, String ziptime) {
		int siteid = BaseConfig.SITEID;
		String uuid = BaseConfig.UUID;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String version = BaseConfig.VERSION;
		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		strBuf.append(config.offlineupdate).append("?siteid=").append(siteid)
				.append("&uuid=").append(uuid).append("&clienttype=")
				.append(clienttype).append("&version=").append(version)
				.append("&resid=").append(resourceid).append("&ziptime=")
				.append(ziptime).append("&uniquecode=").append(uniquecode)
				.append("&tokenuuid=").append(md5);
		return strBuf.toString();
	}

	/**
	 * @fields:获取电子阅读书架页面资源
	 * @method: getReaderShelfUrl
	 */
	public String getReaderShelfUrl(String cateId) {
		int siteid = 86;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String uuid = BaseConfig.UUID;
		String Version = BaseConfig.VERSION;

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		// The cateId argument is sent under the key parid.
		strBuf.append(config.readershelf).append("?siteid=").append(siteid)
				.append("&clienttype=").append(clienttype).append("&uuid=")
				.append(uuid).append("&version=").append(Version)
				.append("&parid=").append(cateId).append("&uniquecode=")
				.append(uniquecode).append("&tokenuuid=").append(md5);

		String url = strBuf.toString();

		return url;
	}

	/**
	 * Builds the reader detail URL for one resource, again with site id 86.
	 */
	public String getReaderDetailUrl(String resourceId) {
		int siteid = 86;
		String clienttype = BaseConfig.CLIENTTYPE + "";
		String uuid = BaseConfig.UUID;
		String Version = BaseConfig.VERSION;

		Date d = new Date();
		String uniquecode = d.getTime() + "";
		String md5 = md5(uniquecode + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID);

		StringBuffer strBuf = new StringBuffer();
		strBuf.append(config.readerdetail).append("?siteid=").append(siteid)
				.append("&clienttype=").append(clienttype).append("&uuid=")
				.append(uuid).append("&version=").append(Version)
				.append("&resourceid=").append(resourceId)
				.append("&uniquecode=").append(uniquecode)
				.append("&tokenuuid=").append(md5);

		String url = strBuf.toString();

		return url;
	}

	/**
	 * Returns a fixed absolute address with size=10. It uses neither config nor the common fields,
	 * and it has no token.
	 */
	public String getHotsearch() {
		String url = "http://search.portal.example/jrobot/search/plugin/wordranklist.do?size=10";
		return url;

	}

	// 列表
	public String classfy(int pagenum, String classid, String type) {
		// The pagenum argument fills the pagesize key and the pagenum key is the constant 10.
		// classid and type are appended raw, with no token.
		String string = "http://tax.portal.example/jmportal/interfaces/getTaxLawInfoList.do?pagesize="
				+ pagenum + "&pagenum=" + 10 + "&classid=" + classid + "&type="
				+ type;
		return string;
	}

	/**
	 *
	 * @fields:登陆
	 * @method: jis_login
	 */
	public String jis_login(String loginname, String password) {

		// "loginname=" is appended straight after the prefix, so the prefix must already end with
		// the separator ("?" or "&"). Both values go through encode, so a null becomes an empty
		// value.
		String urlUrl = BaseConfig.JIS_user_login + "loginname=" + encode(loginname)
				+ "&password=" + encode(password);
		return urlUrl;

	}

	/**
	 *
	 * @fields:注册
	 * @method: jis_regist
	 */
	public String jis_regist(String iid, String uuid, String loginName,
                             String pwd, String name, String mobile, String email) {

		// Each of the seven values is passed through encode, so reserved characters are escaped
		// and a null becomes an empty string. The common fields and the token are not added.
		String urlUrl = BaseConfig.jisregister + "iid=" + encode(iid) + "&uuid="
				+ encode(uuid) + "&loginname=" + encode(loginName) + "&pwd=" + encode(pwd) + "&name="
				+ encode(name) + "&mobile=" + encode(mobile) + "&email=" + encode(email);

		return urlUrl;

	}

	/**
	 *
	 * @fields:政府信息公开列表接口
	 * @method: getxxgk
	 */
	public String getxxgk(int pagenum, int pagesize, int colid) {

		String urlUrl = BaseConfig.xxgklist + "pagenum=" + pagenum
				+ "&pagesize=" + pagesize + "&colid=" + colid;

		return urlUrl;

	}

	/** 查询参数值的URL编码，null为空串 */
	private static String encode(String value) {
		try {
			return value == null ? "" : java.net.URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
	}

	/**
	 * Returns the MD5 digest of the string's UTF-8 bytes as 32 lowercase hex characters. A null
	 * argument throws NullPointerException at getBytes, but every builder here passes a
	 * concatenation, which is never null.
	 */
	public String md5(String string) {
		byte[] hash;

		try {

			// The digest is always 16 bytes, whatever the input length.
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));

		} catch (NoSuchAlgorithmException e) {

			// Turns the checked lookup failure into an unchecked exception, so callers need no
			// throws clause.
			throw new RuntimeException("Huh, MD5 should be supported?", e);

		} catch (UnsupportedEncodingException e) {

			throw new RuntimeException("Huh, UTF-8 should be supported?", e);

		}

		// Sized for two hex characters per byte, so 32 characters for an MD5 digest.
		StringBuilder hex = new StringBuilder(hash.length * 2);

		for (byte b : hash) {
			// The & 0xFF mask maps a signed byte to 0–255. Values below 16 get a leading zero, so
			// byte 5 becomes "05" rather than "5", and byte -1 becomes 255, written "ff". This
			// keeps every byte at two characters.
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}

		return hex.toString();
	}
}
