/*
 * Game activity built on the Cocos2d-x base that, once engine setup in super.onCreate has run,
 * connects the ad and payment managers to itself.
 */
package com.tallara.ybyqdds;

import android.os.Bundle;

import com.weltaria.ad.AdsManager;
import com.weltaria.ad.PayManager;
import com.weltaria.common.UserApp;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameAct extends Cocos2dxActivity{	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		UserApp ua = UserApp.curApp();
		// After a restore, ads and payment are initialized against this activity before ad
		// requests start below.
		if(ua.isRestored()){
			AdsManager.getInstance().initAds(this);
			PayManager.getInstance().init(this);

		}
		AdsManager.getInstance().startRquestAds(this);
		PayManager.getInstance().init(this);
	}
}
