/*
 * Classifies pipe-delimited messages whose fourth character is "5" by position or by an in/out
 * flag. Field 1 and field 2 of such a message are read as longitude and latitude and divided by
 * 600000 to get degrees. AreaAnalysis tests a rectangle from a RegionVO and returns true when
 * inside. DistrictAnalysis tests a set of polygons and returns true when outside all of them. Any
 * message not of that type passes InOutAnalysis and DistrictAnalysis but fails AreaAnalysis.
 */
package gmt.proj.gw_filter.analysis;

import gmt.common.type.LogLevelType;
import gmt.logger.GmtLogManager;
import gmt.proj.gw_filter.analysis.point.PointInPolygon;
import gmt.proj.gw_filter.vo.RegionVO;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TargetAnalysis {
	private GmtLogManager	logger;


	//지역 내 표적 확인 -- true : 표적 / falase : 표적 아님
	public boolean AreaAnalysis(String msg, RegionVO rvo){
		// substring(3, 4) throws StringIndexOutOfBoundsException for a message shorter than 4
		// characters, and a null message throws NullPointerException.
		if(msg.substring(3, 4).equals("5")){
			String[] packetArray = msg.split("\\|");
			
			// Example: a field of "75600000" gives 75600000 / 600000.0 = 126.0. A non-numeric
			// field throws NumberFormatException, and fewer than three fields throws
			// ArrayIndexOutOfBoundsException.
			double msgLon = Double.parseDouble(packetArray[1].trim()) / 600000.0;
			double msgLat = Double.parseDouble(packetArray[2].trim()) / 600000.0;
			
			// isUseYN is checked first, so a disabled region returns false without testing the
			// coordinates.
			if(rvo.isUseYN() && calcArea(rvo, msgLon, msgLat)){ //지역설정이 활성화 되고 지역에 포함되는 경우 true 반환
				return true;
			}	
			
		}
		return false;
	}
	
	
	
	//해역별 입 출항 표적 확인
	public boolean InOutAnalysis(String msg, String InoutPart){
		// For a type "5" message the result depends only on InoutPart. For any other message the
		// result is true.
		if(msg.substring(3, 4).equals("5")){
			
			try{
				// The constant comes first, so a null InoutPart gives false rather than an
				// exception. Only an exact, case-sensitive "O" gives true.
				if(!"O".equals(InoutPart)){
					return false;
				}
				return true;
			}catch (Exception e) {
				logger.writeLevelLog("[InOutAnalysis] 존재하지 않는 SLOT : "+ msg.substring(4,16).trim(), LogLevelType.LOG_INFO,"AllLog");
				return false;
			}
		}
		return true;
	}

	//입출항 표적 설정 부분..
	public boolean DistrictAnalysis(String msg, ConcurrentHashMap<String, List<PointInPolygon.Point>> tmpMap){
		if(msg.substring(3, 4).equals("5")){
			String[] packetArray = msg.split("\\|");
			
			double msgLon = Double.parseDouble(packetArray[1].trim()) / 600000.0;
			double msgLat = Double.parseDouble(packetArray[2].trim()) / 600000.0;
			
			// The result is inverted: a position inside any polygon gives false, and a position
			// outside all of them gives true.
			if(calcDistrictArea(msgLon,msgLat,tmpMap)){
				return false;
			}
			
		}
		return true;
	}


	public boolean calcArea(RegionVO targetRegion, double msgLon, double msgLat){
		// All four bounds are inclusive, so a point exactly on an edge counts as inside. Example:
		// a box of lat 33..38 and lon 124..130 accepts (126.0, 38.0).
		if(targetRegion.getMaxLat() >= msgLat && targetRegion.getMinLat() <= msgLat
		 && targetRegion.getMaxLon() >= msgLon && targetRegion.getMinLon() <= msgLon){
			return true; // 표적이 설정된 지역안에 속하는 경우..
		}
		return false; //표적이 설정된 지역 바깥에 있으므로 패스...
	}

	// 해역별 입 출항 표적 확인시 연산
	public boolean calcDistrictArea(double msgLon, double msgLat,ConcurrentHashMap<String, List<PointInPolygon.Point>> tmpMap){
		// Stops at the first polygon containing the point. An empty map returns false, which makes
		// DistrictAnalysis return true.
		for(String key : tmpMap.keySet()){
			List<PointInPolygon.Point> DistrictList = tmpMap.get(key);
			
			// Copies each list into an array for isInside, rebuilding the array on every call.
			PointInPolygon.Point[] polygon = new PointInPolygon.Point[DistrictList.size()]; 
			int size= 0;
			for(PointInPolygon.Point tmp : DistrictList){
				polygon[size] = tmp;
				size++;
			}
			PointInPolygon.Point p = new PointInPolygon.Point(msgLon,msgLat);
			if(PointInPolygon.isInside(polygon, DistrictList.size(), p)){
				return true;
			}
		}
		
		return false;
	}

}
