/*
 * Invitation page data: the invite code, how many people it has invited and a list of gifts.
 */
package com.valnedor.xiangu.client.meta;

import java.util.List;

public class InvitationIndexResp {

	/**礼包列表*/
	public List<InvitationIndexGiftList> gift_list;
	
	/**邀请码的 code*/
	public String code;
	
	/**该邀请码的用户 被邀请几人*/
	public int invited;
	
	//===============================
	// =============Model属性========
	//===============================
	public static class InvitationIndexGiftList{
		
		/**
		 * Creation and expiry times are Strings here, not the long timestamps used in other
		 * models.
		 */
		public String created_at;
		
		public String expired_at;
		
		public String id;
		
		public String img;
		
		public String tag_id;
		
		public String title;
		
		public String title_img;
		
		public String value;

		public InvitationIndexResource resource;
		/**
		 * This resource holds only a url, with no id.
		 */
		public static class InvitationIndexResource{
			
			public String url;
		}
		
	}
	
}
