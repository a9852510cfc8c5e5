/*
 * Checks TsAlertView under Robolectric. A dialog given only a message and a positive button must
 * show the message and hide the title, the negative button and the progress bar. A click on the
 * positive button must run the action it was given.
 */
package com.ts.kit.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ts.kit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the app's own Application is not in the build yet
public class TsAlertViewTest {

    @Test
    public void messageDialogShowsOnlyWhatWasSetAndRunsThePositiveAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda record the click, since a local boolean captured by
        // it would have to be effectively final.
        boolean[] clicked = {false};
        TsAlertView dialog = new TsAlertView(activity);
        dialog.setMessage("update").setPositiveButton("ok", d -> clicked[0] = true);
        // The views are looked up only after show(), once the dialog's layout is in place.
        dialog.show();

        TextView message = dialog.findViewById(R.id.messageTextView);
        Button positive = dialog.findViewById(R.id.positiveButton);
        assertEquals("update", message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.titleTextView).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.negativeButton).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.progressBar).getVisibility());
        positive.performClick();
        assertTrue(clicked[0]);
    }
}
