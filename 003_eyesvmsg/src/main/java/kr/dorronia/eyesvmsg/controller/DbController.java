/*
 * Serves two HTTP endpoints: a fixed greeting at / and /db1, which returns the integer from
 * DbService.getDb1Ping. It also has a repeatSnd method that decides whether a message with a given
 * id may be sent again. repeatSnd picks a fixed list of tables for the id and calls
 * DbService.selectProcessCnt on each in turn. It reuses one DbVO and resets only its table name
 * before each query. The first nonzero count stops the checks and makes the method return false.
 */
package kr.dorronia.eyesvmsg.controller;

import gmt.proj.sv_msg.vo.DbVO;

import kr.dorronia.eyesvmsg.service.DbService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class DbController {
    @Autowired
    DbService dbService;

    /**
     * 웹 테스트
     * @return
     * @throws Exception
     */
    @RequestMapping("/")
    @ResponseBody
    public String root_test() throws Exception {
       return "Hello World";
    }

    @RequestMapping("/db1")
    @ResponseBody
    public int db1() throws Exception {
        // Spring writes the int from getDb1Ping directly as the response body.
        return dbService.getDb1Ping();
    }

    /**
     * 조건에 대한 재송신 체크
     * @param msgId
     * @return 처리 중인 건이 없으면 true
     */
    public boolean repeatSnd(int msgId) {
        String tableNm = "";
        // This starts as true, so an id with no case, such as 1 or 12, runs no query and allows
        // resending.
        boolean cntinue = true;
        // One DbVO serves every query in the method; only its table name changes between calls.
        DbVO dbVO = new DbVO();
        int cnt = 0;

        // Ids 3, 4 and 6 check five tables, id 5 checks two, ids 11 and 18 check three, ids 16 and
        // 17 check one, and id 30 checks eight, always starting with TB_DSAST_RSPNS.
        switch(msgId) {
            case 3 :
            case 4 :
            case 6 :
                tableNm = "TB_DSAST_RSPNS";
                dbVO.setTableName(tableNm);
                cnt = dbService.selectProcessCnt(dbVO);
                // This break leaves the whole switch, not just the if, so the remaining tables are
                // skipped; for example, with id 5, a count of 2 on TB_DSAST_RSPNS returns false
                // without querying TB_CALL_REQUST.
                if(cnt != 0) { cntinue = false; break; }

                tableNm = "TB_CALL_REQUST";
                dbVO.setTableName(tableNm);
                cnt = dbService.selectProcessCnt(dbVO);
                if(cnt != 0) { cntinue = false; break; }

                tableNm = "TB_WETHR_SND_M";
                dbVO.setTableName(tableNm);
                cnt = dbService.selectProcessCnt(dbVO);
                if(cnt != 0) { cntinue = false; break; }

                tableNm = "TB_PASSIVLC_REQUST";
                dbVO.setTableName(tableNm);
                cnt = dbService.selectProcessCnt(dbVO);
                if(cnt != 0) { cntinue = false; break; }

                tableNm = "TB_SPECIALNEWS";
                dbVO.setTableName(tableNm);
                cnt = dbService.selectProcessCnt(dbVO);
                if(cnt != 0) { cntinue = false; break; }

                // This is reached only when every table listed for the id returned 0, so cntinue
                // is still true.
                break;
            case 5 :
                tableNm = "TB_DSAST_RSPNS";
                dbVO.setTableName(tableNm);
                cnt = dbService.selectProcessCnt(dbVO);
                if(cnt != 0) { cntinue = false; break; }

                tableNm = "TB_CALL_REQUST";
                dbVO.setTableName(tableNm);
                cnt = dbService.selectProcessCnt(dbVO);
                if(cnt != 0) { cntinue = false; break; }

                break;
            case 11 :
            case 18 :
                tableNm = "TB_DSAST_RSPNS";
                dbVO.setTableName(tableNm);
                cnt = dbService.selectProcessCnt(dbVO);
                if(cnt != 0) { cntinue = false; break; }

                tableNm = "TB_CALL_REQUST";
                dbVO.setTableName(tableNm);
                cnt = dbService.selectProcessCnt(dbVO);
                if(cnt != 0) { cntinue = false; break; }

                tableNm = "TB_WETHR_SND_M";
                dbVO.setTableName(tableNm);
                cnt = dbService.selectProcessCnt(dbVO);
                if(cnt != 0) { cntinue = false; break; }

                break;
            case 16 :
            case 17 :
                tableNm = "TB_DSAST_RSPNS";
                dbVO.setTableName(tableNm);
                cnt = dbService.selectProcessCnt(dbVO);
                if(cnt != 0) { cntinue = false; break; }

                break;
            // Id 30 checks the five tables used by ids 3, 4 and 6, plus TB_SMS_SND, TB_IMG_SND and
            // TB_TYPHN_SND_M.
            case 30 :
                tableNm = "TB_DSAST_RSPNS";
                dbVO.setTableName(tableNm);
                cnt = dbService.selectProcessCnt(dbVO);
                if(cnt != 0) { cntinue = false; break; }

                tableNm = "TB_CALL_REQUST";
                dbVO.setTableName(tableNm);
                cnt = dbService.selectProcessCnt(dbVO);
                if(cnt != 0) { cntinue = false; break; }

                tableNm = "TB_WETHR_SND_M";
                dbVO.setTableName(tableNm);
                cnt = dbService.selectProcessCnt(dbVO);
                if(cnt != 0) { cntinue = false; break; }

                tableNm = "TB_PASSIVLC_REQUST";
                dbVO.setTableName(tableNm);
                cnt = dbService.selectProcessCnt(dbVO);
                if(cnt != 0) { cntinue = false; break; }

                tableNm = "TB_SPECIALNEWS";
                dbVO.setTableName(tableNm);
                cnt = dbService.selectProcessCnt(dbVO);
                if(cnt != 0) { cntinue = false; break; }

                tableNm = "TB_SMS_SND";
                dbVO.setTableName(tableNm);
                cnt = dbService.selectProcessCnt(dbVO);
                if(cnt != 0) { cntinue = false; break; }

                tableNm = "TB_IMG_SND";
                dbVO.setTableName(tableNm);
                cnt = dbService.selectProcessCnt(dbVO);
                if(cnt != 0) { cntinue = false; break; }

                tableNm = "TB_TYPHN_SND_M";
                dbVO.setTableName(tableNm);
                cnt = dbService.selectProcessCnt(dbVO);
                if(cnt != 0) { cntinue = false; break; }

                break;
        }


        // The result is true only if every queried table gave a count of exactly 0; any nonzero
        // value, negative included, gives false.
        return cntinue;

    }

}
