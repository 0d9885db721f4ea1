package android_serialport_api;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the JNI serial port class (not served): instead of opening the UART device node it
 * connects its two streams to the robot stand-in {@link Mc30Robot} of this process. What the app
 * writes is cut into frames and handed to the robot; each answer frame the robot gives comes back
 * on the input stream. A read returns the bytes of one frame at most, as a UART read does when the
 * device pauses between frames. A run starts it the way the app does: SerialPortMC30Service opens
 * {@code /dev/ttyMT1} on bind; the device path and baud rate are accepted and not used.
 */
public class SerialPort {
    /** Answer frames the app has not read yet; bounded so an app that stops reading loses the oldest. */
    private static final int MAX_PENDING_FRAMES = 64;

    private final BlockingQueue<byte[]> answers = new LinkedBlockingQueue<>();
    private final InputStream inputStream = new RobotInputStream();
    private final OutputStream outputStream = new RobotOutputStream();

    /**
     * Ignores the device, baud rate and flags and never throws, whereas the library class opens
     * the device node and throws SecurityException or IOException when it cannot.
     */
    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    /**
     * Only drops unread answers; both streams stay usable, whereas the library's close shuts the
     * port's file descriptor.
     */
    public void close() {
        answers.clear();
    }

    /** Reads the answer frames, never more than one frame per call; blocks until one arrives. */
    private class RobotInputStream extends InputStream {
        private byte[] current = new byte[0];
        private int position;

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (len == 0) {
                return 0;
            }
            if (position >= current.length) {
                try {
                    current = answers.take();
                } catch (InterruptedException e) {
                    // Keeps the interrupt for the caller's loop condition.
                    Thread.currentThread().interrupt();
                    throw new InterruptedIOException("serial read interrupted");
                }
                position = 0;
            }
            int count = Math.min(len, current.length - position);
            System.arraycopy(current, position, b, off, count);
            position += count;
            return count;
        }

        @Override
        public int available() {
            return current.length - position;
        }
    }

    /** Collects written bytes into frames (0xAA, 2-byte length, ..., checksum) for the robot. */
    private class RobotOutputStream extends OutputStream {
        private final java.io.ByteArrayOutputStream pending = new java.io.ByteArrayOutputStream();

        @Override
        public void write(int b) {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) {
            pending.write(b, off, len);
            byte[] data = pending.toByteArray();
            int start = 0;
            while (start < data.length) {
                if (data[start] != (byte) 0xAA) {
                    // Bytes before a frame header are line noise: skip them.
                    start++;
                    continue;
                }
                if (data.length - start < 3) {
                    break;
                }
                int frameLength = (((data[start + 1] & 0xFF) << 8) | (data[start + 2] & 0xFF)) + 1;
                if (data.length - start < frameLength) {
                    break;
                }
                byte[] frame = new byte[frameLength];
                System.arraycopy(data, start, frame, 0, frameLength);
                start += frameLength;
                byte[] answer = Mc30Robot.getInstance().answer(frame);
                if (answer != null) {
                    if (answers.size() >= MAX_PENDING_FRAMES) {
                        answers.poll();
                    }
                    answers.offer(answer);
                }
            }
            pending.reset();
            pending.write(data, start, data.length - start);
        }
    }
}
