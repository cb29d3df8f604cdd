/*
 * Central app settings held as public fields. Static fields are set once, in the order they are
 * written, when the class is first loaded. Several are built from earlier ones or copied from
 * MyApplication at that moment, so MyApplication.context and its path fields must already be set
 * by then. The instance fields build endpoint strings from HTTP_URL or HTTPS_URL each time a
 * BaseConfig is constructed.
 */
package com.eldero.android.product.config;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.eldero.android.product.application.MyApplication;

/**
 * Any code that touches this class first runs all the static initializers below, including the
 * device-ID lookup that reads MyApplication.context.
 */
public class BaseConfig {
    //****配置信息************************************************
    public static String          UUID                       = ((TelephonyManager) MyApplication.context
                                                                     .getSystemService(Context.TELEPHONY_SERVICE))
                                                                     .getDeviceId();
    //集成sdk需要 或者OK传值接口时需要修改配置部分-------------开始---------
    //1,mien页面控制
    public final static boolean isshowWebMine =false;//控制我的banckup图片版本，如果不显示调整为false
    
    /**
     * As a compile-time constant, this value and isshowWebMine are copied into each class that
     * reads them, so those classes must be recompiled after a change.
     */
    public final static double  picSize =0 ;//我的界面的跟随滚动效果能设置下面两个滚动速度如1.6
    
    //3->更换请求url和siteid
    public static int           REQUEST_FAIL               = 500;                                //请求失败检测 非200即500
    /**
     * The static endpoints below and HTTPS_URL copy this value at class load, so reassigning it
     * later changes only the instance endpoints of BaseConfig objects built after the change.
     */
    public static String HTTP_URL = "http://portal.example/jmportal/"; //正式的api请求地址
    public static String HTTPS_URL = HTTP_URL.replaceFirst("^http:", "https:"); //账号接口(登录、注册、改密、验证码)走https
    /**
     * None of the hard-coded weather or reader endpoints below reuse this field, so they must be
     * edited on their own.
     */
    public static String HTTP_MINE_URL = "http://jmp.example/jmp/";
    public static int SITEID                               = 1;          //站点SITEID
    public static String        VERSION                    = "1.0.0";    //版本号
    public static String        CLIENTTYPE                 = "3";        //客户类型
    public static float         CENTER_TAB_IMG = 24.0f;//新闻or个人tabbar动画的大小
    
	//-----------------------------结束---------------
	// 集成sdk需要 或者OK传值接口时需要修改配置部分
	/*****************************首页切换模块**********************************/
	public static int           TABBARSIZE                 = 12;         //模块总个数
	public static int           NIGHTVALUE                 = 80;         //新版夜间模式默认开启时间值80为晚上20:00，小数点为分60
	public static int           SHOWCOLUMNNUM              = 8;
	/**
	 * With SHOWCOLUMNNUM at 8 and this at 2, six of the shown columns can be removed.
	 */
	public static int           CANDELETECOLUMNNUM         = 2;          //8栏目显示个数 前两个不能删除
    
	//处理地区和城市名称
	public static String        CITYNAME                   = "北京";
	public static String        CITYCODE                   = "101010100";
	
	/*****************************首页配置**********************************/
	public static String		HOME_PACKAGE_URL			  = "com.eldero.android.product.application.control.activity.HomeSlideActivity";
    
	/*****************************接口通用配置**********************************/
	public static int           LIST_COUNT                 = 10;			//设置列表下拉加载个数
	/**
	 * These counts are kept separate, so setting LIST_COUNT does not change card, banner or
	 * image-column page sizes.
	 */
	public static int           CARD_LIST_COUNT            = 2;          //设置卡片列表下拉加载个数
	public static int           BANNER_LIST_COUNT          = 5;          //设置列表下拉轮播个数
	public static int           COLUMNWITH_LIST_COUNT      = 4;          //设置栏目列表带图片列表加载个数
	/**
	 * The interval is in milliseconds, so 4000 is four seconds.
	 */
	public static int           BANNER_INTERVAL            = 4000;       //轮播图自动滑动时间间隔
	public static boolean       ISAUTO                     = true;       //轮播图是否自动循环滑动 true自动 false 手动滑动

	/**
	 * A plain mutable value with no link to CITYCODE or SITEID.
	 */
	public static int           COLUMN_LIST                = 555;        //栏目列表ID
	public static boolean       CanCliclk                  = true;
    
	public static boolean       OPEN_COMMENT               = true; //是否开启评论功能
    
	public static boolean       OPEN_SHARE                 = true; //是否开启分享功能
    
	/*****************************夜间模块配色方案**********************************/
	//白天模式 //日记 MyDiaryActivity
	public static String        COLOR_ONE                  = "#199EFD";  //背景色
    
	/**
	 * This currently matches COLOR_ONE, so text and background share one colour until one of them
	 * is changed.
	 */
	public static String        COLOR_TWO                  = "#199EFD";  //文字色
    
	/*****************************调查或者规范页颜色**********************************/
	public static String[]      COLOR_THREE                = { "#199EFD", "#FF8D31", "#379BCD", "#E66466", "#0AAFAA" };
    
	/*****************************新闻内容页，字号或者行间距等配置**********************************/
	public static String        GOL_ARTICAL_PADDINGSIZE    = "15px"; //文章左右padding值
	/**
	 * Each size here is a string that carries its own px unit, so callers use it without
	 * conversion.
	 */
	public static String        GOL_ARTICAL_TITLE_FONTSIZE = "25px"; //标题字体大小
	public static String        GOL_ARTICAL_DATE_FONTSIZE  = "12px"; //来源和时间等字体大小
	public static String        GOL_ARTICALTEXT_S_FONTSIZE = "18px"; //设置小号 中号和大号的字体大小
	public static String        GOL_ARTICALTEXT_M_FONTSIZE = "20px";
	public static String        GOL_ARTICALTEXT_L_FONTSIZE = "22px";
	public static String        GOL_TEXT_LINEHEIGHT        = "35px"; //设置文章行间距


