package kr.dorronia.eyesvmsg.scheduler;

import gmt.common.type.LogLevelType;
import gmt.common.util.GmtUtils;
import gmt.logger.GmtLogManager;
import gmt.proj.sv_msg.vo.LastLcTrackVO;
import gmt.proj.sv_msg.vo.SettingVO;
import gmt.proj.sv_msg.vo.ShipInfoVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import kr.dorronia.eyesvmsg.service.DbService;

import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * Reloads ships, last positions, modems and settings from the database on configured fixed delays,
 * and serves the latest copies to callers.
 */
@Component(value = "scheduleManager")
public class ScheduleManager {


	@Resource(name="dbService")
	DbService dbService;
	
	private List<ShipInfoVO> shipList;
	/**
	 * Readers see shipInfoMap. tempMap1 is filled on each load and swapped in, and tempMap2 only
	 * holds the old map during the swap.
	 */
	private  ConcurrentHashMap<Integer,ShipInfoVO> shipInfoMap;
	private  ConcurrentHashMap<Integer,ShipInfoVO> tempMap1;
	private  ConcurrentHashMap<Integer,ShipInfoVO> tempMap2;
	
	private List<LastLcTrackVO> lastLcList;
	private ConcurrentHashMap<Integer,LastLcTrackVO> lastLcMap;
	
	private GmtLogManager logger;

	
	private String modemList="";
	
	private SettingVO settingVO = new SettingVO();
	
	public ScheduleManager() {
		this.shipList = new ArrayList<>();
		this.shipInfoMap = new ConcurrentHashMap<>();
		this.tempMap1 = new ConcurrentHashMap<>();
		this.tempMap2 = new ConcurrentHashMap<>();
		this.lastLcList = new ArrayList<>();
		this.lastLcMap = new ConcurrentHashMap<>();
		this.logger = GmtLogManager.getInstance();
	}
	
	
	
	@Scheduled(fixedDelayString = "${ship.load.interval}")
	private void LoadShipInfo() {
	
		
        try {
        	
        	shipList.clear();
        	// shipList is replaced by the query result, so the clear above only empties the
        	// previous list object.
        	shipList = dbService.selectShipInfo();
        	
        	lastLcList.clear();
        	lastLcList = dbService.selectLastLc();

        	logger.writeLevelLog("Ship-Master DB Load Count : " + shipList.size(), LogLevelType.LOG_INFO, "AllLog");

        	if (lastLcList.size() > 0) {
        		Iterator<LastLcTrackVO> it = lastLcList.iterator();
        		while (it.hasNext()) {
        			LastLcTrackVO vo = it.next();
        			int key = vo.getSlot_no();
        			// lastLcMap is never cleared, so a slot that drops out of the query keeps its
        			// previous position.
        			lastLcMap.put(key,vo);
        		}
        	}
        	
        	if (shipList.size() > 0) {
	        	Iterator<ShipInfoVO> it = shipList.iterator();
	        	while(it.hasNext()) {
	        		ShipInfoVO vo = it.next();
	        		int key = vo.getSlot_no();
	        		
	        		/* 출항(O) 선박은 마지막 위치 보고 시각을 반영 */
	        		if ((!"".equals(vo.getInout_part())) && (vo.getInout_part().equals("O"))) {
	        			if (lastLcMap.containsKey(key)) {
	        				vo.setLast_time(lastLcMap.get(key).getReport_dt());
	        			}
	        		}
	        		// With duplicate slot_no rows, the later row wins.
	        		tempMap1.put(key,vo);
	        	}
	        	/* 새로 채운 맵과 기존 맵을 교체 */
        		tempMap2 = shipInfoMap;
        		shipInfoMap = tempMap1;
        		tempMap1 = tempMap2;
        	}
        	
        }catch (Exception e) {
            logger.writeLevelLog("[LoadShipInfo Error] " + GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR, "AllLog");
        }finally {
        	// The next load fills a new map, so a caller still holding the old one from
        	// getShipInfo keeps seeing it whole. When shipList is empty nothing is swapped, and
        	// shipInfoMap keeps its previous contents.
        	tempMap1 = new ConcurrentHashMap<>();
        }

	}
	
	
	/* 
	 * Ship Imfomation 조회 
	 * Key : Slot NO 
	 * value : ShipInfoVO
	 * @return ConcurrentHashMap<slot_no, ShipInfoVO >
	 */
	public ConcurrentHashMap<Integer,ShipInfoVO> getShipInfo(){
		// Returns the live map, not a copy; the next reload swaps in a new one and leaves it as it is.
		return shipInfoMap;
	}
	
