/*
 * Drives the DCloud SDK lifecycle for a web app hosted inside a native root view. When the core is
 * ready, it initialises the SDK, requests every plugin feature and sets up image loading. When
 * core init ends, it starts the app and follows its webview state: the app's main view is inserted
 * hidden beneath the other children, a progress dialog tracks loading, and the view is shown once
 * loading finishes. The splash is a FrameLayout with the splash drawable, added on top of rootView
 * and removed on close, and the main view is detached again when the app stops.
 */
package com.evvovik;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.common.util.ImageLoaderUtil;
import io.dcloud.feature.internal.sdk.SDK;

import plus.H5009A411.R;

class WebappModeListener implements ICore.ICoreStatusListener, IOnCreateSplashView 
{
	Activity activity=null;
	ViewGroup rootView=null;
	View splashView = null;
	IApp app=null;
	/**
	 * Exists only from the load-start state (0) until the loaded state (1), which is why state 3
	 * checks it before updating.
	 */
	ProgressDialog pd=null;
	public WebappModeListener(Activity _activity,ViewGroup _rootView)
	{
		activity = _activity;
		rootView = _rootView;
	}
	@Override
	public void onCoreInitEnd(ICore coreHandler) {
		//启动应用
		 app = SDK.startWebApp(activity, "/apps/H5009A411", "{url:'http://www.baidu.com'}", new IWebviewStateListener() {
			
			@Override
			public Object onCallBack(int pType, Object pArgs) {
				switch(pType)
				{
					case -1:
					{
						//Webview已创建：先隐藏主视图并放到根布局最底层
						IWebview baseWebview = (IWebview)pArgs;
						View baseView = baseWebview.obtainApp().obtainWebAppRootView().obtainMainView();
						baseView.setVisibility(View.INVISIBLE);
						// A View can have only one parent and adding an attached view throws, so
						// it is detached from any previous parent first.
						if(baseView.getParent()!=null)
						{
							((ViewGroup)baseView.getParent()).removeView(baseView);
						}
						// Index 0 places it below the existing children, such as the splash view,
						// while it stays invisible.
						rootView.addView(baseView,0);
						break;
					}
					case 0:
						pd = ProgressDialog.show(activity, "加载中", "0/100");
						break;
					case 3:
						if(pd!=null)
						{
							// pArgs is shown as the numerator over 100.
							pd.setMessage(pArgs+"/100");
						}
						break;
					case 1:
						if(pd!=null)
						{
							pd.dismiss();
							pd=null;
						}
						// Reads the app field assigned from startWebApp's return value, so this
						// state relies on that call having returned already.
						app.obtainWebAppRootView().obtainMainView().setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
				
				return null;
			}
		}, this);
		app.setIAppStatusListener(new IApp.IAppStatusListener() {

			@Override
			public void onStart() {
				
			}

			@Override
			public boolean onStop() {
				//应用关闭时，解除父子关系。
				rootView.removeView(app.obtainWebAppRootView().obtainMainView());
				return false;
			}

			@Override
			public String onStoped(boolean arg0, String arg1) {
				
				return null;
			}

			@Override
			public void onPause(IApp arg0, IApp arg1) {
			}
		});
	}

	@Override
	public boolean onCoreStop() {
		return false;
	}
	@Override
	public void onCoreReady(ICore coreHandler) {
		SDK.initSDK(coreHandler);
		//请求所有插件扩展功能
		SDK.requestAllFeature();
		//初始化图片加载库
		ImageLoaderUtil.initImageLoaderL(activity);
	}
	@Override
	public Object onCreateSplash(Context context) {
		splashView = new FrameLayout(activity);
		splashView.setBackgroundResource(R.drawable.splash);
		rootView.addView(splashView);
		return null;
	}
	
	@Override
	public void onCloseSplash() 
	{
		rootView.removeView(splashView);
	}
}
