/*
 * Sets NotesActivity's note label, vehicle label and acknowledge button by id when constructed,
 * and clears them on unbind. Each lookup is required, so a missing id or a wrong view type throws
 * with the quoted field name.
 */
package com.solralin.mobile.IaaTow.activities;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.solralin.mobile.IaaTow.R;

public class NotesActivity_ViewBinding<T extends NotesActivity> implements Unbinder {
  protected T target;

  public NotesActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.lblNote = finder.findRequiredViewAsType(source, R.id.lbl_notes_note, "field 'lblNote'", TextView.class);
    target.lblYMM = finder.findRequiredViewAsType(source, R.id.lbl_notes_ymm, "field 'lblYMM'", TextView.class);
    target.noteAcknowledge = finder.findRequiredViewAsType(source, R.id.NoteAcknowledge, "field 'noteAcknowledge'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lblNote = null;
    target.lblYMM = null;
    target.noteAcknowledge = null;

    // Dropping the target last marks the binding as spent.
    this.target = null;
  }
}
