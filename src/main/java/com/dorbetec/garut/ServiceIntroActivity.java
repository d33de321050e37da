/*
 * Runs a three-page onboarding pager whose two bottom labels change with the page. The left button
 * steps back, or on the first page skips; the right button steps forward, or on the last page
 * enters. Both exits go through openHome, which stores the "intro_skip" preference, starts
 * HomeActivity and finishes. Deep-link launches are flagged for the screen analytics event, and a
 * KeyboardHelper, started in onStart and stopped in onStop, updates the analytics screen name.
 */
package com.dorbetec.garut;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbetec.library.common.ui.CirclePageIndicator;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.KeyboardHelper;
import unnamed.PreferenceStore;

public class ServiceIntroActivity extends FragmentActivity{

	@BindView(R.id.pager)
    ViewPager mPager;
	
	@BindView(R.id.tv_left)
	TextView tvLeft;
	
	@BindView(R.id.tv_right)
	TextView tvRight;

	public Timer timer;

	/**
	 * Kept in step both by onPageSelected and by the button handlers, which change it before
	 * moving the pager.
	 */
	public int currentPage  = 0;

	/**
	 * Creates a fresh page fragment for positions 0 to 2; getCount of 3 keeps the pager inside
	 * that range, and any other index throws.
	 */
	public static class IntroPagerAdapter extends FragmentPagerAdapter {

		public IntroPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			if(position==0)
			{
				return new IntroPage1Fragment();
			}
			else if(position==1)
			{
				return new IntroPage2Fragment();
			}
			else if(position==2)
			{
				return new IntroPage3Fragment();
			}
			throw new IllegalArgumentException("Invalid index: " + position);
		}

		@Override
		public int getCount() {
			return 3;
		}
	}
	
	/**
	 * The three page fragments share one layout and differ only in their description text and
	 * image.
	 */
	public static class IntroPage3Fragment extends Fragment{
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.fragment_service_intro_one, container, false);
			TextView desc = (TextView) v.findViewById(R.id.tv_desc);
			desc.setText(getResources().getString(R.string.desc_3));
			ImageView imageView=(ImageView) v.findViewById(R.id.iv_onboarding);
			imageView.setImageResource(R.drawable.asset_onboarding_3);
			
			return v;
		}
	}
	
	public static class IntroPage2Fragment extends Fragment{
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.fragment_service_intro_one, container, false);
			TextView desc = (TextView) v.findViewById(R.id.tv_desc);
			desc.setText(getResources().getString(R.string.desc_2));
			ImageView imageView=(ImageView) v.findViewById(R.id.iv_onboarding);
			imageView.setImageResource(R.drawable.asset_onboarding_2);
			
			return v;
		}
	}
	
	public static class IntroPage1Fragment extends Fragment{
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			
			View v = inflater.inflate(R.layout.fragment_service_intro_one, container, false);
			TextView desc = (TextView) v.findViewById(R.id.tv_desc);
			desc.setText(getResources().getString(R.string.desc_1));
			ImageView imageView=(ImageView) v.findViewById(R.id.iv_onboarding);
			imageView.setImageResource(R.drawable.asset_onboarding_1);
			return v;
		}
	}

	public boolean deepLink=false;

	public KeyboardHelper keyboardHelper;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, which must in turn precede ButterKnife.bind so the bound
		// views exist.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_service_intro);
		ButterKnife.bind(this);
		
		AppUtils.lockOrientationIfSmall(this);
		AppUtils.setEdgeToEdgeLight(this);
		
		tvLeft.setText(getResources().getString(R.string.skip));
		tvRight.setText(getResources().getString(R.string.next));

		//Setting Adapter to the View Pager
		IntroPagerAdapter adapter = new IntroPagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(adapter);
		mPager.setOnTouchListener(pagerTouchListener);
		//Setting Indicator to the View Pager
	    CirclePageIndicator titleIndicator	= (CirclePageIndicator)findViewById(R.id.indicator);
		// The indicator follows the pager it is given, showing one dot per page.
		titleIndicator.setViewPager(mPager);
				
			//When the page is change into viewpager this method will be triggered
			mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
							@Override
							public void onPageSelected(int position) {//Change the text of the bottom buttons as per the page
								currentPage=position;
								switch(position) {

									case 0:
										tvLeft.setText(getResources().getString(R.string.skip));
										tvRight.setText(getResources().getString(R.string.next));
										break;
									case 1:
										tvLeft.setText(getResources().getString(R.string.prev));
										tvRight.setText(getResources().getString(R.string.next));
										break;
									case 2:
										tvLeft.setText(getResources().getString(R.string.prev));
										tvRight.setText(getResources().getString(R.string.enter));
										break;
								}
							
							}
							
							@Override
							public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
								
							}
							
							@Override
							public void onPageScrollStateChanged(int state) {
								
							}
						});


			// Checked only on first creation so a recreated activity keeps the flag from its state
			// rather than re-reading the intent.
			if(savedInstanceState==null){
				Intent intent = getIntent();
				String action = intent.getAction();
				Uri uri = intent.getData();
				if(Intent.ACTION_VIEW.equals(action) && uri!=null){
					deepLink = true;
				}
			}
		// Built on the main-thread looper over the root view; the listener reports
		// "flex_mode_main" when the rectangle changes and "unfolded" or no name when toggled.
		keyboardHelper = new KeyboardHelper(this, new Handler(Looper.getMainLooper()), null, findViewById( R.id.activity_service_intro ));
		keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener(){

			@Override
			public void onRectChanged(Rect rect) {
				Analytics.setScreenName("flex_mode_main");
			}

			@Override
			public void onKeyboardToggled(boolean toggled) {
				if(toggled) Analytics.setScreenName("unfolded");
				else Analytics.setScreenName(null);
			}
		});
	}
	
	@Override
	public void onDestroy() {
	
		if (timer != null) {
			timer.cancel();
		}
		
		super.onDestroy();
	}


	@OnClick
	public void onLeftTapped() {
		// On page 0 this acts as skip and leaves the intro; otherwise it moves one page back with
		// animation.
		if(currentPage > 0) mPager.setCurrentItem(--currentPage, true);
		else openHome();
	}
	
	@OnClick
	public void onEnter() {
		// Before the last page this advances one page; on page 2 it leaves the intro.
		if(currentPage < 2) mPager.setCurrentItem(++currentPage, true);
		else openHome();
	}


	/**
	 * Tracks whether a finger is on the pager; returning false leaves every touch for the
	 * ViewPager to handle swipes.
	 */
	public View.OnTouchListener pagerTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touching = true;
				break;
				
			case MotionEvent.ACTION_UP:
				touching = false;
				break;
			}
			
			return false;
		}
	};

	public boolean touching = false;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		if(hasFocus){
			AppUtils.setImmersiveMode(this);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Map<String,String> map = new HashMap<String,String>();
		map.put("deeplink", deepLink? "true":"false");
		Analytics.logEvent("SCREEN_SERVICE_INTRO", map);
	}
	
	public final void openHome() {
		// Stored before leaving so the intro counts as done whether it was skipped or finished.
		PreferenceStore.putBoolean2( "intro_skip", Boolean.TRUE);

		Intent i = new Intent(this,HomeActivity.class);
		startActivity(i);
		finish();
	}
	@Override
	public void onStart() {
		super.onStart();
		// Paired with stop in onStop so the helper only listens while the activity is visible.
		keyboardHelper.start();
	}
	@Override
	public void onStop() {
		super.onStop();
		keyboardHelper.stop();
	}
}
