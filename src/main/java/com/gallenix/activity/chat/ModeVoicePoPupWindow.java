/*
 * Shows a focusable, full-width popup whose record button captures microphone audio while it is
 * held. A press calls start, which writes an AMR narrow-band file named by the current time in
 * milliseconds, and a release hands the result of stop to the listener and then dismisses the
 * popup. The listener gets the file path, or null when recording failed to start or stop.
 */
package com.gallenix.activity.chat;

import android.content.Context;
import android.media.MediaRecorder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.gallenix.activity.activity.MainActivity;
import com.gallenix.util.interfaces.FinishListener;
import com.talberio.R;

import java.io.File;

/**
 * Records a voice message while its button is held; on release the recording's file goes to the
 * listener (null when nothing was recorded) and the window closes.
 */
public class ModeVoicePoPupWindow extends PopupWindow {
	/**
	 * Non-null only while a recording runs: start sets it, and stop or a failed start sets it back
	 * to null.
	 */
	MediaRecorder recorder;
	String path;

	public ModeVoicePoPupWindow(Context context, final FinishListener<String> listener) {
		super(LayoutInflater.from(context).inflate(R.layout.voice_popup, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		getContentView().findViewById(R.id.voice_record_bt).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					start();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					listener.finish(stop());
					dismiss();
				}
				// Returning true consumes ACTION_DOWN, which is what lets the same view go on to
				// receive the ACTION_UP that ends the recording.
				return true;
			}
		});
	}

	void start() {
		try {
			path = new File(MainActivity.saveDirPath + "/mp3", System.currentTimeMillis() + ".amr").getAbsolutePath();
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			// MediaRecorder needs prepare before start. Any exception here leaves recorder null,
			// so the later stop returns null instead of a path.
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			recorder = null;
		}
	}

	String stop() {
		if (recorder == null)
			return null;
		try {
			recorder.stop();
			recorder.release();
			return path;
		} catch (Exception e) {
			recorder.release();
			return null;
		} finally {
			recorder = null;
		}
	}
}
