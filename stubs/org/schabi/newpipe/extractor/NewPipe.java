// Stand-in for NewPipe's extractor entry point (not served here): service 0, YouTube, is the only one the app uses.
package org.schabi.newpipe.extractor;

public class NewPipe {
    public static StreamingService getService(int serviceId) {
        return new StreamingService();
    }
}
