// Stand-in for NewPipe's YouTube service (not served here): hands out playlist extractors.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.playlist.PlaylistExtractor;

public class StreamingService {
    public PlaylistExtractor getPlaylistExtractor(String url) {
        return new PlaylistExtractor(url);
    }
}
