/*
 * Bridges page JavaScript to Java: playJava hands each code string to the listener currently set,
 * and drops it while none is set.
 */
package com.allelor.yunmedia.interf;

import android.webkit.JavascriptInterface;

public class Html2javaInterface {
   private JavaListener mlistener = null;
   
   @JavascriptInterface  
   public void playJava(String code) {  
       if( mlistener != null ){
    	   mlistener.onPlay(code);
       }
	}
   
   public void setJavaListener( JavaListener lis){
	   mlistener  = lis;
   }
   
   public interface JavaListener{
	   public void onPlay(String code);
   }
}
