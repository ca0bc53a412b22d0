/*
 * Process-wide registry of open activities, kept so they can all be closed at once. getInstance
 * creates the single instance on first use, addActivity records each activity, and finishAll
 * closes and forgets them.
 */
package com.fentenix.openid.channel.ui;

import android.app.Activity;

import java.util.ArrayList;

public final class ActivityStack
{
    public static ActivityStack getInstance()
    {
        // Created lazily on the first call; later calls return the same object.
        if(instance == null)
            instance = new ActivityStack();
        return instance;
    }

    private ArrayList activities;
    private ArrayList tempActivities;
    private static ActivityStack instance;

    {
        activities = new ArrayList();
        tempActivities = new ArrayList();
    }

	public final void addActivity(Activity activity) {
		this.activities.add(activity);
	}

	/**
	 * Calls finish on each activity, then empties the list.
	 */
	public final void finishAll() {
		for (Object activity : activities) {
			if (activity != null) {
				((Activity)activity).finish();
			}
		}
		activities.clear();
	}

}
