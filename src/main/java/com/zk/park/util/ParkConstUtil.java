/*
 * Holds the shared constants of the parking module: string prefixes that are joined with an id to
 * form Redis keys, and number or text codes for devices, car types, events, plate matching,
 * charging, payment, gate opening and voice tags. Nothing is computed here, and callers read the
 * fields directly. ParkWebSocketClient, for example, appends a message id to the PARK_WS_*
 * prefixes to name the Redis entries it writes. Several groups reuse the same small numbers, so a
 * stored value only has meaning together with the field it came from.
 */
package com.zk.park.util;

public class ParkConstUtil {
	/**
	 * Each prefix ends with an underscore, so appending an id gives a key such as PARK_DEV_INFO_
	 * followed by the device id. Changing a prefix means entries already stored under the old text
	 * are no longer found.
	 */
	public static final String PARK_DEV_INFO = "PARK_DEV_INFO_"; // redis：设备信息 +dev_id
	public static final String PARK_DEV_HANDLE = "PARK_DEV_HANDLE_"; // redis：设备socket句柄
	public static final String PARK_AREAID = "PARK_AREAID_"; // redis：车场区域信息
	public static final String PARK_CHANNEL = "PARK_CHANNEL_"; // redis：车场通道信息
	/**
	 * The stored key text is PARK_VIEE_DEFA_CONTENT_, which differs from the field name, so
	 * lookups must go through this field rather than a retyped string.
	 */
	public static final String PARK_VIEW = "PARK_VIEE_DEFA_CONTENT_"; // redis：设备显示内容
	public static final String PARK_CALLBACK = "PARK_CALLBACK_CARNUM_"; // redis：设备返回车牌号码记录

	public static final String PARK_TEMPCHARGE_ = "PARK_TEMPCHARGE_";
	public static final String PARK_TEMPCHARGE_EXTEND_ = "PARK_TEMPCHARGE_EXTEND_";
	
	/**
	 * ParkWebSocketClient stores replies under this prefix plus MsgId when the message is not one
	 * of its device callbacks. Each such entry expires after 1200 seconds.
	 */
	public static final String PARK_WSMSGID = "PARK_WS_MSGID_"; // WebSocket:返回消息编号
	public static final String PARK_WSOPENDEV = "PARK_WS_OPENDEV_"; // WebSocket:返回设备初始化
	/**
	 * Used for OnPlateInfo messages, whose Base64 Data is decoded into JSON before it is stored.
	 */
	public static final String PARK_WSCALLBACK_1 = "PARK_WS_CALLBACK_1_"; // WebSocket:返回客户端车牌识别信息
	/**
	 * Used for OnCommonNotify, OnDeviceFound and OpenDevice messages, with their Data object
	 * stored as received.
	 */
	public static final String PARK_WSCALLBACK_2 = "PARK_WS_CALLBACK_2_"; // WebSocket:返回客户端操作状态信息

	public static final String PARK_VIDCAPTURE = "PARK_VIDCAPTURE_"; // 开闸获取图片
	
	/**
	 * These are boxed Short values, so compare them with equals rather than ==, because two Short
	 * objects holding the same number need not be the same instance.
	 */
	public static final Short DISABLE = (short)0; //启用/禁用
	public static final Short ENABLED = (short)1; 
	
	/**
	 * Codes 1 to 3 describe a client by whether its area id or its IP is present.
	 */
	public static final Short NOT_PAVILIO_CLIENT = (short)1; // 区域ID（pavilio_id）为空，不是停车场应用
	public static final Short IS_PAVILIO_CLIENT = (short)2; // 区域ID（pavilio_id）不为空，是停车场应用
	public static final Short IP_IS_NULL = (short)3; // IP为空
	
	/**
	 * Only the two base types have number codes, FIX as 1 and TEMP as 2. The A to D variants exist
	 * only as text labels for voice content.
	 */
	public static final Short CAR_TYPE_FIX = (short)1; //固定车（常量）
	public static final String CAR_TYPE_FIX_TXT = "fixed"; //固定车（语音使用）
	public static final String CAR_TYPE_FIXA_TXT = "monthA"; //固定车A（语音使用）	
	public static final String CAR_TYPE_FIXB_TXT = "monthB"; //固定车B（语音使用）
	public static final String CAR_TYPE_FIXC_TXT = "monthC"; //固定车C（语音使用）
	public static final String CAR_TYPE_FIXD_TXT = "monthD"; //固定车D（语音使用）
	
	public static final Short CAR_TYPE_TEMP = (short)2; //临时车（常量）
	public static final String CAR_TYPE_TEMPA_TXT = "tempA"; //临时车A（语音使用）	
	public static final String CAR_TYPE_TEMPB_TXT = "tempB"; //临时车B（语音使用）
	public static final String CAR_TYPE_TEMPC_TXT = "tempC"; //临时车C（语音使用）
	public static final String CAR_TYPE_TEMPD_TXT = "tempD"; //临时车D（语音使用）
	
