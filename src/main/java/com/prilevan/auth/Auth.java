package com.prilevan.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prilevan.connection.http.CallEvent;
import com.prilevan.connection.http.HttpConnection;
import com.prilevan.sdk.StateCode;
import com.prilevan.sdk.StateCode.eType;
import com.prilevan.sdk.URLtoSDK;
import com.prilevan.sdk.URLtoSDK.eUrl;
import com.prilevan.util.Utility;
import com.prilevan.util.pgmanlog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Holds the login state, the session and the listeners for the whole process. AuthBuilder creates
 * the one shared instance and fills it in.
 */
public class Auth 
{
	/**
	 * Stays null until AuthBuilder creates it. Instance() returns it unchanged, so static callers
	 * get null before the builder has run.
	 */
	static Auth sharedInstance = null;

	public static final String PRILEVAN_APP_ID = "appid";
	public static final String PRILEVAN_URL = "path";
	public static final String REQUEST_PRILEVAN_LOGIN_ERRORCODE = "errorcode";

	/**
	 * Request code used with startActivityForResult for Login_Activity. On a successful login it
	 * is also the code given to the pending callback.
	 */
	public static final int REQUEST_PRILEVAN_LOGIN_CODE = 8071;

	String appId;
	Person person = new Person();
	
	Session session = null;

	private boolean loggedIn = false;
	/**
	 * Set while a login screen or token refresh is running, so Login() does not start a second
	 * one. LoginSuccess and LoginCancel clear it, and so does a network failure in Login().
	 */
	boolean loginPending = false;
	
	/**
	 * Only read by refreshToken, where zero together with an empty refresh token logs an error.
	 */
	int refreshAttempts = 0;

	Activity activity = null;
	
	AuthConnectionListener      connectionListener;
	AuthConnectionFailListener  connectionFailListener;
	AuthUserInfoListener        userInfoListener;
	AuthPointInfoListener       pointInfoListener;
	
	/**
	 * Every listener call receives this same object, so its fields change on the next event.
	 */
	AuthResult result = new AuthResult();
	
	/**
	 * Set by LoginWithoutCallBack. LoginSuccess fires it only when useCallback is false, and it is
	 * cleared after firing there or in LoginCancel.
	 */
	private CallEvent pendingCallback = null;
	//////////////////////////////////////////////////////////////////////
	/*                                                                  */ 		
	/*                            Get Info                              */
	/*                                                                  */
	//////////////////////////////////////////////////////////////////////	
	
	/**
	 * (public) Auth.getAppId()
	 * @brief This function is get the application's ID
	 * @return String (application's ID )
	 */
	public String getAppId() {
		return appId;
	}
	
	
	/**
	 * (public) Auth.getSessionToken()
	 * @brief This function is get Current Session Token
	 * @return String (current session's token )
	 */
	public String getSessionToken() {
		// session is assigned only in AuthBuilder.build(), so the session accessors need build()
		// to have run first.
		return session.getSessionFieldAccess();
	}
	
	/**
	 * (public) Auth.getSessionExpiry()
	 * @brief This function is get Session Expiry Time
	 * @return long (session expiry time)
	 */
	public long getSessionExpiry() {
		// Start time plus holding span. For example, a start of 1,000,000 ms and a holding of
		// 3,600,000 ms give an expiry of 4,600,000 ms.
		return session.getSessionFieldStartTime() + session.getSessionFieldHolding();
	}
	
