package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the push handler's "new offer" broadcast (com.lanlatix.quatanggalaxylib.action.nhantinmoi)
 * for a screen, which then shows the new badge count.
 */
public class TinMoiBroadcastReceiver extends BroadcastReceiver {

    public interface NewMessageListener {
        void onNhanTinMoi();
    }

    private final NewMessageListener mListener;

    public TinMoiBroadcastReceiver(NewMessageListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener != null) {
            mListener.onNhanTinMoi();
        }
    }
}
