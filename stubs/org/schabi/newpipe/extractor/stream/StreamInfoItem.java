// Stand-in for NewPipe's StreamInfoItem (not served here): one video of a playlist.
package org.schabi.newpipe.extractor.stream;

public class StreamInfoItem {
    private final String name, url, thumbnailUrl;
    private final long duration;

    public StreamInfoItem(String name, String url, String thumbnailUrl, long duration) {
        this.name = name;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.duration = duration;
    }

    public String getName() { return name; }

    public String getUrl() { return url; }

    public String getThumbnailUrl() { return thumbnailUrl; }

    /** Seconds; -1 when unknown (YouTube's playlist feed gives no durations). */
    public long getDuration() { return duration; }
}