	/*****************************搜索**********************************/
	public static int			SEARCH_TYPE				   = 0;//0 表示状态置为未搜索状态
	//****************部分配置################################################
	public static String READER_FILEDOWNLOAD = MyApplication.SYSTEM_Reader_SDCARDPATH + "jmp_reader/";
	/**
	 * These three fields copy MyApplication's values at class load. Later changes to the
	 * MyApplication fields are not seen here.
	 */
	public static String SYSTEM_OFFICE_SDCARDPATH = MyApplication.SYSTEM_OFFICE_SDCARDPATH;
	public static String OFFLINE_FILEDOWNLOAD = MyApplication.OFFLINE_FILEDOWNLOAD;
	public static String SYSTEM_ZIP = MyApplication.SYSTEM_ZIP;
    
	//数据库相关-----开始------ 
	
	public static final String  DB_NAME                    = "jmportal.db"; //数据库名称
	/**
	 * A compile-time constant, so every class that reads it must be recompiled when it changes.
	 */
	final public static int     DB_VERSION                 = 4;              //数据库版本号  
	//数据库相关----结束---- 
	
	//电子政务大厅专用接口
	public static String JIS_user_login = HTTPS_URL + "interfaces/jislogin.do?";
	/**
	 * The static endpoints end with "?", so callers append query parameters directly. The instance
	 * endpoints below have no "?".
	 */
	public static String jisregister = HTTPS_URL + "interfaces/jisregister.do?";
	public static String xxgklist = HTTP_URL + "interfaces/getXxgkInfoList.do?"; //政务公开栏目列表

	/**
	 * Unlike the static endpoints above, each instance field is built when a BaseConfig is
	 * constructed, so every new object reads the HTTP_URL of that moment.
	 */
	public String splashapi = HTTP_URL +"interfaces/splash.do";//闪屏接口
	public String allcolapi = HTTP_URL +"interfaces/chancates.do";//所有栏目列表启动接口
	public String colapi = HTTP_URL +"interfaces/cates.do";//所有栏目列表栏目小于8个时调接口
	public String infolistapi = HTTP_URL +"interfaces/infolist.do";//首页栏目列表
	public String article = HTTP_URL + "interfaces/infocontent.do";
	public String channelsapi = HTTP_URL + "interfaces/first.do";//首页频道接口
	public String update = HTTP_URL + "interfaces/version.do";//客户端升级
	public String praise = HTTP_URL + "interfaces/goodadd.do"; //顶
	public String praiseNum = HTTP_URL + "interfaces/infocount.do"; //评论
	public String comment = HTTP_URL + "interfaces/commentadd.do";//添加评论
	public String commentList = HTTP_URL + "interfaces/commentlist.do";//评论列表
	public String kuarticle = HTTP_URL + "interfaces/pic.do";//图集主题
	public String sinablog = HTTP_URL + "interfaces/blog_c.do";//微博
	/**
	 * This weather endpoint and the next one use a fixed host and do not follow HTTP_URL.
	 */
	public String weatherInfo = "http://jmp.example/jmp/interfaces/weather_new.do";
	public String weatherCity = "http://jmp.example/jmp/interfaces/area_new.do";
	public String pushlist = HTTP_URL + "interfaces/pushinfolist.do";	//推送列表
	public String searchinfolist = HTTP_URL + "interfaces/searchinfolist.do"; //搜索正文列表
	//我的
	public String userlogin = HTTPS_URL + "interfaces/login.do";
	public String userupdatepass = HTTPS_URL + "interfaces/updatepass.do";
	//用户注册
	public String userregist = HTTPS_URL + "interfaces/regist.do";//用户注册,找回密码
	public String sendcode = HTTPS_URL + "interfaces/sendcode.do";//用于获取短信验证码
	
	public String subclassify = HTTP_URL + "interfaces/bookcatesdimension.do";//电子书库-订阅分类
	public String bookcates = HTTP_URL + "interfaces/bookcateslist.do";//电子书库-季度综述列表
	public String mycateslist = HTTP_URL + "interfaces/mybookcateslist.do";//我的电子书库-查询
	public String myaddcates = HTTP_URL + "interfaces/mybookcates.do";//我的电子书库-添加删除，二期再处理查询
	public String cardinfo = HTTP_URL + "interfaces/cardinfolist.do";//卡片信息列表
	public String infodetail = HTTP_URL + "interfaces/infodetail.do";//信息详情
	
	public String offlinedownload = HTTP_URL + "interfaces/offlinedownload.do";//离线下载
	public String offlinelist = HTTP_URL + "interfaces/offlinelist.do";//离线列表
	public String offlineupdate = HTTP_URL + "interfaces/offlineupdate.do";//离线更新
	/**
	 * The two reader endpoints use a fixed host and path, apart from HTTP_URL and HTTP_MINE_URL.
	 */
	public String readershelf = "http://jmp.example/jmp_3.0/interfaces/ebookcates.do";//离线阅读书架分类接口
	public String readerdetail = "http://jmp.example/jmp_3.0/interfaces/ebookdetail.do";//离线阅读书籍详情接口
	
	/**
	 * Both feedback endpoints sit one folder deeper, under interfaces/feedback/.
	 */
	public String opinionSubmit = HTTP_URL + "interfaces/feedback/uploadfeed.do";//意见反馈提交
	public String opinionList = HTTP_URL + "interfaces/feedback/list.do";//意见反馈列表

}
