// Stand-in for the todoroo AAC encoder (a native library): it gathers the PCM handed to encode() and writes it,
// uncompressed, to the output file on uninit(). crash_test() throws where the native test crashes.
package com.todoroo.aacenc;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class AACEncoder {
    String outputPath;
    ByteArrayOutputStream pcm;

    public void init(int bitrate, int channels, int sampleRate, int bitsPerSample, String path) {
        outputPath = path;
        pcm = new ByteArrayOutputStream();
    }

    public void encode(byte[] data) {
        pcm.write(data, 0, data.length);
    }

    public void uninit() {
        try (FileOutputStream out = new FileOutputStream(outputPath)) {
            pcm.writeTo(out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void crash_test() {
        throw new IllegalStateException("AACEncoder crash_test");
    }
}
