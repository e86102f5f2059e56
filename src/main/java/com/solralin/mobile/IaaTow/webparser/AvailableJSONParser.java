/*
 * Turns a server reply's "result" array into a list of AvailableLoads, one per load. For each load
 * it copies unit, mileage, price and origin and destination address fields, and derives a total
 * price and a price per mile as text. All working values live in static fields that each call
 * overwrites, so the class holds one parse at a time. On a JSONException it shows a
 * connection-error dialog on the given context and returns whatever loads were added before the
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
import com.solralin.mobile.IaaTow.entities.AvailableLoads;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvailableJSONParser {
	static ArrayList<AvailableLoads> availableLoadsList;
	static JSONObject availableLoad, origLocation, destLocation, unitDetails;
	static JSONArray availableLoadListArray, unitsArray;
	static AvailableLoads availableLoads;
	static float totalPrice, shipmentPrice, distance, milePrice;

	public static ArrayList<AvailableLoads> getAvailableLoads(JSONObject result,
			final Context activityContext) {
		try {
			availableLoadsList = new ArrayList<AvailableLoads>();
			availableLoadListArray = result.getJSONArray("result");

			for (int loadIndex = 0; loadIndex < availableLoadListArray.length(); loadIndex++) {
				availableLoads = new AvailableLoads();
				availableLoad = availableLoadListArray.getJSONObject(loadIndex);
				availableLoads.setLoad_id((availableLoad.getString("id")));
				unitsArray = availableLoad.getJSONArray("units");

				// Each pass overwrites the same three unit fields, so a load keeps the id, VIN and
				// year/make/model of its last unit; with an empty "units" array they stay unset.
				for (int unit = 0; unit < unitsArray.length(); unit++) {
					unitDetails = unitsArray.getJSONObject(unit);
					availableLoads.setUnit_id((unitDetails.getString("id")));
					availableLoads.setVin((unitDetails.getString("vin")));
					availableLoads.setYmm((unitDetails
							.getString("year_make_model")));

				}
				availableLoads.setUnits(availableLoad.getString("num_units"));

				// Both values are read as text. Derived prices are computed only when neither
				// equals "null" in any letter case; otherwise the else branch stores an empty
				// string for each missing part and for both derived prices.
				if (!availableLoad.getString("distance").equalsIgnoreCase(
						"null")
						&& !availableLoad.getString("price_transp")
								.equalsIgnoreCase("null")) {
					availableLoads.setMileage(availableLoad
							.getString("distance"));
					availableLoads.setShipmentPrice(availableLoad
							.getString("price_transp"));
					// Float.valueOf throws NumberFormatException on non-numeric text, and the
					// JSONException handler below does not catch it.
					distance = Float.valueOf(availableLoad
							.getString("distance"));
					shipmentPrice = Float.valueOf(availableLoad
							.getString("price_transp"));
					// The total multiplies by the length of the units array, not by "num_units".
					// Example: price_transp "125.5" with 3 units gives 376.5, and with distance
					// "100" the mile price is 3.765. A distance of 0 makes the mile price Infinity
					// or NaN.
					totalPrice = shipmentPrice * unitsArray.length();
					milePrice = (shipmentPrice * unitsArray.length())
							/ distance;

					String tPrice = toPlainString(totalPrice);
					String mPrice = toPlainString(milePrice);

					// Truncate to at most two decimal places
					if (tPrice.contains(".")) {
						// Digits past the second are cut, not rounded, so "3.765" becomes "3.76"
						// while "376.5" keeps its single digit. "Infinity" and "NaN" contain no
						// dot and pass through unchanged.
						String[] sep = tPrice.split("\\.");
						if (sep[1].length() >= 2)
							sep[1] = sep[1].substring(0, 2);
						tPrice = "";
						tPrice = tPrice.concat(sep[0]).concat(".")
								.concat(sep[1]);
					}

					if (mPrice.contains(".")) {
						String[] sep = mPrice.split("\\.");
						if (sep[1].length() >= 2)
							sep[1] = sep[1].substring(0, 2);
						mPrice = "";
						mPrice = mPrice.concat(sep[0]).concat(".").concat(
								sep[1]);
					}

					availableLoads.setTotalPrice(tPrice);

					availableLoads.setMilePrice(mPrice);
				} else {
					if (availableLoad.getString("distance").equalsIgnoreCase(
							"null")) {
						availableLoads.setMileage("");
					} else {
						availableLoads.setMileage(availableLoad
								.getString("distance"));
					}
					if (availableLoad.getString("price_transp")
							.equalsIgnoreCase("null")) {
						availableLoads.setShipmentPrice("");
					} else {
						availableLoads.setShipmentPrice(availableLoad
								.getString("price_transp"));
					}
					availableLoads.setTotalPrice("");
					availableLoads.setMilePrice("");
				}

				origLocation = availableLoad.getJSONObject("orig_location");
				availableLoads.setOname((origLocation.getString("location")));
				availableLoads.setOaddr((origLocation.getString("street")));
				availableLoads.setOcity((origLocation.getString("city")));
				availableLoads.setOstate((origLocation.getString("state")));
				availableLoads.setOzip((origLocation.getString("zip")));
				availableLoads.setInsuredAttentionName((origLocation.getString("insuredAttentionName")));
				availableLoads.setInsuredCompanyName((origLocation.getString("insuredCompanyName")));
				
				destLocation = availableLoad.getJSONObject("dest_location");
				availableLoads.setDname((destLocation.getString("location")));
				availableLoads.setDaddr((destLocation.getString("street")));
				availableLoads.setDcity((destLocation.getString("city")));
				availableLoads.setDstate((destLocation.getString("state")));
				availableLoads.setDzip((destLocation.getString("zip")));

				availableLoadsList.add(availableLoads);

			}
		} catch (JSONException e) {

			// requestWindowFeature has to run before setContentView, because the platform refuses
			// a feature request once content is set. The OK image only dismisses the dialog.
			final Dialog dialog = new Dialog(activityContext,
					R.style.FullHeightDialog);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.can_popup_alert_ok);
			dialog.setTitle("");
			dialog.show();
			TextView message = (TextView) dialog.findViewById(R.id.message);
			ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
			message.setText(R.string.connection_error);
			ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
		}
		// The list is empty if "result" is missing, and partly filled if a later load failed to
		// parse.
		return availableLoadsList;
	}

	/**
	 * Formats a float without exponent notation by going through its shortest decimal text; for
	 * example, 1.0E7 becomes "10000000". NaN and the infinities are returned as Float.toString
	 * writes them, since BigDecimal cannot hold them.
	 */
	private static String toPlainString(float value) {
		if (Float.isNaN(value) || Float.isInfinite(value))
			return Float.toString(value);
		return new BigDecimal(Float.toString(value)).toPlainString();
	}

}
