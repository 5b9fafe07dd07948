/*
 * Connects the app to Google Play services and Firebase, and forwards analytics events and user
 * properties to Firebase Analytics. Initialize has to run first: it checks Play services, asks the
 * activity to make them available if the check fails, and on success creates the Crashlytics,
 * Analytics and Messaging handles and turns on analytics collection and messaging auto-init. The
 * two logging methods read the flag and the Analytics handle that Initialize sets, so they have no
 * effect if it never reached SUCCESS.
 */
package com.valtarix.foreign.jyousolitaire;

import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import org.cocos2dx.lua.AppActivity;

public class FirebaseMng {

	public static FirebaseMng instance;
	/**
	 * Lazily creates the one shared instance; synchronized so two threads cannot each create one.
	 */
	public static synchronized FirebaseMng getInstance()
	{
		try
		{
			if(instance == null)
			{
				instance = new FirebaseMng();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return instance;
	}

	/**
	 * Set to true only by a successful Initialize and never reset, so it stays false when Play
	 * services could not be made available.
	 */
	boolean mGooglePlayServiceAvailable = false;
	Crashlytics mFirebaseCrashlytics;
	FirebaseAnalytics mFirebaseAnalytics;
	FirebaseMessaging mFirebaseMessaging;

	public void Initialize()
	{
		GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
		int resultCode = availability.isGooglePlayServicesAvailable(AppActivity.getContext());
		// On any other result than SUCCESS, the check runs once more after the call on the
		// activity; only SUCCESS creates the Firebase members.
		if (resultCode != ConnectionResult.SUCCESS)
		{
			availability.makeGooglePlayServicesAvailable(AppActivity.getInstance());
			resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppActivity.getContext());
		}
		if (resultCode == ConnectionResult.SUCCESS) {
			mGooglePlayServiceAvailable = true;
			mFirebaseCrashlytics = Crashlytics.getInstance();
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppActivity.getContext());
			mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
			mFirebaseMessaging = FirebaseMessaging.getInstance();
			mFirebaseMessaging.setAutoInitEnabled(true);
		} else {
			Log.e("hgknewsolitaire", "google play service not available");
		}
	}

	public void firebaseLogEvent(String event, String paraMapStr)
	{
		// Both logging methods do nothing until Initialize has seen SUCCESS.
		if(!mGooglePlayServiceAvailable)
		{
			Log.e("hgknewsolitaire", "firebaseLogEvent service is not available");
			return;
		}
		// Spaces are stripped before parsing, so "level=3, mode = easy" becomes
		// "level=3,mode=easy" and yields the string params level "3" and mode "easy"; a piece such
		// as "flag" or "a=b=c" that does not split into exactly two parts is skipped.
		String paraStr = paraMapStr.replaceAll(" ", "");
		Log.i("hgknewsolitaire", "paraMapStr is " + paraMapStr);
		if(mFirebaseAnalytics == null)
		{
			return;
		}

		Bundle bundle = new Bundle();
		String[] para = paraStr.split(",");
		for (int i = 0; i < para.length; i++)
		{
			String kv[] = para[i].split("=");
			if(kv.length == 2)
			{
				bundle.putString(kv[0], kv[1]);
			}
		}

		mFirebaseAnalytics.logEvent(event, bundle);
	}

	public void firebaseSetUserProperty(String key, String value)
	{
		if(!mGooglePlayServiceAvailable)
		{
			Log.e("hgknewsolitaire", "firebaseSetUserProperty service is not available");
			return;
		}
		Log.i("hgknewsolitaire", "user key is " + key + " value " + value);
		if(mFirebaseAnalytics == null)
		{
			return;
		}
		// The key "userid" is routed to setUserId instead of becoming a user property of that
		// name.
		if("userid".equals(key))
		{
			mFirebaseAnalytics.setUserId(value);
		}
		else
		{
			mFirebaseAnalytics.setUserProperty(key, value);
		}
	}
}
