/*
 * Forwards recorder status events to the reader's callback as matching reader statuses. When a
 * receive completes, it decodes the recorded samples, strips the framing bytes if the frame checks
 * pass, and copies the payload into the reader's shared buffer. The resulting length is stored on
 * the reader before DECODE_OK is reported, and a failed decode reports RECEIVE_ERROR.
 */
package unnamed;

import com.norlalin.mobilereader.MobileReader;
import com.norlalin.mobilereader.MobileReaderRecorder;

/**
 * Holds the reader whose callback, recorder, buffer and data length it reads and updates.
 */
public class MobileReaderRecordCallback implements MobileReaderRecorder.CallInterface{
    final MobileReader reader;
    public MobileReaderRecordCallback(MobileReader reader){
        this.reader = reader;
    }

    @Override
    public void call(MobileReaderRecorder.RecordStatus status) {
        // Drops every status when the device is unavailable, so the callback hears nothing in that
        // case.
        if(!MobileReader.isDeviceAvailable(reader)) return;

        if(MobileReaderRecorder.RecordStatus.BEGIN_RECEIVE == status){

            MobileReader.getCallback(reader).call(MobileReader.ReaderStatus.BEGIN_RECEIVE);
        }else if(MobileReaderRecorder.RecordStatus.BUF_OVERFLOW == status){
            MobileReader.getCallback(reader).call(MobileReader.ReaderStatus.BUF_OVERFLOW);
        }else if(MobileReaderRecorder.RecordStatus.RECODER_START_ERROR == status){
            MobileReader.getCallback(reader).call(MobileReader.ReaderStatus.RECORDER_ERROR);
        }else if(MobileReaderRecorder.RecordStatus.RECEIVE_OK == status){
            MobileReader.getCallback(reader).call(MobileReader.ReaderStatus.END_RECEIVE);
            // Fetch the recorded samples
            short[] buff = MobileReader.getRecorder(reader).getRecordBuffer();
            if(MobileReader.getCallback(reader) != null) {
                if (buff == null) {
                    MobileReader.getCallback(reader).call(MobileReader.ReaderStatus.DECODE_ERROR);
                } else {
                    // Fixed scratch space that decode fills before the payload moves to the
                    // reader's buffer.
                    byte[] decodeBuff = new byte[2048];
                    // decode writes the decoded bytes into decodeBuff and its result
                    // becomes the data length; zero or less counts as a failed decode.
                    MobileReader.setDataLength(reader, PulseDecoder.decode(buff, MobileReader.getRecorder(reader).recordedLength, decodeBuff));
                    if (MobileReader.getDataLength(reader) > 0) {
                        reader.log("Decode Ok");
                        // Framed as 0x02, length, payload, 0x03, one trailing byte: strip the framing
                        if (2 == decodeBuff[0]
                                && 3 == decodeBuff[MobileReader.getDataLength(reader) - 2]
                                && MobileReader.getDataLength(reader) == ((decodeBuff[1] & 0xFF) + 4)) {
                            MobileReader.setDataLength(reader, MobileReader.getDataLength(reader)-4);
                            System.arraycopy(decodeBuff, 2, MobileReader.getBuffer(reader), 0, MobileReader.getDataLength(reader));
                            reader.log("mDeocdeDataLength:" + MobileReader.getDataLength(reader));
                        } else {
                            // Without valid framing, the whole decoded output is copied unchanged.
                            System.arraycopy(decodeBuff, 0, MobileReader.getBuffer(reader), 0, MobileReader.getDataLength(reader));
                        }
                        // Sent only after the buffer and length are set, so the callback can read
                        // them.
                        MobileReader.getCallback(reader).call(MobileReader.ReaderStatus.DECODE_OK);
                    } else {
                        reader.log("Decode Error");
                        MobileReader.getCallback(reader).call(MobileReader.ReaderStatus.RECEIVE_ERROR);
                    }
                }
            }
        }
    }
}
