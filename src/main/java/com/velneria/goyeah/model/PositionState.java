/*
 * Pairs a list position with a checked flag. No constructor sets them, so a new instance reads
 * position 0 and unchecked. Unlike most classes here, it is not Serializable.
 */
package com.velneria.goyeah.model;

//记录每个item的位置，是否复选框被选中的类
public class PositionState {
	    private int position; //当前数据的位置
	    private boolean orNO; //是否对应的复选框选中
	    public int getPosition() {
			return position;
		}
		public void setPosition(int position) {
			this.position = position;
		}
		public boolean isOrNO() {
			return orNO;
		}
		public void setOrNO(boolean orNO) {
			this.orNO = orNO;
		}
		
}
