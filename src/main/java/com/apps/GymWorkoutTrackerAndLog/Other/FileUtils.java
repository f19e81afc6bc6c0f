package com.apps.GymWorkoutTrackerAndLog.Other;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {

    /**
     * Copies the whole of from into to, then closes both streams, even when the copy fails.
     */
    public static void copyFile(FileInputStream from, FileOutputStream to) throws IOException {
        FileChannel fromChannel = from.getChannel();
        FileChannel toChannel = to.getChannel();
        try {
            long size = fromChannel.size();
            long position = 0;
            // transferTo may copy less than asked, so it is repeated until the end.
            while (position < size) {
                position += fromChannel.transferTo(position, size - position, toChannel);
            }
        } finally {
            try {
                from.close();
            } finally {
                to.close();
            }
        }
    }
}
