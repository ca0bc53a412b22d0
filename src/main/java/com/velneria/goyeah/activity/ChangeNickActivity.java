/*
 * Lets the user change their nickname. The field starts with the stored USER_NICK. On save, the
 * input is checked and then handed to UpdateNicknameTask along with this activity's handler. When
 * handleMessage gets what 1 with a UserInfo, it stores the new nickname in preferences, closes the
 * dialog and the keyboard, and finishes.
 */
package com.velneria.goyeah.activity;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import account.UpdateNicknameTask;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.UserInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.view.FontEditText;
import com.velneria.goyeah.view.FontTextView;

public class ChangeNickActivity extends IBaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private FontTextView saveButtonText;
	private FontEditText nickEdit;
	private LinearLayout rootLayout;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AppUtils.CloseInput(this);
			finish();
			break;
		case R.id.savenicks:
			String nick = nickEdit.getText().toString().trim();
			// 长度不能为0，也不能包含客服专用昵称
			String withoutSpace = nick.replace(" ", "");
			if (withoutSpace.length() == 0) {
				AppUtils.Tosi(this,"昵称不能为空");
			} else if (withoutSpace.contains("悦途")) {
				AppUtils.Tosi(this,"悦途 为客服专用昵称,请重新创建");
			} else {
				// 这里开始执行修改
				String userId = AppPreferences.getInstance(this).getString("USER_ID");
				new UpdateNicknameTask(this, handler, 1, userId, nick);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public int getContentView() {
		return R.layout.activity_change_nick;
	}

	@Override
	public void initView() {
		rootLayout = (LinearLayout)findViewById(R.id.linerchangenick);
		rootLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
		backButton = (ImageView) findViewById(R.id.back);
		saveButtonText = (FontTextView) findViewById(R.id.savenicks);
		nickEdit = (FontEditText) findViewById(R.id.edittext_nick);
		String nick = AppPreferences.getInstance(this).getString("USER_NICK");
		nickEdit.setText(nick);
		nickEdit.requestFocus();
		// The cursor is placed after the existing nickname so typing continues from the end.
		nickEdit.setSelection(nick.length());
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		backButton.setOnClickListener(this);
		saveButtonText.setOnClickListener(this);
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			UserInfo userObj = (UserInfo) msg.obj;
			AppUtils.Tosi(this,"昵称修改成功");
			DebugLog.D("修改的昵称" + userObj.getNick());
			AppPreferences sp2 = AppPreferences.getInstance(this);
			// The nickname is taken from the returned UserInfo rather than from the text field and
			// saved under the same key initView reads.
			sp2.save("USER_NICK", userObj.getNick());
			closeProgressDialog();
			AppUtils.CloseInput(this);
			finish();
			break;
		default:
			break;
		}
	}

}
