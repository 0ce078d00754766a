/*
 * Delegates to Db5Mapper for SMS rows: getSendSms reads rows after a samenss_snd_dt cursor, and
 * updateSendSms writes a status code. Both return the mapper's results and let its exceptions
 * propagate.
 */
package kr.dorronia.eyesvmsg.send.sms;

import gmt.proj.sv_msg.vo.SmsVO;

import java.util.List;

import kr.dorronia.eyesvmsg.mapper.dao5.Db5Mapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("smsService")
public class SmsService {

    @Autowired
    private Db5Mapper db5Mapper;

    public List<SmsVO> getSendSms(int process, String samenss_snd_dt) throws Exception {
        return db5Mapper.selectSendSms(process,samenss_snd_dt);
    }

    public int updateSendSms(String mssage_id, int process) throws Exception {
        return db5Mapper.updateSendSms(mssage_id,process);
    }
}
