/*
 * Shows a five-page swipeable guide before the portal. Each drawable is inflated into a guideitem
 * page for the ViewPager, and a matching indicator image is added to a row below it. The page
 * listener repaints the indicators and shows the start button only on the last page. Tapping that
 * button opens WebViewActivity and finishes this activity.
 */
package com.allelor.yunmedia.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allelor.yunmedia.R;
import com.allelor.yunmedia.adapter.ViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class userguideActivity extends Activity {

    private ViewPager  guidePager;
    private ViewPageAdapter viewPageAdapter;
    private List<View> guideListViews;
    private LinearLayout galleryview = null;

    /**
     * Start button; it is shown when the last page is selected and hidden when any other page is
     * selected.
     */
    private ImageView msty = null;

	private static final int GUIDE_PAGE_SIZE = 1;
	
	private int[] images;

    //当前第几张图片
    private int currentPos = 0;
    
    /**
     * Number of guide pages; the last index, pageNum - 1, is where the start button appears.
     */
    private int pageNum = 0;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.userguide);
	    // The order of this array is the page order, and its length sets pageNum.
	    int[] images=new int[]{
				R.drawable.guide1,
				R.drawable.guide2,
				R.drawable.guide3,
				R.drawable.guide4,
				R.drawable.guide5,
		};
	     
        // 加载ViewPager提供装载空间
        guidePager = (ViewPager)findViewById(R.id.guidePager);
        // 实例化ArrayList对于用于存放将要装载到ViewPager的几张图片
        guideListViews = new ArrayList<View>();
        galleryview = (LinearLayout) findViewById(R.id.gallery_p);
        
        msty = (ImageView) findViewById(R.id.msty);
        msty.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  Intent it = new Intent();
				  it.setClass(userguideActivity.this, WebViewActivity.class);
				  startActivity(it);
				  // Finishing removes the guide from the back stack, so Back from the portal does
				  // not return here.
				  finish();
			}
		});
        
        pageNum = images.length;
        //加载用户引导图片
        for (int i = 0; i < images.length; i++) {
        	 LinearLayout guideView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.guideitem,null);
        	 
        	 ImageView imageView = (ImageView) guideView.findViewById(R.id.guideItem);
        	 imageView.setImageResource(images[i]);
             // 将布局文件添加到guideListViews
             guideListViews.add(guideView);

             // One indicator is added per page, indexed like the pages, so setSeleGallery can find
             // it with getChildAt. gallery_w marks page 0 as current at the start, and gallery_g
             // marks the rest.
             ImageView iv=new ImageView(this);
             if (i == 0) {
            	 iv.setBackgroundResource(R.drawable.gallery_w);
 			}else {	
 				iv.setBackgroundResource(R.drawable.gallery_g);
 			}
 	        galleryview.addView(iv);
 	        
        }
        
        // 实例化ViewPage中的图片View适配器
        viewPageAdapter = new ViewPageAdapter(this, guideListViews,	0);

        // 加载适配器
        guidePager.setAdapter(viewPageAdapter);
       
        // 注册监听事件
        guidePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int page) {
				currentPos = page;
			    setSeleGallery(currentPos);
			    
			    // With five pages, selecting index 4 shows the button, and selecting 0 to 3 hides
			    // it.
			    if (page ==  pageNum - 1) {
					msty.setVisibility(View.VISIBLE);

				}else{
                    msty.setVisibility(View.GONE);
				}
			}
			
		});
        
    }
    
  //gallery动态切换
 	private void setSeleGallery(int pos){
 		// Only the new page's indicator and its two neighbours are repainted, so this assumes the
 		// previous selection was adjacent, as after a single swipe. getChildAt returns null
 		// outside 0 to count-1, which covers the first and last page.
 		ImageView iv = (ImageView) galleryview.getChildAt(pos);
 		if (iv != null) {
			iv.setBackgroundResource(R.drawable.gallery_w);
		}
 		iv = (ImageView) galleryview.getChildAt(pos - 1);
 		if (iv != null) {
			iv.setBackgroundResource(R.drawable.gallery_g);
		}
 		
 		iv = (ImageView) galleryview.getChildAt(pos + 1);	
 		if (iv != null) {
			iv.setBackgroundResource(R.drawable.gallery_g);
		}
 			
	}
    
}
