/*
 * Holds the app's shared keys and a few numeric and path settings as static fields, with no
 * methods. Most values are plain strings used as lookup keys or action names, so the code that
 * writes a value and the code that reads it must use the same constant. Changing a string leaves
 * anything saved under the old text unreachable. The storage paths are built once, when the class
 * first loads, from the external storage directory. CacheDirs creates the image cache folder from
 * these paths, and CookiePersistence stores its cookie text under COOKIES_KEY.
 */
package com.velneria.goyeah.util;

import android.os.Environment;

/**
 * Every member is static, so nothing here needs an instance.
 */
public class AppConfig {
	
	/**
	 * This value equals its field name, so a sender and a receiver match only if both use this
	 * constant or the exact same text.
	 */
	public final static String UPDATE_HAVETOBUY_RECEIVER="UPDATE_HAVETOBUY_RECEIVER";
	//转让记录数据爆料广播
	public final static String UPADATE_ZHUANRANG_RECEIVER = "UPADATE_ZHUANRANG_RECEIVER";
	
	/**
	 * Each USER_ string equals its own field name, unlike the REAL_ group below, whose strings are
	 * camel-case.
	 */
	public final static String USER_ID = "USER_ID";
	public final static String USER_NICK = "USER_NICK";
	public final static String USER_AVATER = "USER_AVATER";
	public final static String USER_TOKEN = "USER_TOKEN";
	public final static String USER_LOGINWAY = "USER_LOGINWAY";
	public final static String USER_BALANCE = "USER_BALANCE";
	public final static String USER_SCORES = "USER_SCORES";
	
	
	/**
	 * These strings differ from their field names (REAL_NAME is "realName"), so search by the
	 * string value as well as the field when tracing where each is read or written.
	 */
	public final static String REAL_NAME = "realName"; //真实姓名
	public final static String REAL_MOBILE ="realMobile";//真实联系方式
	public final static String REAL_ADDRESS="realAddress";//真实地址
	public final static String USER_DETAIL_ADDRESS="USER_DETAIL_ADDRESS";//详细地址
	public final static String MOBILE = "mobile";//注册手机号
	
	
	/**
	 * The token and id keys are lower-case with underscores, and ACCESS_TOKEN_PARAM has the same
	 * text as the parameter name that BaseWeiboApi adds to each Weibo request.
	 */
	public static final String ACCESS_TOKEN_PARAM = "access_token";
	public static final String REFRESH_TOKEN = "refresh_token";
	public static final String WB_TOKEN = "wb_token";
	public static final String OPENID = "openid";
	/** 兑换码 激活码 */
	public static final String SELF_CODE = "selfCode";
	public static final String TAGE_CODE = "tageCode";
		
	/**
	 * SimpleDateFormat-style pattern: minutes on a 24-hour clock and no seconds, so two times
	 * within the same minute format identically.
	 */
	public final static String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
	
	/**
	 * CookiePersistence stores its Base64 cookie text under this key in the "base64" preferences
	 * file, so renaming it leaves cookies saved under the old key unread.
	 */
	public final static String COOKIES_KEY="COOKIES_KEY";
	
	/**关闭首页activity标示*/
	public static final String FINISH_HOME_TAB = "FINISH_HOME_TAB";
	/**判断是否需要登录*/
	public static final String ISLOGIN="ISLOGIN";
	
	/**是否第一次启动app*/
	public static final String ISWELCOME="ISWELCOME";
	public static final String ISFIRST_SHARE = "ISFIRST_SHARE";
	
	/**
	 * Mixed-case brand text, separate from AppConstants.APP_NAME, which is the lower-case
	 * "goyeah".
	 */
	public static final String APP_BRAND = "GoYeah";
	
	
	/**
	 * These keys keep mixed-case text identical to their field names, and string comparison is
	 * case-sensitive, so they must be matched exactly.
	 */
	public static final String refresh_traveList_receiver_TIME = "refresh_traveList_receiver_TIME";
	public static final String refresh_traveList_receiver = "refresh_traveList_receiver";
	public static final String refresh_luckyplayer_receiver = "refresh_luckyplayer_receiver";
	public static final String REFRESH_CANYUUSER = "REFRESH_CANYUUSER"; //刷新参予人数列表
	
	
	public static final String lookers_show_newMessage="lookers_show_newMessage";
	public static final String unlookers_show_newMessage="unlookers_show_newMessage";
	
	public static final String refresh_Balance="refresh_Balance";
	public static final String NEW_NOTICE = "NEW_NOTICE";//新的广播公告
	
	public static final String SYSTEM_MESSAGE_NOTICE="SYSTEM_MESSAGE_NOTICE";
	
	public static final String BUYBALANCE = "BUYBALANCE";
	
