package com.prilevan.sdk;

import android.content.Context;

import com.prilevan.auth.Auth;

/**
 * 상태코드 관리 부분
 *  
 */
public final class StateCode {

	/**
	 * 상테코드가 알수 있도록 함.
	 */
	public enum eType {
		/** 로그인 관련 */
		login, 
		/** 회원관련 */
		userInfo, 
		/** 포인트 결제관련 */
		usePoint;
	}

	/** 디버깅 */
	public static boolean PRILEVAN_DEBUG=false;

	/** SDK VERSION */
	public static int PRILEVAN_GAMES_SDK_VERSION=6;
	/** 네트워크 끊김 에러 코드 */
	public static int ERROR_CODE_NETWORK_DISCONNECT=-999;


	/** 로그아웃 상태 */
	public static int LOGIN_USER_LOGOUT=10;
	/** 사용자 취소상태 */
	public static int LOGIN_USER_CANCEL=11;
	/** IAB 구매실행 */
	public static int LOGIN_IAB_CASH_CHARAGE=12;

	/** 로그인 에러 코드 */
	public static int ERROR_CODE_LOGIN_ERROR=-10;
	/** 로그인 토근이 초가화 됨 에러 코드 */
	public static int ERROR_CODE_LOGIN_INVALID_TOKEN=-11;
	/** 로그인 토근이 만료 DB토근 에러 코드  */
	public static int ERROR_CODE_LOGIN_EXPIRED_TOKEN=-12;

	/** OAuth2 접근 에러 코드  */
	public static int ERROR_CODE_LOGIN_CONNECTED=-1;
	/** OAuth2 알수 없는 접근 에러 코드 */
	public static int ERROR_CODE_LOGIN_CONNECTED_UNKNOWN=-2;
	/** OAuth2 서버 에러 코드 */
	public static int ERROR_CODE_LOGIN_SERVER_ERRROR=-100;
	/** OAuth2 키가 없음 에러 코드 */
	public static int ERROR_CODE_LOGIN_NO_CLIENT_KEY=-101;
	/** OAuth2 reurl 에러 코드 */
	public static int ERROR_CODE_LOGIN_REDIRECTION_URL=-102;
	/** OAuth2 응답 타입 에러 코드 */
	public static int ERROR_CODE_LOGIN_RESPONE_TYPE=-103;
	/** OAuth2 유저 권한 취소 에러 코드 */
	public static int ERROR_CODE_LOGIN_USER_RIGHTS_CANCELED=-203;
	/**  OAuth2 실패에러 코드 */
	public static int ERROR_CODE_LOGIN_DB_ERRIR=-501;
	/** OAuth2 에러 코드 */
	public static int ERROR_CODE_LOGIN_USR_INFO_NULL=-503;
	/** 토근 api 에러 코드 */
	public static int ERROR_CODE_LOGIN_API_ERROR=-504;
	/** 세션에러 코드 */
	public static int ERROR_CODE_LOGIN_SESSION_ERROR=-13;
	/** auth 초기화 에러 코드 */
	public static int ERROR_CODE_AUTH_BUILD=-90;
	/** 결제에러 코드 */
	public static int ERROR_CODE_IAB_PURCHASE_ERROR=-14;
	/** 결제취소 코드 */
	public static int ERROR_CODE_IAB_PURCHASE_CANCEL=-15;
	/** 구글 IAB 설정오류 코드 */
	public static int ERROR_CODE_IAB_NO_AUTH=-91;
	/** 구글 결제 Id 에러 */
	public static int ERROR_CODE_IAB_PURCHASE_ID_WORNG=-92;
	/** 구글 결제 payload 에러 */
	public static int ERROR_CODE_IAB_PURCHASE_PAYLOAD_WORNG=-93;
	/** IAB 초기화 에러 코드 */
	public static int ERROR_CODE_IAB_INITIALIZTION=-94;


	/** 사용자가 초기화가 안되어있음 */
	public static int ERROR_CODE_USER_INFO_ERROR=-10;
	/** RES DB 접근 에러 코드 */
	public static int ERROR_CODE_USER_INFO_DB_ERROR=-1;
	/** RES API 접근 에러 코드 */
	public static int ERROR_CODE_USER_INFO_API_ERROR=-99;
	/** 토근이 다를 경우 */
	public static int ERROR_CODE_USER_INFO_TOKEN_ERROR=-504;

	/**  캐쉬 정보 가져오기  */
	public static int ERROR_CODE_CASH_INFO_ERROR=-97;

