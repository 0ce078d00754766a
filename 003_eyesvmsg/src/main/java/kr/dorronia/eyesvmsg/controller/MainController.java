/*
 * Runs the network side of the message server on daemon threads started by start(): a gateway
 * client that reconnects and puts every received line into packetQ, a sender that drains sendQueue
 * to the gateway socket, an STD server keeping one writer per connected service client, and a send
 * loop that each brdcast.interval pulls packets per message type from the send controllers in a
 * fixed priority. Every touch of sendQueue here is locked on the queue itself, and packetMap is
 * locked while controllers build queues or check position answers. The public flags and lists
 * expose connection state for monitoring.
 */
package kr.dorronia.eyesvmsg.controller;

import gmt.common.type.LogLevelType;
import gmt.common.util.GmtUtils;
import gmt.common.vo.MonitorInfoVO;
import gmt.common.vo.SystemInfoVO;
import gmt.io.client.vo.ClientInfoVO;
import gmt.io.server.vo.ServerInfoVO;
import gmt.io.server.vo.ServiceClientVO;
import gmt.logger.GmtLogManager;
import gmt.proj.gw_1000.xml_loader.XmlLoader;
import gmt.proj.sv_msg.vo.SettingVO;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Resource;

import kr.dorronia.eyesvmsg.scheduler.ScheduleManager;
import kr.dorronia.eyesvmsg.scheduler.vo.ResourceVO;
import kr.dorronia.eyesvmsg.send.call.CallController;
import kr.dorronia.eyesvmsg.send.chat.ChatController;
import kr.dorronia.eyesvmsg.send.dsast.DsastController;
import kr.dorronia.eyesvmsg.send.img.ImgController;
import kr.dorronia.eyesvmsg.send.passivlc.CheckLastLcController;
import kr.dorronia.eyesvmsg.send.passivlc.PassivlcController;
import kr.dorronia.eyesvmsg.send.sms.SmsController;
import kr.dorronia.eyesvmsg.send.specialnews.SpecialNewsController;
import kr.dorronia.eyesvmsg.send.typhoon.TyphnController;
import kr.dorronia.eyesvmsg.send.weather.WeatherController;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 모뎀 게이트웨이 접속, STD 서버, 송신 루프.
 * The gateway client puts every line it receives into packetQ for ParserThread. Packets to the
 * gateway go through sendQueue, so a packet queued while the gateway is down goes out after the
 * reconnect. The STD server hands the $928 records to every service client connected to it.
 */
@Component("controller")
public class MainController {

	@Value("${gateway.ip}")
	private String gatewayIp;
	@Value("${gateway.port}")
	private int gatewayPort;
	@Value("${std.port}")
	private int stdPort;
	/**
	 * The literal initializer is replaced by the injected value; it is the pause in milliseconds
	 * after each send-loop pass.
	 */
	@Value("${brdcast.interval}")
	private int brdcastIntvl = 30000;
	/**
	 * Milliseconds sendPassivlc waits before checking whether a position answer arrived.
	 */
	@Value("${site.passivlc}")
	private int passivlcIntvl = 10000;
	/**
	 * Rounds per message type in each pass; controllers receive repeat indexes 0 to msgSndCnt-1.
	 */
	@Value("${msg.sndCnt}")
	private int msgSndCnt = 2;
	/**
	 * When true, weather (5) is taken from the patch method instead of the normal one.
	 */
	@Value("${patch.mode}")
	private boolean patchMode = false;

	/**
	 * Filled only by runGatewayClient in this class; getCurrnetRecvQCount reports its size.
	 */
	@Resource(name = "packetQ")
	private Queue<String> packetQ;
	/**
	 * Every access here synchronizes on the queue object, so other code using it must take the
	 * same lock.
	 */
	@Resource(name = "sendQueue")
	private Queue<String> sendQueue;
	/**
	 * Held around getSendQueue and checkAfterResponseLC so building packets and checking answers
	 * never overlap.
	 */
	@Resource(name = "packetMap")
	private HashMap<String, List<String>> packetMap;
	@Resource(name = "rvo")
	private ResourceVO rvo;
	@Resource(name = "scheduleManager")
	private ScheduleManager scheduleManager;
	@Resource
	private DbController dbController;
	@Resource(name = "dsastController")
	private DsastController dsastController;
	@Resource(name = "callController")
	private CallController callController;
	@Resource(name = "weatherController")
	private WeatherController weatherController;
	@Resource(name = "passivlcController")
	private PassivlcController passivlcController;
	@Resource(name = "specialNewsController")
	private SpecialNewsController specialNewsController;
	@Resource(name = "smsController")
	private SmsController smsController;
	@Resource(name = "imgController")
	private ImgController imgController;
	@Resource(name = "typhnController")
	private TyphnController typhnController;
	@Resource(name = "chatController")
	private ChatController chatController;
	@Resource(name = "checkLastLcController")
	private CheckLastLcController checkLastLcController;

