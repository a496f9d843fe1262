/*
 * Serializable wrapper around a string list that starts empty rather than null.
 */
package com.valnedor.xiangu.client.meta;

import java.io.Serializable;
import java.util.ArrayList;

public class ChooseCuisineIngredientsBean implements Serializable {

    public ArrayList<String> list = new ArrayList<String>();
}
