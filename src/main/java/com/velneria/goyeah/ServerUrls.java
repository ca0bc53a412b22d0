/*
 * Holds the fixed server addresses the app calls, as string constants built by concatenation. Most
 * client endpoints are BASE_HOST_PORT_80 followed by a path under /GoYeahClient, though a few
 * paths sit under /GoYeah instead. The help and protocol pages are on the admin host, and the
 * payment helper endpoints use SERVER_IP_URL on port 8003. Changing a host or port constant moves
 * every endpoint built from it, while the literal ADMIN_URL and CLIENT_URL carry their own copies
 * and must be edited separately.
 */
package com.velneria.goyeah;

public class ServerUrls
{
	/**
	 * Every URL here starts with this scheme, either through this constant or written into a
	 * literal.
	 */
	public static final String HTTP_PREFIX = "http://";
	
	// Host Config
	
	private static final String BASE_HOST = HTTP_PREFIX + "www.server.example"; // 基础主机
	
	/**
	 * Reaches endpoints only through BASE_HOST_PORT_80; since 80 is the HTTP default port, the
	 * explicit port does not change where requests go.
	 */
	private static final String PORT_80 = ":80";
	
	private static final String PORT_8080 =":8080";
	
	/**
	 * Written out in full; it resolves to the same string as ADMIN_BASE_URL and is not built from
	 * ADMIN_HOST.
	 */
	public static final String ADMIN_URL = "http://admin.server.example/GoYeahAdmin";
	
	/**
	 * Matches BASE_HOST_PORT_80 plus /GoYeahClient, but as a literal it does not follow later
	 * edits to BASE_HOST or PORT_80.
	 */
	public static final String CLIENT_URL = "http://www.server.example:80/GoYeahClient";
	
	/**
	 * Used only for the about_review help and protocol pages.
	 */
	private static final String ADMIN_HOST =HTTP_PREFIX + "admin.server.example"; // 管理主机
	
	private static final String LAN_HOST =HTTP_PREFIX + "192.168.31.13"; // 内网主机
	
	/**
	 * Prefix for nearly all endpoints; PLAYER_LOGIN_URL, for example, is HTTP_PREFIX, the base
	 * host, :80 and /GoYeahClient/login/player joined in that order.
	 */
	private static final String BASE_HOST_PORT_80 = BASE_HOST + PORT_80; // 主机地址和端口80
	
	

	
	/**
	 * * Client_login 登录接口
	 */
	public static final String PLAYER_LOGIN_URL = BASE_HOST_PORT_80 + "/GoYeahClient/login/player";
	
	/**
	 * Client_product
	 */
	public static final String PRODUCT_LIST_URL = BASE_HOST_PORT_80 + "/GoYeahClient/product/list/";//商品列表
	/**
	 * A constant ending in a slash is a prefix, so a value appended to it becomes a new path
	 * segment; a constant without a slash would run an appended value into its last segment.
	 */
	public static final String PRODUCT_ANNOUNCING_URL = BASE_HOST_PORT_80 + "/GoYeahClient/product/announcing/";//开奖信息
	public static final String PRIZE_LIST_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/prize/list/";
	/**
	 * Sits under /GoYeah rather than /GoYeahClient.
	 */
	public static final String PRODUCT_VIEW_URL = BASE_HOST_PORT_80 + "/GoYeah/product/view/";

	public static final String SALE_MY_LIST_URL = BASE_HOST_PORT_80 + "/GoYeahClient/sale/mySaleList/";//获取求购信息
	/**
	 * Same string as SALE_DETAIL_URL; the two are separate constants, so editing one leaves the
	 * other unchanged.
	 */
	public static final String SALE_DETAIL_PATH_URL = BASE_HOST_PORT_80 + "/GoYeahClient/sale/detail/";//求购详情
	
	/**
	 * The login endpoints further down write out their full paths instead of extending this
	 * prefix.
	 */
	public static final String LOGIN_BASE_URL = BASE_HOST_PORT_80 + "/GoYeahClient/login/";

