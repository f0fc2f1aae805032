package org.jalbenia.baglamatuner.Note;

/**
 * One document of the "Notes" collection: the note's name, the https url of its PDF and its category, the
 * segmented button position kept as text ("0", "1", "2"). The no-argument constructor is for the document
 * mapper.
 */
public class NoteModel {
    private String name;
    private String url;
    private String category;

    public NoteModel() {
    }

    public String getName() { return name; }
    public String getUrl() { return url; }
    public String getCategory() { return category; }
}
