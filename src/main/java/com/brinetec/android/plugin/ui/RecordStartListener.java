/*
 * Handles clicks on the start button: when AudioRecordWindow.startRecording returns 0, it locks
 * all four buttons, shows the counter and posts RecordTimer at once.
 */
package com.brinetec.android.plugin.ui;

import android.view.View;

final class RecordStartListener
	implements View.OnClickListener
{
	RecordStartListener(AudioRecordWindow paramAudioRecordWindow)
	{
		this.owner = paramAudioRecordWindow;
	}
	final AudioRecordWindow owner;
	@Override
	public final void onClick(View view)
	{
		// Any nonzero result code leaves the buttons unchanged and gives no feedback.
		if(0==this.owner.startRecording(this.owner.maxSeconds)){
			this.owner.finishButton.setEnabled(false);
			this.owner.playButton.setEnabled(false);
			this.owner.startButton.setEnabled(false);
			this.owner.cancelButton.setEnabled(false);
			this.owner.timeView.setVisibility(0);
			this.owner.handler.post(this.owner.timerTask);
		}
	}
}
