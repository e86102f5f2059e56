/*
 * Shows the loads the server reports as delivered and lets a maintainer-facing flow resubmit a
 * delivery. GetDeliveredLoadsTask fetches the list on every resume and whenever the filter label
 * is touched, filtering by the text in the last-six-VIN box. It then groups the loads into
 * sections keyed by upper-cased origin name and state, sorted alphabetically, and hands them to
 * LoadAdapter for a sectioned RecyclerView. A local "assignment-event" broadcast, registered only
 * between onResume and onPause, shows its message in a popup and then refetches. DeliverTask posts
 * a JSON-RPC body built by createMethodParamsForSubmit and refreshes the list when the server
 * reports no error.
 */
package com.solralin.mobile.IaaTow.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.entities.AssignLoadsRemoteCR;
import com.solralin.mobile.IaaTow.entities.DeliveryLoadsRemoteCR;
import com.solralin.mobile.IaaTow.entities.PickUpLoadsRemoteCR;
import com.solralin.mobile.IaaTow.interfaces.LoadsRemoteCRService;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Tenant;
import com.solralin.mobile.IaaTow.webparser.DeliveredJSONParserRemoteCR;
import com.solralin.mobile.IaaTow.webparser.JSONConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fields such as actionBar, progressBar, offline, the credentials, coordinates,
 * deliveredLoadsList, loadsRecyclerView and lblNoLoads are used here but not declared here, so
 * they come from the base class and are shared by both tasks and the adapter.
 */
public class DeliveredLoadsListRemoteCRActivity extends  AbstractLoadsListRemoteCRActivity{


	/**
	 * Its current text is read on every fetch and sent as the VIN filter. It is null until
	 * onCreate assigns it, so no fetch may start before onCreate has run.
	 */
	EditText tbViewLastSixVin = null;
	TextView tvViewLastSixVin = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view lookups below need a content view, and this class never sets one, so the layout
		// has to be in place once super.onCreate returns.
		super.onCreate(savedInstanceState);

		setTitle();

		tbViewLastSixVin = (EditText)findViewById(R.id.tb_last_six_vin);
		tvViewLastSixVin = (TextView)findViewById(R.id.tv_filter_last_six_vin);

		// A touch on the filter label starts a new fetch, on its down event, using the current box
		// text. Returning false lets the view handle the touch as usual.
		tvViewLastSixVin.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
					new GetDeliveredLoadsTask().execute();

