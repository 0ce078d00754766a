/*
 * Builds request text. Param adds formatted name/value entries to the request's own list, and
 * getParams returns them comma-joined.
 */
package gmt.proj.gw_filter.rest.vo;

import java.util.ArrayList;
import java.util.List;

public class RequestVO {
	private String QueryId;
	/**
	 * Each request keeps its own list. getParams joins it with commas and clears it.
	 */
	private List<String> Params = new ArrayList<String>();
	
	
	public String getQueryId() {
		return QueryId;
	}

	public void setQueryId(String QueryId) {
		this.QueryId = QueryId;
	}

	/**
	 * Reading empties the list, so a second call without new Param calls returns "". Example:
	 * Param("a","1") then Param("b","2") gives ["a",3,"1"],["b",3,"2"].
	 */
	public String getParams() {
		String Result = "";
		for(int i=0; i<Params.size();i++){
			if(i ==0){
				Result = Params.get(i);
			}else{
				Result = Result + ","+Params.get(i);		
			}
		}
		Params.clear();
		return Result;
	}

	public void Param(String param,String Value) {
		// An empty name or empty value is silently skipped, and a null one throws
		// NullPointerException.
		if(param.equals("") || Value.equals("")){
			return;
		}
		
		Params.add("[\""+param+"\",3,\""+Value+"\"]");
		
	}

	
	
	
}
