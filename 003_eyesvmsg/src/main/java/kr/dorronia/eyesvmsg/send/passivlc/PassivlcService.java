/*
 * Passes manual position request queries and status updates straight to Db5Mapper. Each method
 * returns the mapper's result unchanged and lets its exceptions propagate to the caller.
 */
package kr.dorronia.eyesvmsg.send.passivlc;

import gmt.proj.sv_msg.vo.LastLcTrackVO;
import gmt.proj.sv_msg.vo.PassivlcVO;

import java.time.LocalDateTime;
import java.util.List;

import kr.dorronia.eyesvmsg.mapper.dao5.Db5Mapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("passivlcService")
public class PassivlcService{

    @Autowired
    private Db5Mapper db5Mapper;

    /**
     * PassivlcController passes its flag as process and its last seen samenss_snd_dt as the paging
     * cursor, which is empty on the first round.
     */
    public List<PassivlcVO> getSendPassivlc(int process, String samenss_snd_dt) throws Exception {
        return db5Mapper.selectSendPassivlc(process,samenss_snd_dt);
    }

    /**
     * Writes the status code the controller picks: 1 before sending, 2 answered after sending, 5
     * timed out, 6 ship in port, 7 answered before sending, 9 no modem.
     */
    public int updatePassivlc(String mssage_id, int process) throws Exception {
        return db5Mapper.updateSendPassivlc(mssage_id,process);
    }
    
    public List<LastLcTrackVO> selectLastLcList(LastLcTrackVO ltVO) throws Exception {
        return db5Mapper.selectLastLcList(ltVO);
    }

    public int selectPassiv30or60Min(int slot_no, LocalDateTime report_dt, int requst_at, int min) throws Exception {
        return db5Mapper.selectPassiv30or60Min(slot_no,report_dt, requst_at, min);
    }

    public int insertPassiv(LastLcTrackVO lcVO) throws Exception {
        return db5Mapper.insertPassiv(lcVO);
    }

    public LastLcTrackVO selectLastModem(int slot_no, LocalDateTime report_dt, String table_name) throws Exception {
        return db5Mapper.selectLastModem(slot_no, report_dt, table_name);
    }
    
    public LastLcTrackVO selectPassivLastModem(int slot_no, LocalDateTime report_dt) throws Exception {
        return db5Mapper.selectPassivLastModem(slot_no, report_dt);
    }

	public String getRequestModemArray(String sModemID, String sFqnc) throws Exception {
        return db5Mapper.getRequestModemArray(sModemID, sFqnc);
    }
	
	/**
	 * min is a minute window given as a string; the controller treats any result above 0 as a
	 * position already received for the slot.
	 */
	public int checkResponseLC(int slotNo, String min) throws Exception {
        return db5Mapper.checkResponseLC(slotNo, min);
    }
}
