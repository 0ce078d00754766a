/*
 * Once Spring reports the application ready, the listener hands the configured root to rvo, logs
 * startup lines, keeps the root as path only if it is a directory, and starts the main controller,
 * exiting the JVM if that start throws. It then stays in an endless loop on the calling thread,
 * waking every 100 ms. Once 60 seconds have passed, it logs queue counts and, for each controller
 * access flag that is set, per-client, per-server and per-service-client monitor lines. Each list
 * or map is copied before printing, so a report walks a fixed snapshot while the controller's
 * collections may change.
 */
package kr.dorronia.eyesvmsg.scheduler;

import gmt.common.type.LogLevelType;
import gmt.common.util.GmtUtils;
import gmt.io.client.vo.ClientInfoVO;
import gmt.io.server.vo.ServerInfoVO;
import gmt.io.server.vo.ServiceClientVO;
import gmt.logger.GmtLogManager;

import java.io.File;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Resource;

import kr.dorronia.eyesvmsg.controller.MainController;
import kr.dorronia.eyesvmsg.scheduler.vo.ResourceVO;
import kr.dorronia.eyesvmsg.service.DbService;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class ApplicationStartup {

	/**
	 * Static, so it is shared across instances; it holds root only when root names an existing
	 * directory, and stays blank otherwise, including when the check throws.
	 */
	private static String path = "";
	@Value("${root}")
	private String root;
	
	@Resource(name = "rvo")
	ResourceVO rvo;
	
	@Resource(name="dbService")
	DbService dbService;
	
	@Resource(name="controller")
	MainController controller;
	
	/**
	 * Runs once when ApplicationReadyEvent fires and never returns, since the monitoring loop
	 * below has no exit; the thread that delivers the event stays inside it.
	 */
	@EventListener(ApplicationReadyEvent.class)
	public void startTelnetServerAfterStartup() throws Exception {
		GmtLogManager logger;
        LocalDateTime startTime;
        Duration duration;
		// rvo gets the raw root value before the directory check, so it receives it even when root
		// is not a directory.
		rvo.setRootPath(root);
		
		logger = GmtLogManager.getInstance();
		logger.writeLevelLog("[APPLICATION STARTUP] ... start", LogLevelType.LOG_INFO, "AllLog");
		logger.writeLevelLog("[LAST UPDATE] 2021-10-07", LogLevelType.LOG_INFO, "AllLog");
		logger.writeLevelLog("[VERSION] 1.0.0.21", LogLevelType.LOG_INFO, "AllLog");
		logger.writeLevelLog("[SYSTEM] Initialize...", LogLevelType.LOG_INFO, "AllLog");
		
		
		try {
			if (!root.equals("") || root != null) {
				path = root;
				// Example: a root that names a regular file or a missing path fails isDirectory,
				// and path falls back to the empty string.
				File file = new File(path);
				if (!file.isDirectory()) path = "";
			}
		} catch (Exception e) {
			logger.writeLevelLog("[Main : root path]" + GmtUtils.getStatckTrace(e),
					LogLevelType.LOG_ERROR, "AllLog");
		}

		logger.writeLevelLog("[SYSTEM] PATH : " + path, LogLevelType.LOG_INFO, "AllLog");
		
		try {
			// The loop below reads the controller's queue counts, flags and lists, so it begins
			// only after start returns normally.
			controller.start();
		}catch(Exception e) {
			logger.writeLevelLog("Main : " + GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR, "AllLog");
			// Without a started controller there is nothing to monitor, so the JVM stops here with
			// status 1.
			System.exit(1);
		}

        // startTime marks the start of the current 60-second window and is reset each time a
        // report is written.
        startTime = LocalDateTime.now();
        logger.writeLevelLog(String.format("================= %s System start... =================", controller.getSystemInfo().getName()), LogLevelType.LOG_INFO, "AllLog");
        // Polls every 100 ms rather than sleeping for 60 seconds, so a report comes out on the
        // first poll at or after the 60-second mark, about 600 polls per window.
        while (true) {
            duration = Duration.between(startTime, LocalDateTime.now());
            if (duration.getSeconds() >= 60) {
                startTime = LocalDateTime.now();
                logger.writeLevelLog("===============================================", LogLevelType.LOG_INFO, "AllLog");
                logger.writeLevelLog("                Monitoring info                ", LogLevelType.LOG_INFO, "AllLog");
                logger.writeLevelLog("===============================================", LogLevelType.LOG_INFO, "AllLog");
                // The figure after the slash is the fixed literal 100000 printed beside the
                // current count, not a value read from the controller.
                logger.writeLevelLog("1. Total RCVQ  : " + controller.getCurrnetRecvQCount() + " / " + 100000, LogLevelType.LOG_INFO, "AllLog");
                logger.writeLevelLog("2. Total SNDQ  : " + controller.getCurrnetSendQCount() + " / " + 100000, LogLevelType.LOG_INFO, "AllLog");
                
                try {
                    if (controller.clientAccess) {
                        // The loop indexes into this copy, so the size it checks stays fixed even
                        // if the controller's list changes while it runs.
                        CopyOnWriteArrayList<ClientInfoVO> clientInfoTmpList = new CopyOnWriteArrayList<ClientInfoVO>(controller.clientInfoList);
                        logger.writeLevelLog("3. Client Monitor Info..", LogLevelType.LOG_INFO, "AllLog");
                        for (int j=0; j<clientInfoTmpList.size(); j++) {
                            // Clearing the controller's list leaves the snapshot untouched, so
                            // every copied entry is still printed.
                            controller.clientInfoList.clear();
                            logger.writeLevelLog(" - " + clientInfoTmpList.get(j).getName() + " [" + clientInfoTmpList.get(j).getIp() + " / " + clientInfoTmpList.get(j).getPort() + "]" +
                                    " Rcv - " + clientInfoTmpList.get(j).getMonitorInfo().getRecvMonitorCount() +
                                    ",Snd - " + clientInfoTmpList.get(j).getMonitorInfo().getSendMonitorCount() +
                            		",QCnt - " + clientInfoTmpList.get(j).getMonitorInfo().getSendQCount() + "/" + clientInfoTmpList.get(j).getMonitorInfo().getSendQBufferCount(), LogLevelType.LOG_INFO, "AllLog");
                        }
                    }
                    
                }catch(IndexOutOfBoundsException ie) {
                    logger.writeLevelLog("[ApplicationStartup - startTelnetServerAfterStartup : clientInfoList -" + ie.getMessage(), LogLevelType.LOG_ERROR, "AllLog");
                }

                try {
                    if (controller.serverAccess) {
                        CopyOnWriteArrayList<ServerInfoVO> serverInfoTmpList = new CopyOnWriteArrayList<ServerInfoVO>(controller.serverInfoList);
                        logger.writeLevelLog("4. Server Monitor Info..", LogLevelType.LOG_INFO, "AllLog");
                        for (int j=0; j<serverInfoTmpList.size(); j++) {
                            logger.writeLevelLog(" - " + serverInfoTmpList.get(j).getName() + " [" + serverInfoTmpList.get(j).getPort() + "] SC cnt - "
                                    + serverInfoTmpList.get(j).getServiceClientCount() + ", QCnt - " 
                                    + serverInfoTmpList.get(j).getSndQcount() + "/" + serverInfoTmpList.get(j).getMaxSndQCount(), LogLevelType.LOG_INFO, "AllLog");
                        }
                    }
                }catch(IndexOutOfBoundsException ie) {
                    logger.writeLevelLog("[ApplicationStartup - startTelnetServerAfterStartup : serverInfoList -" + ie.getMessage(), LogLevelType.LOG_ERROR, "AllLog");
                }

                try {
					if (controller.serverScAccess) {
						logger.writeLevelLog("5. Service Client Monitor Info..", LogLevelType.LOG_INFO, "AllLog");
						// The map is copied and its keys taken as an array, so the index loop
						// walks a fixed set of keys.
						ConcurrentHashMap<String, ServiceClientVO> serverScInfoTmpList = new ConcurrentHashMap<String, ServiceClientVO>(controller.serverScInfoList);
						Object[] keys = serverScInfoTmpList.keySet().toArray();
						for (int j = 0; j < keys.length; j++) {
							// The per-entry try keeps an exception from one entry from stopping
							// the lines for the rest.
							try {
								logger.writeLevelLog(" - " + serverScInfoTmpList.get(keys[j]).getName() + " ["
										+ serverScInfoTmpList.get(keys[j]).getIp() + " / "
										+ serverScInfoTmpList.get(keys[j]).getServicePort() + "] " 
										+ "Rcv - " + serverScInfoTmpList.get(keys[j]).getMonitorInfoVO().getRecvMonitorCount() + ","
										+ "Snd - " + serverScInfoTmpList.get(keys[j]).getMonitorInfoVO().getSendMonitorCount() + ","
										+ "RcvByte -" + serverScInfoTmpList.get(keys[j]).getMonitorInfoVO().getRecvMonitorByteSize() + ","
										+ "SndByte -" + serverScInfoTmpList.get(keys[j]).getMonitorInfoVO().getSendMonitorByteSize() + ","
										+ "Qcnt - " + serverScInfoTmpList.get(keys[j]).getMonitorInfoVO().getSendQCount() + "/"
										+ serverScInfoTmpList.get(keys[j]).getMonitorInfoVO().getSendQBufferCount(),
										LogLevelType.LOG_INFO, "AllLog");
							} catch (Exception e) {
								// Logs the key count and the failing index, for example
								// TotalCount[5] Index[2], so the bad entry can be located.
								logger.writeLevelLog("Service Client display error : TotalCount["+ String.valueOf(keys.length) +  "] Index["+ String.valueOf(j) +"] "
										+ e.getMessage(), LogLevelType.LOG_ERROR,"AllLog");
							}
						}
					}
                }catch(Exception ie) {
                    logger.writeLevelLog("[ApplicationStartup - startTelnetServerAfterStartup : serverScInfoList -" + ie.getMessage(), LogLevelType.LOG_ERROR, "AllLog");
                }
            }	
            try {
				// The 100 ms sleep sets the poll rate; an interrupt is only logged, and the loop
				// carries on.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				logger.writeLevelLog("1 : " + e.getMessage(), LogLevelType.LOG_ERROR, "AllLog");
			}
        }

	}
}