    @Scheduled(fixedDelayString = "${modem.load.interval}")
	private void LoadModemList() {
    	
    	try {
    		

    		List<String> dbModemList = dbService.selectModemList();
    		// Sorting fixes the order, so [MD102, MD001] joins as "MD001,MD102".
    		Collections.sort(dbModemList);
    		
        	StringBuilder sbModemList = new StringBuilder();
        	for (int i=0; i<dbModemList.size();i++) {
        		if (i != dbModemList.size() - 1) {
        			sbModemList.append(dbModemList.get(i));
        			sbModemList.append(",");
        		} else if (i == dbModemList.size() - 1) {
        			sbModemList.append(dbModemList.get(i));
        		}
        	}
        	// An empty result leaves modemList empty, so selectModemList falls back to the
        	// built-in list. A failed query keeps the previous value.
        	modemList = sbModemList.toString();
        	
        	logger.writeLevelLog("Modem List DB Load : " + modemList, LogLevelType.LOG_INFO, "AllLog");
        	
    	}catch(Exception e) {
            logger.writeLevelLog("[ScheduleManager.LoadModemList] " + GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR, "AllLog");
    	}
	}
    
    /* 
     * Modem List 조회 (쉼표로 구분된 문자열, 비어 있으면 기본 목록)
     * @return String
     */
    public String selectModemList(){
    	if ("".equals(modemList)) {
    		modemList = "MD001,MD002,MD003,MD004,MD005,MD006,MD101,MD102,MD103,MD104,MD105,MD106,MD201,MD202,MD203,MD204,MD205,MD206";
    	}
    	return modemList;
    }
    
    
	// Also loaded once before the beans that use it start, so the typhoon parse at start reads
	// the configured comm type.
	@PostConstruct
	@Scheduled(fixedDelayString = "${setting.load.interval}")
	private void LoadSetting() {
        String commTy = "";
		
		try{
			
			// If the query returns null, settingVO becomes null, the next line throws, and callers
			// of selectSetting get null.
			settingVO = dbService.selectSetting();
			
			// Only 1 and 2 are named; any other value logs an empty broadcast type.
			if (settingVO.getComm_ty() == 1) {
				commTy = "Annex2";
			}else if (settingVO.getComm_ty() == 2) {
				commTy = "Annex5";
			}
			logger.writeLevelLog("Setting DB Load : 방송타입 : " + commTy
					+ ", 전송 실패 시 재 전송 횟수 : " + settingVO.getRetry_cnt()
				    + ", 전송 실패 시 재 전송 대기시간 : " + settingVO.getRetry_wait_time()
					, LogLevelType.LOG_INFO, "AllLog");
		}
		catch(Exception e){
			logger.writeLevelLog("[ScheduleManager.LoadSettingList] select Setting Error Message : " + e.getMessage(), LogLevelType.LOG_INFO, "AllLog");
		}
		finally
		{
			try
			{
				// This adds one second to every cycle on top of the configured delay. With
				// Spring's default single-thread scheduler, it also delays the other scheduled
				// loads.
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				logger.writeLevelLog("[ScheduleManager.LoadSettingList] : " + GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR, "AllLog");
			}
		}
	}
	
	public SettingVO selectSetting()
	{
		return settingVO;
	}
    
    
}
