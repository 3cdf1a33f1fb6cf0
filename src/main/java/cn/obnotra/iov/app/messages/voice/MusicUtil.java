package cn.obnotra.iov.app.messages.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Audio settings of voice messages and the conversion of a recording to the file that is sent.
 * <p>
 * Recordings are 8 kHz, 16-bit, mono PCM. No Speex codec is available to this build, so the voice
 * file (the ".spx" path of MessageUtils.genVoiceLocalPath) holds that PCM as a WAV file: encode
 * adds the WAV header, decode hands MediaPlayer a WAV copy.
 */
public final class MusicUtil {

    private static final String LOGTAG = "MusicUtil";

    public static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    public static final int SAMPLE_RATE_IN_HZ = 8000;
    public static final int CHANNEL_CONFIG_IN = AudioFormat.CHANNEL_IN_MONO;
    public static final int CHANNEL_CONFIG_OUT = AudioFormat.CHANNEL_OUT_MONO;
    public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    private static final int BITS_PER_SAMPLE = 16;
    private static final int CHANNELS = 1;
    private static final int WAV_HEADER_SIZE = 44;
    private static final int MIN_BUFFER_SIZE = 4096;

    private MusicUtil() {
    }

    /**
     * Folder of the temporary audio files (raw recording, decoded voice), ending with "/".
     */
    public static String getFpath() {
        return Environment.getExternalStorageDirectory().getPath() + "/kartor/media/temp/";
    }

    /**
     * Buffer size for recording (true) or playing (false) with the settings above: the platform
     * minimum, at least 4096 bytes.
     */
    public static int getBufferSizeInBytes(boolean isRecord) {
        int size = isRecord
                ? AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, CHANNEL_CONFIG_IN, AUDIO_FORMAT)
                : AudioTrack.getMinBufferSize(SAMPLE_RATE_IN_HZ, CHANNEL_CONFIG_OUT, AUDIO_FORMAT);
        return Math.max(size, MIN_BUFFER_SIZE);
    }

    /**
     * Writes the raw recording pcmFile as the voice file voiceFile (WAV).
     */
    public static boolean encode(File pcmFile, File voiceFile) {
        if (pcmFile == null || !pcmFile.isFile() || voiceFile == null) {
            return false;
        }
        return writeWav(pcmFile, 0, voiceFile);
    }

    /**
     * Writes the voice file voiceFile as a WAV file MediaPlayer can play. A voice file without a
     * WAV header is taken as raw PCM in the settings above.
     */
    public static boolean decode(File voiceFile, File wavFile) {
        if (voiceFile == null || !voiceFile.isFile() || wavFile == null) {
            return false;
        }
        long skip = isWav(voiceFile) ? WAV_HEADER_SIZE : 0;
        return writeWav(voiceFile, skip, wavFile);
    }

    private static boolean isWav(File file) {
        byte[] head = new byte[12];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int read = in.read(head);
            return read == 12 && "RIFF".equals(new String(head, 0, 4, "US-ASCII"))
                    && "WAVE".equals(new String(head, 8, 4, "US-ASCII"));
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
        }
    }

    /**
     * Copies the PCM of source (after skip bytes) into target behind a WAV header.
     */
    private static boolean writeWav(File source, long skip, File target) {
        long pcmLength = source.length() - skip;
        if (pcmLength < 0) {
            return false;
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(source));
            long skipped = 0;
            while (skipped < skip) {
                long n = in.skip(skip - skipped);
                if (n <= 0) {
                    return false;
                }
                skipped += n;
            }
            out = new BufferedOutputStream(new FileOutputStream(target));
            out.write(wavHeader(pcmLength));
            byte[] buffer = new byte[8192];
            long left = pcmLength;
            int read;
            while (left > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                out.write(buffer, 0, read);
                left -= read;
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Log.e(LOGTAG, "write wav failed: " + target, e);
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * The 44-byte header of a PCM WAV file holding pcmLength bytes of samples.
     */
    private static byte[] wavHeader(long pcmLength) {
        int byteRate = SAMPLE_RATE_IN_HZ * CHANNELS * BITS_PER_SAMPLE / 8;
        byte[] h = new byte[WAV_HEADER_SIZE];
        putAscii(h, 0, "RIFF");
        putInt(h, 4, (int) (pcmLength + 36));
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, CHANNELS);
        putInt(h, 24, SAMPLE_RATE_IN_HZ);
        putInt(h, 28, byteRate);
        putShort(h, 32, CHANNELS * BITS_PER_SAMPLE / 8);
        putShort(h, 34, BITS_PER_SAMPLE);
        putAscii(h, 36, "data");
        putInt(h, 40, (int) pcmLength);
        return h;
    }

    private static void putAscii(byte[] b, int offset, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[offset + i] = (byte) s.charAt(i);
        }
    }

    /**
     * Little-endian, as WAV wants.
     */
    private static void putInt(byte[] b, int offset, int value) {
        b[offset] = (byte) value;
        b[offset + 1] = (byte) (value >> 8);
        b[offset + 2] = (byte) (value >> 16);
        b[offset + 3] = (byte) (value >> 24);
    }

    private static void putShort(byte[] b, int offset, int value) {
        b[offset] = (byte) value;
        b[offset + 1] = (byte) (value >> 8);
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }
}
