/*
 * Lays out a Huawei feed ad inside the game's ad container by overriding the base controller's
 * show hooks. The new big layout pads the parent view by the picture rectangle's top-left offset,
 * then places the media, icon, action button and title by subtracting that same offset. The old
 * big layout stretches the media to fill and hides the icon and text views. Both big layouts
 * attach the parent view to cocos2dxAdsView at the controller's width and height, then record the
 * impression and register clicks on that container; small slots only log an error.
 */
package com.weltaria.game.feed.show;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.game.feed.Cocos2dxAdsViewHelper;
import com.weltaria.game.feed.FeedAdsCommonFun;

/**
 * Huawei显示控制器
 */

public class HWController extends BaseController {

	@Override
	protected void showNewBigAds() {
		UserApp.LogD(TAG, "添加广告View, Huawei广告-新版本");
		
		FrameLayout.LayoutParams adsLp = gameRectUtils.getAdsViewLayoutParams(Cocos2dxAdsViewHelper.VNPicture);
		int pleft = adsLp.leftMargin;
		int ptop = adsLp.topMargin;
		// Padding shifts the parent's content origin to the picture's corner, so each child margin
		// below subtracts pleft and ptop to keep the game's absolute position; for example, a
		// picture leftMargin of 100 gives padding 100 and a media leftMargin of 0.
		info.parent_view.setPadding(pleft, ptop, 0, 0);

		ViewGroup media_view = info.media_view;
		if (info.isCompanyAds("huawei")) {
			RelativeLayout.LayoutParams mediaLp = new RelativeLayout.LayoutParams(adsLp.width, adsLp.height);
			mediaLp.leftMargin = adsLp.leftMargin - pleft;
			mediaLp.topMargin = adsLp.topMargin - ptop;
			media_view.setLayoutParams(mediaLp);
			addAdText(ctx, media_view);
			
			// Icon, title and action views are laid out only for showType 2 or 3; other types show
			// only the media.
			if (info.showType == 2 || info.showType == 3) {
				View icon_view = info.icon_view;
				TextView title_view = info.title_view;
				Button active_view = info.active_view;
				UserApp.LogD(TAG, "添加广告View, Huawei广告-新版本 iconView : " + icon_view);
				UserApp.LogD(TAG, "添加广告View, Huawei广告-新版本 actionView : " + active_view);
				FrameLayout.LayoutParams iconLp = gameRectUtils.getIconLayout(ctx);
				FrameLayout.LayoutParams actionLp = gameRectUtils.getActionLayout();
				
				if (icon_view != null) {
					// The icon sits 10dp left of the action button's left edge, shares its top and
					// has a fixed 20dp height.
					iconLp.leftMargin = actionLp.leftMargin - pleft - CommonUtil.dip2px(ctx, 10);
					iconLp.topMargin = actionLp.topMargin - ptop;
					iconLp.height = CommonUtil.dip2px(ctx, 20);
					
					icon_view.setPadding(CommonUtil.dip2px(ctx, 12), 0, CommonUtil.dip2px(ctx, 12), 0);
					icon_view.setLayoutParams(iconLp);
					
					//添加进入根标签内
					removeView(icon_view);
					info.parent_view.addView(icon_view);
				}
				
				if (active_view != null) {
					RelativeLayout.LayoutParams activeLp = new RelativeLayout.LayoutParams(actionLp.width, actionLp.height);
					activeLp.leftMargin = actionLp.leftMargin - pleft;
					activeLp.topMargin = actionLp.topMargin - ptop;
					// Colors come from the game's color settings for the action element, and
					// padding is cleared so the label fits the fixed action size.
					active_view.setBackgroundDrawable(FeedAdsCommonFun.getActionBackground(gameColorUtil.getAdsViewRect(Cocos2dxAdsViewHelper.VBCAction)));
					active_view.setTextColor(gameColorUtil.getAdsViewRect(Cocos2dxAdsViewHelper.VCAction));
					active_view.setPadding(0, 0, 0, 0);
					active_view.setLayoutParams(activeLp);
					active_view.setText(info.getClickButtonTxt(ctx));
					active_view.setTextSize(10);
				}
				
				if (title_view != null) {
					// The title is sized from the action width, narrowed by 10dp, and its top is
					// aligned with the action button's top.
					FrameLayout.LayoutParams titleFl = gameRectUtils.getTitleLayout(ctx, 0, actionLp.width);
					
					titleFl.width -= CommonUtil.dip2px(ctx, 10);
					titleFl.leftMargin -= pleft;
					titleFl.topMargin = actionLp.topMargin - ptop;
					title_view.setLayoutParams(titleFl);
					title_view.setTextColor(gameColorUtil.getAdsViewRect(Cocos2dxAdsViewHelper.VCTitle));
					removeView(title_view);
					//添加进入根标签内
					info.parent_view.addView(title_view);
					// The title is forced to a bold single line at 14sp and cut with an ellipsis
					// at the end.
					title_view.getPaint().setFakeBoldText(true);
					title_view.setSingleLine();
					title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					title_view.setMaxEms(30);
					title_view.setEllipsize(TextUtils.TruncateAt.END);
					title_view.setMaxLines(1);	
				}
			}
		}
		// This runs outside the Huawei check, so the parent view is attached even when the ad
		// comes from another company.
		cocos2dxAdsView.addView(info.parent_view, new RelativeLayout.LayoutParams(width, height));
		
		// Impression tracking and click handling both target the container, after the parent view
		// has been attached to it.
		info.trackShow(cocos2dxAdsView);
		addAdsClickListener(info, cocos2dxAdsView, cocos2dxAdsView);
	}

	@Override
	protected void showOldBigAds() {
		UserApp.LogD(TAG, "添加广告View, huawei广告");
		
		ViewGroup media_view = info.media_view;
		View icon_view = info.icon_view;
		TextView title_view = info.title_view;
		TextView sub_title_view = info.sub_title_view;
		Button active_view = info.active_view;
		if (info.isCompanyAds("huawei")) {
			// The media fills the parent, and every other view that is present is hidden.
			media_view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			if (icon_view != null) {
				icon_view.setVisibility(View.GONE);
			}
			if (title_view != null) {
				title_view.setVisibility(View.GONE);
			}
			
			if (active_view != null) {
				active_view.setVisibility(View.GONE);
			}
			
			if (sub_title_view != null) {
				sub_title_view.setVisibility(View.GONE);
			}
			
		}
		// The white background is set on the container whatever company the ad comes from.
		cocos2dxAdsView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		cocos2dxAdsView.addView(info.parent_view, new RelativeLayout.LayoutParams(width, height));
		
		info.trackShow(cocos2dxAdsView);
		addAdsClickListener(info, cocos2dxAdsView, cocos2dxAdsView);
	}

	@Override
	protected void showSmallAds() {
		// Only logs; nothing is added to the container for this slot.
		UserApp.LogE(TAG, "不支持小图广告位");
	}

	@Override
	protected void showSmallVideoAds() {
		UserApp.LogE(TAG, "不支持豆腐块视频广告位");
	}
}
