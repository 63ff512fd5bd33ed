/*
 * Central store of app-wide constants: server base addresses, request and result codes, preference
 * and session keys, adapter type codes, and Turkish user-facing messages, plus month and province
 * lists. Every member is static, and the final primitive and String members are compile-time
 * constants that javac copies into each class that uses them, so changing one means rebuilding
 * those classes. FRGMNT and FAVO_CHANGE are the only non-final fields, each one process-wide value
 * shared by all readers. Several groups reuse the same numbers, so a code only has meaning next to
 * the group it came from.
 */
package com.pelritec.datatarim.constants;

public class AppConst {

		/**
		 * A constant boolean, so if-blocks that test it are settled at compile time, and switching
		 * servers needs every user of it rebuilt.
		 */
		public static final boolean LIVE_SERVER = true;
	 	/**
	 	 * ACTIVITY_RESULT_CODE_LOGIN and THEME_TYPE_1 also have the value 1, so a single
	 	 * request-code check cannot tell them apart.
	 	 */
	 	public static final int CAMERA_PIC_REQUEST = 1;
		/**
		 * Each base address ends with a slash, so paths appended to it should not start with one.
		 */
		public static final String LIVE_URL = "https://api.example/farm-api/public/";
		public static final String TEST_URL = "https://api.example/farm-api/public/";
		public static final String MISC_URL = "https://store.example/cfw21/store/api_v3/misc/";
		public static final String MISC_TEST_URL = "http://203.0.113.2:8080/cfw21/store/api_v3/misc/";
		public static final String SENDER_ID = "SENDER_ID_PLACEHOLDER";
		/**
		 * Holds the same text as SESSION_ID below, so either constant names the same key wherever
		 * they are used as keys.
		 */
		public static final String APP_SESS_ID = "session_id";
		/**
		 * A double, so it prints as "8.0" when concatenated into text, unlike the String
		 * APP_VERSION_NAME.
		 */
		public static final double APP_VERSION_CODE = 8.0;
		/**
		 * 10*1000*60 = 600,000, which is ten minutes on the millisecond scale of MINUTE_IN_MILLIS;
		 * the product is computed in int and widened to long, and it fits easily.
		 */
		public static final long MINTIME_TO_GET_LOCATION_FIX = 10*1000*60;
		public static final long MINDISTANCE_TO_GET_LOCATION_FIX = 100;
		public static final String APP_VERSION_NAME = "2.3";

		public static final String TAG = "datatarim";
		
        /**
         * The value 56 sits between CARD_ADD_REQUEST (55) and BASKET_REQUEST (57) in the request
         * codes below, so new codes must avoid it.
         */
        public final static int BARCODE_REQUEST = 56;
		    	
		/* Baslik Tipleri*/
		public static final String CONTENT_NEWS = "NEWS";
		/**
		 * These tags are compared as exact strings, so case matters; CONTENT_CTLG holds the same
		 * text as BTN_CTLG further down.
		 */
		public static final String CONTENT_DEAL = "DEAL";
		public static final String CONTENT_CTLG = "CTLG";
		public static final String CONTENT_ITEM = "ITEM";
		public static final String CONTENT_BTY = "BTY";
		
		public static final String IS_PRIVACY_SETTINGS_SHOWN = "privacy_settings_shown";
		
		/**
		 * Each unit multiplies the one before it in long arithmetic: 1,000, then 60,000, 3,600,000
		 * and 86,400,000, and 604,800,000 for a week.
		 */
		public static final long SECOND_IN_MILLIS   = 1000;
        public static final long MINUTE_IN_MILLIS   = SECOND_IN_MILLIS * 60;
        public static final long HOUR_IN_MILLIS   	= MINUTE_IN_MILLIS * 60;
        public static final long DAY_IN_MILLIS   	= HOUR_IN_MILLIS * 24;
        public static final long WEEK_IN_MILLIS   	= DAY_IN_MILLIS * 7;

		public static final String Prefs_Name   = "PREF";
		
		/**
		 * Fragment tags must match exactly: finding a fragment by tag needs the same string that
		 * was used when it was added.
		 */
		public static final String FRAGMENT_TAG_CLIMATE = "climate";
		public static final String FRAGMENT_TAG_PHASES = "phases";
		public static final String FRAGMENT_TAG_DEVICES = "devices";
		
