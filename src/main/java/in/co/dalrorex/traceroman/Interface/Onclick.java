/*
 * Declares a one-method callback that hands its implementer a type string.
 */
package in.co.dalrorex.traceroman.Interface;

public interface Onclick {
    public void onclick(String type);
}
