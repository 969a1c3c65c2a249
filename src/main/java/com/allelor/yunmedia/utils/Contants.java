/*
 * Holds the portal URLs and two device helpers: a connectivity check and a lookup of the first
 * network hardware address, which WebViewActivity sends as uuid in the binding URL.
 */
package com.allelor.yunmedia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Enumeration;

public class Contants {

  
	public static final String YUNPHONE        = "http://www.media-portal.example:8060/cloudmedia/entry/loading.html?versionType=null";
    public static final String VODSERVER    = "http://www.media-portal.example:8060/portalo2o/backend/axure/o2o/yunchuanmei/index.html";

	
	/** 
	 * 判断是否有网络 
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			System.out.println("**** newwork is off");
		}else {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info == null) {
				System.out.println("**** newwork is off");
			}else if (info.isAvailable()) {
				System.out.println("**** newwork is on");
			    return true;
			}else{
				System.out.println("**** newwork is off");
			}
		}
		return false;

	}
	
	/**
	 * 获得mac
	 */
	public static String getAndroidMac(Context context){  
         try {  
             // Interfaces are tried in enumeration order, and the first with a non-empty hardware
             // address wins.
             Enumeration<NetworkInterface> geninterfaces = NetworkInterface.getNetworkInterfaces();
             while( geninterfaces.hasMoreElements() ) {
                 NetworkInterface networkInterface = geninterfaces.nextElement();  
                 byte[] address = networkInterface.getHardwareAddress();
				if (address != null && address.length > 0) {  
                    StringBuilder mac = new StringBuilder();
                    for (byte b : address) {
                        if (mac.length() > 0) {
                            mac.append(':');
                        }
                        // Each byte becomes two lowercase hex digits, so bytes 0x0a, 0x1b, 0x2c
                        // give 0a:1b:2c.
                        mac.append(String.format("%02x", b));
                    }
                    return mac.toString();
                 }  
             }  
         } catch (Exception ex){}  
         // Returns an empty string when no interface has an address or the lookup throws; callers
         // get no error.
         return "" ;  
   } 
	
}
