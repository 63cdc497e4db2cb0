/*
 * Answers whether the device can reach the network, through a process-wide singleton. On Android M
 * and later it first asks TDAPIClientBase for the system's connectivity view. Only when that check
 * reports offline does the code send an HTTP request to a fixed server. That probe runs either on
 * an IO thread with a listener callback, or blocking on the caller's thread.
 */
package com.mobile.tddatasdk.business;

import android.os.Build;

import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.basesdk.callback.TDAPIClientBase;
import com.mobile.basesdk.callback.TDDataSDKLisenter;

import java.net.HttpURLConnection;
import java.net.URL;

public class TDDataSDKOtherManager {

    /**
     * Volatile so that the double-checked locking in getInstance gives other threads a fully built
     * object.
     */
    private static volatile TDDataSDKOtherManager instance = null;

    private TDDataSDKOtherManager(){}

    public static TDDataSDKOtherManager getInstance(){
        if(instance == null){
            synchronized (TDDataSDKOtherManager.class){
                // Checked again under the class lock, so two threads that both pass the first null
                // check still create only one instance.
                if(instance == null){
                    instance = new TDDataSDKOtherManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calls straight through with no thread switch, so the listener runs on the caller's thread
     * whenever the system check alone settles the answer.
     */
    public void isNetWorkOnLineAsync(TDDataSDKLisenter.NetWorkAvailableListener listener){
        isNetWorkOnLine(listener);

    }

    public void isNetWorkOnLine(TDDataSDKLisenter.NetWorkAvailableListener listener){
        // Starts true because no system check is made below Android M, so older devices always
        // report online without any probe.
        boolean available = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            available = TDAPIClientBase.getInstance().isNetWorkOnLine();
        }
        if(!available){
            // System reports no network: probe the server on an IO thread
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
                @Override
                public Boolean doInBackground() throws Throwable {
                    return isNetOnLine();
                }

                @Override
                public void onSuccess(Boolean result) {
                    // With a null listener the probe still runs, but its result is dropped.
                    if(listener != null){
                        listener.isAvailable(result);
                    }
                }
            });
        }else{
            if(listener != null){
                listener.isAvailable(available);
            }
        }
    }

    /**
     * Probe target used only by isNetOnLine. It is a separate value from P2P_DL_DOMAIN in
     * TDDataConstants.
     */
    private String DEFAULT_URL = "http://p2pdl.cloud.example:7000";

    /**
     * Checks reachability by requesting the default server and expecting HTTP 200.
     */
    private boolean isNetOnLine(){
        // Stays false for any thrown exception (bad URL, timeout, I/O error) and for every
        // response code other than 200.
        boolean isOnline = false;
        HttpURLConnection urlc = null;
        try {
            URL url = new URL(DEFAULT_URL);
            urlc  = (HttpURLConnection) url.openConnection();
            // Connect and read each get 3000 ms, so an unreachable server holds the calling thread
            // for seconds before false comes back.
            urlc.setConnectTimeout(3000);
            urlc.setReadTimeout(3000);
            if(urlc.getResponseCode() == 200){
                isOnline = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(urlc != null){
                urlc.disconnect();
            }
        }
        return isOnline;
    }

    /**
     * Blocking version with the same decision order; when the system check says offline, the probe
     * runs on the calling thread, and on Android's main thread the resulting
     * NetworkOnMainThreadException is caught inside isNetOnLine and yields false.
     */
    public boolean isNetWorkOnLine(){
        boolean available = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            available = TDAPIClientBase.getInstance().isNetWorkOnLine();
        }
        if(!available){
            available = isNetOnLine();
        }
        return available;
    }
}
