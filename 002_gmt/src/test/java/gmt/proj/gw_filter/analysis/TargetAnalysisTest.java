/*
 * Checks TargetAnalysis on position lines of the form "POS<type>|lon|lat" against an area box, an
 * in/out flag and a district polygon. Type 5 lines are judged by each filter; for a type 1 line
 * AreaAnalysis gives false and the other two give true.
 */
package gmt.proj.gw_filter.analysis;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gmt.proj.gw_filter.analysis.point.PointInPolygon.Point;
import gmt.proj.gw_filter.vo.RegionVO;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.Test;

class TargetAnalysisTest {

	private final TargetAnalysis ta = new TargetAnalysis();
	private final RegionVO box = box(true);
	private final ConcurrentHashMap<String, List<Point>> districts = new ConcurrentHashMap<String, List<Point>>();
	{
		// A one-degree square around 127, 36, with x as longitude and y as latitude.
		districts.put("port", Arrays.asList(new Point(126.5, 35.5), new Point(127.5, 35.5), new Point(127.5, 36.5), new Point(126.5, 36.5)));
	}

	@Test
	void filtersPositionsByAreaInOutAndDistrict() {
		assertTrue(ta.AreaAnalysis(pos(5, 127.0, 36.0), box));
		assertFalse(ta.AreaAnalysis(pos(5, 140.0, 36.0), box));
		// A box with useYN false rejects even a point inside its bounds.
		assertFalse(ta.AreaAnalysis(pos(5, 127.0, 36.0), box(false)));

		assertTrue(ta.InOutAnalysis(pos(5, 127.0, 36.0), "O"));
		// The point lies in the box; "O" accepts it and "I" does not.
		assertFalse(ta.InOutAnalysis(pos(5, 127.0, 36.0), "I"));

		assertFalse(ta.DistrictAnalysis(pos(5, 127.0, 36.0), districts));
		// False inside the port square, true at 128.0, east of its 127.5 edge.
		assertTrue(ta.DistrictAnalysis(pos(5, 128.0, 36.0), districts));
	}

	@Test
	void boxEdgesAreInsideAndOtherMessageTypesAreNotFiltered() {
		assertTrue(ta.AreaAnalysis(pos(5, 124.0, 33.0), box));
		// Both corners lie exactly on the bounds and count as inside.
		assertTrue(ta.AreaAnalysis(pos(5, 132.0, 39.0), box));

		assertFalse(ta.AreaAnalysis(pos(1, 127.0, 36.0), box));
		assertTrue(ta.InOutAnalysis(pos(1, 127.0, 36.0), "I"));
		assertTrue(ta.DistrictAnalysis(pos(1, 127.0, 36.0), districts));
	}

	private static RegionVO box(boolean use) {
		RegionVO r = new RegionVO();
		r.setUseYN(use);
		r.setMinLon(124.0);
		r.setMaxLon(132.0);
		r.setMinLat(33.0);
		r.setMaxLat(39.0);
		return r;
	}

	/** position message: type in the fourth character, lon and lat in 1/600000 degree */
	private static String pos(int type, double lon, double lat) {
		// 127.0 × 600000 = 76200000 and 36.0 × 600000 = 21600000; Math.round keeps whole units.
		return "POS" + type + "|" + Math.round(lon * 600000) + "|" + Math.round(lat * 600000);
	}
}
