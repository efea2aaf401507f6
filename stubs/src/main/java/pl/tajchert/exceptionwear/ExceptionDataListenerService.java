// Stand-in for ExceptionWear's ExceptionDataListenerService (pl.tajchert.exceptionwear): holds the handler for wear exceptions.
package pl.tajchert.exceptionwear;

public class ExceptionDataListenerService {

    private static Thread.UncaughtExceptionHandler handler;

    public static void setHandler(Thread.UncaughtExceptionHandler handler) {
        ExceptionDataListenerService.handler = handler;
    }
}
