/*
 * Holds the views of a title bar, found by name id inside a given parent view. Callers can set the
 * master and sub titles from a string resource or a string, and show or hide the left and right
 * icons. The setters use the looked-up views directly, so the parent must contain every id.
 */
package com.fentenix.account.channel.ipay.view;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device.ResourceUtil;

public class TitleBarManageOpenID {

	private TextView masterTitleView;
	private TextView subTitleView;
	private ImageView leftImageView;
	private ImageView rightImageView;
	private RelativeLayout titleBarLayout;
	
	public TitleBarManageOpenID(Context mContext, View mView){
		// 标题初始化
		this.masterTitleView = (TextView) mView.findViewById(ResourceUtil.getId(mContext, "tv_left_title_master"));
		this.subTitleView = (TextView) mView.findViewById(ResourceUtil.getId(mContext, "tv_left_title_sub"));
		this.leftImageView = (ImageView) mView.findViewById(ResourceUtil.getId(mContext, "iv_left_button_back"));
		this.rightImageView = (ImageView) mView.findViewById(ResourceUtil.getId(mContext, "iv_right_button_aipay"));
		this.titleBarLayout = (RelativeLayout) mView.findViewById(ResourceUtil.getId(mContext, "title_bar_layout_back"));
		this.titleBarLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View mView) {
				// The parameter is the clicked bar layout, not the constructor's view; a click
				// only redraws it.
				mView.invalidate();
			}
		});
	}
	
	/**
	 * Visibility is applied first, and the background is replaced only for View.VISIBLE, so
	 * passing GONE or INVISIBLE hides the icon and ignores resId.
	 */
	public void setLeftImageView(int resId, int visibility) {
		this.leftImageView.setVisibility(visibility) ;
		if(visibility == View.VISIBLE)
		{
			
			this.leftImageView.setBackgroundResource(resId);
		}
	}

	public void setMasterTitle(int resId) {
		this.masterTitleView.setText(resId);
	}
	public void setMasterTitle(String masterTitle) {
		this.masterTitleView.setText(masterTitle);
	}
	/**
	 * Same rule as the left icon: resId is used only when visibility is View.VISIBLE.
	 */
	public void setRightImageView(int resId, int visibility) {
		this.rightImageView.setVisibility(visibility) ;
		if(visibility == View.VISIBLE)
		{
			
			this.rightImageView.setBackgroundResource(resId);

		}
	}

	public void setSubTitle(int resId) {
		this.subTitleView.setText(resId);
	}
	public void setSubTitle(String subTitle) {
		this.subTitleView.setText(subTitle);
	}

}
