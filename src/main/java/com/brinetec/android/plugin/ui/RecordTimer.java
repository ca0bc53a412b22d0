/*
 * A per-second tick for the recording counter, posted on the window's handler. It reschedules
 * itself every second, and once past the limit it stops itself, reports the length and unlocks the
 * buttons.
 */
package com.brinetec.android.plugin.ui;

import android.widget.Toast;

final class RecordTimer
	implements Runnable
{
	RecordTimer(AudioRecordWindow paramAudioRecordWindow)
	{
		this.owner = paramAudioRecordWindow;
	}
	final AudioRecordWindow owner;

	@Override
	public final void run()
	{
		this.owner.elapsedSeconds = (1 + this.owner.elapsedSeconds);
		this.owner.timeView.setText(String.valueOf(this.owner.elapsedSeconds)+"秒");
		// The next tick is posted before the limit check and removed again inside it; e.g. with
		// maxSeconds 5 the tick that reaches 6 stops the counter, and the toast reports 6 - 1 = 5
		// seconds.
		this.owner.handler.postDelayed(this.owner.timerTask, 1000L);
		if(this.owner.elapsedSeconds>this.owner.maxSeconds)
		{
			this.owner.timeView.setVisibility(8);
			this.owner.handler.removeCallbacks(this.owner.timerTask);
			Toast.makeText(this.owner.context, "您录制了 " + (-1 + this.owner.elapsedSeconds) + " 秒钟的音频", Toast.LENGTH_LONG).show();
			this.owner.elapsedSeconds = 0;
			this.owner.finishButton.setEnabled(true);
			this.owner.playButton.setEnabled(true);
			this.owner.startButton.setEnabled(true);
			this.owner.cancelButton.setEnabled(true);
		}
		
	}
}
