package com.cysanix.Tmap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TMapKatecTest {
	@Test
	public void convertsWgs84ToKatec() {
		// Expected values from a separate ECEF datum shift and Transverse Mercator computation.
		TMapKatec katec = new TMapKatec();
		// Double and string overloads both leave the result in mRetX and mRetY; tolerance 0.1.
		katec.ConvDDD2Kal(37.5665, 126.9780);
		assertEquals(309911.7, katec.mRetX, 0.1);
		assertEquals(552074.3, katec.mRetY, 0.1);
		katec.ConvDDD2Kal("35.1587", "129.1604");
		assertEquals(505913.6, katec.mRetX, 0.1);
		assertEquals(285041.2, katec.mRetY, 0.1);
	}
}
