/*
 * Holds an incoming scheme event string and passes it to the JavaScript side once both the event
 * has been set and the UI has been marked ready, in whichever order those two calls arrive. Each
 * setter updates its own flag under the write lock and then checks the other flag under the read
 * lock. Delivery runs on the GL thread: the query part after '?' becomes a JSON object, which is
 * Base64-encoded and handed to a JavaScript function.
 */
package com.valtarix.foreign.jyousolitaire;

import android.util.Base64;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class SchemeMgr {

    public static SchemeMgr instance;
    public static synchronized SchemeMgr getInstance()
    {
        try
        {
            if(instance == null)
            {
                instance = new SchemeMgr();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return instance;
    }


    public static final int SCHEME_EVENT_UNKNOWN = 0;
    public static final int SCHEME_EVENT_FRIENDCARDS = 1;

    private ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();


    private boolean mIsUiInitialized = false;
    private boolean mIsHaveSchemeEvent = false;
    private String mSchemeEventInfoStr = "";

    public void Initialize()
    {

    }

    public static void jniSetUiInitialized() {
        getInstance().setUiInitialized();
    }

    public void setUiInitialized()
    {
        rwl.writeLock().lock();
        mIsUiInitialized = true;
        // The read lock is taken before the write lock is released, so the other setter cannot
        // slip in between and both deliver the event.
        rwl.readLock().lock();
        rwl.writeLock().unlock();

        // An event stored before the UI was ready is delivered now; it stays stored after
        // delivery, so only clearSchemeEvent keeps a later call here from sending it again.
        if(mIsHaveSchemeEvent)
        {
            jniNativeOnSchemeEvent(mSchemeEventInfoStr);
        }
        rwl.readLock().unlock();
    }

    public static void jniClearSchemeEvent() {
        getInstance().clearSchemeEvent();
    }

    public void clearSchemeEvent()
    {
        rwl.writeLock().lock();
        mIsHaveSchemeEvent = false;
        mSchemeEventInfoStr = "";
        rwl.writeLock().unlock();
    }

    public void setSchemeEvent(String eventInfoStr)
    {
        rwl.writeLock().lock();
        mIsHaveSchemeEvent = true;
        mSchemeEventInfoStr = eventInfoStr;
        rwl.readLock().lock();
        rwl.writeLock().unlock();

        if(mIsUiInitialized)
        {
            jniNativeOnSchemeEvent(mSchemeEventInfoStr);
        }
        rwl.readLock().unlock();
    }

    public void jniNativeOnSchemeEvent(final String eventInfo) {
        Log.i("hgknewsolitaire", "jniNativeOnSchemeEvent");
        AppActivity.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // For "x?from=card&id=42" the query "from=card&id=42" gives from "card" and id
                // "42"; a string with no '?', more than one, or nothing after it does not split
                // into two parts and nothing is sent, while "a=b=c" keeps only a "b" and "a=" is
                // dropped.
                String[] strs = eventInfo.split("[?]");
                if(strs.length != 2)
                {
                    Log.e("hgknewsolitaire", "have no param");
                    return;
                }
                Map eventData = new HashMap<String, String>();
                String[] items = strs[1].split("&");
                for (int i = 0; i < items.length; i++)
                {
                    String kv[] = items[i].split("=");
                    if(kv.length >= 2)
                    {
                        eventData.put(kv[0], kv[1]);
                    }
                }
                String dataStr = new JSONObject(eventData).toString();
                Log.i("hgknewsolitaire", dataStr);
                // Base64 with NO_WRAP keeps the JSON's quotes and any line breaks out of the
                // JavaScript string literal, so the evaluated call stays well formed.
                Cocos2dxJavascriptJavaBridge.evalString("taptapNativeOnShemeEvent(\"" + Base64.encodeToString(dataStr.getBytes(), Base64.NO_WRAP) + "\");");

            }
        });
    }

}
