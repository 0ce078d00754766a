/*
 * Groups shared database helpers for the message sender: pings for the three mappers, flag updates
 * on a table and column named by the caller, lookups for settings, modems, ships and last
 * positions, and a message transaction-id call that passes values in and out through a map. When
 * test.mode is on, ship data comes from a test query on db5Mapper instead of db1Mapper. Unlike the
 * send services, this class carries no class-level @Transactional.
 */
package kr.dorronia.eyesvmsg.service;

import gmt.proj.sv_msg.vo.DbVO;
import gmt.proj.sv_msg.vo.LastLcTrackVO;
import gmt.proj.sv_msg.vo.SettingVO;
import gmt.proj.sv_msg.vo.ShipInfoVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.dorronia.eyesvmsg.mapper.dao1.Db1Mapper;
import kr.dorronia.eyesvmsg.mapper.dao2.Db2Mapper;
import kr.dorronia.eyesvmsg.mapper.dao5.Db5Mapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service("dbService")
public class DbService {
	@Value("${test.mode}")
	private boolean testMode = false;
	
	@Autowired
	private Db1Mapper db1Mapper;

	@Autowired
	private Db2Mapper db2Mapper;
	
	@Autowired
	private Db5Mapper db5Mapper;
	
	/**
	 * Any exception is printed and swallowed and the method returns 0, so a failed ping looks the
	 * same to a caller as a mapper that returns 0. The other two pings follow the same pattern.
	 */
	public int getDb1Ping(){
		int result = 0;
		try {
			result = db1Mapper.ping();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public int getDb2Ping(){
		int result = 0;
		try {
			result = db2Mapper.ping();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public int getDb5Ping(){
		int result = 0;
		try {
			result = db5Mapper.ping();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * The caller chooses which table and column to change; they are not fixed here, and updateFlag
	 * takes the same arguments.
	 */
	public int updateFailFlag(String mssage_id, String mmsi, String modem_id, int process, String tableNm, String columnNm) {
		return db5Mapper.updateFailFlag(mssage_id, mmsi, modem_id, process, tableNm, columnNm);
	}
	
	public int updateFlag(String mssage_id, String mmsi, String modem_id, int process, String tableNm, String columnNm) {
		return db5Mapper.updateFlag(mssage_id, mmsi, modem_id, process, tableNm, columnNm);
	}
	
	public SettingVO selectSetting() {
		return db5Mapper.selectSetting();
	}
	
	public List<String> selectModemList() {
		return db5Mapper.selectModemList();
	}
	
	public List<ShipInfoVO> selectShipInfo() {
		if(testMode) {
			return db5Mapper.testSelectShipInfo();
		}else {
			return db1Mapper.selectShipInfo();
		}
		
	}
	
	public List<LastLcTrackVO> selectLastLc() {
		return db5Mapper.selectLastLc();
	}

	public int selectProcessCnt(DbVO dbVO) {
		return db5Mapper.selectProcessCnt(dbVO);
	}
	
	public int getMsgTXID(String sMssageID, String sMssageGbn) {
		Map<String, Object> param = new HashMap<>();
		
		param.put("sMssageID", sMssageID);
		param.put("sMssageGbn", sMssageGbn);

		// the mapper writes its output parameter back into the map as "rtn_value"
		db5Mapper.getMsgTXID(param);
		
		int ret_val = 0;
		
		// A missing rtn_value gives 0. Otherwise the value must be a String holding an integer, so
		// "42" returns 42, while a non-numeric string throws NumberFormatException and a
		// non-String value throws ClassCastException.
		if(param.get("rtn_value") == null) {
			ret_val = 0;
		}else {
			ret_val = Integer.parseInt((String)param.get("rtn_value"));
		}
		
		return ret_val;
	}
}
