/*
 * Adds and removes notes through the input, the add button and each row's remove button, then
 * recreates the activity through its Robolectric controller to check that the remaining notes come
 * back.
 */
package com.eltalor;

import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.View.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class NotesTest extends AppTest {

    private RecyclerView notes(NotesActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerNotes);
        // Without a measure and layout pass, findViewHolderForAdapterPosition returns null; 1000
        // by 2000 pixels leaves room for the rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private String note(NotesActivity activity, int position) {
        return ((TextView) notes(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtNote)).getText().toString();
    }

    @Test
    public void addsAndRemovesNotesThatSurviveRecreatingTheScreen() {
        ActivityController<NotesActivity> controller = Robolectric.buildActivity(NotesActivity.class).setup();
        NotesActivity activity = controller.get();
        // The whitespace-only entry is not added, so three inputs leave two notes, with "Call Bob"
        // at position 1.
        for (String text : new String[]{"Buy milk", "   ", "Call Bob"}) {
            type(activity, R.id.edtNote, text);
            click(activity, R.id.btnAdd);
        }
        assertEquals(2, notes(activity).getAdapter().getItemCount());
        assertEquals("Call Bob", note(activity, 1));

        notes(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnRemove).performClick();
        assertEquals(1, notes(activity).getAdapter().getItemCount());

        activity = controller.recreate().get();
        assertEquals(1, notes(activity).getAdapter().getItemCount());
        assertEquals("Call Bob", note(activity, 0));
    }
}