	/**
	 * clientAccess follows the gateway socket; serverAccess and serverScAccess are set once in
	 * start and never cleared.
	 */
	public boolean clientAccess = false;
	public CopyOnWriteArrayList<ClientInfoVO> clientInfoList = new CopyOnWriteArrayList<ClientInfoVO>();
	public boolean serverAccess = false;
	public CopyOnWriteArrayList<ServerInfoVO> serverInfoList = new CopyOnWriteArrayList<ServerInfoVO>();
	public boolean serverScAccess = false;
	public ConcurrentHashMap<String, ServiceClientVO> serverScInfoList = new ConcurrentHashMap<String, ServiceClientVO>();

	private SystemInfoVO systemInfo = new SystemInfoVO();
	private ClientInfoVO gatewayInfo = new ClientInfoVO();
	private ServerInfoVO stdServerInfo = new ServerInfoVO();
	/**
	 * Keyed by ip:port like serverScInfoList; sendStd writes only to keys found in both maps.
	 */
	private ConcurrentHashMap<String, PrintWriter> stdWriters = new ConcurrentHashMap<String, PrintWriter>();
	/**
	 * volatile so the sender thread sees the writer set, and the null cleared, by the client
	 * thread; null means no gateway connection.
	 */
	private volatile PrintWriter gatewayWriter;
	private GmtLogManager logger = GmtLogManager.getInstance();

	/**
	 * 송신 우선순위: 조난(14), 호출(16), 기상(5), 수동위치(11), 특보(18), SMS(3), 이미지(4), 태풍(6), 채팅(30).
	 */
	private final int[] SEND_ORDER = {14, 16, 5, 11, 18, 3, 4, 6, 30};

	/**
	 * Must run once: a second call would try to bind the same STD port again and throw.
	 */
	public void start() throws Exception {
		// A failure here propagates before any socket is bound or thread started.
		new XmlLoader().initSystemFromXml(rvo.getRootPath(), systemInfo);

		gatewayInfo.setName("MODEM GW");
		gatewayInfo.setIp(gatewayIp);
		gatewayInfo.setPort(gatewayPort);
		stdServerInfo.setName("STD Server");
		stdServerInfo.setPort(stdPort);

		// The port is bound here, so a port in use stops the start.
		ServerSocket stdServer = new ServerSocket(stdPort);
		serverInfoList.add(stdServerInfo);
		serverAccess = true;
		serverScAccess = true;

		startThread("gatewayClient", this::runGatewayClient);
		startThread("gatewaySender", this::runGatewaySender);
		startThread("stdServer", () -> runStdServer(stdServer));
		startThread("sendLoop", this::runSendLoop);
	}

	private void startThread(String name, Runnable runnable) {
		Thread thread = new Thread(runnable, name);
		// Daemon threads, so none of these loops keeps the JVM alive on its own.
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * 게이트웨이 접속, 끊어지면 5초 후 재접속
	 */
	private void runGatewayClient() {
		while (true) {
			// try-with-resources closes the socket however the read loop ends, at EOF or on an
			// exception.
			try (Socket socket = new Socket(gatewayIp, gatewayPort)) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				gatewayWriter = new PrintWriter(socket.getOutputStream(), true);
				// addIfAbsent keeps a single entry although the sender thread adds it too.
				clientInfoList.addIfAbsent(gatewayInfo);
				clientAccess = true;
				logger.writeLevelLog("[MainController] Gateway connected : " + gatewayIp + " / " + gatewayPort, LogLevelType.LOG_INFO, "AllLog");

				MonitorInfoVO monitor = gatewayInfo.getMonitorInfo();
				String line;
				while ((line = reader.readLine()) != null) {
					monitor.setRecvMonitorCount(monitor.getRecvMonitorCount() + 1);
					// Trimmed so surrounding whitespace never reaches the consumer of packetQ.
					packetQ.offer(line.trim());
				}
			} catch (Exception e) {
				logger.writeLevelLog("[MainController] Gateway : " + e.getMessage(), LogLevelType.LOG_ERROR, "AllLog");
			}
			// Reached after a disconnect and after a failed connect, so the sender stops polling
			// and packets stay queued.
			gatewayWriter = null;
			clientAccess = false;
			clientInfoList.remove(gatewayInfo);
			sleep(5000);
		}
	}

