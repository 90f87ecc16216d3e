/*
 * Singleton wrapper over SharedPreferences. getInstance replaces the stored context on every call,
 * but the mode is fixed by the first call. open(name) must run before any get or put, and it picks
 * the preferences file that all later calls on the shared instance use until it is opened again.
 * Puts use commit, which writes synchronously.
 */
package com.quarivo.theia.sdk.error;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper
{
	private SharedPreferences preferences;
	private static PrefsHelper instance = null;
	private static Context context;
	private static int mode;
	
	private PrefsHelper(){
	}
	
	public static PrefsHelper getInstance(Context context, int mode )
	{
		PrefsHelper.context = context;
		if( null == instance ){
			PrefsHelper.mode = mode;
			instance = new PrefsHelper();
		}
		return instance;
	}
	
	public PrefsHelper open( String name )
	{
		preferences = context.getSharedPreferences(name, mode);
		return this;
	}
	
	public long getLong( String name, long defaultValue )
	{
		return preferences.getLong( name, defaultValue);
	}
	
	public boolean getBoolean( String name, boolean defaultValue)
	{
		return preferences.getBoolean( name, defaultValue );
	}
	
	public void putLong( String name, long value )
	{
		preferences.edit().putLong( name,value).commit();
	}	

	public void putBoolean( String name, boolean value )
	{
		preferences.edit().putBoolean( name, value).commit();
	}
}
