/*
 * Plays audio from a URL in a started service, choosing the action from the integer "MSG" extra of
 * each start intent: play, pause, continue, stop, or begin progress reporting. play() resets and
 * prepares the shared MediaPlayer on a worker thread. Playback itself starts in onPrepared, which
 * also broadcasts the duration. A Handler created with the service turns its messages into
 * broadcasts: message 0 repeats the current position every 3000 ms, message 1 sends the duration
 * and message 2 sends the buffering percent. The url, isPause and percent fields link the command
 * handling to the player callbacks.
 */
package com.pelbenix.izijia.yhm.Service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.trs.util.log.Log;

/**
 * 音乐播放的service
 * 
 */
public class NetPlayService extends Service implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener {
	/**
	 * Broadcast action strings that receivers filter on to get position, duration and buffering
	 * updates.
	 */
	public static final String MUSIC_CURRENT = "NET_MUSIC_CURRENT";
	public static final String MUSIC_DURATION = "NET_MUSIC_DURATION";
	public static final String MUSIC_PERCENT = "NET_MUSIC_PERCENT";
	private String TAG = "NetPlayService";
	public MediaPlayer mediaPlayer; // 媒体播放器
	/**
	 * Read from the "position" extra, or -1 when that extra is absent, and sent back as "pos" in
	 * the duration broadcast from handler message 1.
	 */
	private int mCurrentPosition; // 启动时传入的position
	private int currentTime;
	private int duration;
	private int percent;
	private int msg;
	private String url;
	private boolean isPause;

	
	/**
	 * =============service生命周期开始=============
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means no client can bind, so the service is driven only through start
		// intents.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this); // 准备完成后开始播放
		} 
		
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The default implementation forwards to onStart, where the commands are handled.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A null intent gives no command to run, so the service stops itself instead of acting on
		// stale fields.
		if (intent == null) {
			stopSelf();
			return;
		}
		
	
		
		android.util.Log.e("click", "onStart: getAction "+intent.getAction());
		 url=intent.getStringExtra("url");
		android.util.Log.e("click", "onStart: url "+url);
		 // A missing "MSG" extra defaults to 0, which equals PLAY_MSG, so an intent without it
		 // starts playback of url.
		 msg=intent.getIntExtra("MSG",0);
		android.util.Log.e(TAG, "onStart: msg "+msg);
		mCurrentPosition=intent.getIntExtra("position",-1);
		if (msg == AppConstantUtil.PLAY_MSG) {
			play(0);
		}
		
		
		else if (msg == AppConstantUtil.PLAYING_MSG) {
			// Starts the position-reporting loop without touching playback.
			handler.sendEmptyMessage(0);
		}
		
		else if (msg == AppConstantUtil.PAUSE_MSG) {
			pause();
		} else if (msg == AppConstantUtil.STOP_MSG) {
			stop();
		} else if (msg == AppConstantUtil.CONTINUE_MSG) {
			android.util.Log.e("click", "resume: ");
			resume();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	// MediaPlayer onPrepared
	public void onPrepared(MediaPlayer arg0) {
		// Playback begins here rather than in play(), so this listener must be attached for
		// prepared media to start.
		mediaPlayer.start();

		Intent intent=new Intent();
		intent.setAction(MUSIC_DURATION);
			duration=mediaPlayer.getDuration();
			intent.putExtra("duration",duration);
		Log.v("duran",duration+"");
		sendBroadcast(intent);
	}
	/**
	 * ==========service的生命周期结束=============
	 */

	// 暂停music
	private void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause(); // 如果媒体播放器不为空，并且正在播放，就暂停播放
			isPause = true;
		}
	}
	
	//继续播放
	private void resume(){
		android.util.Log.e("click", "resume: "+isPause);
		// Resumes only after pause() has set the flag, so a continue command after stop or before
		// any pause does nothing.
		if(isPause){
			mediaPlayer.start();
			isPause=false;
		}
	}

	// 停止音乐
	private void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			try {
				// Clearing the listener keeps the re-prepare below from reaching onPrepared, which
				// would start playback again.
				mediaPlayer.setOnPreparedListener(null);
				mediaPlayer.prepareAsync(); // 在调用stop后如果需要再次通过start进行播放,需要调用该prepare

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void play(final int currentTime) {
		// prepare() blocks while the stream buffers, so it runs off the main thread, and handler
		// messages carry the follow-up work back.
		new Thread() {
			public void run() {
				super.run();
				try {
					
					mediaPlayer.reset();
					mediaPlayer.setDataSource(url);
					mediaPlayer.prepare(); // 缓冲
					// Restores the listener that stop() clears, so later prepares start playback
					// again.
					mediaPlayer.setOnPreparedListener(NetPlayService.this);
					android.util.Log.e(TAG, "play: "+"1" );
					handler.sendEmptyMessage(0);
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 发送通知,每隔三秒发送一次查询duration和currentTime的消息进行更新UI
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 reposts itself with a 3000 ms delay while mediaPlayer is non-null, so one
			// message starts a repeating position broadcast.
			if (msg.what == 0) {
				if (mediaPlayer != null ) {
					currentTime = mediaPlayer.getCurrentPosition(); // 获取当前音乐播放的位置
					Intent intent = new Intent();
					intent.setAction(MUSIC_CURRENT);
					intent.putExtra("currentTime", currentTime);
					intent.putExtra("duration",mediaPlayer.getDuration());
					sendBroadcast(intent); // 发送广播
					handler.sendEmptyMessageDelayed(0, 3000);
				}
			}
			if (msg.what == 1) { // 发送消息
				duration = mediaPlayer.getDuration(); // 获取播放总长度
				// A duration of zero or less is not broadcast.
				if(duration>0){
				Intent intent = new Intent();
				intent.setAction(MUSIC_DURATION);
				intent.putExtra("pos",mCurrentPosition);
				Log.e(TAG, ""+duration);
				intent.putExtra("duration", duration);
				sendBroadcast(intent); // 发送广播
				} 

			}

			if (msg.what == 2) { // 发送消息
				Intent intent = new Intent();
				intent.setAction(MUSIC_PERCENT);
				intent.putExtra("percent", percent);
				sendBroadcast(intent); // 发送广播
			}
		}

	};

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.e("mediaPlayer","onCompletion");
	}

	/**
	 * Stores the percent in a field that handler message 2 reads and broadcasts.
	 */
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		this.percent = percent;
		handler.sendEmptyMessage(2);
	}
}
