/*
 * Checks the watch add-on without a paired device. Two tests subclass the consumer and the
 * provider, record every peer their accept hook receives, and confirm that a bare connection
 * request reaches no one. The third round-trips an accessory built from null through a Parcel. The
 * tests run on a plain Application, so the manifest's own application class does not start.
 */
package com.lanlatix.quatanggalaxylib.addons.gears2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Parcel;

import com.samsung.accessory.api.SAAccessoryV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The watch add-on: a peer's connection request and the accessory the framework parcels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhuKienTest {

	@Test
	public void consumerChiNhanKetNoiSauXacThuc() {
		final List<SAPeerAgent> daNhan = new ArrayList<SAPeerAgent>();
		QuaTangGalaxyConsumer consumer = new QuaTangGalaxyConsumer() {
			@Override
			protected void acceptServiceConnectionRequest(SAPeerAgent peerAgent) {
				daNhan.add(peerAgent);
			}
		};
		// A request arriving with no earlier step must not reach acceptServiceConnectionRequest,
		// so the list stays empty.
		consumer.onServiceConnectionRequested(new SAPeerAgent("dongho", 1));
		assertEquals(0, daNhan.size());
	}

	@Test
	public void providerChiNhanKetNoiSauXacThuc() {
		final List<SAPeerAgent> daNhan = new ArrayList<SAPeerAgent>();
		QuaTangGalaxyProvider provider = new QuaTangGalaxyProvider() {
			@Override
			protected void acceptServiceConnectionRequest(SAPeerAgent peerAgent) {
				daNhan.add(peerAgent);
			}
		};
		provider.onServiceConnectionRequested(new SAPeerAgent("dongho", 1));
		assertEquals(0, daNhan.size());
	}

	@Test
	public void phuKienRongDocLaiDungSauKhiGhi() {
		Parcel p = Parcel.obtain();
		// The 7 written after the accessory acts as a sentinel. Reading it back shows that
		// createFromParcel consumed exactly what writeToParcel wrote, no more and no less.
		new SAAccessoryV2(null).writeToParcel(p, 0);
		p.writeInt(7);
		// Rewinds so reading starts where writing began.
		p.setDataPosition(0);
		assertNull(SAAccessoryV2.CREATOR.createFromParcel(p).getAccessory());
		assertEquals(7, p.readInt());
		p.recycle();
	}
}
