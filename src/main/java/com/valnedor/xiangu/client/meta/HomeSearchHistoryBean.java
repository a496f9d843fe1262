/*
 * Holds search history strings in a list that starts empty.
 */
package com.valnedor.xiangu.client.meta;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页搜索历史bean
 */
public class HomeSearchHistoryBean {

	public List<String> search_list =new ArrayList<String>();
}
