/*
 * Holds menu buttons, update info, customer-centre time and a wu info object. getInstant shares
 * one instance across callers; every field stays null until its setter is called.
 */
package jp.co.obvotra.money.model;

import java.util.List;

public class AppInfo {
	private List<GsonHelper.ResponseMenuButtonInfo> menuButtonInfoList;
	private UpdateInfo updateInfo;
	private String customerCenterTime;
	private GsonHelper.ResponseWuInfo wuInfo;

	private static AppInfo appInfo;
	public AppInfo() {}

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 * Objects built with the public constructor are separate from it.
	 */
	public static AppInfo getInstant()
	{
		if(appInfo == null)
		{
			appInfo = new AppInfo();
		}
		return appInfo;
	}
	public String getCustomerCenterTime() {
		return customerCenterTime;
	}

	public List<GsonHelper.ResponseMenuButtonInfo> getMenuButtonInfoList() {
		return menuButtonInfoList;
	}


	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	public GsonHelper.ResponseWuInfo getWuInfo() {
		return wuInfo;
	}

	public void setCustomerCenterTime(String customerCenterTime) {
		this.customerCenterTime = customerCenterTime;
	}

	public void setMenuButtonInfoList(List<GsonHelper.ResponseMenuButtonInfo> menuButtonInfoList) {
		this.menuButtonInfoList = menuButtonInfoList;
	}

	public void setUpdateInfo(UpdateInfo updateInfo) {
		this.updateInfo = updateInfo;
	}

	public void setWuInfo(GsonHelper.ResponseWuInfo wuInfo) {
		this.wuInfo = wuInfo;
	}

}
