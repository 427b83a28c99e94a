/*
 * Holds one purchase, built either from a store purchase JSON string or from a server reply
 * object. The string constructor reads fields with opt*, so missing keys become "" or 0. The
 * object constructor uses get*, so a missing orderID, paymentToken, point or returnCode throws
 * JSONException; it also leaves the item type, SKU, time, state, payload and signature unset.
 */
package com.prilevan.inappbilling;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private String itemType;
	private String orderId;
	private String packageName;
	private String sku;
	private long purchaseTime;
	private int purchaseState;
	private String developerPayload;
	private String token;
	private String originalJson;
	private String signature;
	private int cash;
	private int returnCode;
	
	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		this.itemType = itemType;
		this.originalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(originalJson);
		this.orderId = o.optString("orderId");
		this.packageName = o.optString("packageName");
		this.sku = o.optString("productId");
		this.purchaseTime = o.optLong("purchaseTime");
		this.purchaseState = o.optInt("purchaseState");
		this.developerPayload = o.optString("developerPayload");
		// "token" wins when present; otherwise purchaseToken is used. For example
		// {"purchaseToken":"abc"} gives "abc", and with neither key the token is "".
		this.token = o.optString("token", o.optString("purchaseToken"));
		this.signature = signature;
	}
	
	public String getItemType() { return itemType; }
	public String getOrderId() { return orderId; }
	public String getPackageName() { return packageName; }
	public String getSku() { return sku; }
	public long getPurchaseTime() { return purchaseTime; }
	public int getPurchaseState() { return purchaseState; }
	public String getDeveloperPayload() { return developerPayload; }
	public String getToken() { return token; }
	public String getOriginalJson() { return originalJson; }
	public String getSignature() { return signature; }
	
	public Purchase(JSONObject jObj) throws JSONException {
		originalJson = jObj.toString();
		orderId = jObj.getString("orderID");
		token = jObj.getString("paymentToken");
		cash = jObj.getInt("point");
		returnCode = jObj.getInt("returnCode");
	}
	
	public int getCash(){ return cash; }
	public int getReturnCode(){ return returnCode; }
	
	@Override
	public final String toString() {
		// A purchase built from an object has a null itemType, so this prints
		// "PurchaseInfo(type:null):" followed by the JSON.
		return "PurchaseInfo(type:" + itemType + "):" + originalJson; 
	}
}
