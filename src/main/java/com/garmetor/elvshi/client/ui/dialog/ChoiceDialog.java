/*
 * Wraps an AlertDialog that lists objects by their toString under a custom title and passes the
 * tapped row's index to the caller's listener. The dialog is built in the constructor, so show
 * only displays it. The items array must be non-null, since the adapter reads its length.
 */
package com.garmetor.elvshi.client.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;

public class ChoiceDialog {
    Object[] items;
    Context context;
    String title;
    AlertDialog dialog;
    DialogInterface.OnClickListener listener;

    public ChoiceDialog(Context context, String title, Object[] messages, DialogInterface.OnClickListener listener) {
        this.context = context;
        this.title = title;
        this.items = messages;
        this.listener = listener;
        buildDialog();
    }

    private void buildDialog() {
        View titleView = LinearLayout.inflate(context, R.layout.dialog_title, null);
        TextView titleTextView = titleView.findViewById(R.id.title);
        titleTextView.setText(title);
        // Tapping a row calls the listener with the row position and dismisses the dialog; Back
        // also cancels it because the dialog is cancelable.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        builder.setCustomTitle(titleView);
        builder.setCancelable(true);
        builder.setAdapter(new ChoiceAdapter(items), listener);
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }

    class ChoiceAdapter extends BaseAdapter {
        Object[] items;

        public ChoiceAdapter(Object[] items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        /**
         * Every row reports id 0, so callers tell rows apart by position.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only its text is replaced; a new one is inflated from
            // spinner_list_item, which must contain android.R.id.text1.
            if (convertView == null) {
                convertView = LinearLayout.inflate(context, R.layout.spinner_list_item, null);
            }
            TextView textView = convertView.findViewById(android.R.id.text1);
            textView.setText(items[position].toString());
            return convertView;
        }
    }
}
