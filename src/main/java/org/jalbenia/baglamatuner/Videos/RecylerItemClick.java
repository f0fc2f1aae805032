/*
 * Callbacks for a list row: open the item, or prompt a purchase.
 */
package org.jalbenia.baglamatuner.Videos;

public interface RecylerItemClick<T> {
    void onclick(T t);
    void PurshaceClick();
}
