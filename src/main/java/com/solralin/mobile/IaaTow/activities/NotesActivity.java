package com.solralin.mobile.IaaTow.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solralin.mobile.IaaTow.R;

/**
 * Shows a load's year/make/model, its special-instruction notes and the tower comments. When
 * tower comments are given, the acknowledge button returns isAcknowledgeClicked to the caller
 * (request 67), which keeps pickup disabled until then.
 */
public class NotesActivity extends BaseActivity {

    @BindView(R.id.lbl_notes_note)
    TextView lblNote;

    @BindView(R.id.lbl_notes_ymm)
    TextView lblYMM;

    @BindView(R.id.NoteAcknowledge)
    Button noteAcknowledge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        Bundle bundle = getIntent().getExtras();
        String towerComments = null;
        if (bundle != null) {
            lblYMM.setText(bundle.getString("year_make_model"));
            towerComments = bundle.getString("tower_comments");
            String notes = bundle.getString("special_instruction_notes");
            if (towerComments != null && !towerComments.equals("")) {
                notes = notes + "\n\n" + towerComments;
            }
            lblNote.setText(notes);
        }

        // Only the tower comments need acknowledging; the callers that pass none get no button.
        if (towerComments == null || towerComments.equals("")) {
            noteAcknowledge.setVisibility(View.GONE);
        }
        noteAcknowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("isAcknowledgeClicked", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
