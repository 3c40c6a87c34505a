/*
 * Collects device identifiers. detectImei tries three sources in turn: the standard telephony
 * service, a "phone_msim" service, then a MultiSimTelephonyManager looked up by reflection. Each
 * source is queried for two SIM slots, and the first source that yields any non-empty value wins.
 * The result therefore holds one or two identifiers. When the permission check fails, every source
 * is empty, or an exception escapes, the result is exactly two empty strings. getSerialNumber
 * separately reads system properties through reflection on the hidden SystemProperties class.
 */
package com.daldano.android.congcu.imei;

import android.Manifest;
import android.content.Context;
import android.telephony.MultiSimTelephonyManager;
import android.telephony.TelephonyManager;

import com.daldano.android.congcu.ThietBi;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class CongCuImei{
	protected static final String LOG_TAG = "CongCuImei";

	public static ArrayList<String> detectImei(Context context){
		ArrayList<String> list = new ArrayList<String>();

		// Only when ThietBi.kiemTraPermissionHoTro returns true for READ_PHONE_STATE are any
		// telephony calls made.
		if (ThietBi.kiemTraPermissionHoTro(Manifest.permission.READ_PHONE_STATE)) {
			try {
				list = getImei1(context, Context.TELEPHONY_SERVICE, "getDeviceId");
				if (list.isEmpty()) {
					list = getImei1(context, "phone_msim", "getDeviceId");
					if (list.isEmpty()) {
						list =  getImei2(context);
						if (list.isEmpty())
							list = buildResults("", "");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				list = buildResults("", "");
			}
		}else
			list = buildResults("", "");
		return list;
	}

	/**
	 * Calls the int-argument methodName for slots 0 and 1 through reflection. Any exception is
	 * swallowed and returns what was gathered so far. For example, if slot 1 throws after slot 0
	 * returned a value, the list holds only that one value. A missing service gives a null
	 * manager, which fails here in the same quiet way.
	 */
	private static ArrayList<String> getImei1(Context context, String serviceName, String methodName){
		ArrayList<String> list = new ArrayList<String>();

		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(serviceName);

			Class<?> telManager = telephonyManager.getClass();
			Method getDeviceId = telManager.getMethod(methodName, int.class);

			// Invoke methods. Result will be IMEI for SIM1 and SIM2
			// respectively
			String imei1 = (String) getDeviceId.invoke(telephonyManager, 0);
			String imei2 = (String) getDeviceId.invoke(telephonyManager, 1);

			if (imei1 != null && imei1.length() > 0)
				list.add(imei1);
				
			if (imei2 != null && imei2.length() > 0)
				list.add(imei2);
				
			return list;

		} catch (Exception e) {}
		
		return list;
	}

	/**
	 * getDefault is static, so it is invoked with a null receiver. A failure on one slot is logged
	 * and the loop moves on to the next. A failure to find the class or method returns an empty
	 * list.
	 */
	private static ArrayList<String> getImei2(Context context) {
		ArrayList<String> list = new ArrayList<String>();

		try {
			String className = "android.telephony.MultiSimTelephonyManager";
			Class<?> c = Class.forName(className);
			Method m = c.getDeclaredMethod("getDefault", int.class);
			m.setAccessible(true); // If the method is private
			for (int i = 0; i < 2; i++) {
				try {
					MultiSimTelephonyManager msTM = (MultiSimTelephonyManager) m.invoke(null, i);
					Method getImei = MultiSimTelephonyManager.class.getMethod("getDeviceId"); // This can also be a private method
					getImei.setAccessible(true); // If the method is private
					String imei = (String) getImei.invoke(msTM);
					
					if (imei != null && imei.length() > 0)
						list.add(imei);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} // end for
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list ;
	}

	public static void printMethods(Method[] methods, boolean theoTen){
		if(methods != null){
			String sPrintString = "printMethods():================ methods("+methods.length+") ================";
			int nIndexMethod = 0;
			for (Method method : methods) {
				nIndexMethod++;
				sPrintString = "printMethods():method("+nIndexMethod+"): "+method.getName();
				String sReturnClass = "";
				if(theoTen == true)
				{
					Class<?>[] pParams = method.getParameterTypes();
					if(pParams != null)
					{
						sPrintString = "printMethods():params.count: "+pParams.length;
						for(Class<?> classParam : pParams)
						{
							sPrintString = "printMethods():param: "+classParam.getName();
						}
					}
				}
				sReturnClass = "printMethods():return: "+method.getReturnType().getName();
			}
		}
	}

	/**
	 * Null arguments become empty strings, so the list always has exactly two entries.
	 */
	private static ArrayList<String> buildResults(String imei1, String imei2){
		if (imei1 == null)
			imei1 = "";
		if (imei2 == null)
			imei2 = "";
		ArrayList<String> list = new ArrayList<String>();
		list.add(imei1);
		list.add(imei2);
		return list;
	}

	public static String getSerialNumber(){
		String serialnumber = "";
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			// SystemProperties.get returns the supplied default "Error" when a key is unset. That
			// value triggers the second lookup under ril.serialnumber. The static method ignores
			// the receiver c. If reflection fails, the initial empty string is returned.
			serialnumber = (String) (get.invoke(c, "sys.serialnumber", "Error"));
			if (serialnumber.equals("Error"))
				serialnumber = (String) (get.invoke(c, "ril.serialnumber", "Error"));
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
		return serialnumber;
	}
}