	public static final Short CAR_STATUS_IN = (short)1; // 车辆在场
	public static final Short CAR_STATUS_OUT = (short)2; // 车辆出场

	/**
	 * Has the same value 5 as EVENT_ARTIFICIAL_GATE below, so a stored event type of 5 matches
	 * both names.
	 */
	public static final Short EVENT_TYPE_MANUALRELEASE = (short)5;// 事件类型（手工收费放车）
	
	public static final Short CHANNEL_STATE_CART_IN = (short)1; //入口一体机
	public static final Short CHANNEL_STATE_CART_OUT = (short)2; //出口一体机
	public static final Short CHANNEL_STATE_CAR_IN = (short)3; //入口车亭
	public static final Short CHANNEL_STATE_CAR_OUT = (short)4; //出口车亭
	public static final Short CHANNEL_STATE_CENT_PAY = (short)5; //中央收费
	public static final Short CHANNEL_STATE_CENT_EXPORT = (short)6; //中央放行
	
	public static final Short PAVILIO_IN_CORRECT = (short)1; //进场信息校验正确
	public static final Short PAVILIO_IN_NOT_CORRECT = (short)0; //进场信息校验不正确
	
	/**
	 * Event codes run from 1 to 10 with no gaps, and 5 is also EVENT_TYPE_MANUALRELEASE.
	 */
	public static final Short EVENT_GENERAL_CARD = (short)1;// 事件类型（一般刷卡开闸）
	public static final Short EVENT_FIXED_TO_TEMP_CARD = (short)2;// 事件类型（固定车转临时车刷卡开闸）
	public static final Short EVENT_LOST_CARD = (short)3;// 事件类型（丢车开闸）
	public static final Short EVENT_OVERTIME_CHARGES = (short)4;// 事件类型（超时收费开闸）
	public static final Short EVENT_ARTIFICIAL_GATE = (short)5;// 事件类型（人工开闸，进、出场登记，收费处理）
	public static final Short EVENT_CANCEL_GATE = (short)6;// 事件类型（取消开闸，进、出场登记）
	public static final Short EVENT_MONTHLY_FEE = (short)7;// 事件类型（包月缴费开闸）
	public static final Short EVENT_VISITOR_VIP = (short)8;// 事件类型（无车牌贵宾车开闸）
	
	public static final Short EVENT_LICENSE_CORRECTION = (short)9;// 事件类型（首次识别错误，修正识别错误的车辆放行）
	public static final Short EVENT_LICENSE_UNMATCH = (short)10;// 事件类型（车牌号不匹配，有靠近,空闸）	
	
	/**
	 * A non-zero value is the number of trailing plate characters compared, so FIVE_BIT_MATCH (5)
	 * treats two plates whose last five characters agree as the same car. A value of 0 requires
	 * the whole plate to match.
	 */
	public static final Short EXACT_MATCH = (short)0;// 车牌精确匹配
	public static final Short FOUR_BIT_MATCH = (short)4;// 车牌后4位匹配
	public static final Short FIVE_BIT_MATCH = (short)5;// 车牌后5位匹配
	public static final Short SIX_BIT_MATCH = (short)6;// 车牌后6位匹配
	
	/**
	 * Charge type 5 and event code 5 belong to separate vocabularies even though they share a
	 * number.
	 */
	public static final Short CHARGE_TYPE_NORMAL = (short)1;// 正常计费
	public static final Short CHARGE_TYPE_FREETIME = (short)2;// 免费时长
	public static final Short CHARGE_TYPE_FREE = (short)3;// 免费
	public static final Short CHARGE_TYPE_MAXCHARGEFULL = (short)4;// 最高限价
	public static final Short CHARGE_TYPE_OVERTIME = (short)5;// 超时缴费
	
	public static final Short PAY_METHOD_CASH = (short)1;// 缴费方式 - 现金支付
	public static final Short PAY_METHOD_CARD = (short)2;// 缴费方式 - 刷卡
	public static final Short PAY_METHOD_OTHER = (short) 3;// 缴费方式 - 其他
	
	/**
	 * Two vocabularies share this block: gate-open modes 1 and 2, and list membership with 0 for
	 * white and 1 for black. As a result, OPEN_TYPE_CONFIRM and OPEN_TYPE_BLACK are both 1.
	 */
	public static final Short OPEN_TYPE_CONFIRM = (short)1;// 开闸类型 - ‘1-确认后开闸’
	public static final Short OPEN_TYPE_DIRECT = (short)2;// 开闸类型 - ‘2-直接开闸’
	public static final Short OPEN_TYPE_WHITE = (short)0;// 免费放行 - ‘0-白名单’
	public static final Short OPEN_TYPE_BLACK = (short)1;// 禁止车辆 - ‘1-黑名单’
	
