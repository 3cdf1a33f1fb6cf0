/*
 * Records microphone audio into one fixed PCM file on a background thread, then encodes that file
 * into a voice file. start releases any earlier recorder, creates an AudioRecord with MusicUtil's
 * settings and launches a writer thread. That thread loops while mIsOnRecording is true, writing
 * each buffer to disk and feeding it to the optional waveform view. stop clears the flag, waits
 * for the writer and releases the recorder, after which encode converts the recorded file.
 * isOnUsing reports whether either stage is running.
 */
package cn.obnotra.iov.app.messages.voice;

import android.media.AudioRecord;
import android.util.Log;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.FileUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class VoiceRecorder {
    /**
     * Shared by every recording and rewritten by each new one, so encode must run before the next
     * start.
     */
    private static final String recAudioFile = MusicUtil.getFpath() + "newRecPCM";
    /**
     * Used both as the AudioRecord buffer size and as the chunk size for each read in the writer
     * loop.
     */
    private static final int bufferSizeInBytes = MusicUtil.getBufferSizeInBytes(true);

    private final static String LOGTAG = "VoiceRecoder";

    /**
     * volatile because stop writes it on the caller's thread while the writer thread polls it as
     * its loop condition.
     */
    private volatile boolean mIsOnRecording;
    private volatile boolean mIsOnEncoding;
    private AudioRecord mAudioRecord;
    private Thread mWriterThread;
    final AudioWaveformView mAudioWaveformView;

    public VoiceRecorder(AudioWaveformView audioWaveformView) {
        File path = new File(MusicUtil.getFpath());
        if (!path.exists()) {
            path.mkdirs();
        }
        mAudioWaveformView = audioWaveformView;
    }

    private boolean creatAudioRecord() {
        mAudioRecord = new AudioRecord(MusicUtil.AUDIO_SOURCE, MusicUtil.SAMPLE_RATE_IN_HZ,
                MusicUtil.CHANNEL_CONFIG_IN, MusicUtil.AUDIO_FORMAT, bufferSizeInBytes);

        // A recorder that could not be set up reports STATE_UNINITIALIZED, and start then returns
        // false.
        if (mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isOnUsing() {
        return mIsOnRecording || mIsOnEncoding;
    }

    public boolean start() {
        boolean isStartSucceeded = false;

        if (AppHelper.isExternalStorageWritable()) {
            // Releases a recorder left from an earlier start before creating a new one.
            this.release();
            if (creatAudioRecord()) {
                // Set before the thread starts, so the writer loop does not exit at once.
                this.mIsOnRecording = true;
                mAudioRecord.startRecording();
                mWriterThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Raised to urgent-audio priority so reads keep pace with the recorder.
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                        writeDate2File(mAudioRecord);
                    }
                });
                mWriterThread.start();

                isStartSucceeded = true;
            }
        }

        return isStartSucceeded;
    }

    public void stop() {
        this.mIsOnRecording = false;
        if (mWriterThread != null) {
            try {
                // Waits for the writer to leave its loop and close the file before the recorder is
                // released, so the PCM file is complete when encode runs; after an interrupt, the
                // flag is restored and the recorder is still released.
                mWriterThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mWriterThread = null;
        }
        this.release();
    }

    private void release() {
        // Only an initialized recorder is stopped and released, but the field is cleared in every
        // case.
        if (mAudioRecord != null && mAudioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
            if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                mAudioRecord.stop();
            }
            mAudioRecord.release();
        }
        mAudioRecord = null;
    }

    public boolean encode(String voiceFilePath) {
        mIsOnEncoding = true;
        // mIsOnEncoding brackets the blocking encode, so isOnUsing reports true while it runs.
        boolean isEncodeSucceeded = MusicUtil.encode(new File(recAudioFile), new File(voiceFilePath));
        mIsOnEncoding = false;
        return isEncodeSucceeded;
    }

    private boolean writeDate2File(AudioRecord audioRecord) {
        boolean isWroteSucceeded = false;

        byte[] audiodata = new byte[bufferSizeInBytes];
        FileOutputStream fos = null;
        DataOutputStream dos = null;
        int read = 0;
        try {
            File file = new File(recAudioFile);
            
            if (file.exists()){
                file.delete();
            }
            FileUtils.createDirForFile(file);
            
            fos = new FileOutputStream(file);
            while (this.mIsOnRecording) {
                read = audioRecord.read(audiodata, 0, bufferSizeInBytes);

                // Negative values are AudioRecord error codes; skipping them keeps them out of
                // fos.write, which would throw on a negative length.
                if (read < 0) {
                    // read again while still recording
                    continue;
                }

                if(mAudioWaveformView != null) {
                    try {
                        // convert form byte input to short input:
                        short[] shortsInBuffer = new short[audiodata.length / 2];// byte[2]=->short[1];
                        ByteBuffer.wrap(audiodata).order(ByteOrder.nativeOrder()).asShortBuffer().get(shortsInBuffer);
                        mAudioWaveformView.updateAudioData(shortsInBuffer);
                    } catch (Exception e) {
                        // A waveform error is logged and recording continues.
                        Log.e(LOGTAG, e.getLocalizedMessage(), e);
                    }
                }
                // Only the bytes actually read are written, and each chunk is flushed at once.
                fos.write(audiodata, 0, read);
                fos.flush();
            }

            // Reached only when stop clears the flag and the loop ends normally; an open or write
            // error goes to the catch instead, and the result stays false.
            isWroteSucceeded = true;

        } catch (Exception e) {
            Log.e(LOGTAG, e.getLocalizedMessage(), e);
        } finally {
            try {
                if (fos != null) {
                    fos.close();// 关闭写入流
                }
            } catch (IOException e) {
            }

            try {
                if (dos != null) {
                    dos.close();// 关闭写入流
                }
            } catch (IOException e) {
            }
        }

        return isWroteSucceeded;
    }
}
