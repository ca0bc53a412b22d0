/*
 * A single full-screen popup for recording a short voice clip to PluginConfig.recordFilePath and
 * playing it back. getInstance creates and shows the one instance, and its buttons are wired to
 * listener classes that call startRecording, startPlaying and stopRecording and read the shared
 * fields. isRecording and isPlaying keep recording and playback apart, while handler and timerTask
 * drive the seconds counter that RecordTimer advances. dismiss stops the timer and clears the
 * singleton so that a later getInstance builds a fresh window.
 */
package com.brinetec.android.plugin.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinetec.android.plugin.config.PluginConfig;
import com.brinetec.android.plugin.device.DeviceInfo;
import com.brinetec.android.plugin.device.ResourceUtil;

import java.io.IOException;

public final class AudioRecordWindow extends PopupWindow
{
	private static AudioRecordWindow instance;
	Handler handler;
	Button startButton; Button playButton; Button finishButton; Button cancelButton;
	/**
	 * The recording length limit in seconds; the constructor overwrites this default with the
	 * value passed to getInstance.
	 */
	int maxSeconds = 5;
	int elapsedSeconds;
	TextView timeView;
	Context context;
	private View rootView;
	RecordListener listener;
	private MediaRecorder recorder;
	private MediaPlayer player;
	Runnable timerTask = new RecordTimer(this);
	public boolean isRecording;
	public boolean isPlaying;

	private AudioRecordWindow(View paramView, Context paramContext, int paramInt)
	{
		super(paramView, -1, -1, false);

		this.context = paramContext;
		this.rootView = paramView;
		this.maxSeconds = paramInt;
		this.handler = new Handler();
		this.timeView = ((TextView)findView("time"));
		this.startButton = ((Button)findView("btnStart"));
		this.startButton.setOnClickListener(new RecordStartListener(this));
		this.playButton = ((Button)findView("btnPlay"));
		this.playButton.setOnClickListener(new EventItemClickListener(this));
		// Play and finish start disabled because no clip exists yet; RecordTimer enables them once
		// a recording has run its full length.
		this.playButton.setEnabled(false);
		this.finishButton = ((Button)findView("btnFinish"));
		this.finishButton.setOnClickListener(new HaveToBuyResponseHandler(this));
		this.finishButton.setEnabled(false);
		this.cancelButton = ((Button)findView("btnCancel"));
		this.cancelButton.setOnClickListener(new HaveToBuyItemClickListener(this));
	}

	private View findView(String paramString)
	{
		return ResourceUtil.findViewByName(this.rootView, this.context, paramString);
	}

	public static AudioRecordWindow getInstance(Context paramContext, View view, int paramInt, RecordListener paramListener)
	{
		// The layout is inflated on every call but used only when no window exists yet; later
		// calls return the existing window with its original limit and listener and ignore the new
		// arguments.
		View v = ResourceUtil.inflateLayout(paramContext, "brinetec_plugin_record");
		if (instance == null)
		{
			instance = new AudioRecordWindow(v, paramContext, paramInt);
			instance.setBackgroundDrawable(new BitmapDrawable());
			instance.update();
			instance.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			instance.listener = paramListener;
		}

		return instance;
	}

	// 0 started, 1 no SD card, 2 playing, 3 already recording, 4 recorder failed
	int startRecording(int i)
	{
		// The checks run in the order SD card, playback, recording, so a missing card returns 1
		// even while playing.
		if (DeviceInfo.isSdCardMounted())
		{
			if (this.isPlaying)
			{
				return 2;
			}
			if (this.isRecording)
			{
				return 3;
			}
			try
			{
				this.recorder = new MediaRecorder();
				this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				this.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				// Writes an MPEG-4 container with AMR-NB audio to the shared path that
				// startPlaying later reads.
				this.recorder.setOutputFile(PluginConfig.recordFilePath);
				this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				this.recorder.prepare();
				this.recorder.start();
				// RecordDurationTask runs on its own thread with the length i; isRecording is set
				// only after start() succeeds, so a failed prepare leaves both flags clear.
				new Thread(new RecordDurationTask(this,i)).start();
				this.isRecording = true;
				return 0;
			}
			catch (IOException localIOException)
			{
				this.isRecording = false;
				return 4;
			}
		}
		return 1;
	}

	public final int stopRecording()
	{
		try
		{
			// Does nothing and returns 0 when not recording; an exception from stop() or release()
			// returns 1 and leaves isRecording true.
			if (this.isRecording)
			{
				this.recorder.stop();
				this.recorder.release();
				this.recorder = null;
				this.isRecording = false;
			}
		}
		catch (Exception localException)
		{
			return 1;
		}
		return 0;
	}

	public final int startPlaying()
	{
		// Returns 1 while recording, 2 while already playing, 3 when the file cannot be read or
		// prepared, and 0 once playback has started.
		if (this.isRecording)
		{
			return 1;
		}
		if (this.isPlaying)
		{
			return 2;
		}
		try
		{
			this.player = new MediaPlayer();
			this.player.setDataSource(PluginConfig.recordFilePath);
			this.player.prepare();
			this.player.start();
			this.player.setOnCompletionListener(new PlaybackCompletionListener(this));
			this.isPlaying = true;
			return 0;
		}
		catch (IOException localIOException)
		{
			this.isPlaying = false;
			return 3;
		}
	}

	@Override
	public final void dismiss()
	{
		// Removing timerTask first stops the counter; clearing instance lets getInstance create a
		// new window next time.
		this.handler.removeCallbacks(this.timerTask);
		this.handler = null;
		instance = null;
		super.dismiss();
	}
}
