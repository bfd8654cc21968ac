package candle.kjr.model;

/**
 * An attribute handed to the link wizard; implemented by the library's caller.
 */
public interface AttributePeer
{
}