	/**
	 * (public) Auth.getSessionReminder()
	 * @brief This function is get the session's remaining time (milisecond)
	 * @return long ( milliseconds left before the session times out) 
	 */
	public long getSessionReminder() {
		// Goes negative once the expiry has passed. For example, an expiry of 4,600,000 at now
		// 4,700,000 gives -100,000.
		return getSessionExpiry()-System.currentTimeMillis();	
	}
	
	
	/**
	 * (public) Auth.getAuthorizationCode()
	 * @brief This function is get the received authorization code 
	 * @return JSONObject ( authorization code )
	 */
	public JSONObject getAuthorizationCode() {
		return session.getAuthorizationCode();
	}
	
	
	/**
	 * (public) Auth.getPerson()
	 * @brief This function is get the current login user's person object
	 * @return Person ( current login user's person object, null when not logged in )
	 */
	public Person getPerson() {
		// The person object always exists; loggedIn alone decides whether callers can see it.
		if ( loggedIn == true) {
			return person;
		}else {
			return null;
		}
	}
	
	
	/**
	 * (public) Auth.getApiId()
	 * @brief This function is get the current login user's ID
	 * @return String ( current login user's ID )
	 */
	public String getApiId() {
		// These getters return "", 0 or false while logged out rather than the fields of the
		// person object.
		return (loggedIn == true ) ? person.getId() : "";
	}
	
	
	/**
	 * (public) Auth.getApiName()
	 * @brief This function is get the current login user's name.
	 * @return String ( Current login user's name)
	 */
	public String getApiName() {
		return (loggedIn == true ) ? person.getName() : "";
	}
	
	
	/**
	 * (public) Auth.getApiProfileImage()
	 * @brief This function is get the current login user's profile image name
	 * @return String ( Current peson's profile image name)
	 */
	public String getApiProfileImage() {		
		return (loggedIn == true ) ? person.getImagePath() : "";
	}
	
	
	/**
	 * (public) Auth.getApiCash()
	 * @brief This function is get the current login user's cash
	 * @return int ( Current login user's cash)
	 */
	public int getApiCash() {
		return (loggedIn == true ) ? person.getCash() : 0;
	}
	
	
	/**
	 * (public) Auth.getApiCashBack()
	 * @brief This function is get the current login user's cash back
	 * @return int ( Current login user's cash back)
	 */
	public int getApiCashBack() {
		return (loggedIn == true ) ? person.getCashBack() : 0;
	}
	
	
	/**
	 * (public) Auth.IsApiDevloper()
	 * @brief Check that the login user is the application's developer or not.
	 * @return (boolean) 		 
	 */
	
	public boolean IsApiDevloper() {
		return (loggedIn == true ) ? person.IsDeveloper() : false;
	}
	
	
	/////////////////////////////////////////////////////////////////////
	/*                                                                 */
	/*                                                                 */
	/*                         System LifeCycle                        */
	/*                                                                 */
	/*                                                                 */
	/////////////////////////////////////////////////////////////////////
	
	/**
	 * (public) Auth.onStart()
	 * @brief This function is connected to application's onStart()
	 * @require Must be called onStart() of the MainActivity
	 */
	public void onStart() {
		// Must be paired with onStop, which unbinds the session from its service.
		session.bindToService();
	}
	
	
	/**
	 * (public) Auth.onStop()
	 * @brief This function is connected to application's onStop()
	 * @require Must be called onStop() of the MainActivity
	 */
	public void onStop() {
		session.unbindFromService();
	}
	
	
	
	
	/////////////////////////////////////////////////////////////////////
	/*                                                                 */
	/*                                                                 */
	/*                      Internal Used Function                     */
	/*                                                                 */
	/*                                                                 */
	/////////////////////////////////////////////////////////////////////
	
	private Intent createAuthIntent() 
	{	
		// Callers set the target class to Login_Activity. Login_Activity appends "authorize" or
		// "token" to the OAuth2 base URL carried in PRILEVAN_URL.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.putExtra(PRILEVAN_APP_ID, appId);
		intent.putExtra(PRILEVAN_URL, URLtoSDK.AccessUrl(eUrl.OAUTH2));
		return intent;
	}
	
	
	//Object fetching to Web server process
	final void fetchUserInfo(CallEvent callback){
		// Both failures call the callback with LOGIN_USER_LOGOUT and null data, so the callback
		// must not be null here.
		if ( !IsLogin() ) {
			setError("User Info Error not Login state");
			callback.doWork(StateCode.LOGIN_USER_LOGOUT, null);
			return ;
		}
	
		// 1 : logged out
		if( session.SesseionOpen() == Session.SESSION_OUT){
			setError("Authcode Error");
			callback.doWork(StateCode.LOGIN_USER_LOGOUT, null);
			return;
		}
		
		String path = URLtoSDK.AccessUrl(eUrl.USERINFO)+"userinfo";
		HttpConnection.HttpPostStart( path, null, "bearer "+session.getSessionFieldAccess(), callback );
	}
	
	/**
	 * Unlike fetchUserInfo, a failure here only logs and never invokes the callback. The request
	 * needs SESSION_IN exactly.
	 */
	private void requestPointUse(String point, CallEvent callback){
		if ( !IsLogin() ) {
			setError("CashPoint Error not Login state");
			return ;
		}
	
		// 0 : session is valid
		if( session.SesseionOpen() != Session.SESSION_IN){
			setError("Authcode Error");
			return;
		}
		
		List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
		// point is sent unchecked as a string form field.
		nameValue.add(new BasicNameValuePair("point", point));
		
		String path = URLtoSDK.AccessUrl(eUrl.USERINFO)+"usepoint";
		HttpConnection.HttpPostStart( path, nameValue, "bearer "+session.getSessionFieldAccess(), callback );
	}
	
