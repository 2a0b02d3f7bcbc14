/*
 * Click listener that passes its stored text to the handler, and does nothing when either is null.
 */
package unnamed;

import android.view.View;

public class TagClickListener implements View.OnClickListener {
	 private String text;
	 ResultCallback4 handler;
	
	 public TagClickListener(String text, ResultCallback4 handler) {
		this.text = text;
		this.handler = handler;
	}

    @Override
    public void onClick(View v) {
        if(text != null && handler != null) {
            handler.onResult(text);
        }
    }
}
