/*
 * Shows a plain list of items as the dialog's content view. Picking a row passes this dialog and
 * the row's zero-based position to the listener, then closes the dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The dialog that AlertBuilder makes; a list of items is shown in a ListView.
 */
public final class AlertDialogWrapper extends AlertDialog {

    public AlertDialogWrapper(Context context) {
        super(context);
    }

    public void setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onClick(this, position);
            }
            // Runs even when the listener is null, so any pick closes the dialog.
            dismiss();
        });
        setView(list);
    }

    public void close() {
        dismiss();
    }
}
