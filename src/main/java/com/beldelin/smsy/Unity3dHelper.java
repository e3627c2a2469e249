/*
 * Reads files packaged in the app's assets for a caller that first passes an Activity to init.
 * isFileExists and getBytes record in a table whether each path exists, so a later existence check
 * is answered from the table without opening the asset again. getString decodes getBytes's result
 * as UTF-8 and returns an empty string when reading fails.
 */
package com.beldelin.smsy;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.InputStream;
import java.util.Hashtable;

public class Unity3dHelper
{
	private boolean isInit = false;
	private Activity sActivity = null;
	private AssetManager sAssetManager;
	private Hashtable mFileTable = new Hashtable();

	public void init(Object activity)
	{
		// Only the first call takes effect. Before it, lookups return false or null and cache
		// nothing.
		if(!isInit)
		{
			sActivity = (Activity) activity;
			sActivity.getApplicationInfo();
			sAssetManager = sActivity.getAssets();
			isInit = true;
		}
	}
	
	public boolean isFileExists(String path)
	{
		boolean ret = false;
		if(mFileTable.containsKey(path))
		{	
			// Entries hold Boolean values, so the cast unboxes the cached result.
			ret = (Boolean)mFileTable.get(path);
		}else if (sAssetManager != null)
		{
			try
			{
				InputStream input = sAssetManager.open(path);
				ret = true;
				mFileTable.put(path, true);
				input.close();
			}catch (Exception e)
			{
				mFileTable.put(path, false);
			}
			
		}else 
		{
			ret =false;
		}
		
		return ret;
	}
	
	public byte[] getBytes(String path)
	{
		byte[] mBytes = null;
		if(sAssetManager != null)
		{
			try
			{
				InputStream input = sAssetManager.open(path);
				int length = input.available();
				mBytes = new byte[length];
				input.read(mBytes);
				input.close();
				
				if(!mFileTable.containsKey(path))
					mFileTable.put(path, true);
			}catch (Exception e) 
			{
				Log.i("zyx","Exception:"+e.getMessage());
				if(!mFileTable.containsKey(path))
					mFileTable.put(path, false);
			}
		}
		return mBytes;
	}
	
	public String getString(String path)
	{
		byte[] mBytes = getBytes(path);
		String s = "";
		if(mBytes != null)
		{
			try
			{
				s = new String(mBytes, "utf-8");
			}catch (Exception e) 
			{
			}
		}
		
		return s;
	}
}
