/*
 * Static helpers for an Android game SDK that share no state: they report the SDK version
 * constant, test whether Wi-Fi or mobile data is connected, map a resource id onto the same-named
 * resource of another package, build an OK-only message dialog, and switch the app's language.
 */
package com.prilevan.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prilevan.sdk.StateCode;

import java.util.Locale;

public class Utility {

	/**
	 * 獲取PGMAN SDK 版本
	 * @return int PRILEVAN SDK 版本
	 */
	public static int getSDKVersion(){
		return StateCode.PRILEVAN_GAMES_SDK_VERSION;
	}
	
	/**
	 * 檢查網絡連接狀態
	 * @param context 
	 * @return boolean true:網絡已連線, false:網絡未連線
	 */
	public static boolean checkNetwork(Context context) {
		// Wi-Fi is checked first, and mobile data only when Wi-Fi is down; a null NetworkInfo
		// counts as disconnected, and no other network types are consulted.
		ConnectivityManager conn_manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = conn_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI); // wifi
		NetworkInfo mobile = conn_manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); // mobile
				boolean state = false;
		
		if((wifi!=null) && wifi.isConnected()){
			state = true;
		}
		if(!state){
		   if((mobile!=null) && mobile.isConnected()){
			   state = true;
		   }
		}
		
		return state;
	}
	
	public static int convertResourceId(Context context,String PackageName,int id){
		// The entry name and type name of id, e.g. "icon" and "drawable" for R.drawable.icon, form
		// the lookup key in the other package.
		String name = context.getResources().getResourceEntryName(id);
		String defType = context.getResources().getResourceTypeName(id);
		// Looks up the resource with the same name and type as id in PackageName; 0 means no match.
		return context.getResources().getIdentifier(name, defType, PackageName);	
	}
	
	public static AlertDialog MessageBox(Context context,String msg,DialogInterface.OnClickListener listener){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setPositiveButton(context.getString(android.R.string.ok), listener);
        // The dialog is only created, not shown; the caller must call show().
        return builder.create();
	}
	
	public static void setLocal(Context c,String local){
		
		String cLocal = c.getResources().getConfiguration().locale.getLanguage();//當前語言
        // Only the language code is compared, so "en" against a current en_US changes nothing;
        // otherwise both the process default Locale and the resources' configuration are replaced.
        if (!cLocal.equals(local)) {
            Locale _locale = new Locale(local); //設置切換語言
            Locale.setDefault(_locale);
            Configuration config = new Configuration();
            config.locale = _locale;
            c.getResources().updateConfiguration(config, c.getResources().getDisplayMetrics());
        }
	}
}
