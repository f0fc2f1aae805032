/*
 * Fills the two view fields of NoteRecyclerAdapter.ADViewHolder by id from its root view, and
 * clears them again on unbind. Binding throws if either view is missing or has the wrong type.
 * unbind works only once, and a second call throws IllegalStateException.
 */
package org.jalbenia.baglamatuner.Note;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.jalbenia.baglamatuner.R;

public class NoteRecyclerAdapter$ADViewHolder_ViewBinding implements Unbinder {
  private NoteRecyclerAdapter.ADViewHolder target;

  public NoteRecyclerAdapter$ADViewHolder_ViewBinding(NoteRecyclerAdapter.ADViewHolder target,
      View source) {
    this.target = target;

    target.ad_item = Utils.findRequiredViewAsType(source, R.id.ad_item, "field 'ad_item'", LinearLayout.class);
    target.ad_image_image = Utils.findRequiredViewAsType(source, R.id.ad_image_image, "field 'ad_image_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    NoteRecyclerAdapter.ADViewHolder target = this.target;
    // target is nulled on the first unbind, which is how a repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ad_item = null;
    target.ad_image_image = null;
  }
}
