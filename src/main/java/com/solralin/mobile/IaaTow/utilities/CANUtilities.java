/*
 * Static helpers for the app: a connectivity check, toasts, an email pattern test, dp-to-pixel
 * conversion, and OK-button alert dialogs built from one layout. storeErrorInDatabase takes the
 * logged-in user from preferences and looks up the load's stock number and tow bill through
 * getStockID and getTowBillNo. It then hands an IAAError to IAAErrorLogRunnable on a new thread.
 * Both lookups scan the assigned, picked-up and delivered load lists in that order, and return the
 * first match or an empty string.
 */
package com.solralin.mobile.IaaTow.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.models.IAAError;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class performs some of the common tasks
 */
public class CANUtilities 
{
	public static ProgressDialog progress;

	/**
	 * This method checks whether the internet is available or not
	 * @return true if available else false
	 */
	public static boolean isOnline(Context context) 
	{
	    // getActiveNetworkInfo returns null when no network is active, so the null check covers
	    // airplane mode and no signal.
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnected()) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * This method displays toaster message
	 * @param context
	 * @param message
	 */
	public static void showToast(Context context, String message, int duration) 
	{
		Toast.makeText(context, message, duration).show();
	}	

	public static boolean isValidEmail(String email) 
	{
        String expression = "^\\b[a-zA-Z0-9._%-]+@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,}\\b$";
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(email);
        if(matcher.matches()){
        	return true;
        }else{
        	return false;
        }
    }

