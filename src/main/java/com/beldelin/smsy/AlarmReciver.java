/*
 * Receives scheduled alarm broadcasts. When the action equals MainActivity.AlarmFilterString, it
 * reads title, text and notifyid (default 1) from the extras and posts a notification. For any
 * action, it then starts PushService.
 */
package com.beldelin.smsy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class AlarmReciver extends BroadcastReceiver  {
	
	@Override  
    public void onReceive(Context context, Intent intent) 
	{  
		Log.i("zyx",intent.getAction());
		if(MainActivity.AlarmFilterString.equals(intent.getAction()))
		{
			String title = intent.getStringExtra("title");
			String text = intent.getStringExtra("text");
			int notifyid = intent.getIntExtra("notifyid", 1);
			Log.i("zyx","colck reciver:title:"+title+" text"+text+" id:"+notifyid);
			MainActivity.AddNotifyUtil(context,title,text,notifyid);
			
		}

		Intent serviceIntent = new Intent(context,PushService.class);
		context.startService(serviceIntent);
		
	} 

}
