/*
 * Shows either a redemption code or a QR code for a prize, chosen entirely from intent extras in
 * initView; nothing is loaded and no messages are handled. A "flag" of "1" shows the code text
 * with a used or not-used marker. Any other flag renders a QR image whose content depends on the
 * "CONVERT" extra, and marks it used when "isImageGone" is 3005. The back button finishes the
 * activity.
 */
package com.velneria.goyeah.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.util.BitmapUtil;
import com.velneria.goyeah.util.QrCodeUtil;
import com.velneria.goyeah.view.FontTextView;

/**
 * 
 * 查看优惠券和兑换码
 *
 */
public class SelectTicketActivity extends IBaseActivity implements
		View.OnClickListener {
	// 返回按钮
	private ImageView backButton;
	// 二维码图片
	private ImageView qrImageView;
	// 物流一级
	private RelativeLayout logisticsLayout;
	// 兑换码一级
	private RelativeLayout discoLayout;
	// 兑换码
	private FontTextView discoCodeView;
	// 优惠券已经使用的标志
	private ImageView ticketUsedView;
	// 兑换码已经使用的标志
	private ImageView discoUsedView;
	// 兑换码还没有使用的标志
	private ImageView discoNoUsedView;
	// "1"表示兑换码，否则显示二维码
	private String flag;
	// 编号
	private String number;
	// 编码
	private String prizeId;
	// 图片是否消失
	private int imageGone;
	//最外层的LinerLayout
	private LinearLayout routesLayout;
	//标题
	private FontTextView detailTitleView;
	// 是否兑奖
	private int convertFlag;

	@Override
	public int getContentView() {
		return R.layout.activity_select_ticket;
	}

	@Override
	public void initView() {
		routesLayout=(LinearLayout) this.findViewById(R.id.linerselecttickets);
		routesLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
		backButton = (ImageView) findViewById(R.id.back);
		qrImageView = (ImageView) findViewById(R.id.img);
		ticketUsedView = (ImageView) findViewById(R.id.ticket_used);

		logisticsLayout = (RelativeLayout) findViewById(R.id.relayout_wuliu);
		discoLayout = (RelativeLayout) findViewById(R.id.relayout_disco);
		discoCodeView = (FontTextView) findViewById(R.id.disco_code);
		discoUsedView = (ImageView) findViewById(R.id.disco_used);
		discoNoUsedView = (ImageView) findViewById(R.id.disco_no_used);

		flag = getIntent().getStringExtra("flag");
		number = getIntent().getStringExtra("number");
		prizeId = getIntent().getStringExtra("prizeId");
		// Both int extras default to 0 when absent.
		imageGone = getIntent().getIntExtra("isImageGone", 0);
		convertFlag = getIntent().getIntExtra("CONVERT", 0);
		String qrcode = null;
		// When CONVERT is 1, the QR content is prizeId alone; otherwise it is number + "##" +
		// prizeId, so number "A1" and prizeId "9" give "A1##9". A missing extra shows up as the
		// text "null".
		if (convertFlag == 1 ) {
			qrcode = prizeId;
		} else {
			qrcode = number + "##" + prizeId;
		}

		detailTitleView = (FontTextView) findViewById(R.id.route_details);
		// Comparing from the literal avoids a NullPointerException when "flag" is absent; an
		// absent flag falls through to the QR branch.
		if ("1".equals(flag)) {
			discoLayout.setVisibility(View.VISIBLE);
			logisticsLayout.setVisibility(View.GONE);
			discoCodeView.setText(number);
			detailTitleView.setText("兑换码");
			// Only exactly 3005 shows the used marker; any other value, including the default 0,
			// shows the not-used marker.
			if (imageGone == 3005) {
				discoUsedView.setVisibility(View.VISIBLE);
				discoNoUsedView.setVisibility(View.GONE);
			} else {
				discoUsedView.setVisibility(View.GONE);
				discoNoUsedView.setVisibility(View.VISIBLE);
			}
		} else {
			logisticsLayout.setVisibility(View.VISIBLE);
			discoLayout.setVisibility(View.GONE);
			// The QR content goes through BitmapUtil.encodeString, and the result is what
			// QrCodeUtil draws with the logo drawable.
			String resultStr = BitmapUtil.encodeString(qrcode);
			Bitmap mBitmap = QrCodeUtil.getQrCode(this, resultStr,
					R.drawable.logo, 200.0F);
			qrImageView.setImageBitmap(mBitmap);
			// Only the used marker is turned on in this branch; otherwise ticketUsedView keeps its
			// layout visibility.
			if (imageGone == 3005) {
				ticketUsedView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Empty, because initView already builds the whole screen from the intent.
	 */
	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		backButton.setOnClickListener(this);
	}

	@Override
	protected void handleMessage(Message msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
