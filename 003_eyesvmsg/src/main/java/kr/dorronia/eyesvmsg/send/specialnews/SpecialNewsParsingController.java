/*
 * Copies weather-warning rows read from the GIS database into the message table, writing msgSndCnt
 * rows per warning. insertSpecialNews reads the modem list once from ScheduleManager, then for
 * each source row builds a VO stamped with millisecond time. It inserts that VO with
 * insertSpecialNews and, only if the insert reports one row, adds msgSndCnt minus one copies
 * through insertSpecialNews2 under fresh ids. All copies of one warning share one samenss_snd_dt.
 * Failures are logged and never thrown to the caller.
 */
package kr.dorronia.eyesvmsg.send.specialnews;

import gmt.common.type.LogLevelType;
import gmt.logger.GmtLogManager;
import gmt.proj.sv_msg.vo.SpecialNewsVO;

import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import kr.dorronia.eyesvmsg.scheduler.ScheduleManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component("specialNewsParsingController")
public class SpecialNewsParsingController {

	@Autowired 
	private SpecialNewsService specialNewsService;
	
	@Resource(name="scheduleManager") 
	private ScheduleManager scheduleManager;
	
	/**
	 * Total rows written per warning; with 2, one copy follows the first insert, and with 1 or
	 * less none does.
	 */
	@Value("${msg.sndCnt}")	
	private int msgSndCnt = 2;
	