	/** 구매처리 Error 코드  */
	public static int ERROR_CODE_PURCHASE_INIT_ERROR=-1;
	/** 구매처리 PAYMENTTOKEN 에러 코드 */
	public static int ERROR_CODE_PURCHASE_PAYMENTTOKEN_ERROR=-2;
	/** PAYMENT PERIOD 에러 코드 */
	public static int ERROR_CODE_PURCHASE_PAYMENT_PERIOD_ERROR=-3;
	/** 구매처리 API 에러 */
	public static int ERROR_CODE_PURCHASE_API_ERROR=-99;
	/** 구매처리 APP_KEY 에러 코드 */
	public static int ERROR_CODE_PURCHASE_APP_NONE=-501;
	/** 구매처리 토큰 에러 코드 */
	public static int ERROR_CODE_PURCHAES_TOKEN_ERROR=-502;
	/** 구매처리 APP_KEY 에러 코드 */
	public static int ERROR_CODE_PURCHASE_APP_NONE2=-503;
	/** 구매처리 타입 에러 코드 */
	public static int ERROR_CODE_PURCHASE_TYPE_ERROR=-599;

	/** 사용자 정보 코드 */
	public static int ERROR_CODE_PURCHASE_USER_INFO_NONE=-601;
	/** 구매 마이너스 코드 */
	public static int ERROR_CODE_PURCHASE_CASH_NEGATIVE=-602;
	/** 구매 개발자 코드 */
	public static int ERROR_CODE_PURCHASE_NO_DEVELOPER=-603;

	/** 캐쉬 부족시 에러 코드 */
	public static int ERROR_CODE_PURCHASE_CASH_NOT_ENOUGHT=-701;
	/** 마일리지 부족시 에러 코드 */
	public static int ERROR_CODE_PURCHASE_MAILIGE_NOT_ENOUGHT=-702;
	/** 캐쉬 액션 시 에러 코드 */
	public static int ERROR_CODE_PURCHASE_CASH_CHARAGE_DB_ERROR=-703;

	/** 구매 에러 */
	public static int ERROR_CODE_PURCHASE_BUY_ALREADY=-801;

