/*
 * Holds the signed-in user's profile and point balance, parsed from server JSON. parsePerson fills
 * the profile fields from a user-info reply, and parseCash updates the balance from a point reply.
 * Each keeps the raw JSON string only when it succeeds. Failures in parsePerson and a JSON error
 * in parseCash reset the fields through Clear, which leaves the developer flag unchanged.
 */
package com.prilevan.auth;

import com.prilevan.sdk.StateCode;

import org.json.JSONException;
import org.json.JSONObject;

public class Person {

	/**
	 * These stay null until the first successful parse or Clear, which sets them to an empty
	 * string.
	 */
	private String jsonPerson;
	private String jsonCash;
	
	private String personId;
	private String userUniqueId;
	private String name;
	private String imagePath;
	private Integer cash;
	private Integer cashBack;
	
	private boolean developer;
	
	
	/**
	 * JSON key names read from the user-info and point replies.
	 */
	private String keyId;
	private String keyUserSeq;
	private String keyName;
	private String keyProfileImage;
	private String keyCash;
	private String keyCashBack;
	
	private String keyPoint;
	private String keyOrderId;
	private String keyReturnCode;
	private String keyTesterFlag;
	
	
	public Person() {
		personId = "";
		userUniqueId = "0";
		name = "";
		imagePath = "";
		cash = 0;
		cashBack = 0;

		developer = false;
		
		keyId = "id";
		keyUserSeq = "userSeq";
		keyName = "name";
		keyProfileImage = "profileImage";
		keyCash = "cash";
		keyCashBack = "cashBack";
		
		keyPoint = "point";
		keyOrderId = "orderID";
		keyReturnCode = "returnCode";
		keyTesterFlag = "testerFlag";
	}
	
	public boolean parsePerson(JSONObject userInfo) {

		
		try {
			// isNull is true for a missing key or a JSON null, so a reply without an id clears the
			// fields and fails without an exception.
			if (userInfo.isNull(keyId) == true) {
				Auth.setError("parsePerson Login id Null.........");
				Clear();
				return false;
			}
			personId = userInfo.getString(keyId);
			userUniqueId = userInfo.getString(keyUserSeq);
			name = userInfo.getString(keyName);
			imagePath = userInfo.getString(keyProfileImage);

			// testerFlag is read only when the SDK version is 4 or more. A missing testerFlag then
			// throws a JSONException, which clears the fields and fails.
			if(StateCode.PRILEVAN_GAMES_SDK_VERSION>=4) {
				developer = userInfo.getInt(keyTesterFlag) == 1;
			}
			try{
				// The values are read as strings and parsed, so 1200 gives 1200, while 12.5
				// throws. The fields assigned above are then reset by Clear.
				cash = Integer.parseInt( userInfo.getString(keyCash) );
				cashBack = Integer.parseInt( userInfo.getString(keyCashBack) );	
			}catch(NumberFormatException e){
				e.printStackTrace();

				Clear();
				return false;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();

			Clear();
			return false;
		}
		
		
		// Stored only after every field has parsed.
		jsonPerson = userInfo.toString();
		
		return true;
	}
	
	public boolean parseCash(JSONObject cashInfo, AuthResult result){
		
		try {
			String returnCode = cashInfo.getString(keyReturnCode);
			try
			{
				int code =Integer.parseInt(returnCode);
				// A negative return code records false and the code under usePoint, then fails
				// without touching cash.
				if (code < 0) {
					
					
					switch (code) {
					case -1:
						Auth.setError("DB error");
						break;

					case -504:
						Auth.setError("Token Error");
						break;
						
					default:
						break;
					}
					
					if (result != null) {
						
						result.setResult(false);
						result.setResultCode(StateCode.eType.usePoint, code);
					}
					
					return false;
				}
			}
			catch (NumberFormatException e)
			{
				Auth.setError(returnCode);
				e.printStackTrace();
				return false;
			}
			
			// A missing point or orderID key throws a JSONException, which clears every field and
			// returns false.
			String balancePoint = cashInfo.getString(keyPoint);
			if (balancePoint == null) {
				Auth.setError("cash Error");
				if (result != null) {
					result.setResult(false, "cash Error");
				}
				return false;
			}

			String orderId = cashInfo.getString(keyOrderId);
			
			if (orderId == null) {
				Auth.setError("OrderId Error");
				if (result != null) {
					result.setResult(false, "OrderId Error");
				}
				return false;
			}
			
			try{
				// Only cash is updated here; cashBack keeps its value from parsePerson.
				cash = Integer.parseInt(balancePoint);
				
				
			}catch(NumberFormatException e){
				Auth.setError("cash Error : " +balancePoint);
				e.printStackTrace();
				return false;
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();

			Clear();
			return false;
		}

		
		
		jsonCash = cashInfo.toString();
		
		
		return true;
	}
	
	/**
	 * Restores the constructor defaults, except that the JSON strings become empty instead of
	 * null.
	 */
	public void Clear() {
		
		personId = "";
		userUniqueId = "0";
		name = "";
		imagePath = "";
		cash = 0;
		cashBack = 0;
		
		jsonPerson = "";
		jsonCash = "";
	}

	public String getJsonPerson() {
		return jsonPerson;
	}

	public String getJsonCash() {
		return jsonCash;
	}

	public String getId() {
		return personId;
	}
	
	public String getUserUniqeId() {
		return userUniqueId;
	}

	public String getName() {
		return name;
	}

	public Integer getCash() {
		return cash;
	}

	public Integer getCashBack() {
		return cashBack;
	}

	public String getImagePath() {
		return imagePath;
	}
	
	public boolean IsDeveloper() {
		return developer;
	}
}