	//DB 에 insert 하는 함수
	public void insertSpecialNews(){
		
		try {
			
			List<SpecialNewsVO>	gisSpecialNewsList = new ArrayList<SpecialNewsVO>();
			
			// Fetched once, so every row inserted in this call carries the same modem list.
			String dbModemList = scheduleManager.selectModemList();
			// Broadcast flag and communication type are written as 0 for every new row.
			int brdcst = 0;
			int comm_ty = 0;
			int insert_cnt = 0;
			
			gisSpecialNewsList = specialNewsService.selectGisSpecialNews();
			
			for(int i = 0; i < gisSpecialNewsList.size(); i++) {
				if( (gisSpecialNewsList != null) || (gisSpecialNewsList.size() != 0) ) {
					
					// Both values are the current time to the millisecond as 17 digits; mssage_id
					// is the id SpecialNewsController later uses to mark the row in process, and
					// samenss_snd_dt is shared by all copies of this warning.
					String mssage_id = LocalDateTime.now().format( DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS") );
					String samenss_snd_dt = LocalDateTime.now().format( DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS") );
					
					//mapper 에게 값을 넘겨주기위한 빈 VO 객체를 생성하고 넣어줄 값들을 넣어준다
					SpecialNewsVO spnVO = new SpecialNewsVO();
					spnVO.setMssage_id(mssage_id);
					
					spnVO.setModem_list(dbModemList);
					spnVO.setComm_ty(comm_ty);
					spnVO.setBrdcst(brdcst);
					spnVO.setStnid(gisSpecialNewsList.get(i).getStnid());
					spnVO.setTmfc(gisSpecialNewsList.get(i).getTmfc());
					spnVO.setTmseq(gisSpecialNewsList.get(i).getTmseq());
					spnVO.setAreacode(gisSpecialNewsList.get(i).getAreacode());
					spnVO.setAreaname(gisSpecialNewsList.get(i).getAreaname());
					spnVO.setWarnvar(gisSpecialNewsList.get(i).getWarnvar());
					spnVO.setWarnstress(gisSpecialNewsList.get(i).getWarnstress());
					// warnstress_2 is filled from the source row's command field, not from its
					// warnstress.
					spnVO.setWarnstress_2(gisSpecialNewsList.get(i).getCommand());
					spnVO.setStarttime(gisSpecialNewsList.get(i).getStarttime());
					spnVO.setEndtime(gisSpecialNewsList.get(i).getEndtime());
					spnVO.setAllendtime(gisSpecialNewsList.get(i).getAllendtime());
					spnVO.setCancel(gisSpecialNewsList.get(i).getCancel());
					spnVO.setSamenss_snd_dt(samenss_snd_dt);
					// An exception from the sleep or any insert is caught below, logged with the
					// source row's fields, and the loop moves on to the next warning; copies
					// already inserted remain.
					try {
						
						Thread.sleep(50);	//시각 기반 mssage_id 중복 방지
						
						//db에 데이터를 넣기위해 mapper의 함수를 실행
						insert_cnt = specialNewsService.insertSpecialNews(spnVO);	
						
						spnVO.setMssage_id(mssage_id);
						
						//첫번째 insert 성공했을 경우에만
						if( insert_cnt == 1) {
							//insert_cnt 는 성공했을 경우 1
							GmtLogManager.getInstance().writeLevelLog("[insertSpecialNews] Insert Success : STNID = " + gisSpecialNewsList.get(i).getStnid() 
							+ ", TMFC = " + gisSpecialNewsList.get(i).getTmfc() 
							+ ", TMSEQ = " + gisSpecialNewsList.get(i).getTmseq()
							+ ", AREACODE = " + gisSpecialNewsList.get(i).getAreacode() 
							+ ", AREANAME = " + gisSpecialNewsList.get(i).getAreaname()
							+ ", WARNVAR = " + gisSpecialNewsList.get(i).getWarnvar() 
							+ ", WARNSTRESS = " + gisSpecialNewsList.get(i).getWarnstress()
							+ ", WARNSTRESS_2 = " + gisSpecialNewsList.get(i).getCommand() 
							+ ", STARTTIME = " + gisSpecialNewsList.get(i).getStarttime()
							+ ", ENDTIME = " + gisSpecialNewsList.get(i).getEndtime() 
							+ ", ALLENDTIME = " + gisSpecialNewsList.get(i).getAllendtime()
							+ ", CANCEL = " + gisSpecialNewsList.get(i).getCancel()
							+ ", SAMENSS_SND_DT : " + samenss_snd_dt, LogLevelType.LOG_INFO, "AllLog");
						}
						
						//msgSndCnt 회가 되도록 새 mssage_id 로 추가 삽입
						if( insert_cnt == 1) {
							// Runs msgSndCnt minus one times, e.g. 2 gives one pass; each pass
							// takes a new timestamp id, reuses the same VO and leaves
							// samenss_snd_dt unchanged.
							for(int y = 0; y < msgSndCnt - 1; y++) {
								mssage_id = LocalDateTime.now().format( DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS") );
								spnVO.setMssage_id(mssage_id);
								
								insert_cnt = specialNewsService.insertSpecialNews2(spnVO);
								
								// A result other than 1 is not logged, and the loop still
								// continues with the next copy.
								if( insert_cnt == 1) {
									GmtLogManager.getInstance().writeLevelLog("[insertSpecialNews] Insert Success : STNID = " + gisSpecialNewsList.get(i).getStnid() 
									+ ", TMFC = " + gisSpecialNewsList.get(i).getTmfc() 
									+ ", TMSEQ = " + gisSpecialNewsList.get(i).getTmseq() 
									+ ", AREACODE = " + gisSpecialNewsList.get(i).getAreacode() 
									+ ", AREANAME = " + gisSpecialNewsList.get(i).getAreaname() 
									+ ", WARNVAR = " + gisSpecialNewsList.get(i).getWarnvar() 
									+ ", WARNSTRESS = " + gisSpecialNewsList.get(i).getWarnstress() 
									+ ", WARNSTRESS_2 = " + gisSpecialNewsList.get(i).getCommand()
									+ ", STARTTIME = " + gisSpecialNewsList.get(i).getStarttime() 
									+ ", ENDTIME = " + gisSpecialNewsList.get(i).getEndtime() 
									+ ", ALLENDTIME = " + gisSpecialNewsList.get(i).getAllendtime() 
									+ ", CANCEL = " + gisSpecialNewsList.get(i).getCancel()
									+ ", SAMENSS_SND_DT : " + samenss_snd_dt, LogLevelType.LOG_INFO, "AllLog");
								}
							}
						}
							
					}catch (Exception e) {
						//insert 에 실패했을 경우 이를 로그로 남기고 다음 항목으로 넘어감
						GmtLogManager.getInstance().writeLevelLog("[insertSpecialNews] Insert Fail : STNID = " + gisSpecialNewsList.get(i).getStnid() 
						+ ", TMFC = " + gisSpecialNewsList.get(i).getTmfc() + ", TMSEQ = " + gisSpecialNewsList.get(i).getTmseq() 
						+ ", AREACODE = " + gisSpecialNewsList.get(i).getAreacode() + ", AREANAME = " + gisSpecialNewsList.get(i).getAreaname() 
						+ ", WARNVAR = " + gisSpecialNewsList.get(i).getWarnvar() + ", WARNSTRESS = " + gisSpecialNewsList.get(i).getWarnstress() 
						+ ", WARNSTRESS_2 = " + gisSpecialNewsList.get(i).getCommand() + ", STARTTIME = " + gisSpecialNewsList.get(i).getStarttime() 
						+ ", ENDTIME = " + gisSpecialNewsList.get(i).getEndtime() + ", ALLENDTIME = " + gisSpecialNewsList.get(i).getAllendtime() 
						+ ", CANCEL = " + gisSpecialNewsList.get(i).getCancel() + " - " + e.getMessage(), LogLevelType.LOG_INFO, "AllLog");
					
						
					}

				}
				
			}
			
		}
		catch (SQLException se) {
			// Failures outside the per-row handler, such as reading the modem list or the GIS
			// rows, end the whole call here; nothing is rethrown.
			se.printStackTrace();
			GmtLogManager.getInstance().writeLevelLog("[DbParsingController] Db Insert SQLException" + se.getMessage(), LogLevelType.LOG_INFO, "AllLog");
			
		}
		catch (Exception e) {	
			e.printStackTrace();
			GmtLogManager.getInstance().writeLevelLog("[DbParsingController] Db Insert Exception" + e.getMessage(), LogLevelType.LOG_INFO, "AllLog");
		}
		
	}

}
