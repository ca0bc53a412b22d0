/*
 * Modal dialog without a title bar that shows a main message, detail text and two text buttons
 * from an inflated layout. Either button dismisses the dialog, then runs its ConfirmCallback if
 * one is set. The negative button is always given a null callback, so it only dismisses. The
 * three-argument constructor passes null negative text and an acknowledgment label for the
 * positive button.
 */
package ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.device.ResourceUtil;

public final class MessageDialog extends Dialog {

	public final class ButtonClickListener implements View.OnClickListener {

		public ConfirmCallback callback;

		public ButtonClickListener(ConfirmCallback callback) {
			super();
			this.callback = callback;
		}

		@Override
		public final void onClick(View v) {
			// The dialog is dismissed before the callback runs.
			dismiss();

			if (null != callback) {
				callback.onConfirm();
			}

		}

	}
	private Context context;
	private View contentView;

	private TextView masterMessageView;

	private TextView detailView;

	private TextView negativeButton;
	private TextView positiveButton;

	private ConfirmCallback listener;
	private ConfirmCallback cancelListener;

	private String title;
	private String detailText;
	private String negativeText;
	private String positiveText;

	private MessageDialog(Context context) {
		super(context);
		// The window feature must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		contentView = LayoutInflater.from(this.context).inflate(ResourceUtil.getLayout(this.context, "ipay_openid_common_dialog_layout"), null);
		setContentView(contentView);
		setCanceledOnTouchOutside(false);
	}

	public MessageDialog(Context context, String master, String detail) {
		this(context, master, detail, null, ResourceUtil.getString(context, "ipay_openid_has_known"), null);
	}

	public MessageDialog(Context context, String master, String detail,
						 String negative, String positive, ConfirmCallback callback) {
		this(context);

		title = master;
		detailText = detail;
		negativeText = negative;
		positiveText = positive;
		// cancelListener is always null, so the negative button's listener has nothing to call.
		cancelListener = null;
		listener = callback;

		masterMessageView = (TextView) contentView.findViewById(ResourceUtil.getId(this.context, "master_message"));
		detailView = (TextView) contentView.findViewById(ResourceUtil.getId(this.context, "detail_message"));
		negativeButton = (TextView) contentView.findViewById(ResourceUtil.getId(this.context, "negative_btn"));
		positiveButton = (TextView) contentView.findViewById(ResourceUtil.getId(this.context, "positive_btn"));
		// A null title becomes "", while the detail and button texts are set as given.
		masterMessageView.setText(master == null ? "" : master);
		detailView.setText(detail);
		negativeButton.setText(negative);
		negativeButton.setOnClickListener(new ButtonClickListener(cancelListener));
		positiveButton.setText(positive);
		positiveButton.setOnClickListener(new ButtonClickListener(callback));
	}

	public final TextView getDetailView() {
		return detailView;
	}

	public interface ConfirmCallback {
		void onConfirm();
	}
}
