/*
 * Returns the base address for one of four endpoint kinds, picked by static flags read on each
 * call. SoftnyxStore_Server wins first, with TEST_Server choosing between its two address sets;
 * otherwise BoardStroe_Server picks a third set.
 */
package com.prilevan.sdk;

/**
 * 서버 url 관련
 *
 */
public final class URLtoSDK {

	/** 서버 url 관련 ENUM */
	public enum eUrl {
		OAUTH2,
		USERINFO,
		CASHCHARAGE,
		JUMP;
	}

	public static boolean TEST_Server=false;

	public static boolean BoardStroe_Server=false;

	public static boolean SoftnyxStore_Server=true;

	public static String AccessUrl(eUrl type){
		if(SoftnyxStore_Server){
			if(TEST_Server){//test용
				switch(type){
				case OAUTH2: 	return "http://auth.market-two.example/oauth2/";
				case USERINFO: return "http://res.market-two.example/user/";
				case CASHCHARAGE: return "http://test.storem.market-one.example/user/cash_info.aspx";
				case JUMP: return "http://test.storem.market-one.example/jump.aspx";
				}
			}else{//real용
				switch(type){
				case OAUTH2: 	return "https://storeauth.market-one.example:444/oauth2/";
				case USERINFO: return "https://storeres.market-one.example:446/user/";
				case CASHCHARAGE: return "https://storem.market-one.example/user/cash_info.aspx";
				case JUMP: return "https://storem.market-one.example/jump.aspx";
				}
			}
		}

		// Reached only when SoftnyxStore_Server is false, since every eUrl value returns inside
		// that branch.
		if(BoardStroe_Server){
			switch(type){
			case OAUTH2: 	return "https://authm.market-two.example/oauth2/";
			case USERINFO: return "https://resm.market-two.example/user/";
			case CASHCHARAGE: return "https://mobile.market-two.example/user/cash_info.aspx";
			case JUMP: return "https://mobile.market-two.example/jump.aspx";
			}
		}
		// With neither store flag set, callers get this text instead of an address or null.
		return "Not Select Domain";
	}

}