	/**
	 * sendQueue 의 패킷을 게이트웨이로 송신
	 */
	private void runGatewaySender() {
		while (true) {
			// The monitoring report clears clientInfoList each time, so the gateway is listed again.
			if (clientAccess) {
				clientInfoList.addIfAbsent(gatewayInfo);
			}
			// Read once into a local so a concurrent disconnect cannot null it between the check
			// and the write.
			PrintWriter writer = gatewayWriter;
			String packet = null;
			if (writer != null) {
				synchronized (sendQueue) {
					packet = sendQueue.poll();
				}
			}
			if (packet == null) {
				// 10 ms poll when there is nothing to send or no gateway.
				sleep(10);
				continue;
			}
			// CRLF is added by hand, and print does not trigger the writer's autoflush, so the
			// explicit flush is needed.
			writer.print(packet + "\r\n");
			writer.flush();
			MonitorInfoVO monitor = gatewayInfo.getMonitorInfo();
			monitor.setSendMonitorCount(monitor.getSendMonitorCount() + 1);
			// Records the queue length left after this poll.
			monitor.setSendQCount(getCurrnetSendQCount());
			logger.writeLevelLog("Send : " + packet, LogLevelType.LOG_INFO, "SendPacket");
		}
	}

	private void send(String packet) {
		synchronized (sendQueue) {
			// All producers go through this lock so offer never interleaves with the sender's
			// poll.
			sendQueue.offer(packet);
		}
	}

	/**
	 * ParserThread 재전송
	 */
	public void packetReSend(String packet) {
		// The resent packet joins the end of sendQueue, behind everything already waiting.
		send(packet);
	}

	/**
	 * STD 서버: 접속한 서비스 클라이언트마다 ServiceClientVO 를 둔다.
	 */
	private void runStdServer(ServerSocket server) {
		while (true) {
			try {
				Socket socket = server.accept();
				// ip:port, so two clients from the same host get separate entries.
				String key = socket.getInetAddress().getHostAddress() + ":" + socket.getPort();
				ServiceClientVO client = new ServiceClientVO();
				client.setName("STD Client");
				client.setIp(socket.getInetAddress().getHostAddress());
				client.setServicePort(socket.getPort());
				// Writer and info are registered before the reader thread starts, so sendStd
				// reaches the client immediately.
				stdWriters.put(key, new PrintWriter(socket.getOutputStream(), true));
				serverScInfoList.put(key, client);
				stdServerInfo.setServiceClientCount(serverScInfoList.size());
				logger.writeLevelLog("[MainController] STD client connected : " + key, LogLevelType.LOG_INFO, "AllLog");
				// One reader thread per client; it removes both map entries when that client goes
				// away.
				startThread("stdClient " + key, () -> runStdClient(socket, key));
			} catch (Exception e) {
				logger.writeLevelLog("[MainController] STD Server : " + GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR, "AllLog");
				// After a failed accept the loop pauses a second and keeps accepting.
				sleep(1000);
			}
		}
	}