		/**
		 * Turkish prompts asking the user to pick a province (CITIES) and a district (TOWNS);
		 * CITIES is a message, while the province list itself is the cities array at the end of
		 * the class.
		 */
		public static final String CITIES 			= "Lütfen bir il seçiniz..";
		public static final String TOWNS 			= "Lütfen bir ilçe seçiniz..";
		
		/**
		 * Turkish messages saying there is no more of the item in stock, the first for the shop
		 * stock and the second for the online stock.
		 */
		public static final String OFFLINE_STOCK_OVER 					= "Mağaza stoğumuzda bu üründen daha fazla bulunmamaktadır.";
		public static final String ONLINE_STOCK_OVER 					= "Online mağaza stoğumuzda bu üründen daha fazla bulunmamaktadır.";
		
		/**
		 * ENTER_USERNAME and FILL_USERNAME hold identical text, as do FILL_PASSWORD and
		 * ENTER_PASS, so editing one member of a pair leaves the other unchanged.
		 */
		public static final String ENTER_USERNAME = "Lütfen kullanıcı adınızı giriniz..";
		public static final String FILL_USERNAME = "Lütfen kullanıcı adınızı giriniz..";

		public static final String FILL_PASSWORD = "Lütfen şifrenizi giriniz..";
		public static final String ENTER_PASS = "Lütfen şifrenizi giriniz..";
		public static final String ENTER_USERNAME_PASS = "Lütfen kullanıcı adı ve şifrenizi giriniz..";

		/**
		 * Not final, so this is one mutable int shared by all code in the process, starting at 0,
		 * with no synchronization.
		 */
		public static int FRGMNT 			= 0;
		
		/**
		 * These are key names for an HTTP status code and its reason phrase, not the values
		 * themselves.
		 */
		public static final String HTTP_STATUS_CODE = "statusCode";
		public static final String HTTP_REASON_PHRASE = "reasonPhrase";
		
		/**
		 * Turkish validation prompts asking for a device name, all fields, a device id and a
		 * product group.
		 */
		public static final String FILL_DEVICE_NAME_FIELDS = "Lütfen cihaz adını giriniz..";
		public static final String FILL_EMPTY_FIELDS = "Lütfen tüm alanları doldurunuz..";
		public static final String FILL_DEVICE_ID_FIELDS = "Lütfen cihaz id giriniz..";
		public static final String FILL_PRODUCT_TYPE = "Lütfen ürün grubunu giriniz..";

		public static final String FILL_FARM_AGE = "Lütfen bahçe yaşını giriniz..";
		public static final String FILL_FARM_NAME = "Lütfen bahçe adını giriniz..";
		
		
		/**
		 * Contains a newline, so the message shows on two lines.
		 */
		public static final String UNKNOWN_ERROR = "Beklenmedik bir hata oluştu.!\nLütfen Tekrar deneyiniz";
		public static final String WRONG_INFORMATION = "Giriş bilgileri hatalı lütfen tekrar deneyiniz!";
		public static final String OK = "Tamam";
		public static final String LOCATION_NOT_FOUND = "Lokasyon Bulunamadı..";
		public static final String WAITMSG = "Lütfen Bekleyiniz...";
		
		/* SESSION SABITLERI*/
		public static final String SESSION_ID = "session_id";
		/**
		 * DEVICE_ID, TOWN_ID and TOKEN are plain key names alongside SESSION_ID, whose text
		 * repeats APP_SESS_ID.
		 */
		public static final String DEVICE_ID = "device_id";
		public static final String TOWN_ID = "town_id";
		public static final String TOKEN = "token";
		
		/* LEFT MENU */
		public static final String LEFT_MENU_EXIT = "Çıkış";
		public static final String LEFT_MENU_ENTER = "Giriş";
		
		/* FORM SABITLERI */
		public static final String CANCEL = "İptal";
		