	/**
	 * 상태 코드에 맞는 문자열을 돌려준다.
	 * @param type 상태타입
	 * @param code 상태타입 코드
	 */
	public static String getStateCodeString(eType type,int code){
		// Stays empty unless a branch below matches, so an unknown code, or a known code passed
		// with the wrong type, returns "" and not null.
		String  codestr="";
		// The message text comes from the string resources of the context that Auth holds; before
		// Auth has one, no text is found.
		Context context=Auth.Instance()==null?null:Auth.Instance().getContext();
		if(context==null) return codestr;
		// The same number can mean different things in different groups, e.g. -10 is a login error
		// here but a user-info error below, and -1 is an OAuth2 access error here but a user-info
		// DB error below. The type argument chooses which table applies.
		if(type==eType.login){
			// The network-disconnect code (-999) is checked only under login, so a -999 passed
			// with userInfo or usePoint returns "".
			if(code==ERROR_CODE_NETWORK_DISCONNECT){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_NETWORK_DISCONNECT);
			}else if(code==LOGIN_USER_LOGOUT){
				codestr=context.getString(R.string.prilevan_LOGIN_USER_LOGOUT);
			}else if(code==LOGIN_USER_CANCEL){
				codestr=context.getString(R.string.prilevan_LOGIN_USER_CANCEL);
			}else if(code==LOGIN_IAB_CASH_CHARAGE){
				codestr=context.getString(R.string.prilevan_LOGIN_IAB_CASH_CHARAGE);				
			}else if(code==ERROR_CODE_LOGIN_ERROR){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_LOGIN_ERROR);
			}else if(code==ERROR_CODE_LOGIN_INVALID_TOKEN){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_LOGIN_INVALID_TOKEN);
			}else if(code==ERROR_CODE_LOGIN_EXPIRED_TOKEN){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_LOGIN_EXPIRED_TOKEN);
			}else if(code==ERROR_CODE_LOGIN_CONNECTED){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_LOGIN_CONNECTED);
			}else if(code==ERROR_CODE_LOGIN_CONNECTED_UNKNOWN){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_LOGIN_CONNECTED_UNKNOWN);
			}else if(code==ERROR_CODE_LOGIN_SERVER_ERRROR){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_LOGIN_SERVER_ERRROR);
			}else if(code==ERROR_CODE_LOGIN_NO_CLIENT_KEY){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_LOGIN_NO_CLIENT_KEY);
			}else if(code==ERROR_CODE_LOGIN_REDIRECTION_URL){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_LOGIN_REDIRECTION_URL);
			}else if(code==ERROR_CODE_LOGIN_RESPONE_TYPE){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_LOGIN_RESPONE_TYPE);
			}else if(code==ERROR_CODE_LOGIN_USER_RIGHTS_CANCELED){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_LOGIN__USER_RIGHTS_CANCELED);
			}else if(code==ERROR_CODE_LOGIN_DB_ERRIR){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_LOGIN_DB_ERRIR);
			}else if(code==ERROR_CODE_LOGIN_USR_INFO_NULL){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_LOGIN_USR_INFO_NULL);
			}else if(code==ERROR_CODE_LOGIN_API_ERROR){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_LOGIN_API_ERROR);
			}else if(code==ERROR_CODE_LOGIN_SESSION_ERROR){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_LOGIN_SESSION_ERROR);
			}else if(code==ERROR_CODE_AUTH_BUILD){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_AUTH_BUILD);
			}

		}
		// A plain if, not else-if, but the type checks are mutually exclusive, so at most one
		// group sets the result.
		if(type==eType.userInfo){
			if(code==ERROR_CODE_USER_INFO_ERROR){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_USER_INFO_ERROR);
			}else if(code==ERROR_CODE_USER_INFO_DB_ERROR){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_USER_INFO_DB_ERROR);
			}else if(code==ERROR_CODE_USER_INFO_API_ERROR){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_USER_INFO_API_ERROR);
			}else if(code==ERROR_CODE_USER_INFO_TOKEN_ERROR){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_USER_INFO_TOKEN_ERROR);
			}else if(code==ERROR_CODE_CASH_INFO_ERROR){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_CASH_INFO_ERROR);
			}
		}
		// The IAB and server purchase codes share this one group. Each negative value in it is
		// distinct, so the order of the branches does not change which message is chosen.
		if(type==eType.usePoint){
			if(code==ERROR_CODE_IAB_NO_AUTH){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_IAB_NO_AUTH);
			}else if(code==ERROR_CODE_IAB_PURCHASE_ID_WORNG){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_IAB_PURCHASE_ID_WORNG);
			}else if(code==ERROR_CODE_IAB_PURCHASE_PAYLOAD_WORNG){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_IAB_PURCHASE_PAYLOAD_WORNG);
			}else if(code==ERROR_CODE_IAB_PURCHASE_ERROR){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_IAB_PURCHASE_ERROR);
			}else if(code==ERROR_CODE_IAB_PURCHASE_CANCEL){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_IAB_PURCHASE_CANCEL);				
			}else if(code==ERROR_CODE_PURCHASE_INIT_ERROR){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_PURCHASE_DB_ERROR);
			}else if(code==ERROR_CODE_PURCHASE_PAYMENTTOKEN_ERROR){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_PURCHASE_PAYMENTTOKEN_ERROR);
			}else if(code==ERROR_CODE_PURCHASE_PAYMENT_PERIOD_ERROR){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_PURCHASE_PAYMENT_PERIOD_ERROR);
			}else if(code==ERROR_CODE_PURCHASE_API_ERROR){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_PURCHASE_API_ERROR);
			}else if(code==ERROR_CODE_PURCHAES_TOKEN_ERROR){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_PURCHASE_TOKEN_ERROR);
			}else if(code==ERROR_CODE_IAB_PURCHASE_CANCEL){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_IAB_PURCHASE_CANCEL);				
			}else if(code==ERROR_CODE_PURCHASE_APP_NONE || code==ERROR_CODE_PURCHASE_APP_NONE2){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_PURCHASE_APP_NONE);
			}else if(code==ERROR_CODE_PURCHASE_TYPE_ERROR){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_PURCHASE_TYPE_ERROR);
			}else if(code==ERROR_CODE_PURCHASE_USER_INFO_NONE){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_PURCHASE_USER_INFO_NONE);
			}else if(code==ERROR_CODE_PURCHASE_CASH_NEGATIVE){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_PURCHASE_CASH_NEGATIVE);
			}else if(code==ERROR_CODE_PURCHASE_NO_DEVELOPER){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_PURCHASE_NO_DEVELOPER);
			}else if(code==ERROR_CODE_PURCHASE_CASH_NOT_ENOUGHT){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_PURCHASE_CASH_NOT_ENOUGH);
			}else if(code==ERROR_CODE_PURCHASE_MAILIGE_NOT_ENOUGHT){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_PURCHASE_MAILIGE_NOT_ENOUGH);
			}else if(code==ERROR_CODE_PURCHASE_CASH_CHARAGE_DB_ERROR){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_PURCHASE_CASH_CHARAGE_DB_ERROR);
			}else if(code==ERROR_CODE_PURCHASE_BUY_ALREADY){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_PURCHASE_BUY_ALREADY);
			}else if(code==ERROR_CODE_IAB_INITIALIZTION){
				codestr=context.getString(R.string.prilevan_ERROR_CODE_IAB_INITIAL);
			}
		}
		// Callers can test for "" to tell that no message exists for this type and code pair.
		return codestr;
	}

}
