/*
 * Captures the levels of seven audio streams and the ringer mode in the shared user-environment
 * entity, then notifies the listener with this function's ID. getRelatedVolume reads each stream's
 * volume as a fraction of its maximum, and that fraction is scaled to an integer from 0 to 255.
 * The ringer mode becomes one of "silent", "vibrate" or "normal". setDefault, used when the audio
 * service is unavailable, writes null to all eight fields.
 */
package jp.lorsabex.fraud.sdk.functions;

import android.content.Context;
import android.media.AudioManager;

import jp.lorsabex.fraud.sdk.UserEnvEntity;
import jp.lorsabex.fraud.sdk.UserEnvEntityManager;

public class Volume extends Function {

    public static final String FUNCTION_ID = "Volume";
    private Context mContext;
    private OnGetDataListener mListener;

    public Volume(Context context, OnGetDataListener listener) {
        super(FUNCTION_ID);
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * Returns the current volume as a fraction of the stream's maximum, so 1 of 7 gives about
     * 0.143. A maximum of 0 returns 0 instead of dividing, which in float would give NaN or
     * infinity.
     */
    private static float getRelatedVolume(AudioManager audioManager, int streamType) {
        if (audioManager.getStreamMaxVolume(streamType) == 0) {
            return 0.0f;
        }
        return ((float) audioManager.getStreamVolume(streamType)) / ((float) audioManager.getStreamMaxVolume(streamType));
    }

    @Override
    public void getData() {
        AudioManager audioManager = (AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            setDefault();
            return;
        }
        // Alarm
        float streamAlarm = getRelatedVolume(audioManager, AudioManager.STREAM_ALARM);
        // DTMF
        float streamDtmf = getRelatedVolume(audioManager, AudioManager.STREAM_DTMF);
        // Music
        float streamMusic = getRelatedVolume(audioManager, AudioManager.STREAM_MUSIC);
        // Notification
        float streamNotification = getRelatedVolume(audioManager, AudioManager.STREAM_NOTIFICATION);
        // Ringtone
        float streamRing = getRelatedVolume(audioManager, AudioManager.STREAM_RING);
        // System
        float streamSystem = getRelatedVolume(audioManager, AudioManager.STREAM_SYSTEM);
        // Voice only call
        float streamVoiceCall = getRelatedVolume(audioManager, AudioManager.STREAM_VOICE_CALL);
        // Silent mode
        // 0 - Silent
        // 1 - Vibrate
        // 2 - Normal
        int ringerMode = audioManager.getRingerMode();
        // Any ringer mode other than silent or vibrate, including unexpected values, is reported
        // as "normal".
        String result = "normal";
        if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
            result = "silent";
        } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            result = "vibrate";
        }
        UserEnvEntity u = UserEnvEntityManager.getUserEnvEntityInstance();
        // Scaling rounds up, so 1 of 7 gives 36.43 and is stored as 37, full volume stores 255,
        // and any nonzero level stores at least 1.
        u.setStreamAlarm((int) Math.ceil((double) (streamAlarm * 255.0f)));
        u.setStreamDtmf((int) Math.ceil((double) (streamDtmf * 255.0f)));
        u.setStreamMusic((int) Math.ceil((double) (streamMusic * 255.0f)));
        u.setStreamNotification((int) Math.ceil((double) (streamNotification * 255.0f)));
        u.setStreamRing((int) Math.ceil((double) (streamRing * 255.0f)));
        u.setStreamSystem((int) Math.ceil((double) (streamSystem * 255.0f)));
        u.setStreamVoiceCall((int) Math.ceil((double) (streamVoiceCall * 255.0f)));
        u.setSilentMode(result);
        this.mListener.onGetData(FUNCTION_ID);
    }

    @Override
    public void setDefault() {
        UserEnvEntity u = UserEnvEntityManager.getUserEnvEntityInstance();
        u.setStreamAlarm(null);
        u.setStreamDtmf(null);
        u.setStreamMusic(null);
        u.setStreamNotification(null);
        u.setStreamRing(null);
        u.setStreamSystem(null);
        u.setStreamVoiceCall(null);
        u.setSilentMode(null);
        this.mListener.onGetData(FUNCTION_ID);
    }

}
