/*
 * Shows the media portal full screen in a WebView and lets its pages trigger native actions.
 * onCreate builds the WebView, registers the shared Html2javaInterface as the JavaScript object
 * H2J, and loads the start URL. The page client attaches a listener to that bridge only after a
 * portal page finishes loading, and detaches it whenever a page starts. Through that listener,
 * code "1" opens the QR scanner, whose result returns in onActivityResult and loads a binding
 * page, and code "2" clears local files. Every key or touch re-hides the system bars.
 */
package com.allelor.yunmedia.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.allelor.yunmedia.R;
import com.allelor.yunmedia.interf.Html2javaInterface;
import com.allelor.yunmedia.utils.Contants;
import com.allelor.yunmedia.utils.FileUtil;
import com.allelor.yunmedia.utils.GpsUtils;
import com.zxing.CaptureActivity;

public class WebViewActivity extends Activity {

	private WebView webView;
	private ImageView loadingImg;
	private Context mContext;
	 
	/**
	 * Start page; it is also the reference for isPortalUrl and the base directory for the binding
	 * page built after a scan.
	 */
	private String DefaultUrl = "";

	/**
	 * One bridge object is shared by the WebView registration and the page client, which swaps its
	 * listener for each page.
	 */
	private Html2javaInterface H2JInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		mContext = this;
		DefaultUrl =Contants.YUNPHONE;
		// Must exist before initWebView, which registers it with the WebView.
		H2JInterface = new Html2javaInterface();
		// initView runs first so webView is set before initWebView and initOnClick use it; the
		// page load comes last.
		initView();
		initWebView();
		initOnClick();
	initLocaltion();
		initData(DefaultUrl);
		hideNavigationBar();
	}
	protected void onRestart() {
		super.onRestart();
		// Returning to the activity reloads the current page, except pages whose URL contains
		// live_detail or vod_detail, which are left as they were.
		String  curUrl = webView.getUrl();
		if( !curUrl.contains("live_detail") && !curUrl.contains("vod_detail") )
			 initData(curUrl);
	}

	/**
	 * 初始化数据
	 */
	private void initData(String url) {
		webView.loadUrl(url);
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		webView = (WebView) findViewById(R.id.WebView);
		loadingImg = (ImageView) findViewById(R.id.loadingImg);
	}

	/**
	 * 初始化WebView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setAllowContentAccess(true);// 设置是否允许访问内容的WebView
		settings.setJavaScriptEnabled(true);//设置WebView是否支持JavaScript 
		settings.setBuiltInZoomControls(false);// 是否使用其内置的变焦机制
		settings.setSupportZoom(false);// WebView是否支持变焦
		settings.setLoadWithOverviewMode(true);// 以概览方式加载页面
		settings.setDefaultTextEncodingName("utf-8");// 所有的WebView的文字编码设置，如果文档没有指定任何编码，默认是UTF-8
		// Pages reach the bridge as window.H2J, for example H2J.playJava('1'); only methods marked
		// @JavascriptInterface are exposed.
		webView.addJavascriptInterface(H2JInterface, "H2J");
		MyWebViewClient  myClient = new MyWebViewClient();
		webView.setWebViewClient(myClient);
		MyWebChromeClient mychromeClient = new MyWebChromeClient();
		webView.setWebChromeClient(mychromeClient);
	}

	/**
	 * 网页后退
	 */
	public void WebGoBack() {
		webView.goBack();// 返回前一个页面
	}

	/**
	 * 控件的点击事件
	 */
	private void initOnClick() {
		// Both listeners return false, so the key or touch still reaches the WebView; they only
		// re-hide bars that a gesture may have revealed.
		webView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				 hideNavigationBar();
				return false;
			}
		});
		webView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 hideNavigationBar();
				return false;
			}

		});

	}

	/**
	 * 隐藏底部导航栏
	 */
	public void hideNavigationBar() {
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;// 隐藏导航栏并全屏显示的标志位
		// On KitKat and later, immersive sticky lets a swipe show the bars briefly and then hides
		// them again; older versions can only dim them with low profile.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		getWindow().getDecorView().setSystemUiVisibility(uiOptions);
	}

	/**
	 * A page counts as the portal when its host and scheme match DefaultUrl ignoring case and the
	 * ports are equal. A null URL gives false. Uri.getPort gives -1 when no port is written, so
	 * the same host without a port does not match a start URL that names its port.
	 */
	private boolean isPortalUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri page = Uri.parse(url);
		Uri portal = Uri.parse(DefaultUrl);
		return page.getHost() != null
				&& page.getHost().equalsIgnoreCase(portal.getHost())
				&& page.getPort() == portal.getPort()
				&& page.getScheme() != null
				&& page.getScheme().equalsIgnoreCase(portal.getScheme());
	}

	/**
	 * Calls the page's java2js function with the message placed inside single quotes in a
	 * javascript: URL.
	 */
	private void sendMsg(String message) {
		webView.loadUrl(String.format("javascript:java2js('" + message + "')"));
	}
    
	@Override
	protected void onResume() {
		hideNavigationBar();
		super.onResume();
        
	}

	/**
	 * Sends a broadcast with action handleMan and the code as the code extra, for any receiver
	 * registered for that action.
	 */
	private void sendBroadCast(String code) {
		Intent i = new Intent();
		i.setAction("handleMan");
		i.putExtra("code", code);
		this.sendBroadcast(i);
	}
    
	/**
	 * Only prints the location string from GpsUtils to standard error; nothing keeps it.
	 */
	private void initLocaltion(){
		GpsUtils gu = new GpsUtils(mContext);
		String local = gu.getLocaltion();
		System.err.println("localtion = " + local);
	}
	
	/**
	 * Uses request code 1. onActivityResult does not check the request code, so any OK result is
	 * treated as a scan.
	 */
	private void startCapture(){
		Intent i = new Intent();
		i.setClass(mContext, CaptureActivity.class);
		startActivityForResult(i, 1); 
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {   
        if (resultCode == RESULT_OK) {  
             String tempurl = data.getStringExtra("result");
             System.err.println("scanx url = " + tempurl);
             String reUrl = DefaultUrl.substring(0,DefaultUrl.lastIndexOf("/"));
             String mac = Contants.getAndroidMac(mContext);
             System.err.println("mac = " + mac);
             String newUrl = reUrl + "/binding.html?Qcode="+tempurl+"&uuid=" + mac    ;
             webView.loadUrl(newUrl);
        }  
   } 
	
	/**
	 * Both callbacks are empty, so progress and title changes are ignored.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view,int newProgress) {
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {

		}

	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) { // 在当前的webview中跳
			view.loadUrl(url);
			return true;

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Detaching at each page start means a page that is still loading cannot trigger
			// scanning or file clearing; network images are held back until the page finishes.
			H2JInterface.setJavaListener(null);
			webView.getSettings().setBlockNetworkImage(true);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The loading image is hidden after the first finished page and is never shown again.
			loadingImg.setVisibility(View.GONE);
			webView.getSettings().setBlockNetworkImage(false);
			
			// Non-portal pages keep no listener, so their playJava calls are dropped.
			if (!isPortalUrl(url)) {
				H2JInterface.setJavaListener(null);
				return;
			}
		    H2JInterface.setJavaListener(new Html2javaInterface.JavaListener() {
				
				@Override
				public void onPlay(String code) {
					System.err.println("js code = " + code);
					// Codes other than "1" and "2", empty strings and null do nothing.
					if( code != null && !"".equals(code) ){
						  if( code.equals("1") ){
							   startCapture();
						  }else if( code.equals("2") ){
							   // Deletes through the FileUtil singleton, then shows msg_rom_clear.
							   FileUtil fu = FileUtil.getInstance(getApplicationContext());
							   fu.deleteAll();
							   Toast.makeText(mContext, R.string.msg_rom_clear, Toast.LENGTH_SHORT).show();
						  }
					}
				}
			});
		}

	}
}