	public static final String PRODUCT_DETAILS_URL = BASE_HOST_PORT_80 + "/GoYeahClient/product/details/";//获取商品详情数据
	public static final String ORDER_BUY_LOGS_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/order/buylogs/";//获取购买记录
	public static final String ORDER_BEFORE_LIST_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/order/beforeList/";//获取往期揭晓

	/**
	 * Lives under an admin path but on the client host, not ADMIN_HOST.
	 */
	public static final String ADMIN_PRODUCT_ALL_URL = BASE_HOST_PORT_80 + "/GoYeahClient/admin/product/all/";

	public static final String GET_PLAYER_URL = BASE_HOST_PORT_80 + "/GoYeahClient/getPlayer/";
	
	public static final String PLAYER_BALANCE_URL = BASE_HOST_PORT_80 + "/GoYeahClient/player/balance/";
	
	/**
	 * Differs from CREATE_ORDERS_URL only by the trailing s; the plural one is the cart order.
	 */
	public static final String CREATE_ORDER_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/order/create_order";	

	public static final String TRANSFER_CREATE_ORDER_URL = BASE_HOST_PORT_80 +"/GoYeahClient/client/order/transfer_create_order";//转账购物车
	
	public static final String WECHAT_BUY_TRANSFER_CREATE_ORDER_URL = BASE_HOST_PORT_80+"/GoYeahClient/client/order/wechat_buy_transfer_createorder";//微信转账购物车
	
	public static final String WECHAT_CREATE_ORDER_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/order/wechat_create_order";//微信购物车
	
	public static final String  QUERY_PAY_RESULT_URL = BASE_HOST_PORT_80 + "/GoYeahClient/order/queryPayResult/";
	
	/**
	 * Another endpoint under /GoYeah instead of /GoYeahClient.
	 */
	public static final String ALIPAY_CALLBACK_URL = BASE_HOST_PORT_80 + "/GoYeah/alipay/callback/shopping";
	
	public static final String BUY_WITH_BALANCE_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/order/buywithbalance/";
	
	public static final String PRIZE_BUY_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/prize/buy";
	
	public static final String PLAYER_ORDER_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/order/player/";
	
	public static final String PLAYER_PRIZE_LIST_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/player/prizelist/";
	
	public static final String MY_PRIZE_GET_URL = BASE_HOST_PORT_80 + "/GoYeahClient/myPrize/get/prize/";
	
	public static final String PRIZE_APPLY_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/prize/apply/";
	
	public static final String PRIZE_TRANSFER_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/prize/transfer";
	
	public static final String PRIZE_CANCEL_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/prize/cancel/";
	public static final String LUCKY_CODE_URL = BASE_HOST_PORT_80 + "/GoYeahClient/luckycode/get/"; //抽奖码接口
	
	public static final String STORY_CREATE_URL = BASE_HOST_PORT_80 +"/GoYeahClient/client/story/create";
	
	public static final String STORY_LIST_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/story/list/";
	
	public static final String PLAYER_STORY_LIST_URL =BASE_HOST_PORT_80 + "/GoYeahClient/client/story/player_story_list/";
	
	public static final String STORY_POST_COMMENTS_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/story/post_comments/";
	
	public static final String PLAYER_STORY_DIS_LIST_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/story/player_story_dis_list/";
	
	public static final String STORY_DELETE_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/story/delete/";
	
	public static final String STORY_DELETE_COMMENTS_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/story/delete_comments/";
	
	public static final String CONFIG_INFO_URL = BASE_HOST_PORT_80 + "/GoYeahClient/config/info";
	public static final String  SALE_DETAIL_URL = BASE_HOST_PORT_80 + "/GoYeahClient/sale/detail/";
	public static final String PLAYER_UPDATE_EXPRESS_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/player/updateexpress/";
	
