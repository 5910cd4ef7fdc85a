/*
 * Runs TMapData's searches, address lookups, category lists, routes and key checks against a local
 * test server whose seeded data gives the expected names, addresses and coordinates. Each call is
 * tried in its direct form and, where it has one, in its callback form; callbacks put their result
 * into a queue that the test reads with a timeout. Static state a test changes is reset after each
 * test, and the server's base URL is set anew before each one.
 */
package com.cysanix.Tmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cysanix.Tmap.TMapData.TMapPathType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.w3c.dom.Document;

import server.TMapServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which trusts the stand-in's certificate
public class TMapDataTest {
	private TMapServer server;
	private final TMapData data = new TMapData();
	/**
	 * Callbacks run on another thread, so their results pass through this blocking queue.
	 */
	private final LinkedBlockingQueue<Object> got = new LinkedBlockingQueue<Object>();
	private final TMapPoint cityHall = new TMapPoint(37.5665, 126.9780);

	@Before
	public void start() throws Exception {
		server = new TMapServer(false);
		TMapData.setBaseUrl(server.getBaseUrl());
	}

	@After
	public void stop() {
		server.stop();
		// mIsMapOp and ApiKey are static, so the licence test's values would otherwise reach the
		// tests run after it.
		TMapView.mIsMapOp = false;
		TMapView.ApiKey = null;
	}

	private Object next() throws InterruptedException {
		// Returns null when nothing arrives within ten seconds, which then fails the test at the
		// assertion that reads it.
		return got.poll(10, TimeUnit.SECONDS);
	}

	@SuppressWarnings("unchecked")
	private static List<String> names(Object pois) {
		List<String> names = new ArrayList<String>();
		for (TMapPOIItem poi : (List<TMapPOIItem>) pois)
			names.add(poi.name);
		return names;
	}

	@Test
	public void searchesPois() throws Exception {
		assertEquals(Arrays.asList("명동 칼국수"), names(data.findTitlePOI("칼국수")));
		assertEquals(Arrays.asList("강남 대박치킨", "강남역 카페"), names(data.findAddressPOI("역삼동", 5)));
		assertEquals(4, data.findAllPOI("서울 중구").size());
		data.findAllPOI("대박", new TMapData.FindAllPOIListenerCallback() {
			public void onFindAllPOI(ArrayList<TMapPOIItem> pois) { got.add(pois); }
		});
		assertEquals(Arrays.asList("대박커피 시청점", "강남 대박치킨"), names(next()));

		ArrayList<TMapPOIItem> cafes = data.findAroundNamePOI(cityHall, "카페");
		assertEquals(Arrays.asList("대박커피 시청점"), names(cafes));
		assertEquals("02-111-1001 커피전문점", cafes.get(0).telNo + " " + cafes.get(0).lowerBizName);
		data.findAroundNamePOI(cityHall, "식음료", 1, 10, new TMapData.FindAroundNamePOIListenerCallback() {
			public void onFindAroundNamePOI(ArrayList<TMapPOIItem> pois) { got.add(pois); }
		});
		assertEquals(Arrays.asList("대박커피 시청점", "명동 칼국수"), names(next()));
		// The same keyword with other numeric arguments returns two items here and four in the
		// callback call below, with the same two leading.
		assertEquals(Arrays.asList("대박커피 시청점", "덕수궁"), names(data.findAroundKeywordPOI(cityHall, "중구", 1, 2)));
		data.findAroundKeywordPOI(cityHall, "중구", 2, 5, new TMapData.FindAroundKeywordPOIListenerCallback() {
			public void onFindAroundKeywordPOI(ArrayList<TMapPOIItem> pois) { got.add(pois); }
		});
		assertEquals(Arrays.asList("대박커피 시청점", "덕수궁", "명동 칼국수", "을지로 약국"), names(next()));
	}