	////////////////////////////////////////////////////////////////////////////////
	//
	//                         Using PRILEVAN Functions
	//
	///////////////////////////////////////////////////////////////////////////////
	
	/**
	 * (public) Auth.IsLogin()
	 * @brief This function returns the login state
	 * @return (boolean) Logged in - true     Not logged in - false 		 
	 */
	public boolean IsLogin() {
		return loggedIn;
	}
	
	
	
	/**
	 * (public) Auth.CheckNetworkConnection()
	 * @brief This function is check the network. If the network is not connected, the connection fail listener is called
	 * @return boolean( success true else false )
	 */
	public boolean CheckNetworkConnection() 
	{
		// Network not connected.
		if( Utility.checkNetwork(activity) == false ){
			// The listener is optional; without it the false return is the only sign of a network
			// failure.
			if ( connectionFailListener != null ) {
				result.setResult(false, "PRILEVAN SDK Connection fail CODE : ERROR_CODE_NETWORK_DISCONNECT");
				result.setResultCode(eType.login, StateCode.ERROR_CODE_NETWORK_DISCONNECT);
				connectionFailListener.OnConnectionFail(result);
			}
			return false;
		}
		return true;
	}
	

	//////////////////////////////////////////////////
	/*     Add lisenter for internal used SDK       */
	//////////////////////////////////////////////////
	
	
	/**
	 * (public) Auth.addConnectionListener(AuthConnectionListener listener)
	 * @brief This function is add connection handler. When the server connection is success, it is called
	 * @param listener : Connection handler ( called when success to connect to server ) 
	 * @return none
	 */
	public void addConnectionListener(AuthConnectionListener listener) {
		this.connectionListener = listener;
	}
	
	
	/**
	 * (public) Auth.addConnectionFailedListener(AuthConnectionFailListener listener)
	 * @brief This function is add fail handler. When the server connection is fail, it is called
	 * @param listener : Connection fail handler (called when failed to connect to the server)
	 * @return none
	 */
	public void addConnectionFailedListener(AuthConnectionFailListener listener) {
		this.connectionFailListener = listener; 
	}
	
	
	/**
	 * (public) Auth.addApiForUser(AuthUserInfoListener listener)
	 * @brief This function is the handler when called at the request of personal information. When the server connection is success, it is called
	 * @param listener : Personal Information Handler
	 * @return none
	 */
	public void addApiForUser(AuthUserInfoListener listener) {
		this.userInfoListener = listener; 
	}
	
	
	/**
	 * (public) Auth.addApiForPoint(AuthPointInfoListener listener)
	 * @brief This function is the handler when called at the request of cash related information. When the server connection is success, it is called
	 * @param listener : Handler when called in cash related information
	 * @return none
	 */
	public void addApiForPoint(AuthPointInfoListener listener) {
		// Sets the listener on the shared instance, not on this object.
		Instance().pointInfoListener = listener;	
	}
	
	
	
	
	/**
	 * (public) Auth.SessionState()
	 * @brief This function is to get the current session's state
	 * @return 0 : Login session is valid
	 * @return 1 : Logged out
	 * @return 2 : Session expired, needs a refresh
	 */
	
	public int SessionState() {
		return session.SesseionOpen() ;
	}
	
	
	
	
	
	//
	//////////////////////////////////////////////////
	/*      PRILEVAN Connection Check LoginCall        */
	/////////////////////////////////////////////////
	
	
	/**
	 * (public) Auth.LoginConnect(CallEvent callback)
	 * @brief This is a swiss knife of PRILEVAN. The stored Session is checked; an expired session is refreshed and, when logged out, the login screen comes up.
	 * @param callback : called with the result of the refresh or login
	 * @return boolean(false when the network is down or already logged in, else true)
	 */
	
