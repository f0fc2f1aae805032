// Stands in for TarsosDSP's be.tarsos.dsp.io.android.AndroidAudioInputStream, which the served
// TarsosDSP 2.4-1 jar lacks: hands the 16-bit PCM an AudioRecord reads to the dispatcher.
package be.tarsos.dsp.io.android;

import android.media.AudioRecord;

import be.tarsos.dsp.io.TarsosDSPAudioFormat;
import be.tarsos.dsp.io.TarsosDSPAudioInputStream;

public class AndroidAudioInputStream implements TarsosDSPAudioInputStream {
    private final AudioRecord underlyingStream;
    private final TarsosDSPAudioFormat format;

    public AndroidAudioInputStream(AudioRecord underlyingStream, TarsosDSPAudioFormat format) {
        this.underlyingStream = underlyingStream;
        this.format = format;
    }

    @Override
    public long skip(long bytesToSkip) {
        byte[] skipped = new byte[(int) bytesToSkip];
        return read(skipped, 0, skipped.length);
    }

    @Override
    public int read(byte[] b, int off, int len) {
        // AudioRecord reports errors (e.g. after release) as negative codes; TarsosDSP knows only -1.
        int read = underlyingStream.read(b, off, len);
        return read < 0 ? -1 : read;
    }

    @Override
    public void close() {
        underlyingStream.stop();
        underlyingStream.release();
    }

    @Override
    public TarsosDSPAudioFormat getFormat() {
        return format;
    }

    @Override
    public long getFrameLength() {
        return -1;
    }
}
