/*
 * Holds the client's server endpoints as static final String constants. Each is formed by
 * appending a path under "/api/" to SERVER_URL, which this class inherits from BaseApiConfig.
 * Callers read a constant directly, for example ApiConfig.LOGIN, and pass the string on to
 * whatever code makes the request; no instance, method or mutable state is involved. Paths are
 * grouped by area: register and reset flows, health and talent articles, cookbook and article
 * actions, cuisine editing, the user's own data, invitations, surprise and seckill listings, and
 * search. No constant is recomputed after it is first built, so each keeps the SERVER_URL value
 * seen at that moment.
 */
package com.valnedor.xiangu;

import com.calreria.baseline.BaseApiConfig;

/**
 * The class declares only constants, so SERVER_URL and any other static fields of BaseApiConfig
 * are also reachable through ApiConfig. Each suffix begins with a slash, so SERVER_URL must carry
 * no trailing slash; with one, LOGIN would come out as the base followed by "//api/login". Pairs
 * named COOKBOOK_X and COOKBOOK_HTML_X, such as COOKBOOK_LIKE and COOKBOOK_HTML_LIKE, differ only
 * in the second path segment: "/api/cookbook/like" against "/api/html/like". CUISINE_INGREDIENTS
 * and CUISINE_AUTO_INGREDIENTS hold the same path, so editing one leaves the other unchanged.
 */
public class ApiConfig extends BaseApiConfig {
	/**
	 * This is the first of three register-flow paths, getRandKey, checkPhoneRandKey and
	 * setUserPassword, all under "/api/register/". The reset flow below repeats the same three
	 * names under "/api/reset/", so REGISTER_GETRANDKEY and RESET_GETRANDKEY differ only in that
	 * segment. No shared prefix constant exists, so a server-side rename of either segment means
	 * editing each of its three constants separately.
	 */
	public static final String REGISTER_GETRANDKEY = SERVER_URL
			+ "/api/register/getRandKey";
	/**
	 * 注册流程，验证手机号和验证码
	 */
	public static final String REGISTER_CHECKPHONERANDKEY = SERVER_URL
			+ "/api/register/checkPhoneRandKey";
	/**
	 * 注册流程，设置用户密码
	 */
	public static final String REGISTER_SETUSERPASSWORD = SERVER_URL
			+ "/api/register/setUserPassword";

	/**
	 * 获取用户信息
	 */
	public static final String GET_USER_INFO = SERVER_URL + "/api/me";
	/**
	 * 登录
	 */
	public static final String LOGIN = SERVER_URL + "/api/login";
	/**
	 * 退出
	 */
	public static final String LOGOUT = SERVER_URL + "/api/logout";
	/**
	 * 密码重置流程，获取验证码
	 */
	public static final String RESET_GETRANDKEY = SERVER_URL
			+ "/api/reset/getRandKey";
	/**
	 * 密码重置流程，验证手机号和验证码
	 */
	public static final String RESET_CHECKPHONERANDKEY = SERVER_URL
			+ "/api/reset/checkPhoneRandKey";

	/**
	 * 密码重置流程，设置新密码
	 */
	public static final String RESET_SETUSERPASSWORD = SERVER_URL
			+ "/api/reset/setUserPassword";
	/**
	 * 百科-健康相关文章列表
	 *
	 */
	public static final String HEALTH_INDEX = SERVER_URL + "/api/health/index";
	/**
	 * 营养厨房-十分钟营养餐文章
	 *
	 */
	public static final String HEALTH_TENMINUTES = SERVER_URL
			+ "/api/health/tenMinutes";

	/**
	 * 大厨课商家-大厨课详情
	 *
	 */
	public static final String COOKBOOK_DETAIL = SERVER_URL
			+ "/api/cookbook/detail";
	/**
	 * 大厨课商家-大厨课收藏/点赞/分享
	 *
	 */
	public static final String COOKBOOK_COUNT = SERVER_URL
			+ "/api/cookbook/count";
	/**
	 * 百科大厨课-文章收藏/点赞/分享
	 *
	 */
	public static final String COOKBOOK_HTML_COUNT = SERVER_URL
			+ "/api/html/count";

