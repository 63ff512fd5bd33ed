package com.pelritec.datatarim.constants;

/*
	Program icerisinden tanimlanabilen database isimleri bu dosyada tutulur.
	Table isimleri ve database field isimleri burada tutulur.
*/

public class DBConst {	


	/**
	 * Database and table names are fixed strings; code and data already written under a name must
	 * agree on it.
	 */
	public static final String DATABASE_NAME 		= "pelritecDB"; 	
	public static final String DATABASE_OPS_FIRST_TIME = "firstTime";
	public static final String DATABASE_LUDATE 		= "ludate"; //account ve profile icin son guncelleme zamanlari
	public static final String TABLE_ACCT 			= "ACCOUNT"; //account list
	public static final String TABLE_ADDR 			= "ADDRESS"; //address list
	public static final String TABLE_LANGUAGE 		= "LANGUAGE";  // language list
	public static final String TABLE_SOCIAL_OPTIONS = "SOCIAL_OPTIONS"; //social options list 
	public static final String TABLE_SESSION 		= "SESSION"; //session bilgileri
	public static final String TABLE_USER_INFO 		= "USER_INFO"; //kullanici bilgileri
	

	/*
		account ve profile icin son guncelleme zamanlari
	*/
	public enum LUDateType{
		 /**
		  * If an ordinal of this enum is ever stored, append new values only, since inserting one
		  * renumbers the rest.
		  */
		 LUDateTypeAccountList,
		 LUDateTypeUser,
		 LUDateTypeSocial
	};
}
