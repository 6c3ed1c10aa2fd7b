package unnamed;

import com.norlalin.mobilereader.MobileReader;
import com.norlalin.mobilereader.MobileReaderPlayer;

/**
 * Told by the player when audio output is about to leave the headset (ACTION_AUDIO_BECOMING_NOISY,
 * e.g. the reader is pulled out): the reader is closed so the power tone does not go on playing
 * through the speaker. The headset receiver reports the unplug itself.
 */
public class AudioStreamListener implements MobileReaderPlayer.onNoisyAudioStreamListener {
    final MobileReader reader;

    public AudioStreamListener(MobileReader reader) {
        this.reader = reader;
    }

    @Override
    public void onReceiver() {
        reader.close();
    }
}
