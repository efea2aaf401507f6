package com.jalnotor.baseball.android.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * App files: texts (.json) are written as UTF-8, objects (.bs) with Java serialization, so a
 * list comes back with its own element types. A name without a folder is a file of the app's
 * files directory (the one openFileInput reads); an absolute path is used as it is.
 */
public abstract class FileUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Reads the whole stream as UTF-8 text and closes it. A read error is printed and the text
     * read so far is returned.
     */
    public static String readStream(InputStream stream) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(bytes.toByteArray(), UTF_8);
    }

    public static String readFile(File file) throws FileNotFoundException {
        return readStream(new FileInputStream(file));
    }

    /**
     * Reads an object written by writeToFile(Context, String, Object).
     *
     * @return the object, or null when the file is missing or unreadable
     */
    public static <T> T readFile(Context context, String fileName, Class<T> type) {
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(getFile(context, fileName)));
            try {
                return type.cast(in.readObject());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeToFile(Context context, String fileName, String content) {
        try {
            OutputStream out = openForWriting(context, fileName);
            out.write(content.getBytes(UTF_8));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a Serializable object, read back by readFile(Context, String, Class).
     */
    public static void writeToFile(Context context, String fileName, Object object) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(openForWriting(context, fileName));
            out.writeObject(object);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static OutputStream openForWriting(Context context, String fileName) throws IOException {
        File file = getFile(context, fileName);
        file.getParentFile().mkdirs();
        return new FileOutputStream(file);
    }

    private static File getFile(Context context, String fileName) {
        File file = new File(fileName);
        return file.isAbsolute() ? file : new File(context.getFilesDir(), fileName);
    }
}