	public boolean LoginConnect( CallEvent callback ) 
	{
		pgmanlog.setInfo("LoginConnect............ start ");
		// callback may be null; it is checked before use.
		if ( !CheckNetworkConnection() ) {
			if(callback != null)
				callback.doWork(StateCode.ERROR_CODE_NETWORK_DISCONNECT, null);
			return false;
		}
		
		// Session valid and already logged in: returns false and never calls the callback.
		int state = session.SesseionOpen();
		// Check the sessionToken
		if ( state == Session.SESSION_IN && IsLogin() == true)
			return false;
		 
		pgmanlog.setInfo("LoginConnect............ not SESSION_IN  ");
		// SESSION_IN without a confirmed login is also refreshed, so a stored token is renewed before
		// use. LoginCallback receives the outcome.
		if ( (state == Session.SESSION_IN) || (state == Session.SESSION_EXPIRY) ) 
		{   
			//Renewal session token while session is invalid-State 	
				CallEvent refreshCallback = new CallEvent( new LoginCallback(this, callback));
				pgmanlog.setInfo("SESSION_EXPIRY............ start ");
				List<NameValuePair> nameValue = new ArrayList<NameValuePair>(); 
				nameValue.add(new BasicNameValuePair("client_id", appId));
				nameValue.add(new BasicNameValuePair("grant_type", "refresh_token"));
				nameValue.add(new BasicNameValuePair("refresh_token", session.getSessionFieldRefresh()));
				
				String path = URLtoSDK.AccessUrl(eUrl.OAUTH2)+"token";
				String header = "bearer " + session.getSessionFieldAccess();
				HttpConnection.HttpPostStart(path, nameValue, header, refreshCallback); 
		}	
		// Logged out: opens the login screen, and CallEventDispatcher forwards the result to
		// callback. Any other state value sends nothing but still returns true.
		if (state == Session.SESSION_OUT ) {
			setLog("SESSION_OUT............ start ");
			LoginWithoutCallBack( new CallEvent(new CallEventDispatcher(this, callback)));
		}

		return true;
	}

	
	
	
	
	
	
	
	/**
	 * (public) Auth.LoginWithoutCallBack(CallEvent callback)
	 * @brief  Opens the login screen. The result goes to the given callback instead of the connection listeners.
	 * @param callback : called when the login was successful
	 */
	
	public void LoginWithoutCallBack( CallEvent callback ) 
	{
		if ( !CheckNetworkConnection() )
			return;

		Intent intent = createAuthIntent();
		if ( intent != null ) {
			// Stored before the screen starts so that LoginSuccess or LoginCancel can reach it. A
			// second call replaces an earlier callback without firing it.
			pendingCallback = callback;

			intent.putExtra("authType", 0);
			// With false, Login_Activity passes useCallback=false to LoginSuccess, which routes
			// the result to pendingCallback instead of the listeners.
			intent.putExtra("usecallback", false);
			intent.setClassName(activity.getApplicationContext(), Login_Activity.class.getName());
			activity.startActivityForResult(intent, REQUEST_PRILEVAN_LOGIN_CODE);
		}	
	}
	
	
	
	
	/**
	 * (public) Auth.Login()
	 * @brief Starts the login
	 * @details First check the network, then check the session. An expired session is
	 *          refreshed, otherwise the login screen is opened. The fail listener is
	 *          called when the network is down or the Auth object was not built.
	 * @see Session
	 */
	
	
	// Login start
	public void Login() 
	{
		pgmanlog.setInfo("Login start....");
		// Checked here, not through CheckNetworkConnection, so the fail listener is told once.
		if ( !Utility.checkNetwork(activity) ) {
			// Cleared here so that a later Login() can retry after the network returns.
			loginPending = false;
			if ( connectionFailListener != null ) {
				result.setResult(false);
				result.setResultCode(eType.login, StateCode.ERROR_CODE_NETWORK_DISCONNECT);
				connectionFailListener.OnConnectionFail(result);
			}
			return;
		}
		
		// Checked after the network test, so an offline call still reports failure even while a
		// login is running.
		if ( loginPending == true )
			return;
		
		if ( activity == null ) {
			if ( connectionFailListener != null ) {
				result.setResult(false);
				result.setResultCode(eType.login, StateCode.ERROR_CODE_AUTH_BUILD);
				connectionFailListener.OnConnectionFail(result);
			}
			return;
		}
		
		// SESSION_IN finishes at once, SESSION_EXPIRY refreshes, and any other value opens the login
		// screen.
		int state = session.SesseionOpen();
		
		// Check the sessionToken
		if ( state == Session.SESSION_IN ) 
		{
			loggedIn = true;
			result.reset();
			result.setResult(true);
			if ( connectionListener != null )
				connectionListener.OnConnection(result); // the Login finishes if it is already logged in	
		}else {
			if(state == Session.SESSION_EXPIRY){ 	
				setLog("Session EXPIRY..." + getSessionReminder() );
				refreshToken();
			} else 
			{	
				Intent intent = createAuthIntent();
				if (intent != null) {
					// Login_Activity shows the web page only when authType is 0 or more; without
					// the extra it reads -1 and finishes.
					if( state == Session.SESSION_OUT ) {
						intent.putExtra("authType", 0);
					}
					intent.setClassName(activity.getApplicationContext(), Login_Activity.class.getName());
					activity.startActivityForResult(intent, REQUEST_PRILEVAN_LOGIN_CODE);
				}
			}
			// Set for both the refresh and the login screen; cleared later by LoginSuccess or
			// LoginCancel.
			loginPending = true;
		}
		 
	}  // ...Login
	
	
	
	
	/**
	 * Login without a screen. loggedIn is cleared first, so it stays false when offline or logged
	 * out.
	 */
	public void LoginToBackground() 
	{
		loggedIn = false;
		
		//Network not connected.
		if ( !CheckNetworkConnection() ) 
			return;
		
		result.reset();
		int state = session.SesseionOpen();
		// Check the sessionToken
		if(state == Session.SESSION_OUT){   
			if ( connectionFailListener != null ) {
				result.setResult(false, "PRILEVAN SDK Connection fail CODE :  user Logout");
				result.setResultCode(eType.login, StateCode.LOGIN_USER_LOGOUT);
				connectionFailListener.OnConnectionFail(result);
			}
		}else if(state == Session.SESSION_IN){ 	
			loggedIn = true;
			
			if (connectionListener != null ) {
				result.setResult(true, "PRILEVAN SDK Connection fail CODE :  user Login");
				connectionListener.OnConnection(result);	
			}	
		}else {
			setLog("Session reminder - " + getSessionReminder());
			refreshToken();
			// SESSION_EXPIRY and any unknown value both start a refresh.
			loginPending = true;
		} 
	}
	