	// 百科-首页-精选文章、推荐文章
	public static final String TALENT = SERVER_URL + "/api/talent";

	/**
	 * 百科-厨匠开课-今日课程
	 *
	 */
	public static final String HEALTH_TODAYTRICK = SERVER_URL
			+ "/api/health/todayTrick";
	/**
	 * 百科-营养厨房-十分钟营养餐
	 * 
	 */
	public static final String HEALTH_RECIPE = SERVER_URL
			+ "/api/health/recipe";
	/**
	 * 营养厨房-健身课
	 * 
	 */
	public static final String HEALTH_TRICK = SERVER_URL + "/api/health/trick";

	/**
	 * 厨匠达人-推荐
	 *
	 */
	public static final String TALENT_RECOMMEND = SERVER_URL
			+ "/api/talent/recommend";
	/**
	 * 厨匠达人-按分类搜索
	 * 
	 */
	public static final String TALENT_LIST = SERVER_URL + "/api/talent/list";

	/**
	 * 厨匠达人-达人文章列表
	 * 
	 */
	public static final String TALENT_STANDARD = SERVER_URL
			+ "/api/talent/standard";

	/**
	 * 大厨课商家-收藏配料
	 */
	public static final String COOKBOOK_COLLECTINGREDIENTS = SERVER_URL
			+ "/api/cookbook/collectIngredients";
	/**
	 * 大厨课商家-收藏大厨课
	 */
	public static final String COOKBOOK_COLLECT = SERVER_URL
			+ "/api/cookbook/collect";
	/**
	 * 百科大厨课-收藏文章
	 */
	public static final String COOKBOOK_HTML_COLLECT = SERVER_URL
			+ "/api/html/collect";
	/**
	 * 大厨课商家-取消收藏大厨课
	 */
	public static final String COOKBOOK_UNCOLLECT = SERVER_URL
			+ "/api/cookbook/unCollect";
	/**
	 * 百科大厨课-取消收藏文章
	 */
	public static final String COOKBOOK_HTML_UNCOLLECT = SERVER_URL
			+ "/api/html/unCollect";
	/**
	 * 大厨课商家-取消点赞大厨课
	 */
	public static final String COOKBOOK_UNLIKE = SERVER_URL
			+ "/api/cookbook/unLike";
	/**
	 * 百科大厨课-取消点赞文章
	 */
	public static final String COOKBOOK_HTML_UNLIKE = SERVER_URL
			+ "/api/html/unLike";
	/**
	 * 大厨课商家-点赞大厨课
	 */
	public static final String COOKBOOK_LIKE = SERVER_URL
			+ "/api/cookbook/like";
	/**
	 * 百科大厨课-点赞文章
	 */
	public static final String COOKBOOK_HTML_LIKE = SERVER_URL
			+ "/api/html/like";
	/**
	 * 大厨课商家-点赞大厨课评论
	 */
	public static final String COOKBOOK_LIKECOMMENT = SERVER_URL
			+ "/api/cookbook/likeComment";
	/**
	 * 百科大厨课-点赞文章评论
	 */
	public static final String COOKBOOK_HTML_LIKECOMMENT = SERVER_URL
			+ "/api/html/likeComment";
	/**
	 * 大厨课商家-取消点赞大厨课评论
	 */
	public static final String COOKBOOK_UNLIKECOMMENT = SERVER_URL
			+ "/api/cookbook/unLikeComment";
	/**
	 * 百科大厨课-取消点赞文章评论
	 */
	public static final String COOKBOOK_HTML_UNLIKECOMMENT = SERVER_URL
			+ "/api/html/unLikeComment";
	/**
	 * 大厨课商家-分享大厨课次数
	 */
	public static final String COOKBOOK_SHARE = SERVER_URL
			+ "/api/cookbook/share";

	/**
	 * 百科大厨课-分享文章次数
	 */
	public static final String COOKBOOK_HTML_SHARE = SERVER_URL
			+ "/api/html/share";

