/*
 * Identifies an area by integer row and column. id() builds the string form through
 * MiniUtils.makeAreaId and caches it in tmpId. Both setters clear that cache so the next id() call
 * rebuilds it from the new values.
 */
package com.dalbevik.togt.comm.vo;

import com.dalbevik.togt.comm.MiniUtils;

/**
 * 区域标识消息
 * 
 * <pre>
 * 区域标识为互联网地图上的临近的9个点排列机分的3*3阵列的坐标,
 * 以左上角为原点,将分辨率高达1/240（°）的经纬度分别使用3位36进制表示
 * </pre>
 *
 */
public class AreaId extends TogtMessage {
	private static final long serialVersionUID = -793954080300989404L;

	private String tmpId;
	private int row;
	private int col;

	public AreaId() {
	}

	public AreaId(int row, int col) {
		this.row = row;
		this.col = col;
	}

	@Override
	public String id() {
		if (tmpId == null) {
			tmpId = MiniUtils.makeAreaId(getRow(), getCol());
		}

		return tmpId;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
		this.tmpId = null;
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
		this.tmpId = null;
	}

	public static AreaId of(int row, int col) {
		return new AreaId(row, col);
	}

	/**
	 * The first three characters are parsed as the row and the rest as the column, both in base
	 * 36: "00A00B" gives row 10 and column 11. Fewer than three characters throws
	 * StringIndexOutOfBoundsException.
	 */
	public static AreaId from(String areaId) {
		String rowStr = areaId.substring(0, 3);
		String colStr = areaId.substring(3);
		return of(Integer.parseInt(rowStr, 36), Integer.parseInt(colStr, 36));
	}

	@Override
	public boolean loose() {
		return true;
	}
}
