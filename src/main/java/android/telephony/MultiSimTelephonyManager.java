/*
 * Declares an empty public class in the android.telephony package.
 */
package android.telephony;

public class MultiSimTelephonyManager {
}
