/*
 * Holds one saved metronome setting: a tempo in beats per minute, a per-beat accent list and an
 * id. The metronome fragment stores these as JSON and matches on the id when deleting one.
 */
package org.jalbenia.baglamatuner.Metronom.Data;

import java.util.List;

public class Bookmark {
    private long id = 0;
    private List<Boolean> emphasises;
    private int bpm;

    public Bookmark(long id, List<Boolean> emphasises, int bpm) {
        // An id of 0 means that one should be assigned, so it is replaced by the current epoch
        // milliseconds.
        if (id == 0) {
            id = System.currentTimeMillis();
        }
        this.id = id;
        this.emphasises = emphasises;
        this.bpm = bpm;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<Boolean> getEmphasises() {
        return emphasises;
    }

    public void setEmphasises(List<Boolean> emphasises) {
        this.emphasises = emphasises;
    }

    public int getBpm() {
        return bpm;
    }

    public void setBpm(int bpm) {
        this.bpm = bpm;
    }
}