				return false;
			}
		});

	}

	/**
	 * Fetching on every resume refreshes the list after returning from the detail screen. The
	 * receiver registered here is unregistered in onPause, so broadcasts reach this screen only
	 * while it is in the foreground, and the two calls must stay paired.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		new GetDeliveredLoadsTask().execute();
		BaseApplication.activityResumed();
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("assignment-event"));
	}

	@Override
	void setTitle() {
		// actionBar can be null, in which case the title is simply not set.
		if(actionBar != null) {
			actionBar.setTitle("Completed Last 90 Days");
		}
	}

	/**
	 * The base class requires these three submit hooks; on this screen all three have empty
	 * bodies, so calling any of them changes nothing.
	 */
	@Override
	void submit(AssignLoadsRemoteCR assignLoad) {

	}

	@Override
	void submit(PickUpLoadsRemoteCR pickUpLoads) {

	}

	@Override
	void submit(DeliveryLoadsRemoteCR deliveryLoads) {

	}

	/**
	 * Builds a yes/no confirmation for one load. Yes starts DeliverTask when the device is online
	 * and the offline flag is false. Otherwise it shows one of two OK notices: no network, or
	 * offline mode, and the offline notice also finishes the activity. No just closes the
	 * confirmation.
	 */
	private void submitDeliver(final DeliveryLoadsRemoteCR load) {
		final Dialog dialog = new Dialog(DeliveredLoadsListRemoteCRActivity.this, R.style.FullHeightDialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.can_popup_alert_new);
		dialog.setTitle("");
		dialog.show();
		final TextView message = (TextView) dialog.findViewById(R.id.message);
		final TextView yes_button = (TextView) dialog.findViewById(R.id.yes);
		final TextView no_button = (TextView) dialog.findViewById(R.id.no);

		// The question reads as the confirmation string followed by the stock number, a comma and
		// the year/make/model, closed with a question mark.
		message.setText(getString(R.string.deliver_stock_confirmation_txt) + load.getStockNumber() + ", " + load.getYmm() + "?");
		yes_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View p1) {

				if(CANUtilities.isOnline(DeliveredLoadsListRemoteCRActivity.this) && !offline) {
					new DeliveredLoadsListRemoteCRActivity.DeliverTask(load).execute();
				} else {
					// Reaching the else means at least one condition failed. If the device is
					// online, the offline flag must be true, which is why the second branch only
					// tests offline.
					if(!CANUtilities.isOnline(DeliveredLoadsListRemoteCRActivity.this)) {
						final Dialog dialog = new Dialog(DeliveredLoadsListRemoteCRActivity.this, R.style.FullHeightDialog);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.can_popup_alert_ok);
						dialog.setTitle("");
						dialog.show();
						final TextView message = (TextView) dialog.findViewById(R.id.message);
						final ImageView ok_button = (ImageView) dialog.findViewById(R.id.ok);
						message.setText(R.string.no_network_and_inspection_stored_local);
						ok_button.setOnClickListener(new View.OnClickListener() {
							public void onClick(View p1) {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						});
					} else if(offline) {
						final Dialog dialog = new Dialog(DeliveredLoadsListRemoteCRActivity.this, R.style.FullHeightDialog);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.can_popup_alert_ok);
						dialog.setTitle("");
						dialog.show();
						final TextView message = (TextView) dialog.findViewById(R.id.message);
						final ImageView ok_button = (ImageView) dialog.findViewById(R.id.ok);
						message.setText(R.string.offline_mode_and_inspection_stored_local);
						ok_button.setOnClickListener(new View.OnClickListener() {
							public void onClick(View p1) {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								finish();
							}
						});
					}
				}

				// The inner dialogs are scoped to their if blocks, so here the name refers again
				// to the confirmation dialog, which closes whichever branch ran.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		no_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View p1) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Submits one load on a background thread. The load is fixed at construction, and the execute
	 * arguments are ignored.
	 */
	private class DeliverTask extends AsyncTask<String, Void, String> {

		DeliveryLoadsRemoteCR loads;

		DeliverTask (DeliveryLoadsRemoteCR l) {
			loads = l;
		}
		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Any exception here, from the network, the JSON building or reading the body, is
				// caught below and turned into a null result. onPostExecute then treats that as a
				// failure.
				HttpClient client = JSONConstants.sslClient(new DefaultHttpClient());
				String url ="/SubmitDeliveryRemoteCR";
				// The body string from createMethodParamsForSubmit is parsed back into an object
				// because createRequest takes a JSONObject together with the relative endpoint
				// path.
				JSONObject obj= new JSONObject(createMethodParamsForSubmit(loads));
				HttpResponse response = client.execute(JSONConstants.createRequest(DeliveredLoadsListRemoteCRActivity.this,obj,url));
				HttpEntity responseEntity = response.getEntity();
				String responseString = EntityUtils.toString(responseEntity);
				Log.v("Result", "" + responseString.toString());
				return responseString.toString();
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			int haveError = 0;
			// A null result is mapped to an empty string, so the check below can treat "no answer"
			// and "empty answer" the same way.
			if(result == null)result = "";
			try{
				// If the reply has no "error" object, or is not JSON at all, this throws and
				// haveError stays 0, so the success popup is shown. For example,
				// {"error":{"code":5}} sets haveError to 1 and shows the try-again popup, while
				// {"error":{"code":0}} counts as success.
				JSONObject jo = new JSONObject(result).getJSONObject("error");
				if(jo != null && !(jo.getInt("code")==0)) {
					haveError = 1;
				}
			} catch (Exception e) {}

			if(haveError == 1 || result.equalsIgnoreCase("")) {
				final Dialog dialog = new Dialog(DeliveredLoadsListRemoteCRActivity.this, R.style.FullHeightDialog);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.can_popup_alert_ok);
				dialog.setTitle("");
				dialog.show();
				final TextView message = (TextView) dialog.findViewById(R.id.message);
				final ImageView ok_button = (ImageView) dialog.findViewById(R.id.ok);
				message.setText(getString(R.string.try_again));
				ok_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View p1) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			} else {
				final Dialog dialog = new Dialog(DeliveredLoadsListRemoteCRActivity.this, R.style.FullHeightDialog);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.can_popup_alert_ok);
				dialog.setTitle("");
				dialog.show();
				final TextView message = (TextView) dialog.findViewById(R.id.message);
				final ImageView ok_button = (ImageView) dialog.findViewById(R.id.ok);
				message.setText(getString(R.string.load_submitted_successfully));
				ok_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View p1) {
						// The list is refetched before the popup closes, so the submitted load's
						// new state appears as soon as the user confirms.
						new DeliveredLoadsListRemoteCRActivity.GetDeliveredLoadsTask().execute();
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}

		}
	}

	/**
	 * Wraps the submit fields in a JSON-RPC 2.0 envelope with a fixed id of "1". Every value,
	 * including the load and unit ids and the latitude and longitude, passes through
	 * String.valueOf, so the server receives all of them as strings. JSONException is declared
	 * because put can throw it.
	 */
	public String createMethodParamsForSubmit(DeliveryLoadsRemoteCR loads) throws JSONException {
		JSONObject methodParams = new JSONObject();
		methodParams.put("username", String.valueOf(usernameString));
		methodParams.put("password", String.valueOf(passwordString));
		methodParams.put("load_id", String.valueOf(loads.getLoad_id()));
		methodParams.put("date", String.valueOf(dateTime));
		methodParams.put("latitude", String.valueOf(latitude));
		methodParams.put("longitude", String.valueOf(longitude));
		methodParams.put("unit_id", String.valueOf(loads.getUnit_id()));

		JSONObject params = new JSONObject();
		params.put("method", "submitpickup");
		params.put("params", methodParams);
		params.put("id", "1");
		params.put("jsonrpc", "2.0");
		return params.toString();

	}


	/**
	 * Loads the delivered list into deliveredLoadsList. Online and not in offline mode, it calls
	 * the Retrofit service and parses the reply. Otherwise it passes an empty object and the
	 * offline flag to the same parser, so the result depends only on what that parser returns
	 * without a server reply.
	 */
	private class GetDeliveredLoadsTask extends AsyncTask<String, Void, String> {

		/**
		 * Kept on the task rather than as a local so the OK listener created in onPostExecute can
		 * dismiss it.
		 */
		Dialog dialog;

		/**
		 * Set only when an online fetch returns a body that parses as JSON. A new task is created
		 * for every fetch, so it starts null each time and onPostExecute can read the server's
		 * error object from it.
		 */
		JSONObject jsonObject = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			try {


				if (CANUtilities.isOnline(DeliveredLoadsListRemoteCRActivity.this) && !offline) {
					RetrofitBuilder builder = new RetrofitBuilder(DeliveredLoadsListRemoteCRActivity.this);
					// The request carries the delivered status id and whatever is typed in the
					// last-six-VIN box at that moment. An empty box sends an empty string.
					Call<ResponseBody> call = builder.getRetrofit().create(LoadsRemoteCRService.class).getLoadsRemoteCR(createPojoParams(Constants.DELIVERED_STATUS_ID, tbViewLastSixVin.getText().toString()));

					Response<ResponseBody> response = call.execute();

					if (response.isSuccessful()) {
						if (response.body() != null) {
							try {
								// If the body cannot be read or parsed, jsonObject stays null and
								// the parser on the next step is still called with that null.
								jsonObject = new JSONObject(response.body().string());
							} catch (IOException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}

							deliveredLoadsList = DeliveredJSONParserRemoteCR.getDeliveryLoads(jsonObject, DeliveredLoadsListRemoteCRActivity.this, false, userId);

						}
					} else {
						// A non-successful HTTP status only logs. deliveredLoadsList keeps its
						// previous contents and the task still returns "Executed", so the old list
						// is redrawn.
						Log.e(TAG, "Error fetching data");
					}

				}else{
					JSONObject emptyObject = new JSONObject("{}");
					deliveredLoadsList = DeliveredJSONParserRemoteCR.getDeliveryLoads(emptyObject, DeliveredLoadsListRemoteCRActivity.this, offline, userId);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Returning null marks the fetch as failed for onPostExecute, which starts
				// haveError at 1 in that case.
				return null;
			}
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			progressBar.setVisibility(View.GONE);

			int haveError = result == null ? 1 : 0;
			try {
				// jsonObject stays null when the app is offline, the request fails or the body is
				// not JSON. The call then throws, the exception is caught and haveError keeps its
				// value, so only a failed fetch or a server error code shows the popup.
				JSONObject jo = jsonObject.getJSONObject("error");
				if (jo != null && !(jo.getInt("code") == 0)) {
					haveError = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			//If error occurs while getting list from server. App will show popup to alert user
			if (haveError == 1 && !offline && CANUtilities.isOnline(DeliveredLoadsListRemoteCRActivity.this)) {
				dialog = new Dialog(DeliveredLoadsListRemoteCRActivity.this, R.style.FullHeightDialog);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.can_popup_alert);
				dialog.setTitle("");
				// The popup is shown only if the activity is not closing. The views are still
				// looked up either way, and OK both dismisses the popup and finishes the activity.
				if (!isFinishing()) {
					dialog.show();
				}
				final TextView message = (TextView) dialog.findViewById(R.id.message);
				final ImageView yes_button = (ImageView) dialog.findViewById(R.id.yes);
				final ImageView no_button = (ImageView) dialog.findViewById(R.id.no);
				final ImageView ok_button = (ImageView) dialog.findViewById(R.id.ok);
				yes_button.setVisibility(View.GONE);
				no_button.setVisibility(View.GONE);
				ok_button.setVisibility(View.VISIBLE);
				message.setText(getString(R.string.no_loads_found_no_connection));
				ok_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						finish();
					}
				});
			} else {
				//If no error occurs and list is parsed successfully, Then App will show list in listView.
				if (deliveredLoadsList != null) {
					if (deliveredLoadsList.size() > 0) {
						lblNoLoads.setVisibility(View.INVISIBLE);
						// Each load's section key is its origin name and state, upper-cased in the
						// form "NAME (STATE)". For example, "North Lot"/"tx" and "NORTH LOT"/"TX"
						// both become "NORTH LOT (TX)", and the set keeps only one copy of each
						// key.
						Set<String> origins = new HashSet<String>();
						for (int i = 0; i < deliveredLoadsList.size(); i++) {
							DeliveryLoadsRemoteCR g = deliveredLoadsList.get(i);
							origins.add((g.getOname().toUpperCase() + " (" + g.getOstate().toUpperCase() + ")"));
						}

						LinkedHashMap<String, List<DeliveryLoadsRemoteCR>> categoryMap = new LinkedHashMap<>();

						List<String> oldList = new ArrayList<>(origins);
						// Natural string order sorts the keys. Because the LinkedHashMap keeps
						// insertion order, the sections appear alphabetically.
						Collections.sort(oldList);

						// For each key the whole list is scanned again, so the work grows with
						// sections times loads. Within a section, loads keep their order from the
						// fetched list.
						for (String oname : oldList) {
							List<DeliveryLoadsRemoteCR> itemList = new ArrayList<>();
							for (int j = 0; j < deliveredLoadsList.size(); j++) {
								DeliveryLoadsRemoteCR g = deliveredLoadsList.get(j);
								if ((g.getOname().toUpperCase() + " (" + g.getOstate().toUpperCase() + ")").equals(oname)) {
									itemList.add(deliveredLoadsList.get(j));
								}
							}
							categoryMap.put(oname, itemList);
						}

						LoadAdapter loadAdapter = new LoadAdapter(categoryMap, Constants.LIST_DELIVERED);
						loadsRecyclerView.setAdapter(loadAdapter);

					} else {
						// An empty adapter replaces the previous one so no stale rows remain when
						// the fetch returns no loads.
						LinkedHashMap<String, List<DeliveryLoadsRemoteCR>> categoryEmptyMap = new LinkedHashMap<>();
						categoryEmptyMap.clear();
						LoadAdapter loadAdapter = new LoadAdapter(categoryEmptyMap, Constants.LIST_DELIVERED);
						loadsRecyclerView.setAdapter(loadAdapter);
						lblNoLoads.setVisibility(View.VISIBLE);
					}
				} else {
					// With a null list, the label's text is replaced only in offline mode or when
					// there is no network. Otherwise it keeps whatever text it already had.
					lblNoLoads.setVisibility(View.VISIBLE);
					if (offline) {
						lblNoLoads.setText(getString(R.string.no_loads_found));
					} else {
						if (!CANUtilities.isOnline(DeliveredLoadsListRemoteCRActivity.this)) {
							lblNoLoads.setText(getString(R.string.no_network));
						}
					}
				}
			}
		}
	}

	/**
	 * Mirrors onResume: the paused state is reported and the receiver is removed, so a broadcast
	 * sent while the screen is hidden does not open a popup.
	 */
	protected void onPause() {
		super.onPause();
		BaseApplication.activityPaused();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
	}

	/**
	 * Shows a broadcast message in an OK popup. Closing it starts a fresh fetch, so an assignment
	 * change is reflected in the list without leaving the screen.
	 */
	public void notifyUserInsideApp(final Context context, String message) {

		final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.can_popup_alert_ok);
		dialog.setTitle("");
		dialog.show();
		final TextView message_tv = (TextView) dialog.findViewById(R.id.message);
		final ImageView ok_button_tv = (ImageView) dialog.findViewById(R.id.ok);

		message_tv.setText(message);

		ok_button_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p1) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// reload the delivered loads list
				new DeliveredLoadsListRemoteCRActivity.GetDeliveredLoadsTask().execute();
			}
		});
	}

	/**
	 * Forwards the "message" extra of each "assignment-event" broadcast to notifyUserInsideApp. It
	 * is active only while registered between onResume and onPause.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Extract data included in the Intent
			String message = intent.getStringExtra("message");
			Log.e("receiver", "Got message: " + message);
			notifyUserInsideApp(DeliveredLoadsListRemoteCRActivity.this, message);
		}
	};


	/**
	 * Adapts a map of section key to loads for the sectioned RecyclerView library. Section order
	 * is the map's key order: the LinkedHashMap built by the fetch keeps it sorted, while a plain
	 * HashMap passed in would give an arbitrary order.
	 */
	public class LoadAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {
		HashMap<String, List<DeliveryLoadsRemoteCR>> sectionData;
		int listType;

		LoadAdapter(HashMap<String, List<DeliveryLoadsRemoteCR>> sectionData, int listType) {
			this.sectionData = sectionData;
			this.listType = listType;
		}

		@Override
		public int getSectionCount() {
			return sectionData.size();
		}

		/**
		 * Maps a section index to its key by copying the key set into a list, then returns that
		 * key's load count. The same copy is repeated on every bind.
		 */
		@Override
		public int getItemCount(int section) {
			List<String> keys = new ArrayList<>(sectionData.keySet());
			return sectionData.get(keys.get(section)).size();
		}

		@Override
		public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int section) {
			final SectionVH sectionViewHolder = (SectionVH) holder;
			final List<String> keys = new ArrayList<>(sectionData.keySet());
			// The header shows the completed label followed by the "NAME (STATE)" key. The zone
			// and reorder arrows in the shared header layout are hidden.
			sectionViewHolder.sectionTitle.setText(getString(R.string.completed_txt) + keys.get(section));
			sectionViewHolder.zone.setVisibility(View.GONE);
			sectionViewHolder.imageMoveUp.setVisibility(View.GONE);
			sectionViewHolder.imageMoveDown.setVisibility(View.GONE);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int section, final int relativePosition, int absolutePosition) {
			final ItemVH sectionViewItemHolder = (ItemVH) holder;
			final List<String> keys = new ArrayList<>(sectionData.keySet());
			final DeliveryLoadsRemoteCR load = sectionData.get(keys.get(section)).get(relativePosition);

			SpannableString vin_number = new SpannableString("VIN: " + load.getVin());

			// "VIN: " adds five characters, so a length of 22 means a 17-character VIN and
			// characters 16 to 22 bold its last six. A length of 19 means a 14-character VIN,
			// where characters 16 to 19 bold its last three. Any other length stays plain.
			if(vin_number.length()== 22) {
				vin_number.setSpan(new StyleSpan(Typeface.BOLD), 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if(vin_number.length() == 19) {
				vin_number.setSpan(new StyleSpan(Typeface.BOLD), 16, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			sectionViewItemHolder.vin.setText(vin_number);

			// The SLA time arrives as the literal text "null" when absent. In that case the badge
			// is left empty.
			sectionViewItemHolder.slaInfo.setText("");
			// Holders are recycled, so the badge is cleared before every bind. Without this, a row
			// could keep the badge of a load shown in it earlier.
			sectionViewItemHolder.slaInfo.setBackgroundResource(0);
			if (!load.getSlaDateTime().equals("null")) {
				// getSLAInfo sorts the time into one of four cases. A value matching none of them
				// leaves the cleared badge blank.
				int checkSLAInfo = getSLAInfo(load.getSlaDateTime());
				switch (checkSLAInfo) {

					case TODAY: {

						sectionViewItemHolder.slaInfo.setText(getString(R.string.due_today_txt));
						sectionViewItemHolder.slaInfo.setBackgroundResource(R.drawable.red_border_background);
						sectionViewItemHolder.slaInfo.setTextColor(getResources().getColor(R.color.oval_red));

						break;
					}

					case TOMORROW: {

						sectionViewItemHolder.slaInfo.setText(getString(R.string.due_tomorrow_txt));
						sectionViewItemHolder.slaInfo.setBackgroundResource(R.drawable.yellow_border_background);
						sectionViewItemHolder.slaInfo.setTextColor(getResources().getColor(R.color.txt_std));

						break;
					}

					case LATE: {

						sectionViewItemHolder.slaInfo.setText(getString(R.string.late_txt));
						sectionViewItemHolder.slaInfo.setBackgroundResource(R.drawable.red_border_background);
						sectionViewItemHolder.slaInfo.setTextColor(getResources().getColor(R.color.oval_red));

						break;
					}

					case LATER: {

						// Only the LATER case shows an actual date, formatted by
						// convertDateToString from the same SLA string.
						sectionViewItemHolder.slaInfo.setText(getString(R.string.due_txt) + convertDateToString(load.getSlaDateTime()));
						sectionViewItemHolder.slaInfo.setBackgroundResource(R.drawable.white_oval_background);
						sectionViewItemHolder.slaInfo.setTextColor(getResources().getColor(R.color.txt_std));

						break;
					}
				}
			}

			sectionViewItemHolder.ymm.setText(load.getYmm());

			sectionViewItemHolder.stockId.setText(getString(R.string.stock_txt) + load.getStockNumber());

			// The claim number is made visible and filled in only for the MPI and SGI tenants.
			if(Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_MPI) || Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_SGI)){
				sectionViewItemHolder.claimNumber.setVisibility(View.VISIBLE);
				sectionViewItemHolder.claimNumber.setText(getString(R.string.claim_txt) + load.getClaim_number());
			}

			new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

			sectionViewItemHolder.addr2.setVisibility(View.GONE);
			sectionViewItemHolder.addr2_1.setVisibility(View.GONE);

			//Make Address 2 in single line.
			sectionViewItemHolder.addr2_1.setSingleLine(true);
			sectionViewItemHolder.addr3.setText(load.getOcity() + ", " + load.getOstate() + " " + load.getOzip());
			// Opens the detail screen with the tapped load as a parcelable.
			sectionViewItemHolder.layoutRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(DeliveredLoadsListRemoteCRActivity.this, DeliveredLoadDetailRemoteCRActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("selected_load", sectionData.get(keys.get(section)).get(relativePosition));
					// The badge text is read at tap time, so the detail screen gets exactly what
					// the row displays, or an empty string when there is no SLA time.
					bundle.putString("sla_info", sectionViewItemHolder.slaInfo.getText().toString());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

			// Only the exact text "True" shows the VIC label. Any other value, including "true",
			// hides it.
			if (load.getVic_indicator().equals("True")) {
				sectionViewItemHolder.vic.setVisibility(View.VISIBLE);
			} else {
				sectionViewItemHolder.vic.setVisibility(View.GONE);
			}

			//Completed Loads do not need these flags Call it first and NotTowable. Make invisible.
			sectionViewItemHolder.callFirst.setVisibility(View.GONE);
			sectionViewItemHolder.notTowable.setVisibility(View.INVISIBLE);
			sectionViewItemHolder.zone_section.setVisibility(View.GONE);

			// Tapping the phone field dials the load's dphone number.
			sectionViewItemHolder.phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialNumber(load.getDphone());
				}
			});

			sectionViewItemHolder.imageMoveUpStock.setVisibility(View.GONE);
			sectionViewItemHolder.imageMoveDownStock.setVisibility(View.GONE);

		}

		private void dialNumber(String number) {
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call,
			// so no call permission is needed.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
			startActivity(intent);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			// The header view type gets the header row layout, and every other view type gets a
			// load row.
			switch (viewType) {

				// section header view type
				case -2: {
					View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_loads_row_header, parent, false);
					return new SectionVH(v);
				}
				default: {
					View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_loads_row, parent, false);
					return new ItemVH(v);
				}
			}
		}

		/**
		 * Holds the header row's views, looked up once per holder so binding only sets text and
		 * visibility.
		 */
		public class SectionVH extends RecyclerView.ViewHolder {

			TextView sectionTitle;
			TextView zone;
			ImageView imageMoveUp;
			ImageView imageMoveDown;

			public SectionVH(View itemView) {
				super(itemView);
				sectionTitle = itemView.findViewById(R.id.new_loads_section_header);
				zone = itemView.findViewById(R.id.new_loads_section_zone);
				imageMoveUp = itemView.findViewById(R.id.image_view_move_up);
				imageMoveDown = itemView.findViewById(R.id.image_view_move_down);

			}
		}

		/**
		 * Holds the load row's views, looked up once when the holder is created so each bind
		 * reuses them instead of searching the view tree.
		 */
		public class ItemVH extends RecyclerView.ViewHolder {

			TextView ymm;
			TextView vin;
			TextView addr1;
			TextView addr2;
			TextView addr2_1;
			TextView addr3;
			TextView btnSubmit;
			TextView btnViewDetail;
			TextView lblDrivingDirections;
			TextView lblPickupTitle;
			View separator;
			View separator1;
			ConstraintLayout layoutRow;
			TextView vic;
			TextView callFirst;
			TextView notTowable;
			TextView phone;
			TextView zone_section;
			TextView stockId;
			TextView slaInfo;
			ImageView imageMoveUpStock;
			ImageView imageMoveDownStock;
			TextView claimNumber;

			public ItemVH(View itemView) {
				super(itemView);
				ymm = itemView.findViewById(R.id.lbl_ymm);
				vin = itemView.findViewById(R.id.lbl_vin);
				addr2 = itemView.findViewById(R.id.lbl_pickup_address2);

				addr2_1 = itemView.findViewById(R.id.lbl_pickup_address2_1);
				addr3 = itemView.findViewById(R.id.lbl_pickup_address3);

				lblPickupTitle = itemView.findViewById(R.id.lbl_pickup_title);
				separator = itemView.findViewById(R.id.separator1);
				separator1 = itemView.findViewById(R.id.separator);

				layoutRow = itemView.findViewById(R.id.layout_load_row);
				vic = itemView.findViewById(R.id.lbl_detail_row_vic);
				callFirst = itemView.findViewById(R.id.lbl_detail_row_call_first);
				notTowable = itemView.findViewById(R.id.lbl_detail_row_not_towable);
				phone = itemView.findViewById(R.id.lbl_assigned_list_phone);
				zone_section = itemView.findViewById(R.id.loads_section_zone);
				stockId = itemView.findViewById(R.id.lbl_stock_id);
				slaInfo = itemView.findViewById(R.id.lbl_sla_info);
				imageMoveUpStock = itemView.findViewById(R.id.image_view_move_up_stock);
				imageMoveDownStock = itemView.findViewById(R.id.image_view_move_down_stock);
				claimNumber = itemView.findViewById(R.id.lbl_claim_number);
			}
		}
	}
}
