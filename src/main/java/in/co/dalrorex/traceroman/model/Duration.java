package in.co.dalrorex.traceroman.model;

/**
 * A route leg's duration: the display text and the value in seconds.
 */
public class Duration {
    public String text;
    public int value;

    public Duration(String text, int value) {
        this.text = text;
        this.value = value;
    }
}