		/* ERROR MESAJLARI */
		public static final String ERROR = "Beklenmedik Hata Oluştu !!";
		/**
		 * Ends with a space so that an error code can be appended directly.
		 */
		public static final String ERROR_MSG = "HATA KODU : "; 
		public static final String DELETE_CARD_MSG = "Kredi Kartını Sil !!";
		public static final String DELETE_CARD_VERIFY = "Bu kartı silmek istediğinizden emin misiniz ?";
		public static final String CARD_HEADER = "Kredi Kartlarım";
		public static final String CARD_DELETED_MSG = "Kartınız Başarıyla Silinmiştir ..";
		public static final String PLEASE_WAIT = "Lütfen Bekleyiniz !..";
		public static final String BASKET_SUCCESS = "Alışveriş Tamamlandı! Çıkışınızı Mobil Checkout kasasından yapabilirsiniz.";
		
		/*BASKET*/
		public static final String BASKET_ONLINE_HEADER = "Online Sepet  (Kargo ile gönderilecektir)";
		public static final String BASKET_OFFLINE_HEADER = "Mağaza Sepeti";
		public static final String BASKET_POINT_HEADER = "Puan";
		public static final String BASKET_TOTAL_HEADER = "Toplam Fiyat";
		public static final String BASKET_SPACE_HEADER = "Baslik yok";
		public static final String BASKET_GIFT_HEADER = "Hediye Notu";
		/**
		 * These texts state a PIN length of 4 to 8 and a CVC length of 3; any check that enforces
		 * this is outside this class and must stay in step with the text.
		 */
		public static final String BASKET_PIN = "Kartınızı eklerken oluşturduğunuz PIN kodunu girin";
		public static final String BASKET_PIN_WARNING = "Pin en az 4, en fazla 8 karakter olmalı!";
		
		public static final String BASKET_CV2_PIN = "Kartınızı eklerken oluşturduğunuz PIN kodunu ve kartınızın arkasındaki CVC numarasını girin";
		public static final String BASKET_CV2_WARNING = "CVC 3 karakter olmalı!";
		public static final String BASKET_EMPTY = "Alışveriş sepetiniz boş";
		public static final String BASKET_EMPTY_HEADER = "Bos Sepet";
		public static final String BASKET_PAY_OPTION_HEADER = "Odeme secenekleri";
		/**
		 * Unlike the display texts around it, this is a key name.
		 */
		public static final String BASKET_CARD_RELATION = "basket_card_relation";
		
		
		public static final String BILL_ADDR_HEADER = "Fatura Adreslerim";
		public static final String SHIP_ADDR_HEADER = "Teslimat Adreslerim";
		/**
		 * One-letter codes that tell shipping ("S") from billing ("B") addresses; they are
		 * compared as exact strings.
		 */
		public static final String SHIP_ADDR = "S";
		public static final String BILL_ADDR = "B";
		public static final String DELETE_ADDR_VERIFY = "Bu adresi silmek istediğinizden emin misiniz ?";
		public static final String DELETE_ADDR_MSG = "Adresi Sil !!";
		public static final String ADDR_ADD_SUCCESS = "Adres başarıyla eklendi..";
		public static final String ADDR_UPDATE_SUCCESS = "Adres başarıyla güncellendi..";
		
		
		/*Request Codeslar*/
		public static final int THEME_TYPE_1 = 1;
		/**
		 * THEME_TYPE_1 to THEME_TYPE_4 use 1 to 4, the same numbers as CAMERA_PIC_REQUEST,
		 * FAVS_POPUP_REQUEST, TAG_ADD_REQUEST and TWT_POST_REQUEST.
		 */
		public static final int THEME_TYPE_2 = 2;
		public static final int THEME_TYPE_3 = 3;
		public static final int THEME_TYPE_4 = 4;
		