	public static final String  PLAYER_QUERY_MONEY_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/player/querymoney/";
	public static final String ORDER_DETAILS_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/order/details/";
	
	public static final String PRODUCT_REVIEW_URL = BASE_HOST_PORT_80 + "/GoYeahClient/product/review/";
	public static final String PRIZE_LIST_OF_PLAYER_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/prize/listofplayer/";
	/**
	 * Same string as PLAYER_SHARING_SCORES_URL, held as a separate constant.
	 */
	public static final String SHARING_SCORES_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/sharing/scores";
	public static final String PRIZE_DETAILS_URL = BASE_HOST_PORT_80 +"/GoYeahClient/client/prize/details";
	public static final String SHARING_CODE_URL = BASE_HOST_PORT_80 +"/GoYeahClient/client/sharing/code/";
	public static final String APPLY_HISTORY_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/apply/history/";
	public static final String APPLY_CASH_URL = BASE_HOST_PORT_80 +"/GoYeahClient/client/apply/applycash";
	
	/**
	 * Under /client/sharing, whereas PLAYER_SHARING_DOWNLOAD_URL is under /player/sharing.
	 */
	public static final String SHARING_DOWNLOAD_URL = BASE_HOST_PORT_80 +"/GoYeahClient/client/sharing/download/";
	public static final String NOTICE_LIST_URL = BASE_HOST_PORT_80 + "/GoYeahClient/notice/list";
	/**
	 * Public, unlike PORT_80, and used by both BASE_URL_8003 and SERVER_IP_URL.
	 */
	public static final String PORT_8003 = ":8003";
	/**
	 * Repeats the host name of BASE_HOST as a literal, with port 8003 instead of 80.
	 */
	public static final String BASE_URL_8003 = HTTP_PREFIX + "www.server.example" + PORT_8003;
	// about review

	public static final String ABOUT_HELP_INFO_URL = ADMIN_HOST + "/GoYeahAdmin/about_review/helpinfo";
	/**
	 * Built on ADMIN_HOST with no port, so the HTTP default applies.
	 */
	public static final String ABOUT_PROTOCOL_URL = ADMIN_HOST + "/GoYeahAdmin/about_review/protocol";
	
	public static final String ADMIN_BASE_URL =HTTP_PREFIX + "admin.server.example/GoYeahAdmin" ;
	
	public static final String PLAYER_SHARING_SCORES_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/sharing/scores";
	
	public static final String NOTICE_DETAIL_URL = BASE_HOST_PORT_80 + "/GoYeahClient/notice/detail/";
	
	public static final String CALCULATION_LOGS_URL = BASE_HOST_PORT_80+"/GoYeahClient/client/order/calculation_logs/";
	
	/**
	 * Port 8003 on a numeric address rather than the named host, so it does not follow BASE_HOST
	 * or BASE_URL_8003.
	 */
	public static final String SERVER_IP_URL = HTTP_PREFIX + "203.0.113.18" + PORT_8003;
	
	/**
	 * The payment paths below sit directly under SERVER_IP_URL, with no /GoYeahClient segment.
	 */
	public static final String SHOPPING_URL = SERVER_IP_URL + "/shopping";
	
	public static final String RECHARGE_ALIPAY_URL = SERVER_IP_URL+"/rechargeForAliPay";
	
	public static final String RECHARGE_AIBEI_ANDROID_URL = SERVER_IP_URL+"/rechargeForAiBeiAndroid"; //爱贝支付
	
	public static final String SHOPPING_TRANSFER_URL = SERVER_IP_URL + "/shoppingTransfer";//转账购物车
	
	public static final String WECHAT_SHOPPING_URL = SERVER_IP_URL + "/wechatShopping";//微信购物车
	
	public static final String PLAYER_SHARING_DOWNLOAD_URL = BASE_HOST_PORT_80 +"/GoYeahClient/player/sharing/download/";
	
