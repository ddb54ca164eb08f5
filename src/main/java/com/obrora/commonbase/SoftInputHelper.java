/*
 * Shows or hides the soft keyboard for an EditText. Showing is posted to the UI thread with a 200
 * ms delay. It then makes the field focusable, focuses it, places the cursor or selection and asks
 * the input method to show. Hiding happens at once on the calling thread.
 */
package com.obrora.commonbase;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obrora.modbase.ModelHander;

public class SoftInputHelper {
	public static void lanuchSoftInput(final Context context, final EditText editText, final boolean selectAll) {
        ModelHander.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                int textLen = editText.getText().toString().length();

                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();

                // Puts the cursor at the end first; when selectAll is true, the selection below
                // then replaces it.
                editText.setSelection(textLen);

                if (selectAll) {
                    editText.selectAll();
                }
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
           }
       }, 200);
	}

    public static void hideSoftInput(Context context, final EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the EditText's window token, so the view must be attached to a window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //隐藏键盘  
    }
}
