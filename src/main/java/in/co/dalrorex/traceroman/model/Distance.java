package in.co.dalrorex.traceroman.model;

/**
 * A route leg's distance: the display text and the value in metres.
 */
public class Distance {
    public String text;
    public int value;

    public Distance(String text, int value) {
        this.text = text;
        this.value = value;
    }
}
