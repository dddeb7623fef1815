/*
 * Wraps an InstantEntity as a row for a multi-type list adapter. It reports the row's view type
 * and passes name, description, index, save and delete through to the wrapped entity. An item
 * built from an entity keeps view type 1.
 */
package com.ss.berris.configs.instant;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import indi.shinado.piping.pipes.impl.action.text.InstantEntity;

public class InstantEntityItem implements MultiItemEntity {

	private InstantEntity entity;
	private int itemType = 1;

	/**
	 * Builds a row with no entity, so the methods that read or change the entity need an item made
	 * with the other constructor.
	 */
	public InstantEntityItem(int type){
		itemType = type;
	}

	public InstantEntityItem(InstantEntity e){
		entity = e;
	}

	public int getItemKind(){
		return itemType;
	}

	/**
	 * Stores the new position on the entity, then has the entity record it through updateIndex.
	 */
	public void setIndex(int pos){
		entity.index = pos;
		entity.updateIndex();
	}

	public String getName(){
		return entity.name;
	}

	public String getDesc(){
		return entity.desc;
	}

	public void save(){
		entity.save();
	}

	public void delete(){
		entity.delete();
	}

	public InstantEntity getEntity(){
		return entity;
	}

	@Override
	public int getItemType(){
		return itemType;
	}
}
