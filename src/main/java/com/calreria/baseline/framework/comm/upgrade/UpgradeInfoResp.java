package com.calreria.baseline.framework.comm.upgrade;

import java.io.Serializable;

/**
 * Data holders for the version-check reply. JsonUtil fills UpgradeInfoResp from the server's list
 * object. Its info field carries the details that UpgradeHelper compares and OpenUpgradeDialog
 * turns into dialog text and a download URL.
 */
public class UpgradeInfoResp implements Serializable{


	/**
	 * When the reply has no info, UpgradeHelper's reads of it throw and its catch answers no
	 * upgrade.
	 */
	public UpgradeInfo info;

	public static class UpgradeInfo implements Serializable {
		/**
		 * A fixed id, so serialized instances stay readable after compatible field changes.
		 */
		public static final long serialVersionUID = -1798463859107069285L;

		public String localVersion;
		/** 版本号 **/
		public String version;
		/**
		 * The no-arg constructor keeps these placeholder contact values; the full constructor
		 * overwrites them with its arguments.
		 */
		public String telphone = "000-0000-0000";
		public String mail = "contact@mail.example";
		public String company_name = "示例单位";

		public String name;//文件名
		/**
		 * Copied into the dialog info's url and handed to FileDownLoad.
		 */
		public String downloadurl;//下载地址
		/**
		 * 1 is forced and 0 is optional in OpenUpgradeDialog; any other value gets the mandatory
		 * text but the optional buttons.
		 */
		public int force;//是否强制更新
		public String app_about;//关于
		public String app_data_readme;//帮助
		public String app_data_qa;
		public String app_review;//用户反馈
		public String server_time;

		public UpgradeInfo() {

		}

		/**
		 * Argument order differs from field order: the three contact fields come last.
		 */
		public UpgradeInfo(String localVersion, String version, String name, String downloadurl, int force, String app_about, String app_data_readme,
						   String app_data_qa, String app_review, String server_time, String telphone, String mail, String company_name) {
			this.localVersion = localVersion;
			this.version = version;
			this.name = name;
			this.downloadurl = downloadurl;
			this.force = force;
			this.app_about = app_about;
			this.app_data_readme = app_data_readme;
			this.app_data_qa = app_data_qa;
			this.app_review = app_review;
			this.server_time = server_time;
			this.telphone = telphone;
			this.mail = mail;
			this.company_name = company_name;
		}

		public String getLocalVersion() {
			return localVersion;
		}

		public void setLocalVersion(String localVersion) {
			this.localVersion = localVersion;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getTelphone() {
			return telphone;
		}

		public void setTelphone(String telphone) {
			this.telphone = telphone;
		}

		public String getMail() {
			return mail;
		}

		public void setMail(String mail) {
			this.mail = mail;
		}

		public String getCompany_name() {
			return company_name;
		}

		public void setCompany_name(String company_name) {
			this.company_name = company_name;
		}

		/**
		 * get文件名
		 * @return
		 */
		public String getName() {
			return name;
		}
		/**
		 * set文件名
		 */
		public void setName(String name) {
			this.name = name;
		}
		/**
		 * get下载地址
		 * @return
		 */
		public String getDownloadurl() {
			return downloadurl;
		}
		/**
		 * set下载地址
		 */
		public void setDownloadurl(String downloadurl) {
			this.downloadurl = downloadurl;
		}
		/**
		 * get是否强制更新
		 * @return
		 */
		public int getForce() {
			return force;
		}
		/**
		 * set是否强制更新
		 */
		public void setForce(int force) {
			this.force = force;
		}
		/**
		 * get关于
		 * @return
		 */
		public String getApp_about() {
			return app_about;
		}
		/**
		 * set关于
		 */
		public void setApp_about(String app_about) {
			this.app_about = app_about;
		}
		/**
		 * get帮助
		 * @return
		 */
		public String getApp_data_readme() {
			return app_data_readme;
		}
		/**
		 * set帮助
		 */
		public void setApp_data_readme(String app_data_readme) {
			this.app_data_readme = app_data_readme;
		}
		/**
		 * getQA
		 * @return
		 */
		public String getApp_data_qa() {
			return app_data_qa;
		}
		/**
		 * setQA
		 */
		public void setApp_data_qa(String app_data_qa) {
			this.app_data_qa = app_data_qa;
		}
		/**
		 * get用户反馈
		 * @return
		 */
		public String getApp_review() {
			return app_review;
		}
		/**
		 * set用户反馈
		 */
		public void setApp_review(String app_review) {
			this.app_review = app_review;
		}
		/**
		 * get服务器时间
		 * @return
		 */
		public String getServer_time() {
			return server_time;
		}
		/**
		 * set服务器时间
		 */
		public void setServer_time(String server_time) {
			this.server_time = server_time;
		}
	}
}
