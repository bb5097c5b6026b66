package com.rentalio.smartalbum.ui.Utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Keeps a report of a crash: while installed, an uncaught exception is written with the time to
 * "crash_report.txt" in the app's files directory, then handed on to the handler that was there
 * before.
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {

    private static final String TAG = ErrorReporter.class.getName();
    private Thread.UncaughtExceptionHandler previousHandler;
    private File reportFile;

    public void init(Context context) {
        reportFile = new File(context.getApplicationContext().getFilesDir(), "crash_report.txt");
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Puts the previous handler back, if this reporter is still the one installed.
     */
    public void clean() {
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try (PrintWriter writer = new PrintWriter(new FileWriter(reportFile, true))) {
            writer.println(Utility.formatCurrentTime() + " in thread " + thread.getName());
            throwable.printStackTrace(writer);
        } catch (Exception e) {
            Log.e(TAG, "could not write the crash report", e);
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
