// Stand-in for NiceSpinner (not served here): a text view showing the selected item; a tap opens the list
// and the user's pick selects the item and calls the listener. setSelectedIndex never calls it.
package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {
    private final List<String> items = new ArrayList<>();
    private int selectedIndex;
    private OnSpinnerItemSelectedListener listener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> new AlertDialog.Builder(getContext())
                .setItems(items.toArray(new String[0]), (dialog, position) -> {
                    setSelectedIndex(position);
                    if (listener != null) listener.onItemSelected(this, this, position, position);
                }).show());
    }

    public void attachDataSource(List<String> dataset) {
        items.clear();
        items.addAll(dataset);
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int position) {
        selectedIndex = position;
        setText(items.get(position));
    }


    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) { this.listener = listener; }
}
