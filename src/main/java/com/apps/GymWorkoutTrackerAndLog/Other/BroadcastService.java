/*
 * Runs a rest countdown as a started service and reports its progress by broadcast. Its length is
 * read from SessionManager when the instance is created. Every second it broadcasts the
 * milliseconds left. When the countdown ends, it vibrates or plays a sound according to the
 * session settings and stops itself. On stop, it clears the session's timer flag and broadcasts a
 * final zero.
 */
package com.apps.GymWorkoutTrackerAndLog.Other;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Vibrator;

import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;

public class BroadcastService extends Service {

    private static final String TAG = "BroadcastService";
    /**
     * Receivers must register for this action string to get the "countdown" extra, which holds the
     * milliseconds left as a long.
     */
    public static final String COUNTDOWN_BR = "Activities.DetailsActivity";
    /**
     * Read once, during construction, so a timer-length change made in the session after the
     * service starts does not affect the running countdown.
     */
    private long totalCount = SessionManager.getInstance().getTimerCount();

    Intent broadcastIntent = new Intent(COUNTDOWN_BR);
    CountDownTimer countDownTimer = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // The flag lets other code see that a countdown is in progress. onDestroy resets it.
        if (!SessionManager.getInstance().getTimerStatus())
            SessionManager.getInstance().setTimerStatus(true);

        countDownTimer = new CountDownTimer(totalCount, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The same Intent is reused, and each tick overwrites the previous "countdown"
                // value.
                broadcastIntent.putExtra("countdown", millisUntilFinished);
                sendBroadcast(broadcastIntent);
            }

            @Override
            public void onFinish() {
                playFinishAlerts();
                // Stopping the service leads to onDestroy, which sends the final zero broadcast
                // and resets the timer flag.
                stopSelf();
            }
        }.start();
    }

    private void playFinishAlerts() {
        SessionManager sessionManager = SessionManager.getInstance();
        if (sessionManager.getVibrateStatus()) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(1000);
        }
        if (sessionManager.getSoundStatus()) {
            MediaPlayer mediaPlayer;
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.alarm);
            // The stored progress is a percentage scaled to MediaPlayer's 0 to 1 range, so 75
            // gives 0.75 on both channels.
            double volume = sessionManager.getVolumeProgress() / 100.0;
            mediaPlayer.setVolume((float) volume, (float) volume);
            // Releasing the player on completion frees it, because no other reference to it is
            // kept.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.start();
        }
    }

    @Override
    public void onDestroy() {
        if (SessionManager.getInstance().getTimerStatus())
            SessionManager.getInstance().setTimerStatus(false);
        // Broadcasting 0 tells receivers the countdown is over, whether it finished or was stopped
        // early.
        broadcastIntent.putExtra("countdown", (long) 0);
        sendBroadcast(broadcastIntent);
        // Cancelling is needed when the service is stopped before onFinish, or ticks would keep
        // broadcasting.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