	public boolean LoginSuccess(JSONObject json) 
	{
		// Reports through the listeners by default.
		return LoginSuccess(json, true);
	}
	
	
	public boolean LoginSuccess(JSONObject json, boolean useCallback) {
		// Cleared first so that every outcome, failures included, allows a new Login().
		loginPending = false;
		
		result.reset();
		// A missing response never fires or clears pendingCallback; only the fail listener hears
		// of it, and only when useCallback is true.
		if ( json == null ) {
			if ( useCallback && connectionFailListener != null ) {
				result.setResultCode(eType.login, StateCode.ERROR_CODE_LOGIN_INVALID_TOKEN);
				result.setMessage("PRILEVAN SDK Connection fail CODE : 0 - Login token error");
				connectionFailListener.OnConnectionFail(result);
			}
			return false;
		}
		
		// loggedIn follows whether the session accepted the token JSON.
		loggedIn = session.RefreshSession(json);
		result.setResult(loggedIn);
		
		// Connection fail
		if ( !loggedIn ) {
			if (useCallback && connectionFailListener != null ) {
				result.setResultCode(eType.login, StateCode.ERROR_CODE_LOGIN_SESSION_ERROR);
				result.setMessage("PRILEVAN SDK Connection fail CODE : ERROR_CODE_LOGIN_SESSION_ERROR - Login token empty");
				connectionFailListener.OnConnectionFail(result);
			}
			return false;
		}
		
		// The login is a success
		if ( useCallback && connectionListener != null ) {
			result.setResult(true);
			connectionListener.OnConnection(result);
		}
		
		// The listener path and this path exclude each other through useCallback. The callback
		// gets the raw JSON once and is then cleared.
		if ( !useCallback && pendingCallback != null ) {
			pendingCallback.doWork( REQUEST_PRILEVAN_LOGIN_CODE, json);
			pendingCallback = null;
		}
		
		return true;
	}
	
	public void LoginCancel() 
	{
		// Unlike LoginSuccess, both the fail listener and the pending callback are told.
		loginPending = false;
		loggedIn = false;
		if ( connectionFailListener != null ) {
			result.setResult(false);
			result.setResultCode(eType.login, StateCode.LOGIN_USER_CANCEL);
			connectionFailListener.OnConnectionFail(result);
		}
		
		if ( pendingCallback != null ) {
			result.setResult(false);
			result.setResultCode(eType.login, StateCode.LOGIN_USER_CANCEL);
			// The pending callback receives LOGIN_USER_CANCEL with null data.
			pendingCallback.doWork(StateCode.LOGIN_USER_CANCEL, null);
			pendingCallback = null;
		}
	}
	
	
	public void Logout() 
	{
		//Endpoint Logout	
		String path = URLtoSDK.AccessUrl(eUrl.OAUTH2)+"revoke";
        // The header is built before session.Clear(), so it still carries the current access
        // token. No callback is given, so local state is cleared whatever the revoke returns.
        HttpConnection.HttpPostStart(path, null, "bearer "+session.getSessionFieldAccess(), null);  // The session is logged out
		
		person.Clear();
		session.Clear();
		
		loggedIn = false;
				
		if( connectionListener != null ){
			result.setResult(false);
			// Logout reaches connectionListener with success false, not the fail listener.
			connectionListener.OnConnection(result);
		}
	}
	