	/**
	 * 서비스 클라이언트가 끊어질 때까지 읽고 목록에서 뺀다.
	 */
	private void runStdClient(Socket socket, String key) {
		try (Socket s = socket) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			// Incoming lines are only counted, never parsed.
			while (reader.readLine() != null) {
				MonitorInfoVO monitor = serverScInfoList.get(key).getMonitorInfoVO();
				monitor.setRecvMonitorCount(monitor.getRecvMonitorCount() + 1);
			}
		} catch (Exception e) {
			logger.writeLevelLog("[MainController] STD client : " + e.getMessage(), LogLevelType.LOG_ERROR, "AllLog");
		}
		// Runs after EOF and after errors alike; the service client count is recomputed from the
		// map size.
		stdWriters.remove(key);
		serverScInfoList.remove(key);
		stdServerInfo.setServiceClientCount(serverScInfoList.size());
	}

	private void sendStd(String std) {
		// A client can disconnect mid-loop, so a key whose writer or info is already gone is
		// skipped.
		for (String key : stdWriters.keySet()) {
			PrintWriter writer = stdWriters.get(key);
			ServiceClientVO client = serverScInfoList.get(key);
			if (writer == null || client == null) {
				continue;
			}
			writer.print(std + "\r\n");
			writer.flush();
			MonitorInfoVO monitor = client.getMonitorInfoVO();
			monitor.setSendMonitorCount(monitor.getSendMonitorCount() + 1);
			// Adds the string length plus 2 for CRLF, so a 10-character record adds 12.
			monitor.setSendMonitorByteSize(monitor.getSendMonitorByteSize() + std.length() + 2);
		}
	}

	/**
	 * 송신 루프: 우선순위대로 메시지별 큐를 송신 횟수만큼 가져와 보내고, 미수신 선박 자동 위치요청과 STD 송신 후 brdcast.interval 대기
	 */
	private void runSendLoop() {
		while (true) {
			try {
				for (int msgId : SEND_ORDER) {
					for (int repeat = 0; repeat < msgSndCnt; repeat++) {
						// A false answer ends this type's rounds early and the loop moves to the
						// next type.
						if (!dbController.repeatSnd(msgId)) {
							break;
						}
						Queue<String> queue;
						synchronized (packetMap) {
							queue = getSendQueue(msgId, repeat);
						}
						// Position requests (11) may pause between modem groups; every other type
						// is queued in one go.
						if (msgId == 11) {
							sendPassivlc(queue);
						} else {
							for (String packet : queue) {
								send(packet);
							}
						}
					}
				}

				SettingVO setting = scheduleManager.selectSetting();
				// With passiv_req_cnt 3 and passiv_req_time 10, CheckLastLc is called with 10, 20
				// and 30.
				for (int r = 1; r <= setting.getPassiv_req_cnt(); r++) {
					checkLastLcController.CheckLastLc(r * setting.getPassiv_req_time());
				}
				// Each record from SendSTD goes to every connected STD client.
				for (String std : checkLastLcController.SendSTD()) {
					sendStd(std);
				}
			} catch (Exception e) {
				// An exception ends only this pass; the loop still sleeps and starts the next one.
				logger.writeLevelLog("[MainController] Send Loop : " + GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR, "AllLog");
			}
			// The wait follows the work, so one pass lasts brdcastIntvl plus its own run time.
			sleep(brdcastIntvl);
		}
	}

	/**
	 * Every controller is called with 0 and the repeat index; any id not listed, including 30,
	 * goes to chat.
	 */
	private Queue<String> getSendQueue(int msgId, int repeat) throws Exception {
		switch (msgId) {
		case 14:
			return dsastController.getRspnsDsast(0, repeat);
		case 16:
			return callController.getCallRequst(0, repeat);
		case 5:
			return patchMode ? weatherController.getSendWeatherPatch(0, repeat) : weatherController.getSendWeather(0, repeat);
		case 11:
			return passivlcController.getPassivlcRequst(0, repeat);
		case 18:
			return specialNewsController.getSpecialNews(0, repeat);
		case 3:
			return smsController.getSendSms(0, repeat);
		case 4:
			return imgController.getSendImg(0, repeat);
		case 6:
			return typhnController.getSendTyphn(0, repeat);
		default:
			return chatController.getSendChat(0, repeat);
		}
	}

	/**
	 * "§" 는 모뎀 그룹 구분: site.passivlc 대기 후 위치가 수신되었으면 해당 요청의 남은 그룹은 보내지 않는다.
	 */
	private void sendPassivlc(Queue<String> queue) {
		// Copied to a list so the packet after a separator can be looked at by index.
		List<String> packets = new ArrayList<String>(queue);
		// Holds the request id, the sixth comma field, whose later groups are skipped; nothing is
		// skipped until a position answer is seen.
		String dropId = "";
		for (int i = 0; i < packets.size(); i++) {
			String packet = packets.get(i);
			if (!"§".equals(packet)) {
				// Every non-separator packet must have at least six comma fields.
				if (!packet.split(",")[5].equals(dropId)) {
					send(packet);
				}
				continue;
			}
			// A separator at the end or directly before another separator has no group after it,
			// so nothing to wait for.
			if (i + 1 >= packets.size() || "§".equals(packets.get(i + 1))) {
				continue;
			}
			String next = packets.get(i + 1);
			// No wait when the following group belongs to a request already dropped.
			if (next.split(",")[5].equals(dropId)) {
				continue;
			}
			// Trace: A1, §, A2 for request R sends A1, waits passivlcIntvl, and if the check is
			// positive R becomes dropId and A2 is not sent.
			sleep(passivlcIntvl);
			synchronized (packetMap) {
				// A result above zero counts as a position received for the request in next.
				if (passivlcController.checkAfterResponseLC(next) > 0) {
					dropId = next.split(",")[5];
				}
			}
		}
	}

	private void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// The interruption is logged and the caller continues, so the loops keep running.
			logger.writeLevelLog("[MainController] : " + e.getMessage(), LogLevelType.LOG_ERROR, "AllLog");
		}
	}

	public SystemInfoVO getSystemInfo() {
		return systemInfo;
	}

	public int getCurrnetRecvQCount() {
		return packetQ.size();
	}

	public int getCurrnetSendQCount() {
		synchronized (sendQueue) {
			return sendQueue.size();
		}
	}
}
