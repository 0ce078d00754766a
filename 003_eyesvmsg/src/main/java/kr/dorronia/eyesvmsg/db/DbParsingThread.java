/*
 * Runs a background loop that calls insertTyphn, waits 10 s, calls insertSpecialNews, waits 10 s,
 * then waits brdcastIntvl more in finally. A full pass therefore takes at least 20 s plus that
 * interval. Exceptions are logged and the loop continues. start must be called once to launch the
 * thread.
 */
package kr.dorronia.eyesvmsg.db;

import gmt.common.type.LogLevelType;
import gmt.common.util.GmtUtils;
import gmt.logger.GmtLogManager;

import javax.annotation.Resource;

import kr.dorronia.eyesvmsg.controller.MainController;
import kr.dorronia.eyesvmsg.send.specialnews.SpecialNewsParsingController;
import kr.dorronia.eyesvmsg.send.typhoon.TyphnParsingController;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component("dbParsingThread")
public class DbParsingThread {
    @Resource(name = "typhnParsingController")
    TyphnParsingController typhnParsingController; // 태풍
    @Resource(name = "specialNewsParsingController")
    SpecialNewsParsingController specialNewsParsingController; // 특보
    @Resource(name = "controller")
    public MainController controller;


    // 데이터 전송 대기시간
    @Value("${brdcast.interval}")
    private int brdcastIntvl = 30000;

    private boolean isRunning = true;

    // 일정 시간마다 DB 폴링
    private Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (isRunning) {
                try {
                    // DB 전송
                    typhnParsingController.insertTyphn();
                    Thread.sleep(10000);
                    specialNewsParsingController.insertSpecialNews();
                    Thread.sleep(10000);

                } catch (Exception e) {
                    // If insertTyphn throws, the first sleep and insertSpecialNews are skipped for
                    // that pass.
                    GmtLogManager.getInstance().writeLevelLog("[DbParsingThread] Db Insert Error Message : " + e.getMessage(), LogLevelType.LOG_INFO, "AllLog");
                } finally {
                    // This runs after success and failure alike, so a failed pass still waits
                    // brdcastIntvl before the next try.
                    try { Thread.sleep(brdcastIntvl); } catch (InterruptedException e) { GmtLogManager.getInstance().writeLevelLog("[DbParsingThread] : "+ GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR, "AllLog"); }
                }
            }
        }
    });

    // Polling Thread 시작
    public void start() {
        isRunning = true;
        // Calling start a second time makes Thread.start throw IllegalThreadStateException.
        thread.start();
    }
}
