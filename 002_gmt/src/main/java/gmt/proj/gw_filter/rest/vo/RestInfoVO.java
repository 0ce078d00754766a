package gmt.proj.gw_filter.rest.vo;

public class RestInfoVO {
	private String url; //REST 서버의 URL 정보
	/**
	 * Boxed, so it stays null until set.
	 */
	private Boolean isUse ; //REST 사용 설정

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Boolean getIsUse() {
		return isUse;
	}

	public void setIsUse(Boolean isUse) {
		this.isUse = isUse;
	}

	
}
