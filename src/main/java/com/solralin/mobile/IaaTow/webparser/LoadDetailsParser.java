/*
 * Flattens the "result" array of loads into one LoadDetails per unit, copying id, VIN,
 * year/make/model and tow bill. The load id comes from each unit's own "load_id" rather than from
 * the enclosing load. Working values sit in static fields that each call replaces. On a
 * JSONException it shows a connection-error dialog and returns the units collected before the
 * failure.
 */
package com.solralin.mobile.IaaTow.webparser;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.entities.LoadDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadDetailsParser {

	static ArrayList<LoadDetails> loadDetailsList;
	static JSONObject unitDetails, availableLoad;
	static JSONArray availableLoadListArray, unitsArray;
	static LoadDetails loadDetails;

	public static ArrayList<LoadDetails> getLoadDetails(JSONObject result, final Context activityContext) {

		try {
			// One list for the units of every load; empty when the "result" array is.
			loadDetailsList = new ArrayList<>();
			availableLoadListArray = result.getJSONArray("result");
			for (int loadIndex = 0; loadIndex < availableLoadListArray.length(); loadIndex++) {
				availableLoad = availableLoadListArray.getJSONObject(loadIndex);
				unitsArray = availableLoad.getJSONArray("units");
				// A load with an empty "units" array adds nothing, so the list length is the total
				// unit count, not the load count.
				for (int unit = 0; unit < unitsArray.length(); unit++) {
					loadDetails = new LoadDetails();
					unitDetails = unitsArray.getJSONObject(unit);
					loadDetails.setLoad_id((unitDetails.getString("load_id")));
					loadDetails.setUnit_id((unitDetails.getString("id")));
					loadDetails.setVin((unitDetails.getString("vin")));
					loadDetails.setYmm(unitDetails.getString("year_make_model"));
					loadDetails.setTowBill(unitDetails.getString("towbill"));
					loadDetailsList.add(loadDetails);
				}
			}
		} catch (JSONException e) {
			// The title feature has to be requested before the content view is set; the OK image
			// only dismisses the dialog.
			final Dialog dialog = new Dialog(activityContext, R.style.FullHeightDialog);
			ColorDrawable back = new ColorDrawable(0);
			dialog.getWindow().setBackgroundDrawable(back);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.can_popup_alert_ok);
			dialog.setTitle("");
			dialog.show();

			TextView message = (TextView) dialog.findViewById(R.id.message);
			ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
			message.setText(R.string.connection_error);
			ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
				}
			});
		}
		// Each call assigns a new list rather than clearing the old one, so a caller holding an
		// earlier result keeps its contents.
		return loadDetailsList;
	}
}
