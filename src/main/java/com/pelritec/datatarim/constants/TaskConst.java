/*
 * Defines integer task codes as constants in two separate numeric ranges. Every value in the file
 * is distinct, so the codes can serve as switch case labels or map keys without clashing.
 */
package com.pelritec.datatarim.constants;

/**
 * Service codes
 * 
 */
public class TaskConst {

	/**
	 * Codes from LOGIN to ORCHARD_VIRTUAL_DEVICE_ADD run consecutively from 100 to 123 with no
	 * gaps, so each code here equals its neighbour above plus one.
	 */
	public static final int LOGIN = 100;
	public static final int SETTINGS_LIST = 101;
	public static final int SETTINGS_EMAIL_SAVE = 102;
	public static final int SETTINGS_ALARM_SAVE = 103;
	public static final int ADD_EMAIL = 104;
	public static final int DELETE_EMAIL = 105;
	public static final int NOTIFICATIONS = 106;
	public static final int SAVE_SETTINGS = 107;
	public static final int NOTIFICATION_DELETE = 108;
	public static final int ORCHARDS = 109;
	public static final int ORCHARD_AIR = 110;
	public static final int ORCHARD_AIR_INNER = 111;
	public static final int ORCHARD_CLIMATE = 112;
	public static final int ORCHARD_CHILLING = 113;
	public static final int ORCHARD_DEVICE_LIST = 114;
	public static final int ORCHARD_DEVICE_ADD = 115;
	public static final int ORCHARD_DEVICE_DELETE = 116;
	public static final int ORCHARD_PHASE = 117;
	public static final int ORCHARD_PHASE_SUB = 118;
	public static final int DATATARIM_SIGNUP = 119;
	public static final int ORCHARD_PHASE_ADD = 120;
	public static final int ORCHARD_DEVICE_LIST_DETAIL = 121;
	public static final int MAIN_ORCHARD = 122;
	public static final int ORCHARD_VIRTUAL_DEVICE_ADD = 123;

	/**
	 * These codes step roughly by ten, but their last digits vary (1001, 1011, ..., 1071, 1082,
	 * 1093, 1112), so a code cannot be derived from its neighbours and must be read from its own
	 * constant.
	 */
	public static final int MAIN = 1001;
	public static final int GARDEN_ADD = 1011;
	public static final int PRODUCT_LIST = 1021;
	public static final int GARDEN_UPDATE = 1031;
	public static final int DEVICE_REMOVE = 1041;
	public static final int DEVICE_UPDATE = 1051;
	public static final int DEVICE_ADD = 1061;
	public static final int GARDEN_REMOVE = 1071;
	public static final int LOGOUT = 1082;
	public static final int SIGNUP = 1093;
	public static final int NOTIFICATION_COUNT = 1112;
	public static final int NOTIFICATION_LIST = 1123;
	public static final int NOTIFICATION_REMOVE = 1133;
	public static final int SETTING_ADD = 1143;
	public static final int SETTING_REMOVE = 1153;
	public static final int SETTING_LIST = 1163;
	public static final int SETTING_UPDATE = 1173;
	public static final int GETPHASE = 1182;
	public static final int ADDPHASE = 1193;
	public static final int GETSUBPHASE = 1202;
	public static final int PRODUCT_GROUP = 1213;

}