		/**
		 * Request codes are listed out of order, but every number from 1 to 21 and from 50 to 61
		 * is already taken (SHOP_DETA_REQUEST 14 follows CATALOG_REQUEST 61, for example), so
		 * check the whole list before adding one.
		 */
		public static final int TAG_ADD_REQUEST = 3;
		public static final int TWT_POST_REQUEST = 4;
		public static final int BADGE_DETA_REQUEST = 5;
		public static final int GIFT_SEND_REQUEST = 6;
		public static final int GIFT_EXCHANGE_REQUEST = 7;
		public static final int SEARCH_FRIEND_REQUEST = 8;
		public static final int ADDR_ADD_REQUEST = 9;
		public static final int ADDR_UPDATE_REQUEST = 10;
		public static final int PRIVACY_REQUEST = 50;
		public static final int ACCOUNT_REQUEST = 51;
		public static final int SHOPLIST_REQUEST = 52;
		public static final int TRANS_LIST_REQUEST = 53;
		public static final int CARD_LIST_REQUEST = 54;
		public static final int CARD_ADD_REQUEST = 55;
		public static final int BASKET_ADDR_ADD_REQUEST = 58;
		public static final int BASKET_REQUEST = 57;
		public static final int ITEM_DETAIL_REQUEST = 59;
		public static final int SPARE_REQUEST = 60;
		public static final int CATALOG_REQUEST = 61;
		public static final int SHOP_DETA_REQUEST = 14;
		public static final int PERS_INFO_REQUEST = 20;
		public static final int SHOW_BADGES_REQUEST = 19;
		public static final int INVITE_FRIEND_REQUEST = 18;
		public static final int DND_ABOUT_REQUEST = 17;
		public static final int PAYPAL_PREAPPR_REQUEST = 16;
		public static final int PAYPAL_REGISTER_REQUEST = 15;
		public static final int TAB_DETA_REQUEST = 13;
		public static final int FIRST_SETG_UPDATE_REQUEST = 21;
		public static final int TAB_JOIN_REQUEST = 12;
		public static final int TAB_OPEN_REQUEST = 11;
		public static final int ACTIVITY_RESULT_CODE_LOGIN 	= 1;
		public static final int FAVS_POPUP_REQUEST = 2;
		/**
		 * The four TASK_ messages begin with " : ", so they read as a suffix after the text that
		 * precedes them.
		 */
		public static final String TASK_COMPLETE_MSG = " : onTaskComplete Method Triggered !...";
		public static final String TASK_FATAL_ERROR_MSG = " : onTaskFailedByFatalError Method Triggered !...";
		public static final String TASK_SESSION_ERROR_MSG = " : onTaskFailedBySession Method Triggered !...";
		public static final String TASK_INTERNAL_ERROR_MSG = " : onTaskFailedByInternalError Method Triggered !...";
		public static final int RESULT_CODE_BACK = 10;
		
		/**
		 * Result codes overlap: RESULT_CODE_REFRESH, RESULT_CODE_EARNED_BADGE and
		 * RESULT_TWT_POST_SUCCESS are all 1, so the receiver must know which screen answered.
		 */
		public static final int RESULT_CODE_REFRESH = 1;
		
		public static final int RESULT_CODE_EARNED_BADGE = 1;
		
		public static final int RESULT_CODE_USED_BADGE = 2;
		
		/**
		 * -1 is the same number as the platform's Activity.RESULT_OK and as
		 * RESULT_TWT_POST_FAILURE, so none of these can be told apart by value.
		 */
		public static final int RESULT_CODE_DONOT_REFRESH = -1;

		public static final int RESULT_CODE_NOT_ON_SYSTEM = -2;
		public static final int RESULT_CODE_NO_NETWORK = -5;
		public static final int RESULT_CODE_SLOW_NETWORK = -6;
		public static final int RESULT_CODE_UNEXPECTED_ERROR = -7;
		public static final int RESULT_CODE_PHASES_IMAGE_TAKE_PHOTO = 100;
		public static final int RESULT_CODE_PHASES_IMAGE_CHOOSE_GALERY = 101;
		public static final int RESULT_TWT_POST_SUCCESS = 1;
		public static final int RESULT_TWT_POST_FAILURE = -1;
		
		/**
		 * 15*60*1000 = 900,000, which is fifteen minutes in milliseconds; the passive pair below
		 * repeats both this time and the distance.
		 */
		public static final long MAX_TIME     				= 15*60*1000;
		public static final int MAX_DISTANCE  				= 75;
		public static final long PASSIVE_MAX_TIME			= 15*60*1000;
		public static final int PASSIVE_MAX_DISTANCE		= 75;
		public static final int DEFAULT_RADIUS 				= 150;
		public static final int COUNT_POPUP 				= 5;
		/**
		 * Exception codes -1 and -2 match RESULT_CODE_DONOT_REFRESH and RESULT_CODE_NOT_ON_SYSTEM,
		 * so these codes only make sense beside the call that returned them.
		 */
		public static final int SOCKET_TIMEOUT_EXCEPTION 	= -1;
		public static final int MALFORMED_URLEXCEPTION 		= -2;
		public static final int IOEXCEPTION 				= -3;
		public static final int XML_PULLPARSER_EXCEPTION 	= -4;

