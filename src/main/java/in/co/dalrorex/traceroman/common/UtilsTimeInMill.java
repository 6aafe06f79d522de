package in.co.dalrorex.traceroman.common;

/**
 * The current epoch time in milliseconds, sent as the "uts" cache-buster of every request.
 */
public class UtilsTimeInMill {

    public static long timeInMillSec() {
        return System.currentTimeMillis();
    }
}
