/*
 * A TextWatcher that calls onTextSettled once typing pauses for delayMillis (500 ms). Each
 * afterTextChanged cancels the pending DebounceTask and starts a new one, which sleeps off the
 * delay in the background. AsyncTask skips onPostExecute for cancelled tasks, so only the task for
 * the last edit reaches onTextSettled, on the main thread.
 */
package com.valrobex.dodo.views.widgets;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;

public abstract class SimpleTextWatcher implements TextWatcher {
    private DebounceTask debounceTask;
    private long delayMillis = 500;
    
    public abstract void onTextSettled();

    @Override
    public void afterTextChanged(Editable s) {
        // Locking keeps the cancel-and-replace of debounceTask as one step.
        synchronized (this) {
            if (debounceTask != null) {
                debounceTask.cancel(true);
            }

            debounceTask = new DebounceTask();
            debounceTask.execute(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private final class DebounceTask extends AsyncTask<Editable, Void, Editable> {
        /**
         * cancel(true) interrupts this sleep; the interrupt is swallowed and the task ends early,
         * but because it was cancelled it never calls onPostExecute.
         */
        private Editable processText(Editable... squence) {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {}

            return squence[0];
        }

        @Override
        protected final Editable doInBackground(Editable[] squences) {
            return processText(squences);
        }

        @Override
        protected final void onPostExecute(Editable editable) {
            super.onPostExecute(editable);
            onTextSettled();
        }
    }
}