	public static final String PHOTO_UNMATCH_IN = "blank";// 识别进场无图
	/**
	 * Discount permission is kept as the text true or false rather than as a boolean, so it must
	 * be compared as a string.
	 */
	public static final String DISCOUNT_ALLOW = "true";// 允许使用折扣
	public static final String DISCOUNT_FORBID = "false";// 禁止使用折扣
	
	public static final String CARNUMBER_BLANK = "Empty";
	
	/**
	 * The flag uses 0 for off and 1 for on, the same numbers as DISABLE and ENABLED above.
	 */
	public static final Short WIDECHANNELFLAG_FALSE = (short) 0; // 宽长道标志-禁用
	public static final Short WIDECHANNELFLAG_TRUE = (short) 1; // 宽长道标志-启用
	
	// 入口通道--数据字典
	// -------------------------------------------------------------
	public static final Short NOT_SINGLE_CHANNEL_MODE = (short)0; // 非单通道模式
	public static final Short SINGLE_CHANNEL_MODE = (short)1; // 单通道模式
	// -------------------------------------------------------------
	
		// 出口主通道车亭--数据字典
		// -------------------------------------------------------------
	public static final Short DEVICE_MASTER = (short)1; // 主机
	public static final Short DEVICE_SLAVE = (short)2; // 副机
	// -------------------------------------------------------------
	
//	---供应商所属--数据字典
	// -------------------------------------------------------------
	public static final String PAVILIO_SELF = "0"; // 供应商:自己
	public static final String PAVILIO_PARKING = "1"; // 供应商:停车厂家
	public static final String PAVILIO_PARKINGAREA = "3"; //供应商:停车场 到了停车的这一级别 供应商失去了意义 使用该常量是异常代码
	// -------------------------------------------------------------
	
//	换班管理-交班状态-数据字典
	public static final Short WORKRECORD_HANDOVERSTATE_YES = (short)1; //交班状态：已交班
	public static final Short WORKRECORD_HANDOVERSTATE_NO = (short)0; //交班状态：未交班
	
//	班次管理-跨天管理——数据字典
	public static final Short SHIFT_CROSSDAY_YES = (short)1; //跨天：是
	public static final Short SHIFT_CROSSDAY_NO = (short)0; //跨天：否

	/**
	 * Each tag is a single character. The set mixes lowercase f and c with uppercase letters, so
	 * the case of each value is part of the tag.
	 */
	public static final String VOICE_TAG_f = "f"; // 语音标签f，这里使用f表示费用，设备在播报语音时判断当前车辆是否存在费用，如果有费用，播放对应车型的费用播报，没有费用则修改b（|向后与算法）
	public static final String VOICE_TAG_H = "H"; // 语音标签H，这里使用H表示时，设备在播报语音时判断当前设备是否有字典中pre，如果有则播放对应字典信息，没有则修改b（|向后与算法）
	public static final String VOICE_TAG_T = "T"; // 语音标签T，这里使用T表示时，设备在播报语音时判断当前设备是否有字典中after，如果有则播放对应字典信息，没有则修改b（|向后与算法）
	public static final String VOICE_TAG_V = "V"; // 语音标签V，这里使用V表示车辆是否扫描二维码，若为识别二维码优惠则会在广告(AD)中配置二维码标记vid是否显示(如：test.png|vid)
	public static final String VOICE_TAG_I = "I"; // 语音标签I，这里使用I表示免费车，设备在播报语音时判断当前车辆是否是免费车辆，如果是播放对应免费内容-默认‘您已被加入白名单，请按闸杆把手手动抬杆，谢谢您的使用’，不是则修改B（X向后与算法）
	public static final String VOICE_TAG_N = "N"; // 语音标签N,这里我们使用N替换设备端播报字符串中的\r\n
//	免费车：表示没有费用-大于0为有费用
	public static final String VOICE_TAG_K = "K"; // 语音标签K，这里使用K表示车辆是否免费，若果免费优惠则会在语音中为配置免费标记
	public static final String VOICE_TAG_Z = "Z"; // 语音标签Z，这里使用Z表示车辆入场、出场类型，若配置车辆进场则不会播报支付信息
	public static final String VOICE_TAG_c = "c"; // 语音标签c，这里使用c表示当车辆未在场进行支付前，出现脱款转中心收费时需要根据车辆入场时间做对应语音播报处理
	public static final String VOICE_TAG_D = "D"; // 语音标签D,这里我们字典中配置英文逗号标记，做分割用的
	
	/**
	 * Unlike the boxed codes above, these are primitive short values, so they can be compared with
	 * == and used as switch labels.
	 */
	public static final short AUTHORIZE_CANCEL = 0; // 授权（0-拒绝）
	public static final short AUTHORIZE_ADD = 1; // 授权（1-允许）
	public static final short AUTHORIZE_DELAY = 2; // 授权（2-稍后授权）
}