		public static final String PLEASE_SELECT_SHOP = "Lokasyon bilgisi bulunamadı.Lütfen bir mağaza seçiniz.";
		public static final String SELECT_SHOP_MSG = "Lütfen bir mağaza seçiniz.";
		
		/**
		 * ordinal() follows declaration order (Public 0, Me 1, Friend 2), so reordering the values
		 * changes any stored ordinals.
		 */
		public enum ActivityType{
			Public,
			Me,
			Friend
		}
		
		/**
		 * CONN_ERR_SLOW_NETWORK and CONN_ERR_NO_NETWORK parallel RESULT_CODE_SLOW_NETWORK and
		 * RESULT_CODE_NO_NETWORK, but nothing here maps one to the other.
		 */
		public enum ConnectionErrorType{ 
			CONN_ERR_SLOW_NETWORK,
			CONN_ERR_NO_NETWORK,
			CONN_ERR_STANDART,
			SERVER_ERROR
			};
			
			/**
			 * Adapter types are strings, and each value from "1" to "10" names two constants,
			 * while "11" to "17" name one each, so a check against one constant also matches its
			 * twin. Use equals: == only works while both sides are interned literals, not for
			 * strings built at run time.
			 */
			public static final String ADAPTER_TYPE_FARM_DEVICE_LIST		= "9";
			public static final String ADAPTER_TYPE_SAVE_EMAIL_ADAPTER 		= "1";
			public static final String ADAPTER_TYPE_EMAIL_ADDRESS_ADAPTER 	= "2";
			public static final String ADAPTER_TYPE_SAVE_PHONE 				= "3";
			public static final String ADAPTER_TYPE_PHONE 					= "4";
			public static final String ADAPTER_TYPE_ALARM_ADAPTER			= "4";
			public static final String ADAPTER_TYPE_SAVE_ALARM 				= "5";
			public static final String ADAPTER_TYPE_ALARM 					= "6";
			public static final String ADAPTER_TYPE_SAVE_ALARM_ADAPTER		= "3";
			
			public static final String ADAPTER_TYPE_SAVE_EMAIL 				= "1";
			public static final String ADAPTER_TYPE_EMAIL_ADRESS			= "2";
			public static final String ADAPTER_TYPE_FARM_LIST				= "8";
			public static final String ADAPTER_TYPE_PHASE					= "17";
			public static final String ADAPTER_TYPE_LOGOUT_ADAPTER			= "5";
			
			public static final String ADAPTER_TYPE_DEVICES_ADAPTER_ONE = "15";
			public static final String ADAPTER_TYPE_DEVICES_ADAPTER_TWO = "16";
			
			public static final String ADAPTER_TYPE_MAIN_ADAPTER_ONE		= "6";
			public static final String ADAPTER_TYPE_NEW_FARM				= "7";
			public static final String ADAPTER_TYPE_MAIN_ADAPTER_FIVE		= "7";
			public static final String ADAPTER_TYPE_MAIN_ADAPTER_SIX		= "8";
			public static final String ADAPTER_TYPE_MAIN_ADAPTER_SEVEN	= "9";
			public static final String ADAPTER_TYPE_MAIN_ADAPTER_EIGHT		= "10";
			public static final String ADAPTER_TYPE_MAIN_ADAPTER_NINE		= "11";
			public static final String ADAPTER_TYPE_MAIN_ADAPTER_TEN		= "12";
			public static final String ADAPTER_TYPE_MAIN_ADAPTER_ELEVEN	= "13";
			public static final String ADAPTER_TYPE_MAIN_ADAPTER_TWELVE	= "14";
			public static final String ADAPTER_TYPE_NOTIFICATION			= "10";

			
			public static final String SERIAL_KEY_ACCT_INFO = "SERIAL_KEY_PLACEHOLDER";
			