	public static final String VERSION_ADDRESS = "VERSION_ADDRESS";
	public static final String VERSION_CODE = "VERSION_CODE";
	public static final String VERSION_DESC = "VERSION_DESC";
	
	public static final String COMMENT_BOOLEAN = "COMMENT_BOOLEAN";
	public static final String COMMENT_NUM = "COMMENT_NUM"; //评论条数
	
	public static final String WEIXINPRIZEID = "WEIXINPRIZEID";
	public static final String WEIXINPTYPE = "WEIXINPTYPE";
	public static final String WEIXINBACK = "WEIXINBACK";
	
	public static final String FINISH_LOGIN = "FINISH_LOGIN";
	
	public static final String LOCATION_ADDRESS = "LOCATION_ADDRESS"; //当前位置city
	public static final String LOCATION_PRIVCE_CITY = "LOCATION_PRIVCE_CITY"; //当前位置市
	public static final String ISFIRSTLOCATION = "ISFIRSTLOCATION"; //是否是第一次定位
	public static final String INTENT_IMGURL_TO_PHOTOVIEWACTIVITY = "INTENT_IMGURL_TO_PHOTOVIEWACTIVITY"; //大图
	
	public static final String SHARE_TITLE_TEXT_FIRST = "SHARE_TITLE_TEXT_FIRST";
	public static final String SHARE_TEXT_SECOND = "SHARE_TEXT_SECOND";
	public static final String SHARE_TITLE_FIRST = "SHARE_TITLE_FIRST";
	
	public static final String UPDATE_FIRST_DATE="UPDATE_FIRST_DATE";
	
	public static final String CURRENT_VIEWPAGER_POS = "CURRENT_VIEWPAGER_POS";//当前gallery的位置
	public static final String BEFORE_BUY_RECORD = "BEFORE_BUY_RECORD";
	public static final String SHARE_TYPE_1="SHARE_TYPE_1";
	public static final String SHARE_TYPE_2="SHARE_TYPE_2";
	
	public static final String HALLSHARINGFRAMENT="HALLSHARINGFRAMENT";//大厅分享
	
	public static final String PRIZEDETAILACTIVITY="PRIZEDETAILACTIVITY";//获奖记录

	public static final String MYPRIZE_IMG = "MYPRIZE_IMG";//我的获奖图片
	public static final String ORDER_ID = "ORDER_ID";
	public static final String BUNDLE_PRODUCT_ID = "BUNDLE_PRODUCT_ID"; //产品id
	public static final String IMG_BASE_URL="IMG_BASE_URL";//截图地址
	public static final String PRIZE_ID = "PRIZE_ID"; //非法获奖参数id
	public static final String NOTICE_ID = "NOTICE_ID"; //公告id
	public static final String NOTICE_OBJ="NOTICE_OBJ";//公告对象
	public static final String HIDING_RED="HIDING_RED";
	public static final String RESUME_BUYTOTAL="RESUME_BUYTOTAL"; //buyTotal
	public static final String RESUME_SHENGYU="RESUME_SHENGYU";//购买没用完的流量
	public static final String RESUME_POSITION="RESUME_POSITION";
	public static final String RESUME_SENDPOSITION="RESUME_SENDPOSITION";
	public static final String RESUME_SAVEPROID="RESUME_SAVEPROID";
	public static final String ISEVENTACTIVITY="ISEVENTACTIVITY";
	public static final String BROADCAST_IS_SHOW_REDPOINT="BROADCAST_IS_SHOW_REDPOINT";

	public static final String SHAR_HASPRIZE="SHAR_HASPRIZE";
	public static final String SHAR_NOTICE="SHAR_NOTICE";
	public static final String SHAR_CANYU="SHAR_CANYU";
	
	public static final String NEW_PERIODICAL="NEW_PERIODICAL";//新一期公告
	
	/**
	 * Page sizes for list loading: 15 here is half of LOAD_COUNT_MEDIUM's 30, and
	 * AppConstants.PAGE_SIZE of 20 sits between them.
	 */
	public static final int LOAD_COUNT_SMALL = 15;  // 少量加载
	public static final String SHARE_TEXT_CONTENT="SHARE_TEXT_CONTENT";
	public final static  String REFRESH_EVENT = "REFRESH_EVENT";
	public final static  String CITY_NAME = "CITY_NAME";
	public final static  String CITY_PINGYING = "CITY_PINGYING";
	public final static  String UPDATE_CITYLIST_DATE="UPDATE_CITYLIST_DATE";
	public final static  String SHOPCARBUYUPDATEDATE="SHOPCARBUYUPDATEDATE";
	
    public final static  String REFURBISH_MONEY="REFURBISH_MONEY";
    public final static  String UPDATE_USERORDER_BALANCE="UPDATE_USERORDER_BALANCE";
    
