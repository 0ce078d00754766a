/*
 * Checks that DbVO's toString writes the table name and each column comma-separated in fixed
 * order, unset columns left empty, ending in a pipe.
 */
package gmt.proj.sv_msg.vo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DbVOTest {

	@Test
	void toStringWritesEveryColumnInOrderEndingInAPipe() {
		DbVO db = new DbVO();
		db.setTableName("TB");
		db.setShipId("440123456");
		db.setLonVal("127.0");
		db.setDynamicFlag("1");
		assertEquals("TB,440123456," + ",".repeat(17) + "127.0," + ",".repeat(38) + "1|", db.toString());
	}
}