	/**
	 * 大厨课商家-上传大厨课评论图片
	 */
	public static final String COOKBOOK_UPLOADCOMMENTIMAGE = SERVER_URL
			+ "/api/cookbook/uploadCommentImage";
	/**
	 * 百科大厨课-上传文章评论图片
	 */
	public static final String COOKBOOK_HTML_UPLOADCOMMENTIMAGE = SERVER_URL
			+ "/api/html/uploadCommentImage";
	/**
	 * 大厨课商家-发布大厨课评论
	 */
	public static final String COOKBOOK_ADDCOMMENT = SERVER_URL
			+ "/api/cookbook/addComment";
	/**
	 * 百科大厨课-发布文章评论
	 */
	public static final String COOKBOOK_HTML_ADDCOMMENT = SERVER_URL
			+ "/api/html/addComment";

	/**
	 * 自制大厨课 --配料分类
	 * 
	 */
	public static final String CUISINE_INGREDIENTS = SERVER_URL
			+ "/api/cuisine/ingredients";
	/**
	 * 自制大厨课 --厨具
	 * 
	 */
	public static final String CUISINE_TOOLS = SERVER_URL
			+ "/api/cuisine/tools";
	/**
	 * 自制大厨课 --查询
	 * 
	 */
	public static final String CUISINE_SEARCH = SERVER_URL
			+ "/api/cuisine/search";
	/**
	 * 大厨课-大厨课评论列表
	 * 
	 */
	public static final String COOKBOOK_COMMENTS = SERVER_URL
			+ "/api/cookbook/comments";
	/**
	 * 百科-文章-文章评论列表
	 * 
	 */
	public static final String COOKBOOK_HTML_COMMENTS = SERVER_URL
			+ "/api/html/comments";
	/**
	 * 我的-意见反馈
	 *
	 */
	public static final String MY_FEEDBACK = SERVER_URL + "/api/my/feedback";

	// 我的-服务列表
	public static final String MY_PRODUCTS = SERVER_URL + "/api/my/products";
	// 大师课
	public static final String MY_PRODUCTS_TRICK = SERVER_URL + "/api/product/trick";
	// 私教课
	public static final String MY_PRODUCTS_SERVICE = SERVER_URL+"/api/product/service";
	/**
	 * 我的-选择身高体重
	 *
	 */
	public static final String MY_PRODUCTS_OPTION = SERVER_URL
			+ "/api/my/products/option";
	/**
	 * 我的-身高体重数据结果
	 *
	 */
	public static final String MY_PRODUCTS_ADD = SERVER_URL
			+ "/api/my/products/add";
	/**
	 * 我的-推荐菜谱
	 *
	 */
	public static final String MY_COOKBOOKS_RECOMMEND = SERVER_URL
			+ "/api/my/cookbooks/recommend";
	/**
	 * 我的-菜谱列表
	 *
	 */
	public static final String MY_COOKBOOKS = SERVER_URL
			+ "/api/my/cookbooks";
	/**
	 * 我的-我的收藏-大厨课/文章 列表
	 * 
	 */
	public static final String MY_COLLECTION = SERVER_URL
			+ "/api/my/collection";
	/**
	 * 我的-收藏配料列表
	 */
	public static final String MY_INGREDIENTSCOLLECTION_LIST = SERVER_URL
			+ "/api/my/ingredientsCollection/list";

	/**
	 * 我的-收藏配料
	 */
	public static final String MY_INGREDIENTSCOLLECTION = SERVER_URL
			+ "/api/my/ingredientsCollection";

	/**
	 * 我的-删除收藏配料
	 */
	public static final String MY_INGREDIENTSCOLLECTION_DELET = SERVER_URL
			+ "/api/my/ingredientsCollection/delete";

	// 性别
	public static final String MY_PROFILE_SEX = SERVER_URL
			+ "/api/my/profile/sex";
	// 修改性别
	public static final String MY_PROFILE_SEX_UPDATE = SERVER_URL
			+ "/api/my/profile/sex/update";
	// 修改用户昵称
	public static final String MY_PROFILE_NAME_UPDATE = SERVER_URL
			+ "/api/my/profile/name/update";
	// 修改用户头像
	public static final String MY_PROFILE_AVATAR_UPDATE = SERVER_URL
			+ "/api/my/profile/avatar/update";

	// 用户资料更新
	public static final String MY_ACTIVITY_PROFILE_UPDATE = SERVER_URL
			+ "/api/my/activity/profile/update";

