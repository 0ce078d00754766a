/*
 * Checks that XmlLoader fills a SystemInfoVO and two maps from the XML files under a base folder,
 * and that a folder without those files changes nothing. JUnit builds a new instance for each
 * test, so the fields start empty every time.
 */
package gmt.proj.gw_1000.xml_loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gmt.common.vo.SystemInfoVO;
import gmt.proj.gw_1000.xml_loader.vo.ServiceStationVO;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class XmlLoaderTest {

	private final XmlLoader loader = new XmlLoader();
	private final SystemInfoVO svo = new SystemInfoVO();
	private final HashMap<String, ServiceStationVO> stations = new HashMap<String, ServiceStationVO>();
	private final HashMap<Integer, Integer> servers = new HashMap<Integer, Integer>();

	@Test
	void loadsSystemAndServiceFromCfg() {
		loader.initSystemFromXml("", svo);
		// An empty base reads the cfg files from the working directory; service.xml there lists
		// stations ST01 and ST02 and one server entry mapping 1 to 7100.
		loader.initServiceFromXml("", stations, servers);
		assertEquals("GMT-EXAMPLE", svo.getName());
		assertEquals(Set.of("ST01", "ST02"), stations.keySet());
		assertEquals(Map.of(1, 7100), servers);
	}

	@Test
	void missingFilesLeaveEverythingAsItWas() {
		svo.setName("kept");
		loader.initSystemFromXml("/nonexistent", svo);
		// Neither call throws for a missing folder; each simply returns.
		loader.initServiceFromXml("/nonexistent", stations, servers);
		assertEquals("kept", svo.getName());
		assertTrue(stations.isEmpty() && servers.isEmpty());
	}
}
