// Stand-in for NewPipe's YouTube PlaylistExtractor (not served here): fetchPage() reads the playlist's public
// feed, {address}/feeds/videos.xml?playlist_id={list}, where the address is the system property
// "youtube.address" (default https://www.youtube.com), so a run can point it at this machine.
package org.schabi.newpipe.extractor.playlist;

import android.net.Uri;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class PlaylistExtractor {
    private final String url;
    private final List<StreamInfoItem> items = new ArrayList<>();

    public PlaylistExtractor(String url) {
        this.url = url;
    }

    public void fetchPage() throws IOException, ExtractionException {
        // NewPipe scrapes the playlist page and can page through every video, but this reads
        // YouTube's RSS feed, which lists at most 15 videos and gives no durations.
        String feed = System.getProperty("youtube.address", "https://www.youtube.com")
                + "/feeds/videos.xml?playlist_id=" + Uri.parse(url).getQueryParameter("list");
        try (InputStream in = new URL(feed).openStream()) {
            NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName("entry");
            for (int i = 0; i < entries.getLength(); i++) {
                Element entry = (Element) entries.item(i);
                items.add(new StreamInfoItem(
                        entry.getElementsByTagName("title").item(0).getTextContent(),
                        ((Element) entry.getElementsByTagName("link").item(0)).getAttribute("href"),
                        ((Element) entry.getElementsByTagName("media:thumbnail").item(0)).getAttribute("url"),
                        -1));
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new ExtractionException("Unreadable playlist feed", e);
        }
    }

    public InfoItemsPage getInitialPage() {
        return new InfoItemsPage(items);
    }

    /**
     * Unlike NewPipe's page, this one offers no next page.
     */
    public static class InfoItemsPage {
        private final List<StreamInfoItem> items;

        InfoItemsPage(List<StreamInfoItem> items) {
            this.items = items;
        }

        public List<StreamInfoItem> getItems() { return items; }
    }
}
