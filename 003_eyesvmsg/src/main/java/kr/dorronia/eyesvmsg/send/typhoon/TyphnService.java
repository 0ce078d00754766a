/*
 * Gives the typhoon sending code its data access: a GIS typhoon list is read through db1Mapper,
 * and typhoon message headers and per-message detail rows are read, inserted and updated through
 * db5Mapper. Each method hands its arguments unchanged to one mapper statement and returns that
 * statement's result, with no checks of its own. The class-level @Transactional runs every public
 * method in a Spring transaction that rolls back on any exception, checked ones included.
 */
package kr.dorronia.eyesvmsg.send.typhoon;

import gmt.proj.sv_msg.vo.GisTyphnVO;
import gmt.proj.sv_msg.vo.TyphnDetailVO;
import gmt.proj.sv_msg.vo.TyphnVO;

import java.util.List;

import kr.dorronia.eyesvmsg.mapper.dao1.Db1Mapper;
import kr.dorronia.eyesvmsg.mapper.dao5.Db5Mapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("typhnService")
@Transactional(rollbackFor = Exception.class)
public class TyphnService {

    @Value("${test.mode}")
    private boolean testMode = false;

    @Autowired
    private Db1Mapper db1Mapper;

    @Autowired
    private Db5Mapper db5Mapper;

    public List<GisTyphnVO> selectGisTyphn() throws Exception{
        return db1Mapper.selectGisTyphn();
    }

    /**
     * Any effect of process and samenss_snd_dt is decided by the selectTyphn statement, and
     * nothing here validates them first.
     */
    public List<TyphnVO> getTyphn(int process, String samenss_snd_dt) throws Exception {
        return db5Mapper.selectTyphn(process, samenss_snd_dt);
    }

    public List<TyphnDetailVO> getSendTyphnDetail(String mssage_id) throws Exception {
        return db5Mapper.selectSendTyphnDetail(mssage_id);
    }

    public int insertTyphn(TyphnVO typhnVO) throws Exception {
        return db5Mapper.insertTyphn(typhnVO);
    }

    public int insertTyphn2(TyphnVO typhnVO) throws Exception {
        return db5Mapper.insertTyphn2(typhnVO);
    }

    public int insertTyphnDetail(TyphnDetailVO typhnDetailVO) throws Exception {
        return db5Mapper.insertTyphnDetail(typhnDetailVO);
    }

    public int updateTyphn(String mssage_id, int process) throws Exception {
        return db5Mapper.updateTyphn(mssage_id, process);
    }

    public int updateTyphnProcess(String mssage_id, int process) throws Exception {
        return db5Mapper.updateTyphnProcess(mssage_id, process);
    }
}