    public final static  String BOOLENA_ISLOCATION="BOOLENA_ISLOCATION";
    
    public final static  String UPDATE_ERWEIMADATA="UPDATE_ERWEIMADATA";
    
    public final static  String APPLYPRIZE_ADDRESS="APPLYPRIZE_ADDRESS";
    public final static  String WINNING_NOTIFICATION="WINNING_NOTIFICATION";
    public final static  String ISFIRST_NOTIFICATION="ISFIRST_NOTIFICATION";
    public final static  String NOTICE_VALUE="NOTICE_VALUE";
    
    public final static  String ISFIRSTHTTPSERVICE="ISFIRSTHTTPSERVICE";
    
    public final static  String SAVE_PROVINCEANDCITY="SAVE_PROVINCEANDCITY";
    
    public final static  String UPDATE_SHOPCAR_NUM="UPDATE_SHOPCAR_NUM";
    
    public final static  String SHOPCARBUYING="SHOPCARBUYING";
    
    public final static  String SHOPCARANMIAN="SHOPCARANMIAN";
    
    public final static  String SHOPSHOWJIAJIAN="SHOPSHOWJIAJIAN";
    
    public final static  String SHOPINTENTPRODUCT="SHOPINTENTPRODUCT";
	//迪斯科
    public final static  String DISICINTENT="DISICINTENT";
    public final static  String DISICFENLEI="DISICFENLEI";
    public final static  String DESICTYPEID="DESICTYPEID";
	// 加载更多条数
	public static final int LOAD_COUNT_MEDIUM = 30;

    // 图片缓存限制
    public static final int CACHE_LIMIT = 300;

    // 存放临时文件和缓存文件的目录设置
    public static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getPath();
    /**
     * Each directory is fixed at class load, so if external storage is at /sdcard, FENTENIX_PATH
     * becomes /sdcard/fentenix/ with a trailing slash.
     */
    public static final String FENTENIX_PATH = EXTERNAL_STORAGE_PATH + "/fentenix/";
    public static final String FENTENIX_OPENID_PATH = EXTERNAL_STORAGE_PATH + "/fentenix_openid/";
    /**
     * The trailing slash lets folder names be appended directly: /sdcard/GoYeah/ plus "cacheImg"
     * gives /sdcard/GoYeah/cacheImg, which has no trailing slash.
     */
    public static final String GOYEAH_PATH = EXTERNAL_STORAGE_PATH + "/GoYeah/";
    /**
     * These four folder paths are not final. A reassignment affects later readers such as
     * CacheDirs.getCacheDir, which reads CACHE_IMG_PATH on every call, but files already written
     * stay where they were.
     */
    public static  String CACHE_IMG_PATH =GOYEAH_PATH+"cacheImg";
	public static String SHARING_PATH = GOYEAH_PATH+"sharing";
	public static String IMAGES_PATH=GOYEAH_PATH+"images";
	public static String HEAD_PATH = GOYEAH_PATH+"head";
	
	
    /**
     * These are bare file names with no leading slash, so joining one to a folder path above needs
     * a separator, as in HEAD_PATH + "/" + HEAD_IMAGE_FILE.
     */
    public static String SHARING_IMAGE_FILE = "sharing.jpg";
    public static String HEAD_IMAGE_FILE = "headimg.jpg";
    /**
     * Unlike the two names above, this one has no extension.
     */
    public static String MY_HEAD_FILE_NAME = "myhead";
  
	/**
	 * These keys are plain strings that say nothing of the object passed under them, so the sender
	 * and the reader must agree on its type themselves.
	 */
	public static final String INTENT_TRAVELWITHTEAM_OBJ = "INTENT_TRAVELWITHTEAM_OBJ";
	public static final String SPECIAL_NAME = "SPECIAL_NAME";
	public static final String SPECIAL_PRO_OBJ = "SPECIAL_PRO_OBJ";
	public static final String ONLOOKRT_SNNOUNCE="ONLOOKRT_SNNOUNCE";
	public static final String ONLOOKRT_SNNOUNCEING="ONLOOKRT_SNNOUNCEING";
	public static final String SPECIAL_CESS="SPECIAL_CESS";
	public static final String UPDATE_CESSLIST_RECEIVER = "UPDATE_CESSLIST_RECEIVER";
	public static final String UPDATE_SHARINGLIST_SUBMIT = "UPDATE_SHARINGLIST_SUBMIT";
	public static final String DELETE_SHARINGLIST_RECEIVER = "DELETE_SHARINGLIST_RECEIVER";
	public static final String DELETE_SHARINGLIST_SHARCOMMENT = "DELETE_SHARINGLIST_SHARCOMMENT";
	public static final String UPDATE_MYPRIZELIST_RECEIVER="UPDATE_MYPRIZELIST_RECEIVER";
}