	public static int convertDPToPixel(Context context,int value)
	{
		// The float result is truncated, not rounded. At density 1.5, 10dp gives 15 and 3dp gives
		// 4.5, which becomes 4.
		return (int) (TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics()));

	}

	/**
	 * The context has to be an Activity, or the cast below throws ClassCastException. When the
	 * activity is finishing, the dialog is built but not shown.
	 */
	public static void displayErrorMessage(Context context) {
    	 final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
    	 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
         // The no-title feature is requested before setContentView, because Android rejects
         // feature requests once content is set.
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	 dialog.setContentView(R.layout.can_popup_alert_ok);
    	 dialog.setTitle("");
         if(!((Activity) context).isFinishing()) {
             dialog.show();
         }
    	 // The views come from the dialog's own content, so they resolve whether or not show()
    	 // ran.
    	 TextView message = (TextView) dialog.findViewById(R.id.message);
    	 ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
    	 message.setText(com.solralin.mobile.IaaTow.R.string.invalid_credentials);
    	  ok.setOnClickListener(new OnClickListener() {				
    			@Override
    			public void onClick(View v) {				
    		        if(dialog!=null &&  dialog.isShowing ()){
    		        	dialog.dismiss();
    		        }				
    			}
    		});  
    }
    
    /**
     * Same as displayErrorMessage, but the caller supplies the message text in place of the
     * invalid-credentials string.
     */
    public static void displayMessage(Context context, String body) {
   	 final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
       // A fully transparent background, the same as Color.TRANSPARENT in the other dialogs.
       dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
   	 dialog.setContentView(R.layout.can_popup_alert_ok);
   	 dialog.setTitle("");
        if(!((Activity) context).isFinishing()) {
            dialog.show();
        }
   	 TextView message = (TextView) dialog.findViewById(R.id.message);
   	 ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
   	 message.setText(body);
   	  ok.setOnClickListener(new OnClickListener() {				
   			@Override
   			public void onClick(View v) {				
   		        if(dialog!=null &&  dialog.isShowing ()){
   		        	dialog.dismiss();
   		        }				
   			}
   		});  
   }
    
    /**
     * Any failure while building or starting the log task is printed and swallowed, so callers
     * never see an exception.
     */
    public static void storeErrorInDatabase(Context context, String errorCode, String errorDesc, String errorStack, String loadId,String title,String loglevel) {
		try {
			
			SharedPreferences loginPrefs = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
			// With no saved user the literal string "null" becomes the user id, and the load
			// lookups then run for that name.
			String username = loginPrefs.getString("userId", "null");
			// Each lookup opens its own Database, so one error report opens two. A null loadId
			// fails inside each lookup's try blocks, so both lookups return empty.
			String stockID = getStockID(username,context,loadId);
			String towBill = getTowBillNo(username,context,loadId);
			
			IAAError errorObj = new IAAError();
			errorObj.setErrorCode(errorCode);
			errorObj.setErrorDescription(errorDesc);
			errorObj.setErrorStack(errorStack);
			errorObj.setUserId(username);
			errorObj.setSource("android");
			errorObj.setTitle(title);			
			errorObj.setLogLevel(loglevel);			
			// Missing values are stored as empty strings, never null, for the load id, salvage id,
			// stock number and tow bill.
			if(loadId!=null && !loadId.equalsIgnoreCase("")){
				errorObj.setLoadId(loadId);
			}else{
				errorObj.setLoadId("");
			}
			
			errorObj.setSalvageId("");
			
			if(stockID!=null && !stockID.equalsIgnoreCase("")){
				errorObj.setStockNumber(stockID);
			}else{
				errorObj.setStockNumber("");
			}
			
			if(towBill!=null && !towBill.equalsIgnoreCase("")){
				errorObj.setTowBill(towBill);
			}else{
				errorObj.setTowBill("");
			}
			
			
			// Unix time in whole seconds; 1700000000123 ms becomes 1700000000.
			errorObj.setTimeStamp(String.valueOf(System.currentTimeMillis()/1000L));
			
			// The log runs on its own unnamed thread, so this method returns before the error is
			// handled.
			Runnable errorRunnable = new IAAErrorLogRunnable(context,errorObj);
			Thread t = new Thread(errorRunnable);
			t.start();
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the stock_id of the first row whose load_id equals loadId, ignoring case, checking
	 * assigned, then picked-up, then delivered loads. Returns "" when none match.
	 */
	public static String getStockID(String username, Context context, String loadId){	
		Database db = new Database(context);
		db.open();
		Cursor assignedCursor = null;
		try {
				
			assignedCursor = db.getAssignedLoads(username);
			
		    if(assignedCursor.moveToFirst()){
			    do {
					String db_loadId = assignedCursor.getString(assignedCursor.getColumnIndex("load_id"));
					
					// equalsIgnoreCase is false for a null column value, so rows without a load id
					// are skipped.
					if(loadId.equalsIgnoreCase(db_loadId)){
						String stockId = assignedCursor.getString(assignedCursor.getColumnIndex("stock_id"));
						
						 // The cursor is closed and nulled before returning, so the finally block
						 // skips a second close.
						 if(assignedCursor != null){
             			   	assignedCursor.close();
             			   	assignedCursor = null;
             			}
						 
						return stockId;
					}
				
				}while(assignedCursor.moveToNext());

		    }
		   	
		}catch ( Exception e ){
		   	// A failure here, such as a missing column giving index -1, is printed, and the search
		   	// moves on to the next list instead of stopping.
		   	e.printStackTrace();
		   
		} finally {
		   
	    	// Closes the cursor when the loop ends without a match or throws.
	    	if( assignedCursor != null ){
	    		assignedCursor.close();
	    		assignedCursor = null;
	    	}
		}
		
		
		Cursor pickedUpCursor = null; 
		try {
				
			pickedUpCursor = db.getPickedUpLoads(username);
			
		    if(pickedUpCursor.moveToFirst()){
			    do {
					String db_loadId = pickedUpCursor.getString(pickedUpCursor.getColumnIndex("load_id"));
					
					if(loadId.equalsIgnoreCase(db_loadId)){
						String stockId = pickedUpCursor.getString(pickedUpCursor.getColumnIndex("stock_id"));
					
						 if(pickedUpCursor != null){
             			   	pickedUpCursor.close();
             			   	pickedUpCursor = null;
             			}
						 
						return stockId;
					}				
				}while(pickedUpCursor.moveToNext());

		    }
		   	
		}catch ( Exception e ){
		   	e.printStackTrace();		   
		} finally {
		   
	    	if( pickedUpCursor != null ){
	    		pickedUpCursor.close();	    		
	    		pickedUpCursor = null;
	    	}
		}
		
		
		Cursor deliveredCursor = null; 
		try {
						
			deliveredCursor = db.getDeliveredLoads(username);
			
		    if(deliveredCursor.moveToFirst()){
			    do {
					String db_loadId = deliveredCursor.getString(deliveredCursor.getColumnIndex("load_id"));
					
					if(loadId.equalsIgnoreCase(db_loadId)){
						String stockId = deliveredCursor.getString(deliveredCursor.getColumnIndex("stock_id"));
						
						if(deliveredCursor != null){
            			   deliveredCursor.close();
            			   deliveredCursor = null;
            			}
						 
						return stockId;
					}				
				}while(deliveredCursor.moveToNext());

		    }
		   		   	
		}catch ( Exception e ){
		   	e.printStackTrace();
		} finally {		   
	    	if( deliveredCursor != null ){
	    		deliveredCursor.close();
	    		deliveredCursor = null;
	    	}
		}
		
		
		// Reached only when no list holds a matching load.
		return "";
	
	}
	
	/**
	 * Same three-list search and cursor handling as getStockID, but returns the tow_bill column.
	 */
	public static String getTowBillNo(String username, Context context, String loadId){
		
		Database db = new Database(context);
		db.open();
		Cursor assignedCursor = null;
		
		try {
				
			assignedCursor = db.getAssignedLoads(username);
			
		    if(assignedCursor.moveToFirst()){
			    do {
					String db_loadId = assignedCursor.getString(assignedCursor.getColumnIndex("load_id"));
					
					if(loadId.equalsIgnoreCase(db_loadId)){
						String towBillNo = assignedCursor.getString(assignedCursor.getColumnIndex("tow_bill"));
						
						if(assignedCursor != null){
          			   	  assignedCursor.close();
          			   	  assignedCursor = null;
          			    }
						return towBillNo;
					}				
				}while(assignedCursor.moveToNext());
		    }
		   	
		}catch ( Exception e )
		{
		   	e.printStackTrace();		   
		} finally {
		   
	    	if( assignedCursor != null ){
	    		assignedCursor.close();	    		
	    		assignedCursor = null;
	    	}
		}
		
		Cursor pickedUpCursor = null;
		try {
				
			pickedUpCursor = db.getPickedUpLoads(username);
			
		    if(pickedUpCursor.moveToFirst()){
			    do {
					String db_loadId = pickedUpCursor.getString(pickedUpCursor.getColumnIndex("load_id"));
					
					if(loadId.equalsIgnoreCase(db_loadId)){
						String towBillNo = pickedUpCursor.getString(pickedUpCursor.getColumnIndex("tow_bill"));
						
						if(pickedUpCursor != null){
          			   	  pickedUpCursor.close();
          			   	  pickedUpCursor = null;
          			    }

						return towBillNo;
					}				
				}while(pickedUpCursor.moveToNext());
		    }
		   	
		}catch ( Exception e )
		{
		   	e.printStackTrace();		   
		} finally {
		   
	    	if( pickedUpCursor != null )
	    	{
	    		pickedUpCursor.close();	    		
	    		pickedUpCursor = null;
	    	}
		}
		
		
		Cursor deliveredCursor = null;
		try {
				
			deliveredCursor = db.getDeliveredLoads(username);
			
		    if(deliveredCursor.moveToFirst()){
			    do {
					String db_loadId = deliveredCursor.getString(deliveredCursor.getColumnIndex("load_id"));
					
					if(loadId.equalsIgnoreCase(db_loadId)){
						String towBillNo = deliveredCursor.getString(deliveredCursor.getColumnIndex("tow_bill"));
						
						if(deliveredCursor != null){
          			   		deliveredCursor.close();
          			   	  	deliveredCursor = null;
          			    }
						
						 
						return towBillNo;
					}				
				}while(deliveredCursor.moveToNext());
		    }
		   	
		}catch ( Exception e ){
		   	e.printStackTrace();		   
		} finally {
		   
	    	if( deliveredCursor != null ){
	    		deliveredCursor.close();	    		
	    		deliveredCursor = null;
	    	}
		}
		
		return "";
	}

	/**
	 * Calculate time difference from current time in seconds
	 * @param start_updated_time start date
	 * @return long time difference in seconds
	 */
	public long timeDiffInSeconds(Date start_updated_time){
		// Works in milliseconds, then divides by 1000. Integer division truncates toward zero:
		// 2999 ms gives 2, and a start 1500 ms in the future gives -1.
		Date now = new Date();
		long diff = now.getTime() - start_updated_time.getTime();
		long diffSeconds = diff / 1000;
		return diffSeconds;
	}

	/**
	 * Needs an instance, unlike the static dialogs. The context has to be an AppCompatActivity,
	 * which is stricter than the Activity cast used by displayMessage.
	 */
	public void notifyUserInsideApp(Context context,
			String body) {
			 final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
			 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			 dialog.setContentView(R.layout.can_popup_alert_ok);
			 dialog.setTitle("");
	         if((!((AppCompatActivity) context).isFinishing())) {
	             dialog.show();
	         }
			 TextView message = (TextView) dialog.findViewById(R.id.message);
			 ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
			 message.setText(body);
			  ok.setOnClickListener(new OnClickListener() {				
					@Override
					public void onClick(View v) {				
				        if(dialog!=null &&  dialog.isShowing ()){
				        	dialog.dismiss();
				        }				
					}
				});  
	}

}
