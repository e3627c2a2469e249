/*
 * Schedules notification alarms on command. Each start intent that carries a command extra builds
 * a broadcast to AlarmReciver with the given title, text and notifyid. That broadcast is
 * registered with AlarmManager as a 10-second repeat, a daily repeat at a set time, or a one-shot
 * at an absolute time. Because notifyid is the PendingIntent request code and FLAG_UPDATE_CURRENT
 * is set, a later command with the same id replaces the earlier alarm and its extras instead of
 * adding a second one.
 */
package com.beldelin.smsy;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;

public class PushService extends Service
{
	@Override
	public void onCreate()
	{
		Log.e("PushService", "===========create=======");
	}
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		Log.e("PushService", "===========onStartCommand=======");
		// The intent can be null when the system restarts a sticky service, and nothing is
		// scheduled then.
		if(intent != null)
		{
			Intent alarmintent = new Intent(this,AlarmReciver.class);
			alarmintent.setAction(MainActivity.AlarmFilterString);
			String commandtype = intent.getStringExtra("command");
			if(commandtype != null)
			{
				String title = intent.getStringExtra("title");
				String text = intent.getStringExtra("text");
				int notifyid = intent.getIntExtra("notifyid", 1);
				Log.i("zyx","colck reciver:title:"+title+" text"+text+" id:"+notifyid+" commandtype:"+commandtype);

				alarmintent.putExtra("title", title);
				alarmintent.putExtra("text",text);
				alarmintent.putExtra("notifyid",notifyid);

				if(commandtype.equals("test_alarm"))
				{
					//test alarm repeating every 10 seconds
					PendingIntent pendingIntent = PendingIntent.getBroadcast(this, notifyid, alarmintent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
					long firstime = System.currentTimeMillis();
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstime, 10000, pendingIntent);
				}else if(commandtype.equals("add_repeat_alarm"))//add repeat alarm by calander
				{
					int hour = intent.getIntExtra("hour", 1);
					int min = intent.getIntExtra("min", 1);
					int sec = intent.getIntExtra("sec", 1);

					PendingIntent pendingIntent = PendingIntent.getBroadcast(this.getBaseContext(), notifyid, alarmintent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);

					Calendar calendar = Calendar.getInstance();
					// Adding 24 hours before setting the hour, minute and second puts the first
					// trigger on the next day. A call at 10:00 with hour 8, and likewise with hour
					// 20, first fires at that hour tomorrow, never later today.
					calendar.add(Calendar.HOUR, 24);
					calendar.set(Calendar.HOUR_OF_DAY, hour);
					calendar.set(Calendar.MINUTE, min);
					calendar.set(Calendar.SECOND, sec);              //设置提醒时间
					Log.i("zyx","wake time:"+"hour:"+hour+" min"+min+" second:"+sec);
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY, pendingIntent);

				}else if(commandtype.equals("add_onetime_alarm")) //add one-time alarm
				{
					// triggerms is an absolute wall-clock time in milliseconds. The default 0 lies
					// in the past, so such an alarm fires at once.
					long triggerms =intent.getLongExtra("triggerms",0);
					PendingIntent pendingIntent = PendingIntent.getBroadcast(this, notifyid, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

					alarmManager.set(AlarmManager.RTC_WAKEUP,triggerms,pendingIntent);
				}else
				{
					Log.i("zyx","command not found");
				}
			}


		}

		// The base Service supplies its default sticky start mode as the return value.
		return super.onStartCommand(intent, flags, startId);
	}
	
	



	@Override
	public void onDestroy()
	{
		Log.i("zyx","push server destroy");
		super.onDestroy();
	}
}
