/*
 * Checks URLPaser.paser, which takes a request id and an answer body and returns a parsed result.
 * A JSON object with code 0 must become the entity mapped to that id, and a JSON array a list of
 * entities. An error code, or an id with no mapping, must leave the body as the very same string.
 */
package com.garremex.xiaobao.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.garremex.xiaobao.busiunit.clubinfo.entity.InfoListResp;
import com.garremex.xiaobao.busiunit.other.entity.LocationResp;

/** The three shapes an answer can take once URLPaser has read it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class URLPaserTest {

	private final URLPaser paser = new URLPaser();

	@Test
	public void objectWithCodeZeroBecomesItsEntity() {
		Object result = paser.paser(URLUtil.ID_GET_REGIONS,
				"{\"code\":\"0\",\"regoin\":[{\"name\":\"上海\"}],\"hotRegion\":[]}");
		assertTrue(result instanceof LocationResp);
		assertEquals(1, ((LocationResp) result).regoin.size());
	}

	@Test
	public void arrayBodyBecomesAList() {
		Object result = paser.paser(URLUtil.ID_GET_NEWS_LIST, "[{\"newsId\":7,\"type\":2},{\"newsId\":8}]");
		assertTrue(result instanceof List);
		assertEquals(7, ((InfoListResp) ((List<?>) result).get(0)).newsId);
	}

	@Test
	public void deletingATeamSpaceTopicAnswersAnEntity() {
		assertTrue(paser.paser(URLUtil.ID_GET_DELETE_TEAM_SPACE_TOPIC, "{\"code\":\"0\",\"flag\":0}") instanceof BaseEntity);
	}

	@Test
	public void errorCodeOrUnmappedIdStaysTheRawString() {
		String refused = "{\"code\":\"10000\",\"message\":\"请先登录\"}";
		assertEquals(refused, paser.paser(URLUtil.ID_GET_REGIONS, refused));
		// ID_GET_SIGN_OUT + 999 serves as an id with no mapping: even with code 0 the body comes
		// back unchanged.
		assertEquals("{\"code\":\"0\"}", paser.paser(URLUtil.ID_GET_SIGN_OUT + 999, "{\"code\":\"0\"}"));
	}
}
