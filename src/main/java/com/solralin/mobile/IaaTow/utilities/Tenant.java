/*
 * Reads the tenant name from the tenant string resource and upper-cases it. The result can then be
 * compared with the TENANT_ constants whatever the case in the resource.
 */
package com.solralin.mobile.IaaTow.utilities;

import android.content.Context;

import com.solralin.mobile.IaaTow.R;

public class Tenant {
    public static String TENANT_MPI = "MPI";
    public static String TENANT_SGI = "SGI";
    public static String TENANT_HBC = "HBC";
    public static String TENANT_IMPACT = "IMPACT";

    public static String GetTenant(Context context)
    {
        String Tnt = context.getResources().getString(R.string.tenant);
        return Tnt.toUpperCase();
    }
}
