/*
 * Opens the default microphone with the first sample-rate and buffer-size pair the device accepts,
 * trying rates in order and sizes within each rate. It then starts recording and wraps the stream
 * in a TarsosDSP AudioDispatcher, or returns null when no pair works.
 */
package org.jalbenia.baglamatuner.Tuner;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import be.tarsos.dsp.AudioDispatcher;
import be.tarsos.dsp.io.TarsosDSPAudioFormat;
import be.tarsos.dsp.io.android.AndroidAudioInputStream;

public class AudioDispatcherFactory {

  /**
   * sampleRate and bufferSize hold the pair last chosen by fromDefaultMicrophone; a failed search
   * leaves them unchanged.
   */
  public static int sampleRate;

  public static int bufferSize;

  public static AudioDispatcher fromDefaultMicrophone(int[] sampleRates, int[] bufferSizes, int bufferOverlap) {

    for(int rate : sampleRates)
      for (int size : bufferSizes)
        if (AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) / 2 <= size) {
          int minAudioBufferSize = size * 2;

          AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
                  AudioFormat.ENCODING_PCM_16BIT, minAudioBufferSize);

          if(audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            bufferSize = size;
            sampleRate = rate;

            AndroidAudioInputStream audioStream = new AndroidAudioInputStream(audioRecord, new TarsosDSPAudioFormat(sampleRate, 16, 1, true, false));
            audioRecord.startRecording();
            return new AudioDispatcher(audioStream, bufferSize, bufferOverlap);
          }
          // a recorder that failed to initialize still holds its native resources
          audioRecord.release();
        }
    return null;
  }
}
