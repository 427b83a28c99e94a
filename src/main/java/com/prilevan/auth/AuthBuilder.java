package com.prilevan.auth;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

//@MAIN this is MAIN 
public class AuthBuilder 
{
	private Activity activity = null;
	private String appId = null;

	
	
	//@Main Step ONE
	public AuthBuilder(Activity activity)
	{
		this.activity = activity;
	}

	//@Main applicaion ID,  get application ID auto
	public AuthBuilder setAppId() 
	{
		if( activity == null )
			return this;
		
        try {
			//Find string name
        	String idResourceName = "@string/prilevan_registered_app_id";
        	int idResourceValue = activity.getResources().getIdentifier(idResourceName, "string", activity.getPackageName());

        	//Read the app id from the manifest meta-data
        	ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        	// Without meta-data or the string resource there is no app id to read.
        	if (appInfo.metaData == null || idResourceValue == 0)
        		Auth.setError("Application App ID Error");
        	else
        		appId = appInfo.metaData.getString(activity.getString(idResourceValue));
			
		} catch (NameNotFoundException e) {
			e.printStackTrace();

			Auth.setError("Application App ID Error");
		}
 
		return this;
	}
	
	
	
	/** \ingroup Set
	 *  @{
	 */
	//@Main Step Two
	/// This function is setting application ID 
	/**
	 * (public) AuthBuilder.setAppId(String appId)
	 * @brief This function is to set your application's ID  
	 * @param appId
	 * @return #AuthBuilder
	 */
	public AuthBuilder setAppId(String appId) 
	{
		this.appId = appId;
		return this;
	}
	
	
	
	
	
	/**
	 * (public) AuthBuilder.setConnectionListener(AuthConnectionListener listener)
	 * @brief Received Success CallBack
	 * @param AuthConnectionListener listener
	 * @return #AuthBuilder
	 */
	public AuthBuilder setConnectionListener(AuthConnectionListener listener)
	{
		// The listener setters create the shared Auth if needed, so they work in any order before
		// build().
		Instance().connectionListener = listener;
		return this;
	}
	
	
	
	/**
	 * (public) AuthBuilder.setConnectionFailedListener(AuthConnectionFailListener listener)
	 * @brief Received Fail CallBack
	 * @param AuthConnectionFailListener listener
	 * @return #AuthBuilder
	 */
	public AuthBuilder setConnectionFailedListener(AuthConnectionFailListener listener)
	{
		Instance().connectionFailListener = listener;
		return this;
	}
	
	
	
	/**
	 * (public) AuthBuilder.setApiForUser(AuthUserInfoListener listener)
	 * @brief Received User Info Events
	 * @param AuthUserInfoListener listener
	 * @return #AuthBuilder
	 */
	public AuthBuilder setApiForUser(AuthUserInfoListener listener)
	{
		Instance().userInfoListener = listener;
		return this;
	}
	
	
	
	
	/**
	 * (public) AuthBuilder.setApiForPoint(AuthPointInfoListener listener)
	 * @brief Received Point Info Events
	 * @param AuthPointInfoListener listener
	 * @return #AuthBuilder
	 */
	public AuthBuilder setApiForPoint(AuthPointInfoListener listener)
	{
		Instance().pointInfoListener = listener;
		return this;
	}
	///@}
	
	
	
	
	
	
	
	//@inner Use
	/// Instance
	public Auth Instance()
	{
		// Created lazily on first use; every later call returns the same object.
		if ( Auth.sharedInstance == null )
			Auth.sharedInstance = new Auth();
		
		return Auth.sharedInstance;
	}

	
	
	
	//@MAIN STEP 3
	/**
	 * (public) AuthBuilder.build()
	 * @brief Applies the builder's values to the Auth object
	 * @return The Auth object, or null when no App ID was set
	 */
	public Auth build() 
	{
		// Without an app id, returns null and leaves the shared instance's activity, appId and
		// session untouched.
		if(appId == null ){
			Auth.setError("Not SET App ID.......");
			return null;
		}
		
		Auth auth = Instance();
		
		// Each build replaces the activity that later login screens are opened from.
		auth.activity = activity;		
		auth.appId = appId;
		
	
		// session init  (Every Time)
		auth.session = new Session(activity);
		
		
		return Auth.sharedInstance;
	}
}
