/*
 * Serializable list of recipes. Each RecipeList is simpler than HealPastTrickResp.RecipeList,
 * which adds tag_id and resource.
 */
package com.valnedor.xiangu.client.meta;

import java.io.Serializable;
import java.util.List;

public class HealRecipeResp implements Serializable {

	public List<RecipeList> recipe_list;

    public static class RecipeList implements Serializable {

		public String id;

		public String title;

		public String img;

		public String cookbook_id;

		public String content;
    }
}
