/*
 * Keeps a to-do list of text notes and shows it in a RecyclerView. initData loads the list once
 * from preference, and from then on mNotes is the working copy. The add button and each row's
 * remove button change mNotes, write the whole list back with preference.setNotes, and then notify
 * the adapter of the one row inserted or removed. onCreate must call initComponent before
 * initData, because initData attaches the adapter to the recycler that initComponent finds.
 */
package com.eltalor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Utility.BaseActivity;
import com.eltalor.View.Button;
import com.eltalor.View.EditText;
import com.eltalor.View.TextView;

import java.util.ArrayList;

/**
 * To-do list kept on the phone: notes are added at the bottom, removed one by one, and saved in
 * preference after every change.
 */
public class NotesActivity extends BaseActivity {

    private EditText edtNote;
    private Button btnAdd;
    private RecyclerView recyclerNotes;
    ArrayList<String> mNotes;
    NotesAdapter notesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notes_activity);
        initToolbar(mContext.getResources().getString(R.string.to_do_list));
        initComponent();
        initData();
        initClickListner();
    }

    @Override
    public void initComponent() {
        edtNote = findViewById(R.id.edtNote);
        btnAdd = findViewById(R.id.btnAdd);
        recyclerNotes = findViewById(R.id.recyclerNotes);
        recyclerNotes.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void initData() {
        // The adapter reads this same list object, and both handlers modify it in place. This
        // keeps the rows on screen and the saved copy in step.
        mNotes = preference.getNotes();
        notesAdapter = new NotesAdapter();
        recyclerNotes.setAdapter(notesAdapter);
    }

    @Override
    public void initClickListner() {
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank text adds nothing
                String note = edtNote.getText().toString().trim();
                if (note.isEmpty()) {
                    return;
                }
                // The order is append, save, then notify with the new last index. With two notes
                // already present, the new one lands at index 2, which is size 3 minus 1.
                mNotes.add(note);
                preference.setNotes(mNotes);
                notesAdapter.notifyItemInserted(mNotes.size() - 1);
                // The field is cleared only after a note was added. Blank input returns early and
                // leaves whatever spaces were typed.
                edtNote.setText("");
            }
        });
    }

    public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(mContext).inflate(R.layout.row_note, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int position) {
            holder.txtNote.setText(mNotes.get(position));
            holder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's current position, since earlier removals shift the rows
                    int index = holder.getAdapterPosition();
                    // NO_POSITION means the row is no longer bound to a valid adapter slot, for
                    // example while its removal is still animating. Using it as an index would
                    // fail.
                    if (index == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // remove(int) removes by index, not by value. With duplicate notes, only the
                    // tapped row goes.
                    mNotes.remove(index);
                    preference.setNotes(mNotes);
                    notifyItemRemoved(index);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mNotes.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            TextView txtNote;
            Button btnRemove;

            public Holder(View itemView) {
                super(itemView);
                txtNote = itemView.findViewById(R.id.txtNote);
                btnRemove = itemView.findViewById(R.id.btnRemove);
            }
        }
    }
}
