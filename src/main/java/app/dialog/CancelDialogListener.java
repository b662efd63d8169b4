/*
 * Closes the dialog handed to the constructor when the view is tapped, leaving StartActivity state
 * unchanged.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.charging.StartActivity;

 public class CancelDialogListener implements View.OnClickListener {
	
	    public final Dialog dialog;
		
	    public CancelDialogListener(StartActivity startActivity, Dialog dialog) {
	        this.dialog = dialog;
	    }

	    @Override
	    public void onClick(View v) {
			dialog.dismiss();
	    }
	}
