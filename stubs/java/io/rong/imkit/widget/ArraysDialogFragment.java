// Stand-in for the Rong Cloud IM SDK class io.rong.imkit.widget.ArraysDialogFragment, written for this app.
package io.rong.imkit.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/** A dialog with a title and a list of items; a tap on an item goes to the item listener. */
public class ArraysDialogFragment extends DialogFragment {
    private OnArraysDialogItemListener itemListener;

    public static ArraysDialogFragment newInstance(String title, String[] arrays) {
        ArraysDialogFragment fragment = new ArraysDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArray("arrays", arrays);
        fragment.setArguments(args);
        return fragment;
    }

    public ArraysDialogFragment setArraysDialogItemListener(OnArraysDialogItemListener listener) {
        itemListener = listener;
        return this;
    }

    public void show(FragmentManager manager) {
        show(manager, "ArraysDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setItems(getArguments().getStringArray("arrays"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (itemListener != null) {
                            itemListener.OnArraysDialogItemClick(dialog, which);
                        }
                    }
                })
                .create();
    }

    public interface OnArraysDialogItemListener {
        void OnArraysDialogItemClick(DialogInterface dialog, int which);
    }
}
