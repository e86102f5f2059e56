/*
 * Shows each UserGuideFiles entry as a row of list_userguide_row, with its name minus ".pdf".
 * getView inflates a row only when no recycled view is given, binds the row's TextView through
 * ButterKnife and keeps it in a ViewHolder stored as the view's tag, which recycled rows reuse.
 */
package com.solralin.mobile.IaaTow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.models.UserGuideFiles;

import java.util.ArrayList;

public class userGuideAdapter extends ArrayAdapter<UserGuideFiles> {
    ArrayList<UserGuideFiles> mLangList;
    @BindView(R.id.txt_lang_name)TextView mTxtLangName;


    public  userGuideAdapter(Context context, ArrayList<UserGuideFiles> LangList) {
        super(context, R.layout.list_userguide_row, LangList);
        this.mLangList = LangList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_userguide_row, parent,
                    false);

            // ButterKnife binds into the adapter itself, so mTxtLangName points at the most
            // recently inflated row's TextView; it must be copied into this row's holder right
            // away, before another inflate rebinds the field.
            ButterKnife.bind(this,convertView);

            viewHolder = new ViewHolder();
            viewHolder.txtLangName = mTxtLangName;

            convertView.setTag(viewHolder);
        }

        else //Re-use
        {
            // Get viewHolder back to get fast access to TextViews
            viewHolder = (ViewHolder) convertView.getTag();
        }


        String filename= mLangList.get(position).getName();

        // replace drops every ".pdf" in the name, e.g. "Guide.pdf" shows as "Guide".
        viewHolder.txtLangName.setText(filename.replace(".pdf",""));

        return convertView;
    }

    static class ViewHolder
    {
        public TextView txtLangName;
    }
}