	// 获取用户基本信息
	public static final String MY_ACTIVITY_PROFILE = SERVER_URL
			+ "/api/my/activity/profile";
	// 用户最新活动
	public static final String MY_ACTIVITY = SERVER_URL + "/api/my/activity";

	/**
	 * 我的-我的邀请-主页显示
	 * 
	 */
	public static final String INVITATION_INDEX = SERVER_URL
			+ "/api/invitation/index";

	/**
	 * 我的-我的邀请-绑定邀请码
	 * 
	 */
	public static final String INVITATION_USECODE = SERVER_URL
			+ "/api/invitation/useCode";

	/**
	 * 自制大厨课-上传封面图片
	 * 
	 */
	public static final String CUISINE_COOKBOOK_COVER = SERVER_URL
			+ "/api/cuisine/cookbook/cover";

	/**
	 * 自制大厨课-上传步骤图片
	 * 
	 */
	public static final String CUISINE_COOKBOOK_STEPIMG = SERVER_URL
			+ "/api/cuisine/cookbook/stepImg";

	/**
	 * 自制大厨课-保存大厨课
	 * 
	 */
	public static final String CUISINE_COOKBOOK = SERVER_URL
			+ "/api/cuisine/cookbook";
	/**
	 * 自制大厨课-配料
	 *
	 */
	public static final String CUISINE_AUTO_INGREDIENTS = SERVER_URL
			+ "/api/cuisine/ingredients";

	/**
	 * 自制大厨课-创建大厨课
	 *
	 */
	public static final String CUISINE_COOKBOOK_CREATE = SERVER_URL
			+ "/api/cuisine/cookbook/create";

	// 首页-惊喜大厨课-栏目
	public static final String SURPRISE_INDEX = SERVER_URL
			+ "/api/surprise/index";

	// 首页-惊喜大厨课-今日推荐列表
	public static final String SURPRISE_TODAYRECOMMEND = SERVER_URL
			+ "/api/surprise/todayRecommend";

	// 首页-惊喜大厨课-最新商品列表
	public static final String SURPRISE_NEWPRODUCT = SERVER_URL
			+ "/api/surprise/newProduct";

	// 首页-惊喜大厨课-秒杀活动
	public static final String SECKILL_ACT = SERVER_URL + "/api/seckill/act";

	// 首页-限时秒杀列表
	public static final String SECKILL_INDEX = SERVER_URL + "/api/seckill/index";

	// 首页-限时秒杀，有货通知
	public static final String SECKILL_NOTIFY = SERVER_URL + "/api/seckill/notify";

	// 搜索
	public static final String HOME_SEARCH = SERVER_URL + "/api/search";

	/**
	 * Search has a base path, HOME_SEARCH at "/api/search", and the five constants here each add
	 * one segment to it: index, cookbooks, products, talents and htmls. Each path is written out
	 * in full rather than built from HOME_SEARCH, so changing HOME_SEARCH does not move these.
	 */
	public static final String HOME_SEARCH_INDEX =  SERVER_URL+"/api/search/index";

	/**
	 * The name's last word, COOKBOOKS, is the final path segment in capitals, the same naming rule
	 * the products, talents and htmls constants follow. This makes it easy to find a path from its
	 * constant and a constant from its path.
	 */
	public static final String HOME_SEARCH_COOKBOOKS = SERVER_URL+"/api/search/cookbooks";

	/**
	 * With a base B this becomes "B/api/search/products"; the extra spaces after the equals sign
	 * do not affect the value.
	 */
	public static final String HOME_SEARCH_PRODUCTS =  SERVER_URL+"/api/search/products";

	/**
	 * The parts are joined with no separator, so a base B gives "B/api/search/talents". The
	 * segment is plural here, unlike the "/api/talent" paths of TALENT and TALENT_LIST above.
	 */
	public static final String HOME_SEARCH_TALENTS =  SERVER_URL+"/api/search/talents";

	/**
	 * The path ends with "htmls", the plural of the "html" segment used by the COOKBOOK_HTML_
	 * constants. It is the last endpoint declared, so new ones can be appended after it without
	 * touching other fields.
	 */
	public static final String HOME_SEARCH_HTMLS =  SERVER_URL+"/api/search/htmls";
}