	/**
	 * Ends in down with no slash, unlike the download prefix above it.
	 */
	public static final String PLAYER_SHARING_DOWN_URL = BASE_HOST_PORT_80 + "/GoYeahClient/player/sharing/down";
	public static final String PLAYER_SHARING_SHARE_DETAIL_URL = BASE_HOST_PORT_80 + "/GoYeahClient/player/sharing/share_detail";
	/**
	 * Same host as BASE_HOST, but with no port and no /GoYeahClient segment.
	 */
	public static final String ICON_URL = HTTP_PREFIX+"www.server.example/icon.png";
	
	/**
	 * LOGIN_INDEX_URL, LOGIN_INDEX_PRO_URL and LOGIN_INDEX_TOP_TYPE_THREE_URL differ only in the
	 * last segment of the path.
	 */
	public static final String LOGIN_INDEX_URL = BASE_HOST_PORT_80 + "/GoYeahClient/login/index";
	
	public static final String LOGIN_INDEX_PRO_URL = BASE_HOST_PORT_80+"/GoYeahClient/login/indexPro";
	
	public static final String NOTICE_TITLE_URL = BASE_HOST_PORT_80 + "/GoYeahClient/notice/getNoticeTitle";
	
	public static final String LOGIN_INDEX_TOP_TYPE_THREE_URL  = BASE_HOST_PORT_80 + "/GoYeahClient/login/indexTopTypeThree";
	
	public static final String LOGIN_GET_CODE_URL = BASE_HOST_PORT_80 +"/GoYeahClient/login/getCode";//获取登录码
	
	public static final String LOGIN_BINDING_PHONE_URL = BASE_HOST_PORT_80 +"/GoYeahClient/login/bindingPhone";//绑定手机号
	
	public static final String PLAYER_UPDATE_NICK_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/player/upplayernick";
	
	public static final String UPLOAD_PLAYER_AVATAR_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/player/upplayeravatar";
	
	public static final String SHARING_BAG_CODE_URL = BASE_HOST_PORT_80 +"/GoYeahClient/client/sharing/bagcode";
	
	public static final String ACCOUNT_LOGIN_URL = BASE_HOST_PORT_80 + "/GoYeahClient/login/accountlogin";//账号登录
	
	public static final String PLAYER_IS_PUSH_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/player/ispush";
	
	public static final String INTEGRAL_LIST_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/integral/list";//积分明细
	
	public static final String INTEGRAL_PRODUCT_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/integral/product";//积分兑换的商品
	
	public static final String INTEGRAL_EXCHANGE_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/integral/exchange";//积分兑换
	
	public static final String INTEGRAL_LOG_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/integral/log";//积分日志
	
	
	/**
	 * Balance payment for cart orders; ORDER_MERGE_BALANCE_URL is a separate path for merged
	 * orders.
	 */
	public static final String ORDER_BALANCE_URL = BASE_HOST_PORT_80 + "/GoYeahClient/client/order/balance";//购物车订单-余额支付
	
	public static final String CREATE_ORDERS_URL = BASE_HOST_PORT_80+"/GoYeahClient/client/order/create_orders"; //购物车订单
	
	public static final String WECHAT_CREATE_ORDERS_URL = BASE_HOST_PORT_80+"/GoYeahClient/client/order/wechat_create_orders";//购物车订单-微信支付
	
	
	public static final String STORY_PRAISE_URL =  BASE_HOST_PORT_80 +"/GoYeahClient/client/story/praise";
	
	public static final String ORDER_MERGE_BALANCE_URL=BASE_HOST_PORT_80+"/GoYeahClient/client/order/merge_balance"; //合并后的余额支付
	
	public static final String ORDER_MERGE_ORDERS_URL=BASE_HOST_PORT_80+"/GoYeahClient/client/order/merge_orders";//合并后的订单
	
	public static final String PLAYER_RECHARGE_LOG_URL=BASE_HOST_PORT_80+"/GoYeahClient/client/player/recharge_log"; //充值记录
}