			/**
			 * Button identifiers are compared as exact upper-case strings, and some are spelled
			 * differently from their constant names; for example, BTN_CARDSTTINGS holds
			 * "CARDSTTNGS".
			 */
			public static final String BTN_SPARE = "SPARE";
			public static final String BTN_REFILL = "REFILL";
			public static final String BTN_CHECKIN = "CHECKIN";
			public static final String BTN_SHOPLST = "SHOPLST";
			public static final String BTN_TAB_FNC = "TAB_FNC";
			public static final String BTN_CARDSTTINGS = "CARDSTTNGS";
			public static final String BTN_CONTCTS = "CONTCTS";
			public static final String BTN_BSKT = "BSKT";
			public static final String BTN_PUNCHS = "PUNCHS";
			public static final String BTN_TRANSLIST = "TRANSLIST";
			public static final String BTN_EXPCHCK = "EXPCHCK";
			public static final String BTN_CTLG = "CTLG";
			public static final String BTN_RSRVTN = "RSRVTN";
			
			/*
	 	    Debug Flags
	 	*/
	 	public static final boolean 	DEBUG_MODE				= false;
	 	
	 	
	 	/* GARDEN INFORMATION */
	 	public static final String GARDEN_NAME = "GARDEN_NAME"; 
	 	/**
	 	 * Key names whose text equals the constant's own name, as GARDEN_NAME does.
	 	 */
	 	public static final String GARDEN_AGE = "GARDEN_AGE";
	 	public static final String PRODUCT_TYPE = "PRODUCT_TYPE";
	 	
	 	 /* PayPal Configs */
	 	public static final String PAYPAL_TEST_APP_ID = "PAYPAL_TEST_APP_ID_PLACEHOLDER";
	 	public static final String PAYPAL_APP_ID = "PAYPAL_APP_ID_PLACEHOLDER";
	 	
	 	/**
	 	 * Twelve Turkish month names with January at index 0, so a 1-based month number needs 1
	 	 * subtracted, and index 12 would throw ArrayIndexOutOfBoundsException.
	 	 */
	 	public static final String[] MONTH_NAME = {"Ocak","Şubat","Mart","Nisan","Mayıs","Haziran","Temmuz","Ağustos","Eylül","Ekim","Kasım","Aralık"};
	 	
	 	/**
	 	 * The 81 provinces are in Turkish licence-plate code order, not alphabetical order
	 	 * (Aksaray follows Zonguldak), so index i holds plate code i + 1; for example, index 33 is
	 	 * İstanbul, code 34. The final reference does not stop writes to the elements.
	 	 */
	 	public static final String[] cities =  {
			"Adana", 
			"Adıyaman", 
			"Afyon", 
			"Ağrı", 
			"Amasya", 
			"Ankara", 
			"Antalya", 
			"Artvin", 
			"Aydın", 
			"Balıkesir", 
			"Bilecik", 
			"Bingöl", 
			"Bitlis", 
			"Bolu", 
			"Burdur", 
			"Bursa", 
			"Çanakkale", 
			"Çankırı", 
			"Çorum", 
			"Denizli", 
			"Diyarbakır", 
			"Edirne", 
			"Elazığ", 
			"Erzincan", 
			"Erzurum",
			"Eskişehir", 
			"Gaziantep", 
			"Giresun", 
			"Gümüşhane", 
			"Hakkari", 
			"Hatay", 
			"Isparta", 
			"İçel", 
			"İstanbul", 
			"İzmir", 
			"Kars", 
			"Kastamonu", 
			"Kayseri", 
			"Kırklareli",
			"Kırşehir", 
			"Kocaeli", 
			"Konya", 
			"Kütahya", 
			"Malatya",
			"Manisa", 
			"K.Maraş", 
			"Mardin",
			"Muğla", 
			"Muş", 
			"Nevşehir", 
			"Niğde", 
			"Ordu", 
			"Rize", 
			"Sakarya", 
			"Samsun", 
			"Siirt", 
			"Sinop", 
			"Sivas", 
			"Tekirdağ", 
			"Tokat", 
			"Trabzon", 
			"Tunceli", 
			"Şanlıurfa",
			"Uşak", 
			"Van", 
			"Yozgat", 
			"Zonguldak", 
			"Aksaray", 
			"Bayburt", 
			"Karaman", 
			"Kırıkkale", 
			"Batman", 
			"Şırnak", 
			"Bartın", 
			"Ardahan", 
			"Iğdır", 
			"Yalova", 
			"Karabük", 
			"Kilis",
			"Osmaniye",
			"Düzce"
			};

	 	/**
	 	 * Not final: a process-wide flag, false at start, that any code can set and read without
	 	 * synchronization.
	 	 */
	 	public static boolean FAVO_CHANGE = false;

}
