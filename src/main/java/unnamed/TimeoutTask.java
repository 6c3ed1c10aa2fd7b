package unnamed;

import com.norlalin.mobilereader.MobileReader;

/**
 * Armed by MobileReader.setTimerout while the reader is open: when it fires the reader is closed
 * and the client is told TIMER_OUT. Runs on the reader's Timer thread.
 */
public class TimeoutTask extends java.util.TimerTask {
    final MobileReader reader;

    public TimeoutTask(MobileReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        reader.close();
        if (MobileReader.getCallback(reader) != null) {
            MobileReader.getCallback(reader).call(MobileReader.ReaderStatus.TIMER_OUT);
        }
    }
}
