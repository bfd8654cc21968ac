/*
 * Joins client name, host name, current time in milliseconds and the given text with '|', giving
 * client|host|millis|rtr.
 */
package candle.kjr.trace;

/**
 * Builds the response time records that Function.createResponseTimeRecord sends.
 */
public class ResponseTime {
    public static String buildResponseTimeRecord(String rtr) {
        StringBuffer record = new StringBuffer();
        record.append(Client.clientName()).append('|');
        record.append(Client.hostName()).append('|');
        record.append(System.currentTimeMillis()).append('|');
        record.append(rtr);
        return record.toString();
    }
}