	public void refreshToken() 
	{
		if ( !CheckNetworkConnection() ) 
			return;
		
		// An empty refresh token on the first attempt only logs; the request is still sent.
		if( refreshAttempts == 0 && session.getSessionFieldRefresh().isEmpty() )
			setError("refreshtoken is Error");
		
		
		List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
		nameValue.add(new BasicNameValuePair("client_id", appId));
		nameValue.add(new BasicNameValuePair("grant_type", "refresh_token"));
		nameValue.add(new BasicNameValuePair("refresh_token", session.getSessionFieldRefresh()));
		
		CallEvent callback = new CallEvent( new AuthRefreshCallback(this) );
		setLog("refresh session");
		
		String path = URLtoSDK.AccessUrl(eUrl.OAUTH2)+"token";
		String header = "bearer "+session.getSessionFieldAccess();
		HttpConnection.HttpPostStart(path, nameValue, header, callback); 
		
	}
	

	public void resetAuthCode(String value){
		session.resetAuthorizationCode(value);	
	}
	
	
	//////////////////////////////////////////////////////////////////////
	/*                                                                  */ 		
	/*                              Get User                            */
	/*                                                                  */
	//////////////////////////////////////////////////////////////////////	
	
	
	/**
	 * (public) Auth.UserInfo(CallEvent callback)
	 * @brief Requests the logged in user's information
	 * @param callback : called with the server's answer
	 * @return none
	 */
	
	//Service for getting user information 
	public void UserInfo( CallEvent callback ) {
		fetchUserInfo( callback );
	}
	
	
	//Service for getting user information 
	
	/**
	 * (public) Auth.UserInfo()
	 * @brief During this call, PRILEVAN fetches the information for the logged in user.
	 * @param none
	 * @return none
	 */
	public void UserInfo() {
		CallEvent callback = new CallEvent( new UserInfoCallback(this) );
		fetchUserInfo( callback );
	}
	
	
	
	
	

	//////////////////////////////////////////////////////////////////////
	/*                                                                  */ 		
	/*                            Purchase Method                       */	
	/*                                                                  */
	/*                                                                  */
	//////////////////////////////////////////////////////////////////////
	
	
	/**
	 * (public) Auth.CashPoint(int point)
	 * @brief Call Point Use Service API
	 * @param point : Application point
	 * @return void
	 */
	public void CashPoint(int point) {
		// Sent as its decimal text, e.g. 150 becomes "150".
		CashPoint( String.valueOf(point) );
	}
		
		
	/**
	 * (public) Auth.CashPoint(String point)
	 * @brief Call Point Use Service API
	 * @param point : Application point
	 * @return void
	 */
	public void CashPoint(String point) {
		CallEvent callback = new CallEvent( new CashInfoCallback(this) );
		// A failure in requestPointUse never reaches CashInfoCallback.
		requestPointUse( point, callback );
	}
	
	

	
	/**
	 * (public) Auth.Purchase(int point, CallEvent callback)
	 * @brief Sends a point use request for a purchase within the application.
	 * @param point : the number of points in application.
	 * @param callback : called with the server's answer
	 * @return void
	 */
	public void Purchase(int point, CallEvent callback)
	{	
		// Purchase logic to the server
		requestPointUse( String.valueOf(point), callback );
	}
	
	
	
	public void sendService() {

	}
	
	
	public Context getContext() {
		// Reads the shared instance, not this one. Null before build() or when no activity was
		// given.
		return (sharedInstance != null && sharedInstance.activity != null) ? sharedInstance.activity.getBaseContext() : null;
	}
	

	//---------------Log-------------------------------------------------
	
	static public Auth Instance(){return sharedInstance;}
	
	public static void setLog(String text) {
		pgmanlog.setInfo(text);
	}
	
	public static void setError(String text) {
		pgmanlog.setError("Error : "+text);
	}
	
}
