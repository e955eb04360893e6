package com.rensazo.flashlightonclap;

import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.IBinder;

// While it runs, each clap heard by the microphone turns the flashlight on or off.
public class FlashLightService extends Service implements Runnable{
	static final int RATE=8000;
	// A sample louder than this is a clap.
	static final int CLAP_LEVEL=20000;
	// Loud samples within this many samples (a quarter second) after a toggle belong to the same clap.
	static final int CLAP_LENGTH=RATE/4;

	Camera camera;
	AudioRecord recorder;
	Thread listener;
	volatile boolean listening;
	boolean torchOn;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(listener==null)
		{
			camera=Camera.open();
			camera.startPreview();
			int size=AudioRecord.getMinBufferSize(RATE,AudioFormat.CHANNEL_IN_MONO,AudioFormat.ENCODING_PCM_16BIT);
			recorder=new AudioRecord(MediaRecorder.AudioSource.MIC,RATE,AudioFormat.CHANNEL_IN_MONO,AudioFormat.ENCODING_PCM_16BIT,size);
			listening=true;
			listener=new Thread(this);
			listener.start();
		}
		return START_STICKY;
	}

	@Override
	public void run() {
		recorder.startRecording();
		short[] buffer=new short[1024];
		int sinceToggle=CLAP_LENGTH;
		while(listening)
		{
			int read=recorder.read(buffer,0,buffer.length);
			for(int i=0;i<read;i++,sinceToggle++)
			{
				if(Math.abs(buffer[i])>CLAP_LEVEL && sinceToggle>=CLAP_LENGTH)
				{
					setTorch(!torchOn);
					sinceToggle=0;
				}
			}
		}
		recorder.stop();
	}

	void setTorch(boolean on) {
		Camera.Parameters parameters=camera.getParameters();
		parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(parameters);
		torchOn=on;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(listener!=null)
		{
			listening=false;
			try {
				listener.join();
			} catch (InterruptedException e) {
				// the listener still stops at its next read
			}
			setTorch(false);
			camera.release();
			recorder.release();
		}
	}
}
