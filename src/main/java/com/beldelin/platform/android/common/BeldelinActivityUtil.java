package com.beldelin.platform.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.beldelin.platform.android.BeldelinActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects to activities by id: a control to BeldelinActivity (intent extra "control"), or a
 * listener to an SDK activity (the id that addCallback returns goes in the extra "callback").
 */
public class BeldelinActivityUtil {
	/**
	 * Each object stays here until removeCallback takes it, so one handed off but never collected
	 * is kept.
	 */
	private static final Map<Integer, Object> callbacks = new HashMap<Integer, Object>();
	private static int nextId = 0;

	public static synchronized int addCallback(Object callback) {
		// Ids start at 1, so 0, the default for a missing intent extra, never matches an entry.
		callbacks.put(++nextId, callback);
		return nextId;
	}

	public static synchronized Object removeCallback(int id) {
		return callbacks.remove(id);
	}

	public static void start(Context context, BeldelinActivityControl control) {
		Intent intent = new Intent(context, BeldelinActivity.class);
		intent.putExtra("control", addCallback(control));
		// Starting an activity from a non-Activity context needs a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Takes the control that start handed to this activity and attaches the activity to it.
	 */
	public static BeldelinActivityControl getControl(Activity activity) {
		// Removing the entry hands the control out once; a second call for the same intent returns
		// null.
		Object control = removeCallback(activity.getIntent().getIntExtra("control", 0));
		if (!(control instanceof BeldelinActivityControl)) {
			return null;
		}
		((BeldelinActivityControl) control).activity = activity;
		return (BeldelinActivityControl) control;
	}

	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
