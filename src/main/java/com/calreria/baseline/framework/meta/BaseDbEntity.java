package com.calreria.baseline.framework.meta;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public abstract class BaseDbEntity implements Serializable {

	/**
	 * ORMLite generates this id on insert and stores it in column "_id".
	 */
	@DatabaseField(generatedId = true, columnName = "_id")
	public int pkId;

	public int getPkId() {
		return pkId;
	}

	public void setPkId(int pkId) {
		this.pkId = pkId;
	}

}
