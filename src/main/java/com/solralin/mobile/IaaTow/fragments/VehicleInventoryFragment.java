/*
 * Shows a dialog where the user sets the value of one vehicle inventory attribute, either by
 * tapping one entry of a list or by typing text, and reports the result to the host activity.
 * newInstance packs an AttributeItems and a string into the arguments, onCreate unpacks them, and
 * onCreateView chooses list mode when the attribute type is "List" and text mode otherwise. Both
 * modes write the chosen value and a "true" selected flag into the item, dismiss the dialog and
 * then call the listener that onAttach took from the host. The listener receives ids and codes,
 * not the value itself.
 */
package com.solralin.mobile.IaaTow.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.models.AttributeItems;
import com.solralin.mobile.IaaTow.models.AttributeValues;
import com.solralin.mobile.IaaTow.utilities.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link DialogFragment} for entering or choosing a vehicle inventory value.
 * Activities that create an instance of this fragment must implement
 * the {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link VehicleInventoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VehicleInventoryFragment extends DialogFragment {
    /**
     * ARG_TITLE carries the string passed to newInstance, and the attribute itself travels under
     * ARG_ITEMS.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_TYPE = "type";
    private static final String ARG_FIELD_TYPE = "fieldType";
    private static final String ARG_FIELD_ITEMS = "listItems";
    private static final String ARG_ITEMS = "items";
    private static final String ARG_NO_SELECTED = "title";
    String TAG = "VehicleInventoryFragment";

    /**
     * These are copied from the item in onCreate; mType chooses list or text mode, and mFieldType
     * chooses the keyboard in text mode.
     */
    private String mTitle;
    private String mType, mFieldType, mNoSelected;
    private ArrayList<AttributeValues> mListItems;
    /**
     * The attribute being edited; both modes store selectedValue and the selected flag in it
     * before they notify the listener.
     */
    private AttributeItems item;

    /**
     * The host activity, valid only between onAttach and onDetach.
     */
    private OnFragmentInteractionListener mListener;

    private static final String codeAskedForMissingPartsPerson = "0033";
    private static final String codeAskedForMissingParts = "0032";
    /**
     * Attribute id 32 makes a list tap call onFragmentInteraction2 with the code "0033", and
     * attribute id 33 is the text entry whose empty input is still accepted in sendTextToActivity.
     */
    private static  final Integer codeAskedForMissingPartsPersonInt = 33;
    private static  final Integer codeAskedForMissingPartsInt = 32;
    /**
     * Opened only by list mode in onCreateView, so storeLastSelectedState needs that mode to have
     * run first.
     */
    SharedPreferences loginPreferences;
    /**
     * Android recreates fragments through this no-argument constructor, so all input has to come
     * from the arguments bundle.
     */
    public VehicleInventoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, item stays null and onCreateView fails on its first use, so instances
        // should come from newInstance.
        if (getArguments() != null) {
            item = getArguments().getParcelable(ARG_ITEMS);

            mTitle = item.getAttributeName();
            mType = item.getAttributeType();
            mFieldType = item.getAttributeFieldType();
            mListItems = item.getAttributeValues();
            // Read under ARG_TITLE, the key that newInstance uses for noSelectedValue.
            mNoSelected = getArguments().getString(ARG_TITLE);
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     */
    public static VehicleInventoryFragment newInstance(AttributeItems item, String noSelectedValue) {
        // Values in the arguments Bundle survive re-creation of the fragment, unlike fields set
        // directly on the instance.
        VehicleInventoryFragment fragment = new VehicleInventoryFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ITEMS, item);
        args.putString(ARG_TITLE,noSelectedValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the DialogFragment places the returned view itself.
        View view = inflater.inflate(R.layout.fragment_vehicle_inventory, container, false);
        final ListView lvTemp = (ListView)view.findViewById(R.id.list_vehicle_inventory);
        final EditText editText = (EditText) view.findViewById(R.id.edt_vehicle_inventory);
        final TextView header=(TextView)view.findViewById(R.id.lbl_done);

        // Only the attribute with exactly this name gets a 50-character limit on typed input, and
        // setFilters replaces any filters set in the layout.
        if(item.attributeName.equals("Name of the person you asked")){
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(50);
            editText.setFilters(FilterArray);
        }

        if(mType.equalsIgnoreCase("List")){
            loginPreferences = getActivity().getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
            loginPreferences.getString(Constants.INVENTORY_STATE_VALUE, "");

            // The Done header and the text field are hidden, so tapping a row is the only way to
            // choose a value in list mode.
            header.setVisibility(View.GONE);
            editText.setVisibility(View.GONE);

            // Because the code passed here is empty, the extra marking for itemId 25 in getView
            // never matches: "" equals no position string, so ticks come only from each value's
            // own flag.
            final CustomListAdapter adapter = new CustomListAdapter(getActivity().getApplicationContext(), mListItems, "", item.getAttributeOrder());
            lvTemp.setAdapter(adapter);
            lvTemp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    AttributeValues selectedItem = null;
                    // Walks every row so that only the tapped one ends up "true" and the item
                    // takes its value; for example, tapping position 2 of 4 sets rows 0, 1 and 3
                    // to "false".
                    for(int i = 0; i< mListItems.size(); i++){
                        selectedItem = (AttributeValues) adapter.getItem(i);
                        if(i==position){
                            item.setSelectedValue(selectedItem.getAttributeValue());
                            item.setIsSelected("true");
                            selectedItem.setSelected("true");
                        }else{
                            selectedItem.setSelected("false");
                        }
                    }
                    // Dismissing comes before the refresh, the toasts and the callback, which use
                    // the activity and the listener rather than the dialog's views.
                    getDialog().dismiss();

                    adapter.notifyDataSetChanged();
                    // Reads the tapped row again; its flag was just set to "true", so each check
                    // below depends only on the value's code.
                    selectedItem = (AttributeValues) adapter.getItem(position);
                    if (selectedItem.getAttributeCode().equals("0006") && selectedItem.isSelected().equals("true")) {
                        Toast msg = Toast.makeText(getActivity(),
                                "Please request and obtain Keys / Key Fob", Toast.LENGTH_LONG);
                        msg.setGravity(Gravity.CENTER, 0, 0);
                        msg.show();
                    }
                    if (selectedItem.getAttributeCode().equals("0027") && selectedItem.isSelected().equals("true")) {
                        Toast msg = Toast.makeText(getActivity(),
                                "Please request and obtain missing/removed parts from the Shop",
                                Toast.LENGTH_LONG);
                        msg.setGravity(Gravity.CENTER, 0, 0);
                        msg.show();
                    }
                    // flag makes sure each tap calls the listener exactly once: attribute 32 goes
                    // to onFragmentInteraction2 and every other attribute goes to
                    // onFragmentInteraction.
                    boolean flag = false;
                    if (item.getAttributeId() == codeAskedForMissingPartsInt)
                    {
                        if(item.selectedValue.equalsIgnoreCase("yes")){
                            // Passes the next position, which is order plus one (order 7 gives 8),
                            // along with the code "0033" and whether the answer was "yes" in any
                            // letter case.
                            mListener.onFragmentInteraction2(item.getAttributeOrder()+1,item.getAttributeId(), codeAskedForMissingPartsPerson,true);
                        }else{
                            mListener.onFragmentInteraction2(item.getAttributeOrder()+1,item.getAttributeId(), codeAskedForMissingPartsPerson,false);
                        }
                        flag = true;
                    }

                    if(flag == false){
                        mListener.onFragmentInteraction(item.getAttributeId());
                    }
                }
            });

        } else {
            // In text mode the Done header is shown and the list is hidden.
            header.setVisibility(View.VISIBLE);
            lvTemp.setVisibility(View.GONE);
            // Integer fields get a numeric keyboard, and other field types keep the input type
            // from the layout.
            if(mFieldType.equalsIgnoreCase("Integer")){

                editText.setInputType(InputType.TYPE_CLASS_NUMBER);

            }

            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Key events are handled first, and none of them sends text: for IME_NULL the
                    // key-down returns false and the key-up is consumed with true, and any other
                    // event returns false.
                    boolean handled = false;
                    if (event != null) {
                        if(actionId == EditorInfo.IME_NULL){
                            // prevent duplicate events
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                return false;
                            }

                            handled = true;
                            return handled;
                        }
                        return handled;
                    }

                        // Reached only when the event is null, as with a soft-keyboard action;
                        // every action id, including ones not listed, sends the text, and false is
                        // returned.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            sendTextToActivity(editText);
                        } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            sendTextToActivity(editText);
                        }else {
                            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                                sendTextToActivity(editText);
                            } else {
                                sendTextToActivity(editText);
                            }
                        }
                    return handled;
                }
            });
        }

        // This listener is set in both modes, but the header is gone in list mode, so it acts only
        // as the Done button for typed text.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendTextToActivity(editText);
            }
        });

        // The attribute name from onCreate becomes the dialog title.
        getDialog().setTitle(mTitle);

        return view;
    }

    /**
     * Dismisses first, then stores the trimmed text. Attribute 33 accepts an empty string and
     * still notifies the listener; for any other attribute, blank input such as "  " just closes
     * the dialog with no value stored and no callback.
     */
    private void sendTextToActivity(EditText editText){
        getDialog().dismiss();
        if(item.getAttributeId() == codeAskedForMissingPartsPersonInt){
            item.setSelectedValue(editText.getText().toString().trim());
            item.setIsSelected("true");
            mListener.onFragmentInteraction(item.getAttributeId());
        }else {
            if(editText.getText().toString().trim().equals("")) {

            } else{
                item.setSelectedValue(editText.getText().toString().trim());
                item.setIsSelected("true");
                mListener.onFragmentInteraction(item.getAttributeId());
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the listener, and any other context fails at once with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Shows each AttributeValues entry as a row with a filled or blank radio icon, chosen from
     * that entry's selected string.
     */
    private class CustomListAdapter extends BaseAdapter {
        private class ViewHolder {
            ImageView selectedItem;
            TextView item;
        }

        LayoutInflater inflater = null;
        String attributeValuesCode;
        int itemId;
        List<AttributeValues> items = new ArrayList<AttributeValues>();

        /**
         * Keeps the given list itself, so flag changes made in onItemClick appear after
         * notifyDataSetChanged.
         */
        public CustomListAdapter(Context context, List<AttributeValues> items, String attributeValuesCode, int itemId) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
            this.attributeValuesCode = attributeValuesCode;
            this.itemId = itemId;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are not used, and taps are resolved by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled: a new row is inflated and its views are cached in a ViewHolder
            // tag, while a reused row takes the cached holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.vehicle_inventory_input_list_row,
                        parent, false);

                holder = new ViewHolder();
                holder.selectedItem = (ImageView) convertView.findViewById(R.id.tick);
                holder.item = (TextView) convertView.findViewById(R.id.item_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The icon is set in both branches because a recycled row may still show the previous
            // row's icon.
            if(items.get(position).isSelected().equals("true")){
                holder.selectedItem.setImageResource(R.drawable.radiobox_marked);
            } else{
                holder.selectedItem.setImageResource(R.drawable.radiobox_blank);

                // For itemId 25 only, the row whose position matches attributeValuesCode is also
                // marked, unless the code is "-1".
                if(itemId == 25)
                    if(!attributeValuesCode.equals("-1")) {
                        if (attributeValuesCode.equals(String.valueOf(position))) {
                            holder.selectedItem.setImageResource(R.drawable.radiobox_marked);
                        }
                    }
            }

            holder.item.setText(items.get(position).getAttributeValue());

            return convertView;
        }
    }

    /**
     * Ignores null, empty or the literal text "null"; otherwise it saves the value under
     * INVENTORY_STATE_VALUE with commit, which writes synchronously, and logs it.
     */
    private void storeLastSelectedState(String inventoryState) {
        if (inventoryState == null || inventoryState.equals("") || inventoryState.equals("null")) {
            return;
        }

        SharedPreferences.Editor editor = loginPreferences.edit();
        editor.putString(Constants.INVENTORY_STATE_VALUE, inventoryState);
        Log.e("Store state value ", inventoryState);
        editor.commit();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called with the attribute id of the edited item after its value has been stored.
         */
        void onFragmentInteraction(int position);
        /**
         * Called only for attribute 32, with order plus one, the attribute id, "0033" and whether
         * the answer was "yes".
         */
        void onFragmentInteraction2(int position, int itemId, String code, boolean asked);
    }
}