	@Test
	public void findsAddresses() throws Exception {
		assertEquals("서울 강남구 역삼동 814", data.convertGpsToAddress(37.4986, 127.0291));
		TMapAddressInfo info = data.reverseGeocoding(37.5636, 126.9851, "A02");
		assertEquals("중구", info.strGu_gun);
		assertEquals("명동10길", info.strRoadName);
		assertEquals("25-2", info.strBunji);
		data.convertGpsToAddress(37.5658, 126.9752, new TMapData.ConvertGPSToAddressListenerCallback() {
			public void onConvertToGPSToAddress(String address) { got.add(address); }
		});
		assertEquals("서울 중구 정동 5-1", next());
		TMapData.findReverseLabelCallBack labelled = new TMapData.findReverseLabelCallBack() {
			public void onReverseLabelCallBack(TMapLabelInfo label) { got.add(label == null ? "no label" : label.labelName); }
		};
		TMapData.findReverseLabel(new TMapPoint(35.16, 129.16), 15, labelled);
		assertEquals("해운대 횟집", next());
		// The callback is still called when the lookup fails, with a null label, which the test
		// records as "no label".
		TMapData.setBaseUrl(server.getBaseUrl() + "/v2"); // no such service: the lookup fails
		TMapData.findReverseLabel(new TMapPoint(35.16, 129.16), 15, labelled);
		assertEquals("no label", next());
	}

	@Test
	public void listsCategories() throws Exception {
		ArrayList<BizCategory> middle = data.getBizCategory();
		assertEquals(5, middle.size());
		assertEquals("식음료 한식", middle.get(1).getUpperBizName() + " " + middle.get(1).getMiddleBizName());
		data.getBizCategory("A", new TMapData.BizCategoryListenerCallback() {
			public void onGetBizCategory(ArrayList<BizCategory> categories) { got.add(categories); }
		});
		// The "A" list has at least six entries, and the sixth one's middle and lower names are
		// checked.
		BizCategory last = ((List<BizCategory>) next()).get(5);
		assertEquals("한식 횟집", last.getMiddleBizName() + " " + last.getLowerBizName());
	}

	@Test
	public void findsRoutes() throws Exception {
		TMapPoint gangnam = new TMapPoint(37.4979, 127.0276);
		String straight = "126.978,37.5665 127.0276,37.4979";
		// Route coordinates come back as longitude,latitude pairs, and 126.9780 prints as 126.978;
		// without stops, all three path types give the straight start-to-end pair.
		assertEquals(straight, text(data.findPathDataAll(cityHall, gangnam), "coordinates"));
		assertEquals(straight, text(data.findPathDataAllType(TMapPathType.PEDESTRIAN_PATH, cityHall, gangnam), "coordinates"));
		assertEquals(straight, text(data.findPathDataAllType(TMapPathType.BICYCLE_PATH, cityHall, gangnam), "coordinates"));

		HashMap<String, String> path = new HashMap<String, String>();
		path.put("rStName", "시청");
		path.put("rStlat", "37.5665");
		path.put("rStlon", "126.978");
		path.put("rGoName", "강남");
		path.put("rGolat", "37.4979");
		path.put("rGolon", "127.0276");
		path.put("type", "departure");
		// The via point must appear between start and end in the returned route.
		Document doc = data.findTimeMachineCarPath(path, new Date(), new ArrayList<TMapPoint>(Arrays.asList(new TMapPoint(37.5636, 126.985))));
		assertEquals("126.978,37.5665 126.985,37.5636 127.0276,37.4979", text(doc, "coordinates"));
	}

	private static String text(Document doc, String tag) {
		// Reads the first element with the tag; a document without one throws.
		return doc.getElementsByTagName(tag).item(0).getTextContent();
	}

	@Test
	public void refusesLicenceChecks() throws Exception {
		// With map operation on and an unknown key, CheckApiKey reports the refusal through its
		// callback and leaves IsVerifyApiKey false.
		TMapView.mIsMapOp = true;
		TMapView.ApiKey = "unregistered";
		TMapData.CheckApiKey(new TMapData.CheckKeyResultListenerCallback() {
			public void onCheckKeyResult(String message) { got.add(message); }
		});
		assertEquals("The key unregistered is not registered.", next());
		assertFalse(MapUtils.IsVerifyApiKey);

		TMapView.mIsMapOp = false;
		// The BizAppId check runs over TLS against a second server, stopped at the end; the
		// refusal leaves IsVerifyBizappId false, and statistics reporting for the same id also
		// fails.
		TMapServer tls = new TMapServer(true);
		TMapData.setBaseUrl(tls.getBaseUrl());
		TMapData.CheckBizAppId("unregistered", new TMapData.CheckKeyResultListenerCallback() {
			public void onCheckKeyResult(String message) { got.add(message); }
		});
		assertEquals("BizAppId 인증에 실패 했습니다.", next());
		assertFalse(MapUtils.IsVerifyBizappId);
		assertFalse(TMapData.invokeStatistics("unregistered", "poi", true));
		tls.stop();
	}
}
