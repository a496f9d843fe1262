package com.valnedor.xiangu.client.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传菜谱的草稿: filled by the edit screen, passed between the edit, ingredient, step and preview
 * screens through Intents, and sent as the parameters of the cookbook create request.
 */
public class CuisineCookbookCreateReq implements Serializable {

	/**封面上传后服务器返回的地址*/
	public String cover;
	/**封面在本机的路径,用于预览*/
	public String cover_localpath;

	public String title;
	public String description;
	public String tips;

	/**工具id*/
	public String tool;
	/**难度id和名称*/
	public String difficulty;
	public String difficultyName;
	/**时长id和名称*/
	public String elapsed_time_type;
	public String elapsed_time_type_name;

	/**用料: 每项为 [名称, 用量]*/
	public List<List<String>> ingredients = new ArrayList<List<String>>();

	/**步骤: 每项为 [描述, 上传后的图片地址, 本机图片路径]*/
	public List<List<String>> steps = new ArrayList<List<String>>();

	/**
	 * 新的一项用料: 名称和用量都为空
	 */
	public List<String> getIngredientsInitList() {
		List<String> list = new ArrayList<String>();
		list.add("");
		list.add("");
		return list;
	}

	/**
	 * 新的一个步骤: 描述、图片地址和本机路径都为空
	 */
	public List<String> getStepsInitList() {
		List<String> list = new ArrayList<String>();
		list.add("");
		list.add("");
		list.add("");
		return list;
	}
}
