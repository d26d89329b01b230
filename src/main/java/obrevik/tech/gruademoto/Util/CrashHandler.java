package obrevik.tech.gruademoto.Util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Context used to start the report screen after a crash.
     */
    private final Context myContext;
    private final String LINE_SEPARATOR = "\n";

    public CrashHandler(Context context) {
        myContext = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        // Printing into a StringWriter turns the whole trace, including any chained causes, into
        // one string for the report.
        exception.printStackTrace(new PrintWriter(stackTrace));
        final String errorReport = stackTrace.toString();
        final String brand = Build.BRAND;
        final String device = Build.DEVICE;
        final String model = Build.MODEL;
        final String id = Build.ID;
        final String product = Build.PRODUCT;
        final String sdk = Build.VERSION.SDK;
        final String release = Build.VERSION.RELEASE;
        final String inc = Build.VERSION.INCREMENTAL;

        Intent intent = new Intent(myContext, ExceptionDisplay.class);
        StringBuilder errorReportBuilder = new StringBuilder();

        // Report layout: the stack trace first, then a device section, then a firmware section,
        // each field on its own line.
        errorReportBuilder
                .append("************ CAUSE OF ERROR ************\n\n")
                .append(errorReport)
                .append("\n************ DEVICE INFORMATION ***********\n")
                .append("Brand: ")
                .append(brand)
                .append("\nDevice: ")
                .append(device)
                .append("\nModel: ")
                .append(model)
                .append("\nId: ")
                .append(id)
                .append("\nProduct: ")
                .append(product)
                .append("\n\n************ FIRMWARE ************\n")
                .append("SDK: ")
                .append(sdk)
                .append("\nRelease: ")
                .append(release)
                .append("\nIncremental: ")
                .append(inc)
                .append("\n");
        // ExceptionDisplay reads the report under this same "error" key.
        intent.putExtra("error", errorReportBuilder.toString());
        // NEW_TASK allows a start from a context that is not an activity, and CLEAR_TASK starts
        // the report screen in a cleared task instead of on top of the crashed screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        myContext.startActivity(intent);
        // The report screen is requested before the process is killed, so the launch has already
        // been handed to the system; System.exit then ends with a nonzero status.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
