/*
 * Checks that ThreadManager, once given its option and XML folders and started, fills its target
 * map and options from cfg/Default.xml and cfg/TargetList.xml on a background thread. The tests
 * poll through waitFor because loading finishes after start returns. A second manager sharing the
 * same map shows that a reload removes MMSIs no longer listed and updates the TargetVOs it keeps
 * in place.
 */
package gmt.proj.gw_filter.thread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gmt.proj.gw_filter.vo.OptionVO;
import gmt.proj.gw_filter.vo.TargetVO;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ThreadManagerTest {

	@Test
	void loadsTargetsAndOptionsFromCfg() throws Exception {
		ThreadManager tm = start(new ThreadManager(), "");
		// Both conditions are needed, since targets and options may finish loading at different
		// times.
		waitFor(() -> tm.getXmlTarget().size() == 2 && tm.getOptions().isXmlYN());
		assertEquals("HANBIT", tm.getXmlTarget().get("440123456").getEnName());
		assertEquals("20260102", tm.getXmlTarget().get("440654321").getDate());
		OptionVO opt = tm.getOptions();
		assertTrue(opt.isNatonalYN() && !opt.isBbchpYN() && opt.getArea().isUseYN());
		assertEquals(124.0, opt.getArea().getMinLon());
		assertEquals(39.0, opt.getArea().getMaxLat());
	}

	@Test
	void reloadDropsRemovedTargetsAndRenamesInPlace(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("cfg"));
		// Only the Info XMLLoad attribute is given; the targets come from the TargetList.xml
		// written next.
		Files.writeString(dir.resolve("cfg/Default.xml"), "<Config><System><Info XMLLoad=\"true\"/></System></Config>");
		targets(dir, "<Object MMSI=\"1\" KRName=\"가\" ENName=\"A\" Date=\"1\"/><Object MMSI=\"2\" KRName=\"나\" ENName=\"B\" Date=\"2\"/>");
		ConcurrentHashMap<String, TargetVO> shared = new ConcurrentHashMap<String, TargetVO>();
		ThreadManager first = new ThreadManager();
		// The map is injected before start, so both managers read and write the same instance.
		first.setXmlTarget(shared);
		start(first, dir.toString());
		waitFor(() -> shared.size() == 2);
		TargetVO two = shared.get("2");

		targets(dir, "<Object MMSI=\"2\" KRName=\"다\" ENName=\"C\" Date=\"3\"/>");
		ThreadManager second = new ThreadManager();
		second.setXmlTarget(shared);
		start(second, dir.toString());
		waitFor(() -> shared.size() == 1);
		// The same object, not a replacement: anyone holding the TargetVO for MMSI 2 sees the new
		// values.
		assertSame(two, shared.get("2"));
		// Names and date now come from the second file, and useYN is "Y" because the MMSI is still
		// listed.
		assertEquals("다 C 3 Y", two.getKrName() + " " + two.getEnName() + " " + two.getDate() + " " + two.getUseYN());
	}

	/**
	 * Both folders are set before start.
	 */
	private static ThreadManager start(ThreadManager tm, String dir) {
		tm.optionThread(dir);
		tm.xmlThread(dir);
		tm.start();
		return tm;
	}

	private static void targets(Path dir, String objects) throws Exception {
		Files.writeString(dir.resolve("cfg/TargetList.xml"), "<Config><TARGET>" + objects + "</TARGET></Config>");
	}

	/**
	 * Polls at most 100 × 50 ms = 5 s and returns quietly on timeout, leaving the asserts after it
	 * to fail.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			Thread.sleep(50);
	}
}
