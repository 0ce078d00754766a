/*
 * MyBatis mapper with a ping query and three list reads that return typhoon, special-news and
 * ship-info value objects.
 */
package kr.dorronia.eyesvmsg.mapper.dao1;

import gmt.proj.sv_msg.vo.GisTyphnVO;
import gmt.proj.sv_msg.vo.ShipInfoVO;
import gmt.proj.sv_msg.vo.SpecialNewsVO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface Db1Mapper {
	int ping();

	List<GisTyphnVO> selectGisTyphn();
	
	List<SpecialNewsVO> selectGisSpecialNews();
	
	List<ShipInfoVO> selectShipInfo();
	
}
